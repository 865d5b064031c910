/*
 * Builds the home discovery tab, where each tile in the inflated layout starts its own screen. The
 * scanner icon asks for camera permission before it launches the QR capture screen with request
 * code 0, and the capture result comes back through onActivityResult, which either opens the
 * scanned link or shows a failure toast. onResume refreshes a badge with the stored count of
 * circle push messages, so the badge updates each time the tab returns to the foreground.
 */
package com.galrarix.app.home.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrarix.app.circle.CircleMainNewActivity;
import com.galrarix.app.find.huofar.DietPlanActivity;
import com.galrarix.app.huodong.HuoDongActivity;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.util.DYUtilToast;
import com.galrarix.base.TestUtil;
import com.galrarix.lib.base.permission.AcpListener;
import com.galrarix.lib.base.unit.RCPermissionUtil;
import com.galrarix.lib.sdk.scanner.CaptureActivity;
import com.galrarix.manger.BaseFragment;
import com.galrarix.push.PushPreference;
import com.zendaza.dongya.R;

import java.util.List;

public class FindMainFragment extends BaseFragment {

	private TextView tv_find_new_message;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_find, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		tv_find_new_message = (TextView) view.findViewById(R.id.tv_find_new_message);
		view.findViewById(R.id.ll_health_circle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mActivity, CircleMainNewActivity.class);
				startActivity(intent);

			}
		});
		view.findViewById(R.id.ll_activie_center).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, HuoDongActivity.class));
			}
		});
		view.findViewById(R.id.rl_family_mentality_test).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TestUtil.start(mActivity, TestUtil.TestType.XinLiCePing);
			}
		});
		view.findViewById(R.id.rl_family_system_test).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, DietPlanActivity.class));
			}
		});
		view.findViewById(R.id.iv_find_scanner).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The capture screen starts only from onGranted; a denial shows a centered toast
				// asking the user to enable the camera in settings, and nothing is launched.
				RCPermissionUtil.getPremission(mActivity, new AcpListener() {
					@Override
					public void onGranted() {
						Intent intent = new Intent(mActivity, CaptureActivity.class);
						startActivityForResult(intent, 0);
					}

					@Override
					public void onDenied(List<String> perms) {
						DYUtilToast.Center(mActivity, "权限拒绝，请在设置中开启相机权限", false);
					}
				}, Manifest.permission.CAMERA);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		setNotificationText();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the scanner launch above. Bundle.getInt yields 0 for a missing
		// result_type, so such a result is ignored, like any type other than 1 or 2.
		if (requestCode == 0 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				if (bundle.getInt("result_type") == 1) {
					String url = bundle.getString("result_string");
					JumpActivityUtil.ActivityJump(mActivity, url, "HTMLscan", true);
				} else if (bundle.getInt("result_type") == 2) {
					DYUtilToast.Center(mActivity, "解析二维码失败", false);
				}
			}
		}
	}

	/**
	 * Shows the badge only for a positive count and caps the text: 7 shows "7", 150 shows "99+",
	 * and 0 hides the view without reserving space.
	 */
	public void setNotificationText() {
		int count = PushPreference.getDataCountFromType(PushPreference.Push_Circle);
		if (count > 0) {
			tv_find_new_message.setVisibility(View.VISIBLE);
			if (count > 99) {
				tv_find_new_message.setText("99+");
			} else {
				tv_find_new_message.setText(count + "");
			}
		} else {
			tv_find_new_message.setVisibility(View.GONE);
		}
	}
}
