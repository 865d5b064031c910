/*
 * Runs a "PK" head-to-head in which the user's activity figure for one task is compared against an
 * opponent the user picks from a server-supplied list. onCreate reads the task id, figure, title
 * and unit from Intent extras and loads the daily PK counters. Those counters (limit, win, fail,
 * left) are kept in PreferncesPKInfo per task_id, and every screen reads them back from there.
 * Tapping the arena button fetches opponents into mUserPkDataList and shows the selection frame.
 * Picking one decides win or loss on the client, posts it, and on success switches to the result
 * frame and decrements the left count. Three FrameLayouts are toggled so that only one stage shows
 * at a time.
 */
package com.galrarix.app.task;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.task.dto.UserPKDaraDTO;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.shared.pk.PreferncesPKInfo;
import com.galrarix.manger.BaseActivity;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.databean.task.BeanGetPKBase;
import com.galrarix.network.databean.task.BeanGetUserPK;
import com.galrarix.network.databean.task.BeanPostPkResult;
import com.galrarix.util.DYUtilToast;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.network.RequestCode;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TaskPKMainActivity extends BaseActivity {

	/**
	 * Outcome flags for postPkResult; they are sent to the server as the strings "1" and "0" in
	 * is_win.
	 */
	private static final int IS_WIN = 1;
	private static final int IS_FAIL = 0;

	/**
	 * Positions in mUserPkDataList that the four opponent images map to, so select_a shows entry 0
	 * and select_d shows entry 3.
	 */
	private static final int Image_A = 0;
	private static final int Image_B = 1;
	private static final int Image_C = 2;
	private static final int Image_D = 3;

	/**
	 * Intent extra keys callers use to launch this screen: task id (int), the user's figure (int),
	 * title prefix and unit label (strings).
	 */
	public static String Key_Task_data = "task_data";
	public static String Key_Task_id = "task_id";
	public static String Key_Task_title = "task_title";
	public static String Key_Task_util = "task_data_util";

	Context mContext;

	/**
	 * Only an initial value; onCreate replaces it with the Key_Task_id extra, falling back to 0 if
	 * the extra is missing.
	 */
	int task_id = TaskAndDeviceUtils.StepTaskID;
	private int steps = 0;
	/**
	 * Placeholder name, overwritten in onCreate with the stored user name before any view shows
	 * it.
	 */
	private String my_name = "哈哈哈";

	MyHandler myHandler;

	private TextView titleView;

	private TextView PK_limit_number_tv;
	private TextView PK_left_number_tv;
	private TextView task_PK_win_number;
	private TextView task_PK_lose_number;
	private TextView goto_arena;
	FrameLayout pk_main_frame;
	FrameLayout pk_select_frame;
	FrameLayout pk_resulet_frame;
	private ImageView select_a;
	private ImageView select_b;
	private ImageView select_c;
	private ImageView select_d;

	private CircleImageView oneself_portrait_iv;
	private ImageView oneself_win_iv;
	private CircleImageView rival_portrait_iv;
	private ImageView rival_win_iv;

	private TextView oneself_name_tv;
	private TextView rival_name_tv;

	private TextView oneself_step_number;
	private TextView rival_step_number;

	private TextView oneself_step_number_util;
	private TextView rival_step_number_util;

	private TextView oneself_step_number_util_left;
	private TextView rival_step_number_util_left;
	private String titleInfo = "";
	private String dataUtil = "";

	private LinearLayout lost_ll;
	private LinearLayout win_ll;
	private TextView PK_do_it_again;
	private TextView PK_dont_have_chance;

	private TextView win_get_money;
	private TextView lost_get_money;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Both the task id and the figure are required; a toast is shown and finishActivity() is
		// called if either extra is absent.
		if (!getIntent().hasExtra(Key_Task_id)
				|| !getIntent().hasExtra(Key_Task_data)) {
			DYUtilToast.Center(mContext,
					getString(R.string.task_PK_go_arena_error),
					false);
			finishActivity();
		}
		// The figure's meaning depends on the task: steps, run or cycling amount, or an order
		// count, with the unit text carried separately in Key_Task_util.
		task_id = getIntent().getIntExtra(Key_Task_id, 0);
		steps = getIntent().getIntExtra(Key_Task_data, 0);
		dataUtil = getIntent().getStringExtra(Key_Task_util);
		// Minimum figure needed to enter a PK: 500 for steps, 5 for run, 30 for cycling, 3 for any
		// other task. For example, steps = 480 on StepTaskID is below 500, so the step toast is
		// shown and finishActivity() is called.
		if (task_id == TaskAndDeviceUtils.StepTaskID) {
			if (steps < 500) {
				DYUtilToast.Center(mContext, getString(R.string.task_PK_go_step_500),
						false);
				finishActivity();
			}
		} else if (task_id == TaskAndDeviceUtils.RunTaskID) {
			if (steps < 5) {
				DYUtilToast.Center(mContext, getString(R.string.task_PK_go_run_5), false);
				finishActivity();
			}

		} else if (task_id == TaskAndDeviceUtils.CyclingTaskID) {
			if (steps < 30) {
				DYUtilToast.Center(mContext, getString(R.string.task_PK_go_cycling_30),
						false);
				finishActivity();
			}
		} else {
			if (steps < 3) {
				DYUtilToast.Center(mContext, getString(R.string.task_PK_go_order_3),
						false);
				finishActivity();
			}
		}
		titleInfo = getIntent().getStringExtra(Key_Task_title);
		dataUtil = getIntent().getStringExtra(Key_Task_util);
		my_name = PreferncesUserInfo.getUserInfo().getUser_name();
		setContentView(R.layout.activity_task_pk_main);
		// Order matters here: the layout and initView must be in place before getPKBaseData,
		// because its success callback calls showPkInfo, which writes to those views.
		myHandler = new MyHandler(mContext);
		initView();
		getPKBaseData();
		findViewById(R.id.activity_task_pk_title_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishActivity();
					}
				});
	}

	private void initView() {
		PK_limit_number_tv = (TextView) findViewById(R.id.task_pk_everyday_number_tv);
		PK_left_number_tv = (TextView) findViewById(R.id.pk_residue_number_tv);
		task_PK_win_number = (TextView) findViewById(R.id.task_pk_win_text);
		task_PK_lose_number = (TextView) findViewById(R.id.task_pk_lose_text);
		goto_arena = (TextView) findViewById(R.id.goto_arena);
		pk_main_frame = (FrameLayout) findViewById(R.id.start_pk_main_frameLayout);
		pk_select_frame = (FrameLayout) findViewById(R.id.select_opponent_framelayout);
		pk_resulet_frame = (FrameLayout) findViewById(R.id.task_ok_result_frame);
		titleView = (TextView) findViewById(R.id.activity_task_pk_title_text);
		// Prepends the task title from the Intent to the title text already set in the layout.
		titleView.setText(titleInfo + titleView.getText());
		select_a = (ImageView) findViewById(R.id.select_object_a);
		select_b = (ImageView) findViewById(R.id.select_object_b);
		select_c = (ImageView) findViewById(R.id.select_object_c);
		select_d = (ImageView) findViewById(R.id.select_object_d);
		oneself_portrait_iv = (CircleImageView) findViewById(R.id.oneself_head_portrait_iv);
		oneself_win_iv = (ImageView) findViewById(R.id.oneself_win_iv);
		rival_portrait_iv = (CircleImageView) findViewById(R.id.rival_head_portrait_iv);
		rival_win_iv = (ImageView) findViewById(R.id.rival_win_iv);

		oneself_name_tv = (TextView) findViewById(R.id.oneself_name_tv);
		rival_name_tv = (TextView) findViewById(R.id.rival_name_tv);

		oneself_step_number = (TextView) findViewById(R.id.oneself_step_number);
		rival_step_number = (TextView) findViewById(R.id.rival_step_number);

		oneself_step_number_util = (TextView) findViewById(R.id.oneself_step_number_unit);
		rival_step_number_util = (TextView) findViewById(R.id.rival_step_number_util);

		oneself_step_number_util_left = (TextView) findViewById(R.id.oneself_step_number_unit_left);
		rival_step_number_util_left = (TextView) findViewById(R.id.rival_step_number_util_left);

		win_ll = (LinearLayout) findViewById(R.id.win_ll);
		lost_ll = (LinearLayout) findViewById(R.id.lost_ll);

		PK_do_it_again = (TextView) findViewById(R.id.PK_do_it_again);
		PK_dont_have_chance = (TextView) findViewById(R.id.PK_dont_have_chance);

		win_get_money = (TextView) findViewById(R.id.win_get_money);
		lost_get_money = (TextView) findViewById(R.id.lost_get_money);

		goto_arena.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-checks the stored left count on each tap, so no opponent request is sent once
				// the day's PKs are used up.
				if (PreferncesPKInfo.getPKLeftNumber(mContext, task_id) > 0) {
					getSelectUserPKData();
				}
			}
		});
		// Each listener carries a fixed index into mUserPkDataList instead of an opponent object,
		// because the list is refilled on every fetch.
		select_a.setOnClickListener(new MyOnclickListenes(Image_A));
		select_b.setOnClickListener(new MyOnclickListenes(Image_B));
		select_c.setOnClickListener(new MyOnclickListenes(Image_C));
		select_d.setOnClickListener(new MyOnclickListenes(Image_D));
	}

	/**
	 * Renders the four stored counters for task_id and enables the arena button only while the
	 * left count is above zero. At zero, the button also gets the not-selectable background.
	 */
	final void showPkInfo() {
		PK_limit_number_tv
				.setText(String
						.format(mContext
										.getString(R.string.task_PK_everyday_number),
								""
										+ PreferncesPKInfo
										.getPKLimitNumber(
												mContext,
												task_id)));
		PK_left_number_tv.setText(""
				+ PreferncesPKInfo.getPKLeftNumber(
				mContext, task_id));
		task_PK_win_number
				.setText("+"
						+ PreferncesPKInfo
						.getPKWinNumber(mContext,
								task_id));
		task_PK_lose_number
				.setText(PreferncesPKInfo.getPKFailNumber(
						mContext, task_id));
		if (PreferncesPKInfo.getPKLeftNumber(mContext,
				task_id) <= 0) {
			goto_arena
					.setBackgroundResource(R.drawable.btn_not_select_bg);
			goto_arena.setEnabled(false);
		} else {
			goto_arena.setEnabled(true);
			goto_arena
					.setBackgroundResource(R.drawable.btn_login_user_login);
		}
	}

	private void getPKBaseData() {
		// Every request here sends START first and GETDATA_OK on both the success and error paths,
		// so the two messages always come in pairs.
		myHandler.sendMessage(MyHandler.START);

		BeanGetPKBase anpDataBean = new BeanGetPKBase();
		anpDataBean.setTask_id(task_id + "");
		anpDataBean.setToken(PreferncesBasicInfo.getAppLastToken());
		anpDataBean.setActionName("task/pk/num/");

		RCRequestNetwork.NetWorkGetData(mContext, anpDataBean,
				Request.Method.GET, "rest/3.0/", new IResponseData() {

					@Override
					public void getDataSucceedListener(
							JSONObject dataResult) {
						// Counters are saved and shown only when status equals STATUS_CODE_OK.
						// GETDATA_OK below is still sent for any other status.
						if (dataResult.optInt("status") == RequestCode.STATUS_CODE_OK) {
							try {
								JSONObject info = dataResult
										.getJSONObject("result");
								// Win and fail are stored as strings built from the ints, while
								// limit and left are stored as ints. The getters later hand these
								// values back to setText and String.format.
								PreferncesPKInfo.saveUserPKBaseData(
										mContext, info.getInt("limit"), info.getInt("win") + "",
										info.getInt("fail") + "", info.getInt("left"),
										task_id);
								showPkInfo();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						myHandler.sendMessage(MyHandler.GETDATA_OK);
					}

					@Override
					public void getDataErrorListener(String error_code_msg,
													 int error_code) {
						myHandler.sendMessage(MyHandler.GETDATA_OK);
					}

				});

	}

	/**
	 * Opponents from the latest "task/pk/user/" response. MyOnclickListenes and showPKResult index
	 * into it, so it must hold the entry for an index before that index is used.
	 */
	List<UserPKDaraDTO> mUserPkDataList = new ArrayList<>();

	final void getSelectUserPKData() {
		// Cleared before the request so entries from a previous round cannot mix with the new
		// opponents.
		mUserPkDataList.clear();
		myHandler.sendMessage(MyHandler.START);
		BeanGetUserPK anpDataBean = new BeanGetUserPK();
		// Sends the user's own figure with the request, together with task_id.
		anpDataBean.setTask_data(steps + "");
		anpDataBean.setTask_id(task_id + "");
		anpDataBean.setActionName("task/pk/user/");
		anpDataBean.setToken(PreferncesBasicInfo.getAppLastToken());
		RCRequestNetwork.NetWorkGetData(mContext, anpDataBean,
				Request.Method.GET, "rest/3.0/", new IResponseData() {

					@Override
					public void getDataSucceedListener(
							JSONObject dataResult) {
						JSONArray array;
						try {
							array = dataResult
									.getJSONArray("result");
							// Each opponent needs name, data and uid; a missing portrait becomes
							// an empty string. A missing required field throws, which ends the
							// loop with only the entries parsed so far.
							for (int i = 0; i < array.length(); i++) {
								UserPKDaraDTO info = new UserPKDaraDTO();
								JSONObject ob = array.getJSONObject(i);
								info.setUser_name(ob.getString("name"));
								info.setUser_portrait(ob.has("portrait") ? ob
										.getString("portrait") : "");
								info.setData(ob.getInt("data"));
								info.setUser_uid(ob.getLong("uid"));
								mUserPkDataList.add(info);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Switches to the selection frame even if parsing failed. In that case the
						// image listeners ignore indexes past the list size.
						pk_resulet_frame.setVisibility(View.GONE);
						pk_main_frame.setVisibility(View.GONE);
						pk_select_frame.setVisibility(View.VISIBLE);
						myHandler.sendMessage(MyHandler.GETDATA_OK);
					}

					@Override
					public void getDataErrorListener(String error_code_msg,
													 int error_code) {
						myHandler.sendMessage(MyHandler.GETDATA_OK);
						// On error code 450301 the three-argument saveUserPKBaseData overload is
						// called with 0 for this task, and the counters are redrawn from storage.
						if (error_code == 450301) {
							PreferncesPKInfo.saveUserPKBaseData(
									mContext, 0, task_id);
							showPkInfo();
						}
					}

				});
	}

	/**
	 * Called only after the server accepted the posted result. index must be a valid position in
	 * mUserPkDataList.
	 */
	final void showPKResult(final int index) {
		pk_resulet_frame.setVisibility(View.VISIBLE);
		pk_select_frame.setVisibility(View.GONE);
		pk_main_frame.setVisibility(View.GONE);
		// The left count is shown as stored minus one, then the same decremented value is saved
		// with the other counters unchanged. Later reads of the left count therefore see the new
		// value.
		PK_left_number_tv.setText(""
				+ (PreferncesPKInfo.getPKLeftNumber(mContext,
				task_id) - 1));
		PreferncesPKInfo.saveUserPKBaseData(mContext, PreferncesPKInfo.getPKLimitNumber(mContext, task_id),
				PreferncesPKInfo
						.getPKWinNumber(mContext, task_id), PreferncesPKInfo.getPKFailNumber(mContext, task_id), PreferncesPKInfo.getPKLeftNumber(mContext, task_id)-1,
				task_id);
		// Loads the opponent's and the user's own portraits as head images; the opponent portrait
		// may be the empty string set during parsing.
		ImageDownUtil.downLoaderImageFromUrl(mUserPkDataList.get(index)
				.getUser_portrait(), rival_portrait_iv, ImageDownUtil.IMAGE_TYPE_HEAD);

		ImageDownUtil.downLoaderImageFromUrl(PreferncesUserInfo.getUserInfo()
				.getPortrait(), oneself_portrait_iv, ImageDownUtil.IMAGE_TYPE_HEAD);
		// Same rule as the selection listener: ties go to the user. For example, steps 6000
		// against an opponent's 6000 shows the win layout, with the user's portrait bordered in
		// app_red.
		if (steps >= mUserPkDataList.get(index).getData()) {
			oneself_win_iv.setVisibility(View.VISIBLE);
			rival_win_iv.setVisibility(View.GONE);
			win_ll.setVisibility(View.VISIBLE);
			lost_ll.setVisibility(View.GONE);
			oneself_portrait_iv.setBorderColor(getResources().getColor(
					R.color.app_red));
			rival_portrait_iv.setBorderColor(getResources().getColor(
					R.color.white));
		} else {
			rival_win_iv.setVisibility(View.VISIBLE);
			oneself_win_iv.setVisibility(View.GONE);
			lost_ll.setVisibility(View.VISIBLE);
			win_ll.setVisibility(View.GONE);
			oneself_portrait_iv.setBorderColor(getResources().getColor(
					R.color.white));
			rival_portrait_iv.setBorderColor(getResources().getColor(
					R.color.app_red));
		}
		oneself_name_tv.setText(my_name);
		rival_name_tv.setText(mUserPkDataList.get(index).getUser_name());
		oneself_step_number.setText("" + steps);
		rival_step_number.setText(""
				+ mUserPkDataList.get(index).getData());
		// Both sides use the single unit string passed in the Intent.
		setUtilToView();
		// =========================设置正确结果
		if (PreferncesPKInfo.getPKLeftNumber(mContext,
				task_id) <= 0) {
			// Uses the left count read after the decrement saved above. For example, a stored left
			// of 1 becomes 0, so the no-chance text replaces the retry button.
			PK_do_it_again.setVisibility(View.GONE);
			PK_dont_have_chance.setVisibility(View.VISIBLE);
		} else {
			PK_do_it_again.setVisibility(View.VISIBLE);
			PK_dont_have_chance.setVisibility(View.GONE);
		}
		// Both reward texts format the stored win and fail counters into their string templates.
		win_get_money
				.setText(String
						.format(mContext
										.getString(R.string.task_PK_win_get_money),
								""
										+ PreferncesPKInfo
										.getPKWinNumber(
												mContext,
												task_id)));
		lost_get_money
				.setText(String
						.format(mContext
										.getString(R.string.task_PK_lost_get_money),
								""
										+ PreferncesPKInfo
										.getPKFailNumber(
												mContext,
												task_id)));

		// The retry listener checks the left count again when tapped and then fetches a fresh
		// opponent list, which clears the current one.
		PK_do_it_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PreferncesPKInfo.getPKLeftNumber(
						mContext, task_id) > 0) {
					pk_resulet_frame.setVisibility(View.GONE);
					pk_main_frame.setVisibility(View.GONE);
					pk_select_frame.setVisibility(View.VISIBLE);
					getSelectUserPKData();
				}
			}
		});
		if (PreferncesPKInfo.getPKLeftNumber(mContext,
				task_id) > 0) {
			PK_do_it_again.setVisibility(View.VISIBLE);
			PK_dont_have_chance.setVisibility(View.GONE);
		} else {
			PK_dont_have_chance.setVisibility(View.VISIBLE);
			PK_do_it_again.setVisibility(View.GONE);
		}
	}

	/**
	 * is_win is computed on the client by MyOnclickListenes; index is carried only so that the
	 * success path can open the matching result.
	 */
	private void postPkResult(final int is_win, long user_uid,
							  final int index) {
		myHandler.sendMessage(MyHandler.START);
		BeanPostPkResult anpDataBean = new BeanPostPkResult();
		anpDataBean.setToken(PreferncesBasicInfo.getAppLastToken());
		anpDataBean.setActionName("task/pk/");
		anpDataBean.setIs_win(is_win + "");
		anpDataBean.setTask_id(task_id + "");
		anpDataBean.setPk_user(user_uid + "");

		RCRequestNetwork.NetWorkGetData(mContext, anpDataBean,
				Request.Method.POST, "rest/3.0/", new IResponseData() {

					@Override
					public void getDataSucceedListener(
							JSONObject dataResult) {

						myHandler.sendMessage(MyHandler.GETDATA_OK);
						// Only a STATUS_CODE_OK reply opens the result screen and decrements the
						// left count. Any other status, or an error, leaves the selection frame
						// showing.
						if (dataResult.optInt("status") == RequestCode.STATUS_CODE_OK) {
							showPKResult(index);
						}

					}

					@Override
					public void getDataErrorListener(String error_code_msg,
													 int error_code) {
						myHandler.sendMessage(MyHandler.GETDATA_OK);
					}

				});
	}

	/**
	 * The left-hand label is changed only when the unit equals the order string; for other units
	 * it keeps its layout text.
	 */
	private void setUtilToView() {
		oneself_step_number_util.setText(dataUtil);
		rival_step_number_util.setText(dataUtil);
		// dataUtil comes from getStringExtra; equals is called on it directly.
		if (dataUtil.equals((getString(R.string.order)))) {
			oneself_step_number_util_left
					.setText(getString(R.string.task_PK_cumulative_mark));
			rival_step_number_util_left
					.setText(getString(R.string.task_PK_cumulative_mark));
		}
	}

	/**
	 * Holds one of the Image_A..Image_D indexes and turns a tap on that image into a posted
	 * result.
	 */
	public class MyOnclickListenes implements View.OnClickListener {

		private int type = 0;

		public MyOnclickListenes(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// Protects against responses with fewer than four opponents. For example, with two
			// entries, tapping select_c (index 2) does nothing.
			if (type >= mUserPkDataList.size()) {
				return;
			}
			// Win when the user's figure is greater than or equal to the opponent's data. The
			// opponent's uid is sent so the result is recorded against that user.
			if (steps >= mUserPkDataList.get(type).getData()) {
				postPkResult(IS_WIN, mUserPkDataList.get(type).getUser_uid(),
						type);
			} else {
				postPkResult(IS_FAIL, mUserPkDataList.get(type).getUser_uid(),
						type);
			}
		}
	}

}
