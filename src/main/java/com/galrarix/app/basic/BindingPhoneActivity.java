/*
 * Binds a phone number to the signed-in account: the user enters a number, may pick a country,
 * requests an SMS or voice code, then submits that code with an optional invite code. The
 * country-code label decides both the validator and the area code sent. A label starting with
 * countryCode is domestic, checked with isMobileNO and sent as area code 86; any other label uses
 * isMobileUSA and area code 1. A successful code request starts a one-second Timer whose task
 * lowers verificationCadeTimeSurplus and posts to mHandler, which redraws the countdown and
 * re-enables the send controls at zero. Leaving through back or the title back button clears the
 * stored login and restarts at LoginActivity.
 */
package com.galrarix.app.basic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.basic.dialog.ChooseAccountDialog;
import com.galrarix.app.basic.dialog.ChooseCountryDialog;
import com.galrarix.app.basic.dialog.LoginHintDialog;
import com.galrarix.app.basic.dto.ChooseAccountDTO;
import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.bean.base.BeanPostUserLoginPhone;
import com.galrarix.util.DYPhoneNumberCheckout;
import com.galrarix.lib.base.manage.RCSDKManage;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.network.RequestCode;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绑定手机号码
 */
public class BindingPhoneActivity extends BaseActivity {

	/**
	 * 手机号码
	 */
	private EditText phone_edit;
	/**
	 * 验证码
	 */
	private EditText verification_code_edit;
	/**
	 * 绑定
	 */
	private TextView login_button;
	/**
	 * 发送验证码
	 */
	private TextView get_verification_code;
	/**
	 * 邀请码
	 */
	private EditText et_login_invate_code;

	/**
	 * 收不到验证码
	 */
	private TextView not_have_verification_code;

	/**
	 * Prefix compared with the start of the country-code label in every check; a match selects the
	 * domestic phone check and area code 86, anything else the US check and area code 1.
	 */
	private String countryCode = "+86";
	/**
	 * 国际区号与国家
	 */
	private TextView activity_binding_country_code, login_user_country;

	/**
	 * Kept in a field so the confirm listener built in showNoVerification can dismiss the same
	 * dialog it was created with.
	 */
	private RCDialog dialog;

	private LinearLayout ll_login_invate_code;

	private ImageView iv_login_invate_show;

	private View view_login_invate;

	/**
	 * True while the invite-code input is collapsed; each tap on ll_login_invate_code flips it and
	 * toggles the field, the divider and the arrow icon together.
	 */
	private boolean isShow = true;
	//验证码等待时间
	private final int verificationCadeTime = 60;
	//验证码剩余时间
	private int verificationCadeTimeSurplus = 0;

