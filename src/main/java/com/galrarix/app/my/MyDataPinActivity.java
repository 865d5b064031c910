/*
 * Lets the user activate a security code and then shows it next to their phone number. On start,
 * queryPinCode GETs "user/safecode/": an empty code shows the activate button and hint image, and
 * a non-empty one shows the code panel. The activate button goes through a chain of checks. With
 * no bound phone it opens a binding dialog. With marital status -1 or an empty real name it opens
 * a dialog to fill these in, which PUTs them to "user/info/". Once the profile is complete,
 * loadData POSTs to activate. mUserDTO holds the cached profile, which the button checks and
 * saveUserInfo updates.
 */
package com.galrarix.app.my;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.my.dialog.BindingPhoneDialog;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.manger.BaseActivity;
import com.galrarix.bean.Bean;
import com.galrarix.network.databean.my.BeanPutCompleteUserInfo;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilToast;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

/**
 * 关于配置码页面
 * 
 */
public class MyDataPinActivity extends BaseActivity {

	private Button btn_pin_activated_code;
	private ImageView iv_btn_pin_activated_desc;
	public TextView tv_pin_code_phone;
	private TextView tv_security_pin_code;
	private RelativeLayout rl_pin_code_show;
	/**
	 * Sent with saveUserInfo. It follows the preselected button in the dialog and any
	 * later change of the radio group.
	 */
	private int isMarried = 0; // 婚姻选择 0 未婚 1 已婚
	/**
	 * Cached profile read from PreferncesUserInfo. The activate button checks it, and it is
	 * refreshed after phone binding and updated after a successful save.
	 */
	private UserInfoDTO mUserDTO;
	/**
	 * Kept as a field so the confirm button's listener can dismiss the dialog it belongs to.
	 */
	private AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_data_pin);
		mUserDTO = PreferncesUserInfo.getUserInfo();
		mRcHeadUtil.setTitle(getString(R.string.my_pin));
		initView();
		pinCodeDisplay();
	}

	private void initView() {
		btn_pin_activated_code = (Button) findViewById(R.id.btn_pin_activated_code);
		tv_pin_code_phone = (TextView) findViewById(R.id.tv_pin_code_phone);
		tv_security_pin_code = (TextView) findViewById(R.id.tv_security_pin_code);
		rl_pin_code_show = (RelativeLayout) findViewById(R.id.rl_pin_code_show);
		iv_btn_pin_activated_desc = (ImageView) findViewById(R.id.iv_btn_pin_activated_desc); // 开通提示图片
	}

	private void pinCodeDisplay() {

		queryPinCode();

		btn_pin_activated_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				final int married = mUserDTO.getMarried();
				final String true_name = mUserDTO.getTrue_name();

				// A phone value of zero or less counts as no bound phone.
				if (mUserDTO.getPhone() <= 0) {
					BindingPhoneDialog dialog = new BindingPhoneDialog(
							mContext);
					dialog.setBingListener(new BindingPhoneDialog.BingListener() {
						@Override
						public void bindingOk() {
							// After binding, the profile is read again so the repeated onClick
							// sees the new phone and goes on to the next check rather than
							// stopping here again.
							mUserDTO = PreferncesUserInfo.getUserInfo();
							onClick(v);
						}
					});
					dialog.show();
					return;
				}

				// Marital status -1 or an empty real name means the profile is incomplete; only a
				// complete profile reaches loadData directly.
				if (married == -1 || "".equals(true_name)) {

					showCompleteInfoDialog(married, true_name);
					return;
				}
				loadData();
			}
		});
	}

	/**
	 * 弹出完善信息的dialog
	 * 
	 * @param married
	 *            婚姻状况
	 * @param name
	 *            真实姓名
	 */
	private void showCompleteInfoDialog(int married, String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_pin_complete_info, null);
		final EditText et_dialog_pin_name = (EditText) view
				.findViewById(R.id.et_dialog_pin_name);
		final TextView tv_dialog_pin_phone = (TextView) view.findViewById(R.id.et_dialog_pin_phone);
		
		final RadioGroup group = (RadioGroup) view
				.findViewById(R.id.rg_dialog_pin_married);

		final RadioButton rb_dialog_pin_bemarried = (RadioButton) view
				.findViewById(R.id.rb_dialog_pin_bemarried);
		final RadioButton rb_dialog_pin_nomarried = (RadioButton) view
				.findViewById(R.id.rb_dialog_pin_nomarried);

		Button btn_dialog_pin_confirm = (Button) view
				.findViewById(R.id.btn_dialog_pin_confirm);

		builder.setView(view);

		// The phone is shown as its raw long value, so a number of 0 would appear as "0".
		tv_dialog_pin_phone.setText(mUserDTO.getPhone()+"");

		if (name.length() > 0) {
			et_dialog_pin_name.setText(name);
		}
		// Any value other than 0 or 1, such as -1, leaves both buttons unchecked and isMarried
		// keeps its earlier value, which starts at 0.
		if (married == 0) {
			rb_dialog_pin_nomarried.setChecked(true);
			isMarried = 0;
		} else if (married == 1) {
			rb_dialog_pin_bemarried.setChecked(true);
			isMarried = 1;
		}

		// show() both builds and displays the dialog. Listeners attached after this still act on
		// the views inside it.
		dialog = builder.show();

		et_dialog_pin_name.addTextChangedListener(new TextWatcher() {
			private int selectionStart;

			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = et_dialog_pin_name.getSelectionStart();
				selectionEnd = et_dialog_pin_name.getSelectionEnd();
				// Caps the name at 12 units as counted by DYJavaUtil.getTextChatLength. The character
				// just before the cursor is removed, and the cursor is put back where that
				// character was.
				if (DYJavaUtil.getTextChatLength(s.toString()) > 12) {
					// With a cursor at position 13, for example, this deletes the character at
					// index 12 and moves the cursor back to 12.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart - 1;
					et_dialog_pin_name.setText(s);
					et_dialog_pin_name.setSelection(tempSelection);
				}
			}
		});

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb_dialog_pin_bemarried.getId()) {
					isMarried = 1;
				} else {
					isMarried = 0;
				}
			}
		});

		btn_dialog_pin_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = et_dialog_pin_name.getText().toString()
						.trim();
				// The name is trimmed first, so a name of only spaces is refused and the dialog
				// stays open.
				if (TextUtils.isEmpty(name)) {
					DYUtilToast.Center(mContext, "请输入姓名", true);
				} else {
					dialog.dismiss();
					saveUserInfo(name);
				}
			}
		});
	}

	/**
	 * 保存用户信息
	 */
	private void saveUserInfo(final String name) {
		// Loading stays on from here through the PUT and into the loadData POST that a successful
		// save starts.
		mRcHandler.setLoadingState(1);
		BeanPutCompleteUserInfo beanPutCompleteUserInfo = new BeanPutCompleteUserInfo();
		beanPutCompleteUserInfo.setActionName("user/info/");
		beanPutCompleteUserInfo.setToken(PreferncesBasicInfo.getAppLastToken());
		beanPutCompleteUserInfo.setTrue_name(name);
		beanPutCompleteUserInfo.setMarried(isMarried);
		RCRequestNetwork.NetWorkGetData(mContext, beanPutCompleteUserInfo, Request.Method.PUT,
				new IResponseData() {
					@Override
					public void getDataSucceedListener(JSONObject json) {
						// The cache changes only after the server accepts the PUT. Saving to
						// preferences must succeed before activation goes ahead.
						mUserDTO.setTrue_name(name);
						mUserDTO.setMarried(isMarried);
						boolean saved = PreferncesUserInfo.saveUserInfo(mUserDTO);
						if (saved) {
							loadData();
						}
					}

					@Override
					public void getDataErrorListener(String err, int erroCOde) {
						mRcHandler.setLoadingState(0);
					}
				});
	}

	/**
	 * 请求配置码和手机号码数据
	 */
	private void queryPinCode() {
		// Same endpoint as loadData but with GET. Here an empty safe_code means not yet
		// activated.
		mRcHandler.setLoadingState(1);
		Bean bean = new Bean();
		bean.setActionName("user/safecode/");
		bean.setToken(PreferncesBasicInfo.getAppLastToken());
		RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
			@Override
			public void getDataSucceedListener(JSONObject json) {
				JSONObject resultjson = json.optJSONObject("result");
				// optString returns an empty string when safe_code is absent, so a missing key
				// takes the not-activated branch.
				String safe_code = resultjson.optString("safe_code");
				long phone = resultjson.optLong("phone");
				if (TextUtils.isEmpty(safe_code)) {
					iv_btn_pin_activated_desc.setVisibility(View.VISIBLE);
					btn_pin_activated_code.setVisibility(View.VISIBLE);
					rl_pin_code_show.setVisibility(View.GONE);
				} else {
					iv_btn_pin_activated_desc.setVisibility(View.GONE);
					btn_pin_activated_code.setVisibility(View.GONE);
					rl_pin_code_show.setVisibility(View.VISIBLE);
					String phoneContent = getString(R.string.my_phone_pin)
							+ phone;
					// Enlarges the last 11 characters. With an 11-digit phone that is exactly the
					// number, so the label before it stays at normal size.
					setTextSize(phoneContent, phoneContent.length() - 11, 28,
							tv_pin_code_phone);
					String safeContent = getString(R.string.my_code_pin)
							+ safe_code;
					// Enlarges only the last 4 characters, which matches the code itself when
					// safe_code is 4 characters long.
					setTextSize(safeContent, safeContent.length() - 4, 28,
							tv_security_pin_code);
				}
				mRcHandler.setLoadingState(0);
			}

			@Override
			public void getDataErrorListener(String err, int erroCOde) {
				mRcHandler.setLoadingState(0);
			}
		});
	}

	/**
	 * 自定义textview的字号
	 * 
	 * @param content
	 *            TextView显示的内容
	 * @param fromIndex
	 *            字符串开始的位置
	 * @param size
	 *            设置字符串的文本大小
	 * @param textView
	 *            需要设置文本大小的TextView
	 */
	private void setTextSize(String content, int fromIndex, int size,
			TextView textView) {
		// The size is in dip because the span's second argument is true. The span runs from
		// fromIndex to the end of the text.
		SpannableString spannableString = new SpannableString(content);
		spannableString.setSpan(
				new AbsoluteSizeSpan(size, true),
				fromIndex,
				content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
	}

	/**
	 * 请求开通数据
	 */
	private void loadData() {
		mRcHandler.setLoadingState(1);
		Bean bean = new Bean();
		bean.setActionName("user/safecode/");
		bean.setToken(PreferncesBasicInfo.getAppLastToken());
		// POST on the same endpoint as queryPinCode. The result is always shown as activated,
		// with no check for an empty safe_code.
		RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.POST, new IResponseData() {
			@Override
			public void getDataSucceedListener(JSONObject json) {
				JSONObject resultjson = json.optJSONObject("result");
				String safe_code = resultjson.optString("safe_code");
				long phone = resultjson.optLong("phone");
				// Hides the activate controls and shows the code panel, the same layout
				// queryPinCode uses for a non-empty code.
				btn_pin_activated_code.setVisibility(View.GONE);
				iv_btn_pin_activated_desc.setVisibility(View.GONE);
				rl_pin_code_show.setVisibility(View.VISIBLE);
				String phoneContent = getString(R.string.my_phone_pin) + phone;
				setTextSize(phoneContent, phoneContent.length() - 11, 28,
						tv_pin_code_phone);
				String safeContent = getString(R.string.my_code_pin)
						+ safe_code;
				setTextSize(safeContent, safeContent.length() - 4, 28,
						tv_security_pin_code);
				mRcHandler.setLoadingState(0);
			}

			@Override
			public void getDataErrorListener(String err, int erroCOde) {
				mRcHandler.setLoadingState(0);
			}
		});
	}

}
