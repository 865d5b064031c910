/*
 * Shows a swipeable set of circle pages, one per circle fetched from the server, each with a
 * matching tab and a page view built by a CircleInfoFragment. onCreate sets up the header and the
 * notification bar, then requests the circle list. On success, parseInfo builds the circle
 * objects, picks the starting circle from the launching intent and calls initViewPage to build the
 * tabs, views and pager. Each page loads its feed only the first time it is selected. Results from
 * child screens add or update an item on the page currently chosen.
 */
package com.galrarix.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.circle.dto.CircleDynamicDTO;
import com.galrarix.app.circle.dto.CircleListDTO;
import com.galrarix.app.circle.fragment.CircleInfoFragment;
import com.galrarix.app.home.MainActivity;
import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.manger.ScreenManger;
import com.galrarix.manger.ApplicationController;
import com.galrarix.manger.BaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.bean.Bean;
import com.galrarix.push.PushPreference;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.shared.PreferncesCircle;
import com.zendaza.dongya.R;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class CircleMainActivity extends BaseActivity implements
		MaterialTabListener {

	/**
	 * Request code for the add screen, matched in onActivityResult to add a new dynamic to the
	 * current page.
	 */
	private static final int ResultCode_AddCircle = 1000;
	/**
	 * Public request code for the dynamic detail screen; its result updates an existing dynamic on
	 * the current page.
	 */
	public static final int Request_Dynamic_Detail = 1100;

	MaterialTabHost tabHost;
	ViewPager pager;
	MyViewPagerAdapter adapter;
	List<CircleListDTO> circleListDTOs;
	MyHandler myHandler;
	/**
	 * Runs in parallel with viewList and circleListDTOs: index i in each list refers to the same
	 * circle and the same pager page.
	 */
	List<CircleInfoFragment> circleInfoFragmentList;
	private List<View> viewList;
	/**
	 * One flag per page, set true once that page's getDynamicInfo has been requested, so swiping
	 * back does not reload it.
	 */
	boolean[] fragmentLoadDate;
	/**
	 * Index of the selected page. It is set from the chooseCircle extra during parsing and from
	 * swipes, and results from child screens are sent to that page.
	 */
	int choosePosition = 0;
	private TextView NotificationText;
	private RelativeLayout NotificationLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_main);
		

		// The layout holds two header variants; this screen shows the first and hides the second.
		findViewById(R.id.activity_circle_main_head).setVisibility(View.VISIBLE);
		findViewById(R.id.activity_circle_main_head_2).setVisibility(View.GONE);
		myHandler = new MyHandler(CircleMainActivity.this);

		HeadUtils.initHead(this, getString(R.string.circle));
		NotificationText = (TextView) findViewById(R.id.activity_circle_main_notification);
		NotificationLayout = (RelativeLayout) findViewById(R.id.activity_circle_main_notification_layout);
		NotificationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The count is cleared before setNotificationText runs, so the bar hides at once;
				// clearCircleNUmber then refreshes the unread badge on MainActivity.
				PushPreference.cleanDataCountFromType(PushPreference.Push_Circle);
				setNotificationText();
				clearCircleNUmber();
				startActivity(new Intent(mContext,
						DynamicNotificationActivity.class));

			}
		});
		getCircleList();

		setNotificationText();

	}
	
	public void setNotificationText() {
		// The bar is visible only when at least one circle push is unread; the text is formatted
		// with the count either way.
		if (PushPreference.getDataCountFromType(PushPreference.Push_Circle) > 0) {
			NotificationLayout.setVisibility(View.VISIBLE);
		} else {
			NotificationLayout.setVisibility(View.GONE);
		}
		NotificationText.setText(String.format(getString(R.string.dynamic_notification), 
				Integer.valueOf(PushPreference.getDataCountFromType(PushPreference.Push_Circle))));

	}

	private void initViewPage() {
		// When the pages are rebuilt, tabs left from an earlier list are removed before the new
		// ones are added.
		if (tabHost != null) {
			tabHost.removeAllViews();
		}
		tabHost = (MaterialTabHost) this.findViewById(R.id.tabHost);
		pager = (ViewPager) this.findViewById(R.id.pager);

		// When swiping between pages, select the corresponding tab and load its data once
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The null check on fragmentLoadDate covers the time before the array is allocated
				// below.
				if (position < circleInfoFragmentList.size()) {
					tabHost.setSelectedNavigationItem(position);
					choosePosition = position;
					if (fragmentLoadDate != null && !fragmentLoadDate[position]) {
						circleInfoFragmentList.get(position).getDynamicInfo();
						fragmentLoadDate[position] = true;
					}

				}
			}
		});

		viewList = new ArrayList<View>();
		circleInfoFragmentList = new ArrayList<CircleInfoFragment>();
		MaterialTab materialTab;
		for (int i = 0; i < circleListDTOs.size(); i++) {
			materialTab = tabHost.newTab(false);
			materialTab.setTabListener(this);
			materialTab.setText(circleListDTOs.get(i)
					.getCn());
			materialTab.setViewInfo(circleListDTOs.get(i)
					.getCn(), ApplicationController.imageBaseUrl
					+ circleListDTOs.get(i).getImage());
			tabHost.addTab(materialTab);

			CircleInfoFragment circleInfoFragment = new CircleInfoFragment(
					mContext, circleListDTOs.get(i), false);
			circleInfoFragmentList.add(circleInfoFragment);
			viewList.add(circleInfoFragment.initView());

		}
		// Allocated after all fragments exist, so its length matches the page count, and every
		// flag starts false.
		fragmentLoadDate = new boolean[circleInfoFragmentList.size()];
		adapter = new MyViewPagerAdapter(viewList);
		pager.setAdapter(adapter);
		// The chosen page is loaded directly here rather than through the page listener, and its
		// flag is marked so the listener will not load it again.
		pager.setCurrentItem(choosePosition);
		if (circleInfoFragmentList.size() > choosePosition) {
			circleInfoFragmentList.get(choosePosition)
					.getDynamicInfo();
			fragmentLoadDate[choosePosition] = true;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, so a cancelled child screen leaves the pages
		// unchanged. Both cases read a serializable "dynamic" extra and apply it to the page at
		// choosePosition.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ResultCode_AddCircle:
				CircleDynamicDTO dto = (CircleDynamicDTO) data
						.getSerializableExtra("dynamic");
				circleInfoFragmentList.get(choosePosition)
						.addCircleInfo(dto);
				break;
			case Request_Dynamic_Detail:
				CircleDynamicDTO dto2 = (CircleDynamicDTO) data
						.getSerializableExtra("dynamic");
				circleInfoFragmentList.get(choosePosition)
						.modifyCircleInfo(dto2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取圈子列表
	 */
	private void getCircleList() {
		// Message codes 3 and 0 are the MyHandler's show and hide states; both callbacks send
		// 0, so the loading view is always hidden.
		myHandler.sendMessage(MyHandler.START);
		Bean request_bean = new Bean();
		request_bean.setActionName("message/circle/");
		request_bean.setToken(PreferncesBasicInfo.getAppLastToken());
		RCRequestNetwork.NetWorkGetData(mContext, request_bean,
				Request.Method.GET, "rest/3.0/", new IResponseData() {
					@Override
					public void getDataSucceedListener(
							JSONObject json_ret) {
						parseInfo(json_ret);
						// The raw response JSON is saved to circle preferences only after
						// parseInfo returns.
						PreferncesCircle.saveCircleListInfo(json_ret.toString());
						myHandler.sendMessage(MyHandler.GETDATA_OK);
					}

					@Override
					public void getDataErrorListener(String error,
							int httpstatus) {
						// On error no circle list is built, so the tabs and pager stay as they
						// were.
						myHandler.sendMessage(MyHandler.GETDATA_OK);
					}
				});

	}

	final void parseInfo(JSONObject json_ret) {
		if (json_ret != null) {
			// Each parse starts a fresh list, replacing the circles from any earlier response.
			circleListDTOs = new ArrayList<CircleListDTO>();
			CircleListDTO danDTO;

			JSONArray jarr = json_ret.optJSONArray("result");
			JSONObject jobj;
			// The response must contain a "result" array; optJSONArray gives null when it is
			// missing, and calling length() on null throws.
			for (int i = 0; i < jarr.length(); i++) {
				danDTO = new CircleListDTO();
				jobj = jarr.optJSONObject(i);
				danDTO.setCid(jobj.optInt("cid"));
				
				// If the launching intent names a circle id in chooseCircle, that circle's index
				// becomes the selected page. For example, with ids {5, 8, 12} and chooseCircle 8,
				// choosePosition becomes 1; with no match it keeps its previous value.
				if (getIntent().hasExtra("chooseCircle")&& getIntent().getIntExtra("chooseCircle", 0) == 
						danDTO.getCid()) {
					choosePosition=i;
				}
				
				danDTO.setCn(jobj.optString("cn"));
				danDTO.setImage(jobj.optString("image"));
				JSONArray jtaskarr = jobj.optJSONArray("ti");
				if (jtaskarr != null) {
					// The raw "ti" array is kept as a JSON string alongside the parsed task list
					// built below.
					danDTO.setTids(jtaskarr.toString());
				}

				// A missing or empty "ti" array still gives an empty task list rather than null.
				List<UserTaskInfoDTO> taskDTOs = new ArrayList<UserTaskInfoDTO>();
				if (jtaskarr != null && jtaskarr.length() > 0) {
					for (int j = 0; j < jtaskarr.length(); j++) {
						UserTaskInfoDTO taskDto = new UserTaskInfoDTO();
						JSONObject tJson = jtaskarr.optJSONObject(j);
						taskDto.setTask_id(tJson.optInt("tid"));
						taskDto.setTarget_id(tJson.optInt("tgid"));
						taskDto.setTask_name(tJson.optString("tn"));
						taskDto.setTarget_desc(tJson.optString("tgd"));
						taskDTOs.add(taskDto);
					}
				}
				danDTO.setTaskList(taskDTOs);
				circleListDTOs.add(danDTO);
			}

			// With zero circles initViewPage is skipped, so no tabs or pages are created.
			if (circleListDTOs.size() > 0) {
				initViewPage();
			}
		}
	}

	/**
	 * Pager adapter over views that are built in advance: it only attaches each view to the
	 * container and detaches it, so every page view lives for as long as the list does.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			// The view itself is the page key, and isViewFromObject matches it by identity.
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View itemView, Object object) {
			return itemView == object;
		}
	}

	@Override
	public void onTabReselected(MaterialTab tab) {

	}

	@Override
	public void onTabSelected(MaterialTab tab) {
		// Moving the pager makes its page listener update choosePosition and load the page the
		// first time it is shown.
		pager.setCurrentItem(tab.getPosition());

	}

	@Override
	public void onTabUnselected(MaterialTab tab) {

	}

	/**
	 * Clears the circle push count, then finds the first MainActivity in the screen stack and asks
	 * it to refresh its unread badge. Any exception is printed and swallowed, so a failure here
	 * does not stop the notification click.
	 */
	public void clearCircleNUmber() {
		try {
			PushPreference.cleanDataCountFromType(PushPreference.Push_Circle);
			Stack<Activity> activityStack = ScreenManger.getActivityStack();   
			if(activityStack.size()>0){
				Iterator<Activity> iterator = activityStack.iterator();
				while (iterator.hasNext()) {
					Activity activity = iterator.next();
					if(activity instanceof MainActivity){
						((MainActivity)activity).showMessageUnReadMsg();
						break;
					}
				}
			}		   
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