	/**
	 * Message what value that TaskRecord posts and mHandler matches, one per countdown tick.
	 */
	private final int UI_KAI_JIANG_DAO_JI_SHI_MSG = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_binding_phone);
		initView();

		// The title back button runs the same reset as onBackPressed, so both ways out drop the
		// half-finished login.
		mRcHeadUtil.setTitle("绑定手机").setLeftBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the stored login with id -1 and an empty string, closes the activity
				// stack through the screen manager, then opens LoginActivity.
				PreferncesBasicInfo.setLoginUserInfo(-1, "");
				RCSDKManage.getScreenManger().finishAllActivity();
				startActivity(new Intent(mContext, LoginActivity.class));
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back is handled entirely here and super.onBackPressed is not called; it runs the same
		// reset as the title back button.
		PreferncesBasicInfo.setLoginUserInfo(-1, "");
		RCSDKManage.getScreenManger().finishAllActivity();
		startActivity(new Intent(mContext, LoginActivity.class));
	}

	private void initView() {
		phone_edit = (EditText) this
				.findViewById(R.id.activity_binding_phone_et);
		verification_code_edit = (EditText) this
				.findViewById(R.id.activity_binding_phone_user_verification);
		login_button = (TextView) this
				.findViewById(R.id.activity_binding_phone_btn);
		get_verification_code = (TextView) findViewById(R.id.activity_binding_phone_verification_code);
		not_have_verification_code = (TextView) findViewById(R.id.activity_binding_phone_no_verification_code);
		activity_binding_country_code = (TextView) findViewById(R.id.activity_binding_country_code);

		login_user_country = (TextView) findViewById(R.id.login_user_country);

		ll_login_invate_code = (LinearLayout) findViewById(R.id.ll_login_invate_code);
		iv_login_invate_show = (ImageView) findViewById(R.id.iv_login_invate_show);

		et_login_invate_code = (EditText) findViewById(R.id.et_login_invate_code);
		view_login_invate = findViewById(R.id.view_login_invate);

		// Each hint is wrapped in a 9dp AbsoluteSizeSpan over its whole length, so hint text is
		// drawn smaller than typed text.
		SpannableString sp = new SpannableString("输入您的手机号码");
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(9, true);
		sp.setSpan(ass, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		phone_edit.setHint(new SpannedString(sp));

		SpannableString sp1 = new SpannableString("输入验证码");
		AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(9, true);
		sp1.setSpan(ass1, 0, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		verification_code_edit.setHint(new SpannedString(sp1));

		SpannableString sp3 = new SpannableString("请输入邀请码(填写后您和邀请人均可得到100γ币奖励哦～)");
		AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(9, true);
		sp3.setSpan(ass3, 0, sp3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_login_invate_code.setHint(new SpannedString(sp3));

		not_have_verification_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Under the domestic prefix the user is offered a voice call; for any other
				// country only the LOGIN_HINT_VOICE hint dialog is shown.
				if (activity_binding_country_code.getText().toString().trim()
						.startsWith(countryCode)) {
					showNoVerification();
				} else {
					new LoginHintDialog(mContext, LoginHintDialog.LOGIN_HINT_VOICE).show();
				}
			}
		});

		ll_login_invate_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShow) {
					//展开
					et_login_invate_code.setVisibility(View.VISIBLE);
					view_login_invate.setVisibility(View.VISIBLE);
					iv_login_invate_show
							.setImageResource(R.mipmap.ic_arrow_shouqi);
					isShow = false;
				} else {
					//收回
					et_login_invate_code.setVisibility(View.GONE);
					view_login_invate.setVisibility(View.GONE);
					iv_login_invate_show
							.setImageResource(R.mipmap.ic_arrow_zhankai);
					isShow = true;
				}
			}
		});

		/**
		 * 获取验证码
		 */
		get_verification_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Empty or whitespace-only input is rejected before any format check; the trimmed
				// number is used for the checks and for the request.
				if (TextUtils.isEmpty(phone_edit.getText())
						|| phone_edit.getText().toString().trim().equals("")) {
					RCToast.Center(mContext, "请输入手机号码", false);
					return;
				}
				// The validator follows the same prefix rule that getVerificationCode uses for the
				// area code, so the checked number and the area code sent agree.
				if (activity_binding_country_code.getText().toString().trim()
						.startsWith(countryCode)) {
					if (!DYPhoneNumberCheckout.isMobileNO(phone_edit.getText()
							.toString().trim())) {
						RCToast.Center(mContext, "请输入正确的手机号码", false);
						return;
					}
				} else {
					if (!DYPhoneNumberCheckout.isMobileUSA(phone_edit.getText()
							.toString().trim())) {
						RCToast.Center(mContext, "请输入正确的手机号码", false);
						return;
					}
				}
				getVerificationCode(phone_edit.getText().toString().trim());
			}
		});

		/**
		 * 绑定
		 */
		login_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(phone_edit.getText())
						|| phone_edit.getText().toString().trim().equals("")) {
					RCToast.Center(mContext, "请输入手机号码", false);
					return;
				}
				if (activity_binding_country_code.getText().toString().trim()
						.startsWith(countryCode)) {
					if (!DYPhoneNumberCheckout.isMobileNO(phone_edit.getText()
							.toString().trim())) {
						RCToast.Center(mContext, "请输入正确的手机号码", false);
						return;
					}
				} else {
					if (!DYPhoneNumberCheckout.isMobileUSA(phone_edit.getText()
							.toString().trim())) {
						RCToast.Center(mContext, "请输入正确的手机号码", false);
						return;
					}
				}
				// The code must be non-blank and at least four characters long; the length is
				// taken from the untrimmed text, which is also what userBinding sends.
				if (TextUtils.isEmpty(verification_code_edit.getText())
						|| verification_code_edit.getText().toString().trim().equals("")) {
					RCToast.Center(mContext, "请输入验证码", false);
					return;
				}
				if (verification_code_edit.getText().length() < 4) {
					RCToast.Center(mContext, "请输入正确的验证码", false);
					return;
				}
				String invite = et_login_invate_code.getText().toString().trim();
				if(TextUtils.isEmpty(invite)){
					invite = "";
				}
				userBinding(phone_edit.getText().toString().trim(), verification_code_edit.getText().toString(), invite);
			}
		});

		login_user_country.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ChooseCountryDialog dialog = new ChooseCountryDialog(
						mContext);
				dialog.show();
				dialog.setChooseCountryListener(new ChooseCountryDialog.ChooseCountryListener() {
					@Override
					public void success(String code, String country) {
						// The chosen code replaces the label text that every later prefix check
						// reads, so picking a country switches validators and area codes from then
						// on.
						activity_binding_country_code.setText(code);
						login_user_country.setText(country);
						login_user_country.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
						login_user_country
								.setTextColor(getResources().getColor(R.color.app_text_color));
					}
				});

			}
		});

	}

	/**
	 * 短信验证码接口
	 */
	private void getVerificationCode(final String phone) {
		// mRcHandler messages 1 and 0 bracket each request: 1 before sending, then 0 in both the
		// success and the error callback.
		mRcHandler.sendMessage(1);
		BeanPostUserLoginPhone bean = new BeanPostUserLoginPhone();
		bean.setActionName("user/verification/bind/");
		bean.setPhone(phone);
		String code = "86";
		if (!activity_binding_country_code.getText().toString().trim()
				.startsWith(countryCode)) {
			code = "1";
		}
		bean.setArea_code(code);
		RCRequestNetwork.NetWorkGetData(mContext, bean,
				Request.Method.GET,
				new IResponseData() {

					@Override
					public void getDataSucceedListener(JSONObject response) {
						// Only a status equal to STATUS_CODE_OK disables the send button and
						// starts the countdown; any other status just ends the request.
						if (response.optInt("status") == RequestCode.STATUS_CODE_OK) {
							RCToast.Center(mContext, " 短信验证码发送成功", false);
							get_verification_code.setEnabled(false);
							startVerificationCodeTimer();
						}
						mRcHandler.sendMessage(0);
					}

					@Override
					public void getDataErrorListener(String exception,
													 int exceptionCode) {
						// Error code 450106 opens the LOGIN_HINT_VERIFICATION dialog; other errors
						// only end the request.
						if (exceptionCode == 450106) {
							new LoginHintDialog(mContext, LoginHintDialog.LOGIN_HINT_VERIFICATION)
									.show();
						}
						mRcHandler.sendMessage(0);
					}
				});
	}

	/**
	 * 计时器需要执行的方法
	 */
	private class TaskRecord extends TimerTask {
		/**
		 * Runs on the Timer's own thread. It only lowers the shared counter and posts a tick, and
		 * leaves every view change to mHandler.
		 */
		@Override
		public void run() {
			verificationCadeTimeSurplus--;
			Message message = new Message();
			message.what = UI_KAI_JIANG_DAO_JI_SHI_MSG;
			mHandler.sendMessage(message); // 发送消息
		}
	}

	private Timer timerRecords;

	/**
	 * 刷新计时器
	 */
	private void startVerificationCodeTimer() {
		// A new Timer is made on every start; any earlier one is cancelled first, so only one
		// timer works on the count.
		if (timerRecords != null) {
			timerRecords.cancel();
		}
		timerRecords = new Timer();
		TaskRecord taskRecerd = new TaskRecord();
		// The counter is reset before scheduling with a zero delay, so the first tick runs at once
		// and lowers 60 to 59.
		verificationCadeTimeSurplus = verificationCadeTime;
		timerRecords.schedule(taskRecerd, 0, 1000); // 立即开始执行run()，之后每1000ms执行一次
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UI_KAI_JIANG_DAO_JI_SHI_MSG:
					// Example: the first tick shows 59s. The tick that lowers 1 to 0 restores the
					// send label, cancels the timer and re-enables both send controls, about 60
					// seconds after the start.
					if (verificationCadeTimeSurplus >= 1) {
						get_verification_code
								.setText(String.format(
										getString(R.string.login_verification_countdown),
										verificationCadeTimeSurplus + "s"));
					} else {
						get_verification_code
								.setText(getString(R.string.login_give_verification_code));
						timerRecords.cancel();
						get_verification_code.setEnabled(true);
						not_have_verification_code.setEnabled(true);
						not_have_verification_code.setTextColor(getResources().getColor(R.color.app_main));
					}
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 调用语音验证码
	 */
	private void sendVerificationVideo(String phone) {
		// Same request shape as getVerificationCode but sent to the voice endpoint.
		mRcHandler.sendMessage(1);
		BeanPostUserLoginPhone bean = new BeanPostUserLoginPhone();
		bean.setActionName("user/verification/bind/voice/");
		bean.setPhone(phone);

		String code = "86";
		if (!activity_binding_country_code.getText().toString().trim()
				.startsWith(countryCode)) {
			code = "1";
		}
		bean.setArea_code(code);

		RCRequestNetwork.NetWorkGetData(mContext, bean,
				Request.Method.GET,
				new IResponseData() {

					@Override
					public void getDataSucceedListener(JSONObject response) {
						// On success the no-code link is also greyed and disabled, so both send
						// paths stay locked until mHandler restores them when the countdown ends.
						if (response.optInt("status") == RequestCode.STATUS_CODE_OK) {

							not_have_verification_code
									.setTextColor(getResources().getColor(
											R.color.app_text_color));
							get_verification_code.setEnabled(false);
							not_have_verification_code.setEnabled(false);
							startVerificationCodeTimer();
						}
						mRcHandler.sendMessage(0);
					}

					@Override
					public void getDataErrorListener(String exception,
													 int exceptionCode) {
						mRcHandler.sendMessage(0);
					}
				});
	}

	/**
	 * 确认无验证码
	 */
	private void showNoVerification() {
		// Only the confirm listener is supplied. It uses the domestic check alone, and this dialog
		// is opened only when the label has the domestic prefix.
		dialog = new RCDialog(mContext, new String[] { null,
				"有点儿小意外，可以试试语音验证码～ \n\n 确认后您会接到我们的语音电话哦！",
				"不需要", "确认" }, null, new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(phone_edit.getText())
						|| phone_edit.getText().toString().trim().equals("")) {
					RCToast.Center(mContext, "请输入手机号码", false);
					return;
				}
				if (!DYPhoneNumberCheckout.isMobileNO(phone_edit.getText()
						.toString().trim())) {
					RCToast.Center(mContext, "请输入正确的手机号码", false);
					return;
				}
				// The dialog is dismissed only after the voice request starts, so a failed number
				// check leaves it open for correction.
				sendVerificationVideo(phone_edit.getText().toString().trim());
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 用户绑定手机号码
	 *
	 * @param phone
	 * @param verification
	 * @param invateCode
	 */
	private void userBinding(final String phone, String verification, String invateCode) {
		mRcHandler.sendMessage(1);
		BeanPostUserLoginPhone bean = new BeanPostUserLoginPhone();
		// Sent as PUT with the phone, area code, verification code and invite code; the area code
		// follows the same prefix rule as the code requests.
		bean.setActionName("user/bind/phone/");
		bean.setPhone(phone);
		String code = "86";
		if (!activity_binding_country_code.getText().toString().trim()
				.startsWith(countryCode)) {
			code = "1";
		}
		bean.setArea_code(code);
		bean.setVerification(verification);
		bean.setInvite_code(invateCode);
		RCRequestNetwork.NetWorkGetData(mContext, bean,
				Request.Method.PUT,
				new IResponseData() {

					@Override
					public void getDataSucceedListener(JSONObject response) {

						mRcHandler.sendMessage(0);
						// result is read as an array of accounts. With more than one entry,
						// ChooseAccountDialog opens in PHONE_MERGE mode, and the activity closes
						// only when it reports bindingOk.
						JSONArray array = response.optJSONArray("result");

						ArrayList<ChooseAccountDTO> dtos = new ArrayList<>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.optJSONObject(i);
							ChooseAccountDTO dto = new ChooseAccountDTO();
							dto.setCoin(json.optInt("coin"));
							dto.setPortrait(json.optString("portrait"));
							dto.setRegister_time(json.optLong("register_time"));
							dto.setUser_name(json.optString("user_name"));
							dto.setUser_id(json.optLong("user_id"));
							dtos.add(dto);
						}

						if (dtos.size() > 1) {
							ChooseAccountDialog dialog = new ChooseAccountDialog(mContext, dtos,ChooseAccountDialog.PHONE_MERGE);
							dialog.show();
							dialog.setBindindListener(new ChooseAccountDialog.BindindListener() {
								@Override
								public void bindingOk() {
									finishActivity();
								}
							});
						} else {
							// With zero or one entry the binding counts as done: the phone is
							// parsed to a long, stored in the cached user info and saved before
							// the activity closes.
							RCToast.Center(mContext, mContext.getString(R.string.binding_phone_success), false);
							UserInfoDTO userInfo = PreferncesUserInfo
									.getUserInfo();
							userInfo.setPhone(Long.parseLong(phone));
							PreferncesUserInfo.saveUserInfo(userInfo);
							finishActivity();
						}
					}

					@Override
					public void getDataErrorListener(String exception,
													 int exceptionCode) {
						mRcHandler.sendMessage(0);
					}
				});
	}
}
