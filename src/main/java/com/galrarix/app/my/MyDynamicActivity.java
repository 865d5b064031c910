/*
 * Shows a user's circle page: a header with name, avatar and sex icon, and a fragment listing the
 * circles the user posted in. The page is for another user only when the passed userId is positive
 * and differs from the last logged-in user. Then the header comes from the intent extras;
 * otherwise it comes from the cached profile. getCircleNumber fetches the user's circles, and
 * loadFragment places a ThemeListFragment built from the parallel id and count arrays. When the
 * list is empty, the empty-state layout is shown.
 */
package com.galrarix.app.my;

import android.app.Activity;
import java.util.Collections;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.circle.fragment.ThemeListFragment;
import com.galrarix.base.ImageLoader;
import com.galrarix.base.image.photo.ImageViewer;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.manger.BaseActivity;
import com.galrarix.network.databean.my.BeanGetCircleMine;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDynamicActivity extends BaseActivity {

	private CircleImageView head;// 头像

	private TextView name;// 名字

	private int userSex;// 性别

	private ImageView back;// 返回

	private Drawable drawable;

	private FrameLayout activity_my_dynamic_circle_list_view;

	private LinearLayout activity_my_dynamic_circle_list_not_ll;

	private TextView activity_my_dynamic_circle_list_not_tv;

	/**
	 * Opens the page for the current user. The userId of -1 sends the header to the cached
	 * profile.
	 */
	public static void goActivity(Activity activity) {
		Intent intent = new Intent(activity, MyDynamicActivity.class);
		intent.putExtra("userId", -1L);
		activity.startActivity(intent);
	}

	/**
	 * Opens the page for the given user, carrying the name, avatar and sex that the header shows
	 * for another user.
	 */
	public static void goActivity(Activity activity, long userId,
			String username, String userhead, int usersex) {
		Intent intent = new Intent(activity, MyDynamicActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("username", username);
		intent.putExtra("userhead", userhead);
		intent.putExtra("usersex", usersex);
		activity.startActivity(intent);
	}

	private long userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNotAddHead(true);
		setContentView(R.layout.activity_my_dynamic_main);
		if (!getIntent().hasExtra("userId")) {
			finishActivity();
		}
		userId = getIntent().getLongExtra("userId", -1);
		// The other-circle title is used only when userId is positive and not the last logged-in
		// id; -1 and 0 both get the own-circle title.
		mRcHeadUtil.setTitle(userId != PreferncesBasicInfo.getLastUserId() && userId > 0 ? getString(R.string.other_circle):getString(R.string.my_circle) );
		initView();
		getCircleNumber(userId);
	}

	private void initView() {
		name = (TextView) findViewById(R.id.my_personal_name_v2);
		head = (CircleImageView) findViewById(R.id.my_personal_head_v2);
		back = (ImageView) findViewById(R.id.my_personal_back_v2);
		activity_my_dynamic_circle_list_view = (FrameLayout) findViewById(R.id.activity_my_dynamic_circle_list_view);
		activity_my_dynamic_circle_list_not_ll = (LinearLayout) findViewById(R.id.activity_my_dynamic_circle_list_not_ll);
		activity_my_dynamic_circle_list_not_tv = (TextView) findViewById(R.id.activity_my_dynamic_circle_list_not_tv);

		
		// Prefixes the empty-list message with "TA" when userId is neither the logged-in id nor
		// -1, and with "您" otherwise. This test differs from the header's userId > 0 check.
		activity_my_dynamic_circle_list_not_tv.setText(((userId != PreferncesBasicInfo.getLastUserId() && userId != -1)?"TA":"您")+activity_my_dynamic_circle_list_not_tv.getText());
		
		if (userId != PreferncesBasicInfo.getLastUserId() && userId > 0) {
			name.setText(getIntent().hasExtra("username") ? getIntent()
					.getStringExtra("username") : "");
			ImageLoader.displayImageSimple(
					getIntent().hasExtra("userhead") ? getIntent()
							.getStringExtra("userhead") : "", head, 1);
			// A missing extra gives -1, which matches neither sex branch below, so no icon is
			// drawn.
			userSex = getIntent().getIntExtra("usersex", -1);
			
			head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the viewer on a one-item list holding the avatar URL from the intent,
					// starting at index 0.
					new ImageViewer(mContext).setPhotos(Collections.singletonList(getIntent().getStringExtra("userhead"))).show(0);
				}
			});
			
		} else {
			name.setText(PreferncesUserInfo.getUserInfo().getUser_name());
			ImageLoader.displayImage(PreferncesUserInfo.getUserInfo().getPortrait(), head, 1,R.mipmap.ic_default_white_rect);
			userSex = PreferncesUserInfo.getUserInfo().getSex();
			
			head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the portrait again at click time, so the viewer shows the cached value
					// as it is then.
					new ImageViewer(mContext).setPhotos(Collections.singletonList(PreferncesUserInfo.getUserInfo().getPortrait())).show(0);
				}
			});
		}

		if (name.getText().toString().equals("")) {
			name.setText("未设置");
		}

		if (userSex == 0) {
			drawable = getResources().getDrawable(R.mipmap.ic_circle_woman);
			// Bounds are set from the drawable's minimum size before it is attached to the right
			// of the name.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
					null);
		} else if (userSex == 1) {
			drawable = getResources().getDrawable(R.mipmap.ic_circle_man);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
					null);
		}

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	private void getCircleNumber(final long userId) {
		BeanGetCircleMine beanGetCircleMine = new BeanGetCircleMine();
		beanGetCircleMine.setActionName("message/circle/mine/");
		beanGetCircleMine.setToken(PreferncesBasicInfo.getAppLastToken());
		// The id is sent as text, so the own-page value -1 goes out as "-1".
		beanGetCircleMine.setUser_id(userId + "");
		RCRequestNetwork.NetWorkGetData(mContext, beanGetCircleMine, Request.Method.GET,
				new IResponseData() {
					@Override
					public void getDataSucceedListener(JSONObject json) {
						JSONArray circles = json.optJSONArray("result");
						if (circles.length() > 0) {
							// Parallel arrays with the same index order as the response:
							// circleIds[i] comes from "cid" and circleNumbers[i] from "mn", which
							// is 0 when absent.
							int[] circleIds = new int[circles.length()];
							int[] circleNumbers = new int[circles.length()];
							for (int i = 0; i < circles.length(); i++) {
								JSONObject jsonObject = circles
										.optJSONObject(i);
								circleIds[i] = jsonObject.optInt("cid");
								circleNumbers[i] = jsonObject.optInt("mn", 0);
							}
							loadFragment(circleIds, circleNumbers, userId);
						} else {
							activity_my_dynamic_circle_list_not_ll
									.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void getDataErrorListener(String err, int erroCOde) {

					}
				});
	}

	private void loadFragment(int[] circleIds, int[] circleNumbers, long userId) {
		ThemeListFragment fragment = ThemeListFragment.newInstance(circleIds,
				circleNumbers, userId);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		transaction.replace(R.id.activity_my_dynamic_circle_list_view,
				fragment);
		// commitAllowingStateLoss lets a response that arrives after the activity saved its state
		// still commit, where commit would throw IllegalStateException.
		transaction.commitAllowingStateLoss();
	}
}
