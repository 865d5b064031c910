/*
 * Shows the detail data of one device, whose id comes from the intent. The data is fetched again
 * on every resume, and the pager is rebuilt with one page, and one indicator dot, per entry of the
 * response's "conduct" array. The selected page index mPoistion drives conductId and indicatorId,
 * the test-time label and the recommended-task list built from the entry's "task" keys. After a
 * successful load, a real-time stream starts if a MAC is stored, and its updates are posted
 * through mRcHandler onto the current page; onPause closes the stream. Pull-to-refresh only
 * changes the header text according to the frame's UI state, and it completes after a fixed delay.
 */
package com.galrarix.app.homepage;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrarix.app.homepage.adapter.DeviceDetailsPagerAdapter;
import com.galrarix.app.homepage.dto.DeviceRecommendTaskListDTO;
import com.galrarix.app.homepage.fragment.DeviceDetailsFragment;
import com.galrarix.app.index.CommonIndexActivity;
import com.galrarix.base.ImageLoader;
import com.galrarix.manger.BaseActivity;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.deviceplatform.app.RCRealTimeDataUtil;
import com.galrarix.deviceplatform.device.bluetooth.BluetoothDevice;
import com.galrarix.deviceplatform.device.bluetooth.RCDeviceConfigUtil;
import com.galrarix.deviceplatform.request.RCDeviceUserDataRequest;
import com.galrarix.deviceplatform.request.impl.RCDeviceUserDataImpl;
import com.galrarix.deviceplatform.request.listener.RCDeviceDataDetailsListener;
import com.galrarix.preferences.device.DeviceMacStore;
import com.zendaza.dongya.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备数据详情
 */
public class DeviceDataDetailsActivity extends BaseActivity {

	/**
	 * These mirror the PtrUIHandler callbacks into mState, and onUIPositionChange chooses the
	 * header text from that value.
	 */
	public static final int STATE_PREPARE = 0;
	public static final int STATE_BEGIN = 1;
	public static final int STATE_FINISH = 2;
	public static final int STATE_RESET = -1;
	private int mState;
	private ImageView gifImageView;
	private RCDeviceUserDataRequest rcDeviceUserDataRequest;
	private ViewPager vp_device_details;
	private LinearLayout dotLayout;
	private DeviceDetailsPagerAdapter deviceDetailsPagerAdapter;
	private ArrayList<View> mFragments;
	private ArrayList<DeviceDetailsFragment> deviceDetailsFragment;
	/**
	 * Stays -1 when the intent has no "device_id" extra, and onCreate finishes the activity in
	 * that case.
	 */
	private int device_id = -1;
	private TextView tv_pulltorefresh;
	private JSONArray conductInfo;
	private JSONObject taskInfo;
	public TextView tv_device_details_source;
	/**
	 * Index of the page on screen. refreshRealTimeData, setDeviceTestTime and initListView all
	 * read it, and it is kept across reloads.
	 */
	private int mPoistion = 0;
	/**
	 * Filled by setHistoryParameter from the current conduct entry. They choose the history
	 * screen, the time format and which real-time updates apply.
	 */
	private int conductId, indicatorId;
	private List<ImageView> dotViewList = new ArrayList<ImageView>();
	/**
	 * Position whose task list was last built. The value -1 forces a rebuild, and loadData resets
	 * it on each successful response.
	 */
	private int mListShowPosition = -1;
	private BluetoothDevice rcBlueTooth = null;
	private ScrollView scrollview_device_container;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_data_details);
		device_id = getIntent().getIntExtra("device_id", -1);
		if (device_id == -1) {
			finishActivity();
		}
		initView();
	}

	private RCRealTimeDataUtil realtimeData;

	/**
	 * Runs after each successful load. The util is created once and reused, and onStart is called
	 * on it every time.
	 */
	private void startRealTimeData() {
		// Devices with no stored Bluetooth MAC get no live stream.
		if ("".equals(DeviceMacStore.getMac(device_id))) {
			return;
		}
		if (realtimeData == null) {
			realtimeData = new RCRealTimeDataUtil(mContext, device_id);
			realtimeData.setGetRealTimeDataListener(new RCRealTimeDataUtil.GetRealTimeDataListener() {
				@Override
				public void dataInfo(final JSONArray time) {
					refreshRealTimeData(time);
				}
			});
		}
		realtimeData.onStart();
	}

	/**
	 * Ignores null or empty arrays and does its view work inside a runnable posted to mRcHandler.
	 * An update applies only when its conduct_id matches the current page's pair. For example,
	 * conduct_id 2001 on a page with ids 2001 and 4024 calls refreshRunTime with value "4024" and
	 * value "4036", and the label then shows today's date as MM-dd.
	 */
	private void refreshRealTimeData(final JSONArray time) {
		if (time == null || time.length() == 0) {
			return;
		}
		mRcHandler.post(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < time.length(); i++) {
					// Skips the update while pages are not built yet or mPoistion is past the end
					// of the list.
					if (deviceDetailsFragment == null || deviceDetailsFragment.size() <= mPoistion) {
						continue;
					}
					JSONObject object = time.optJSONObject(i);
					String today = DYJavaUtil.getNowDate("MM-dd");
					if (object.optInt("conduct_id") == 2000) {
						// Joining both ids into one string checks them together, for example
						// conductId 2000 and indicatorId 4000 give "2000:4000".
						if ((conductId + ":" + indicatorId).equals("2000:4000")) {
							deviceDetailsFragment.get(mPoistion).refreshStepNum(object);
							tv_device_details_source.setText(String.format(getString(R.string.device_details_test_time), today));
						}
					} else if (object.optInt("conduct_id") == 2001) {
						if ((conductId + ":" + indicatorId).equals("2001:4024")) {
							deviceDetailsFragment.get(mPoistion).refreshRunTime(object.optJSONObject("value").optInt("4024"), object.optJSONObject("value").optInt("4036"));
							tv_device_details_source.setText(String.format(getString(R.string.device_details_test_time), today));
						}
					}
				}
			}
		});
	}

	/**
	 * Keeps the util after closing it, so the next startRealTimeData reuses it.
	 */
	private void stopRealTimeData() {
		if (realtimeData != null) {
			realtimeData.onClose();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume. The successful load then restarts the stream that onPause
		// closed.
		loadData(device_id);
	}

	@Override
	public void onPause() {
		super.onPause();
		stopRealTimeData();
	}

	private PtrClassicFrameLayout pull_to_refresh_device;

	private void initView() {
		tv_device_details_source = (TextView) findViewById(R.id.tv_device_details_source);
		vp_device_details = (ViewPager) findViewById(R.id.vp_device_details);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		pull_to_refresh_device = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh_device);
		scrollview_device_container = (ScrollView) findViewById(R.id.scrollview_device_container);
		final View headerView = layoutInflater.inflate(R.layout.view_pulltorefresh, null);
		gifImageView = (ImageView) headerView.findViewById(R.id.iv_pulltorefresh);
		tv_pulltorefresh = (TextView) headerView.findViewById(R.id.tv_pulltorefresh);
		ImageLoader.display(R.mipmap.xialajiazai, gifImageView);
		pull_to_refresh_device.setHeaderView(headerView);
		pull_to_refresh_device.addPtrUIHandler(new PtrUIHandler() {
			@Override
			public void onUIReset(PtrFrameLayout frame) {
				mState = STATE_RESET;
			}

			@Override
			public void onUIRefreshPrepare(PtrFrameLayout frame) {
				mState = STATE_PREPARE;
			}

			@Override
			public void onUIRefreshBegin(PtrFrameLayout frame) {
				mState = STATE_BEGIN;
			}

			@Override
			public void onUIRefreshComplete(PtrFrameLayout frame) {
				mState = STATE_FINISH;
			}

			@Override
			public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
				// In PREPARE the text switches once the pull reaches 1.2 of the current percent.
				// In BEGIN it shows the isConnect result. RESET and FINISH leave the text
				// unchanged.
				switch (mState) {
					case STATE_PREPARE: // 初始
						if (ptrIndicator.getCurrentPercent() < 1.2) {
							tv_pulltorefresh.setText("下拉刷新...");
						} else {
							tv_pulltorefresh.setText("松开刷新...");
						}
						break;
					case STATE_BEGIN: //开始刷新
						if (isConnect()) {
							tv_pulltorefresh.setText("设备已连接");
						} else {
							tv_pulltorefresh.setText("设备未连接");
						}
						break;
					case STATE_FINISH: //完成刷新
						break;
				}
			}
		});
		pull_to_refresh_device.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
				// Tests the scroll view and not the passed content, so a pull starts only while
				// that scroll view is at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, scrollview_device_container, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// Reloads nothing and ends the refresh after 2000 ms.
				mRcHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						pull_to_refresh_device.refreshComplete();
					}
				}, 2000);
			}
		});
		vp_device_details.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				mPoistion = position;
				// Marks only the dot at position as selected. When there is a single page no dots
				// exist, so this loop does nothing.
				for (int i = 0; i < dotViewList.size(); i++) {
					if (i == position) {
						((View) dotViewList.get(position)).setBackgroundResource(R.mipmap.point_select_lexin);
					} else {
						((View) dotViewList.get(i)).setBackgroundResource(R.mipmap.point_normal_lexin);
					}
				}
				// The ids must be set first, because setDeviceTestTime reads indicatorId to choose
				// the time format.
				setHistoryParameter(position, conductInfo);
				setDeviceTestTime(conductInfo);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The task list is rebuilt only once scrolling settles. Pull-to-refresh is
				// disabled while the pager is dragging or settling, so the two gestures don't
				// compete.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					initListView(mPoistion);
				}
				enableDisablePullToRefresh(state == ViewPager.SCROLL_STATE_IDLE);
			}
		});
		findViewById(R.id.tv_device_details_history).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Indicator 4012 opens CommonIndexActivity with 4012 and -1L. Every other
				// indicator opens the single-conduct history with the device and both ids.
				if (indicatorId == 4012) {
					CommonIndexActivity.goActivity(mContext, 4012, -1L);
				} else {
					SingleConductHistoryActivity.goActivity(mContext, device_id, conductId, indicatorId);
				}
			}
		});
	}

	protected void enableDisablePullToRefresh(boolean enable) {
		if (pull_to_refresh_device != null) {
			pull_to_refresh_device.setEnabled(enable);
		}
	}

	private void initViewPager() {
		if (conductInfo == null || conductInfo.length() <= 0) {
			return;
		}
		// mPoistion is kept across reloads; if the new array is shorter, it moves to the last
		// entry.
		if (mPoistion >= conductInfo.length()) {
			mPoistion = conductInfo.length() - 1;
		}
		String task = conductInfo.optJSONObject(mPoistion).optString("task");
		// Ids, label and task list are set for the kept position before the pages are rebuilt.
		setHistoryParameter(mPoistion, conductInfo);
		setDeviceTestTime(conductInfo);
		initListView(mPoistion);
		// Pages, fragments and dots are rebuilt from scratch on each load, and the old dots are
		// removed from the layout.
		mFragments = new ArrayList<View>();
		deviceDetailsFragment = new ArrayList<DeviceDetailsFragment>();
		dotViewList = new ArrayList<ImageView>();
		dotLayout.removeAllViews();
		mFragments.clear();
		for (int i = 0; i < conductInfo.length(); i++) {
			String conductStr = conductInfo.optString(i);
			DeviceDetailsFragment details = new DeviceDetailsFragment(mContext, conductStr, device_id);
			deviceDetailsFragment.add(details);
			mFragments.add(details.creartView());
			// Dots are added only when there is more than one page.
			if (conductInfo.length() != 1) {
				addLayoutPoint(i);
			}
		}
		deviceDetailsPagerAdapter = new DeviceDetailsPagerAdapter(mFragments);
		vp_device_details.setAdapter(deviceDetailsPagerAdapter);
		// Restores the kept page after the new adapter is set.
		vp_device_details.setCurrentItem(mPoistion);
	}

	/**
	 * Reads test_time from the first element of "values" in the current entry and parses it as
	 * yyyyMMddHHmmss. "-1" shows "--". Indicators 4012 and 4013 are shown as "MM-dd HH:mm" and all
	 * others as "MM-dd".
	 */
	private void setDeviceTestTime(JSONArray array) {
		JSONObject conductObj = array.optJSONObject(mPoistion);
		String timeStr = conductObj.optJSONArray("values").optJSONObject(0).optString("test_time");
		String time;
		if ("-1".equals(timeStr)) {
			time = "--";
		} else {
			if (indicatorId == 4012 || indicatorId == 4013) {
				time = DYJavaUtil.convertTime(timeStr, "MM-dd HH:mm", "yyyyMMddHHmmss");
			} else {
				time = DYJavaUtil.convertTime(timeStr, "MM-dd", "yyyyMMddHHmmss");
			}
		}
		tv_device_details_source.setText(String.format(getString(R.string.device_details_test_time), time));
	}

	private void addLayoutPoint(int i) {
		ImageView imageView = new ImageView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
		// Margins are in pixels, as LayoutParams margins always are.
		params.leftMargin = 8;
		params.rightMargin = 8;
		// The first dot starts selected and onPageSelected updates the selection later.
		if (i == 0) {
			imageView.setBackgroundResource(R.mipmap.point_select_lexin);
		} else {
			imageView.setBackgroundResource(R.mipmap.point_normal_lexin);
		}
		dotLayout.addView(imageView, params);
		dotViewList.add(imageView);
	}

	/**
	 * Missing keys give 0 through optInt.
	 */
	private void setHistoryParameter(int position, JSONArray conduct) {
		conductId = conduct.optJSONObject(position).optInt("conduct_id");
		indicatorId = conduct.optJSONObject(position).optInt("indicator_id");
	}

	private void initListView(int position) {
		// Building again for the same position is skipped, which is why loadData resets
		// mListShowPosition before rebuilding.
		if (mListShowPosition == position) {
			return;
		}
		mListShowPosition = position;
		String task = conductInfo.optJSONObject(mListShowPosition).optString("task");
		// A non-empty list is cleared and reused, and a null or empty one is replaced by a new
		// list.
		if (mTaskLists != null && mTaskLists.size() > 0) {
			mTaskLists.clear();
		} else {
			mTaskLists = new ArrayList<DeviceRecommendTaskListDTO>();
		}
		DeviceRecommendTaskListDTO info = null;
		// The "task" field is a comma-separated list of keys into taskInfo; keys without an
		// entry there are skipped.
		String[] splitTask = task.split(",");
		for (int i = 0; i < splitTask.length; i++) {
			JSONObject taskItem = taskInfo.optJSONObject(splitTask[i]);
			if (taskItem == null) {
				continue;
			}
			info = new DeviceRecommendTaskListDTO();
			info.setRecommend(taskItem.optInt("recommend"));
			info.setName(taskItem.optString("name"));
			info.setHave(taskItem.optInt("have"));
			info.setDay(taskItem.optInt("day"));
			info.setCoin(taskItem.optInt("coin"));
			info.setUrl(taskItem.optString("url"));
			info.setIcon(taskItem.optString("icon"));
			mTaskLists.add(info);
		}

	}

	private ArrayList<DeviceRecommendTaskListDTO> mTaskLists;

	/**
	 * The request object is fetched once. Message 1 is sent to mRcHandler before the request, and
	 * message 0 is sent after either success or error. Success replaces conductInfo and taskInfo,
	 * sets the title to device_name, rebuilds the pager and starts the real-time stream.
	 */
	private void loadData(int device_id) {
		if (rcDeviceUserDataRequest == null) {
			rcDeviceUserDataRequest = RCDeviceUserDataImpl.getInstance(mContext);
		}
		mRcHandler.sendMessage(1);
		rcDeviceUserDataRequest.loadDeviceDataDetails(device_id, new RCDeviceDataDetailsListener() {
			@Override
			public void getDataSuccess(JSONObject data) {
				conductInfo = data.optJSONArray("conduct");
				taskInfo = data.optJSONObject("task");
				String deviceName = data.optString("device_name");
				mRcHeadUtil.setTitle(deviceName);
				// Without this reset, initListView would skip the kept position and keep the tasks
				// from the old taskInfo.
				mListShowPosition = -1;
				initViewPager();
				startRealTimeData();
				mRcHandler.sendMessage(0);
			}

			@Override
			public void getDataError(int code, String message) {
				mRcHandler.sendMessage(0);
			}
		});
	}

	/**
	 * Returns true when no Bluetooth implementation exists for the device, and otherwise returns
	 * that device's connection state. The implementation is also stored in rcBlueTooth.
	 */
	private boolean isConnect() {
		rcBlueTooth = RCDeviceConfigUtil.getBluetoothImpl(mContext, device_id);
		if (rcBlueTooth == null) {
			return true;
		}
		return rcBlueTooth.isConnected();
	}
}
