/*
 * Collects or edits the user's profile (nickname, sex, birth date, height, weight, avatar) and
 * uploads it as a multipart POST. In edit mode the server profile is fetched first, merged into
 * the locally cached UserInfo and shown through fillUserInfo; otherwise the fields start from
 * their defaults. Pickers and dialogs write into the birth, height, weight and sex fields and the
 * text views. The avatar goes from gallery or camera (request 0 or 1) to the system cropper
 * (request 2) and then into a fixed JPEG on external storage. Saving validates the input, stores
 * the values locally, then posts them together with that file.
 */
package com.zendaza.dongya.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.galrarix.app.home.MainActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.tellatra.library.util.FileUtil;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.LoadingDialog;
import com.tellatra.library.util.ToastUtil;
import com.tellatra.library.util.LogUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.model.UserInfo;
import com.zendaza.dongya.util.SdCardUtil;
import com.zendaza.dongya.util.TitleBarHelper;
import com.zendaza.dongya.util.UriUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import org.json.JSONObject;

/**
 * @describe：完善信息
 */
public class EditInfoActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Used to seed the date picker when no birth date has been loaded or picked; a loaded or
	 * picked date overwrites them.
	 */
	private int birthYear = 1970;// 没有输入时默认时间
	private int birthMonth = 1;
	private int birthDay = 1;
	/**
	 * Seeds the height and weight pickers and holds the last chosen values; the loaded height and
	 * weight replace them only when they fall inside the picker ranges.
	 */
	private int heightCm = 170;// 身高默认值
	private int weightKg = 60;// 体重默认值
	private EditText nicknameEdit;// 昵称
	private TextView ageView, heightView, weightView;// 年龄，身高，体重
	private RadioGroup sexGroup;// 性别
	private LinearLayout ageLayout, heightLayout, weightLayout;
	private ImageView avatarView;
	private Button saveButton;
	
	/**
	 * Read from the "extra_isedit" extra; decides whether the profile is fetched on open and
	 * whether a successful save finishes or opens MainActivity.
	 */
	private boolean isEditMode = false;
	private boolean isDirty = false;
	/**
	 * Stays 1 unless a radio button change sets it; RadioGroup.check in fillUserInfo also fires
	 * onCheckedChanged, so a loaded sex lands here too.
	 */
	private int sexCode = 1;// code:1 male; 2 female
	/**
	 * Stays null until a cropped avatar is written; submitUserInfo uses null to choose filenum 0
	 * and a placeholder file.
	 */
	private File avatarFile = null; // 头像文件
	private String avatarPath = ""; // 头像路径
	private AppContext appContext;
	private LoadingDialog loadingDialog;
	private EditInfoActivity activity;
	/**
	 * Sent as "filenum" with the upload so the server knows whether img0 holds a real avatar.
	 */
	private int fileNum = 0;// 头像使用标记：1：使用，0：不使用
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);
		initViews();
		
		// Read after initViews because loadUserInfo and the later callbacks write into the views
		// it binds.
		isEditMode = getIntent().getBooleanExtra("extra_isedit", false);
		saveButton.setText(R.string.edit_info_complete);
		
		if (isEditMode) {
			loadUserInfo();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter(
				"com.zendaza.dongya.ACTION_UPDATE_PNONE");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	/**
	 * Must run before any other method here, since every other method reads these view, appContext
	 * and loadingDialog fields.
	 */
	private void initViews() {
		appContext = (AppContext) getApplication();
		activity = EditInfoActivity.this;
		TitleBarHelper.setup(activity, "",
				getResources().getString(R.string.edit_info_title));
		sexGroup = (RadioGroup) findViewById(R.id.info_rg_sex);
		
		ageView = (TextView) findViewById(R.id.info_tv_age);
		heightView = (TextView) findViewById(R.id.info_tv_height);
		weightView = (TextView) findViewById(R.id.info_tv_weight);
		ageLayout = (LinearLayout) findViewById(R.id.info_ll_age);
		heightLayout = (LinearLayout) findViewById(R.id.info_ll_height);
		weightLayout = (LinearLayout) findViewById(R.id.info_ll_weight);
		avatarView = (ImageView) findViewById(R.id.info_iv_icon);
		saveButton = (Button) findViewById(R.id.info_btn_save);
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		
		sexGroup.setOnCheckedChangeListener(this);
		ageLayout.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		loadingDialog = new LoadingDialog(EditInfoActivity.this);
		loadingDialog.setMessage(R.string.app_dialog_msg_save);
	}
	
	// 异步加载用户信息进行编辑
	private void loadUserInfo() {
		// 本地用户信息
		final UserInfo userInfo = appContext.getUserInfo();
		
		// Fetches the profile with a signed GET; on success non-empty server values overwrite the
		// cached UserInfo, which is saved and shown, and on failure the cached copy is shown
		// unchanged.
		RequestParams params = appContext.createSignedRequest("http://app-server.example/action/twojson/login.jsp", "GET")
				.addParam("action", "GetUserInfo")
				.addParam("userid", appContext.getUserId())
				.build();
		appContext.getHttpHelper().request("http://app-server.example/action/twojson/login.jsp", params,
				true, false, new HttpHelper.Callback() {

					@Override
					public void onSuccess(boolean ret, JSONObject o) {
						if (o != null) {
							// A false or missing "type" flag skips the merge, so the views keep
							// their defaults.
							boolean resultCode = o.optBoolean(
									"type",
									false);
							if (resultCode) {
								int userId = o
										.optInt("userid");

								String userName = o
										.optString("mem_name");
								String handPic = o
										.optString("mem_headpic");
								// Missing height or weight falls back to the current default, so
								// the != 0 checks below only skip an explicit zero from the
								// server.
								int userHeight = o
										.optInt(
												"userHeight",
												heightCm);
								int userWeight = o
										.optInt(
												"userWeight",
												weightKg);
								// "2001-04-21"
								String userDateBirth = o
										.optString("userBirthDate");
								String userPone = o
										.optString("mobileNum");

								// 服务器数据同步到本地，
								if (userId != 0)
									userInfo.setUserId(userId);
								// An empty string means the server sent nothing for that field, so
								// the local value is kept.
								if (!userName.equals(""))
									userInfo.setNickname(userName);
								if (!handPic.equals(""))
									userInfo.setHeadpic(handPic);
								if (userHeight != 0)
									userInfo.setHeight(userHeight);
								if (userWeight != 0)
									userInfo.setWeight(userWeight);
								if (!userDateBirth.equals(""))
									userInfo.setBirth(userDateBirth);
								if (!userPone.equals(""))
									userInfo.setTel(userPone);
								// Sex is always overwritten; a missing field gives 0, and
								// fillUserInfo then checks neither radio button.
								userInfo.setSex(o.optInt(
										"userSex",
										0));

								// 数据保存到本地
								appContext.saveUserInfo(userInfo);
								// 重现赋值
								fillUserInfo(userInfo);
							}
						}
					}

					@Override
					public void onFailure(boolean ret, JSONObject o) {
						// 出错使用本地缓存数据显示
						fillUserInfo(userInfo);
					}
				});
	}
	
	/**
	 * Copies a UserInfo into the views and the picker seeds, skipping empty or out-of-range values
	 * so the defaults stay.
	 */
	private void fillUserInfo(UserInfo userInfo) {

		
		// 用户名
		if (!userInfo.getNickname().equals("")) {
			nicknameEdit.setText(userInfo.getNickname());
		}
		// 性别
		if (userInfo.getSex() == 1) {
			sexGroup.check(R.id.info_rb_male);
		} else if (userInfo.getSex() == 2) {
			sexGroup.check(R.id.info_rb_female);
		}
		// 身高
		if (userInfo.getHeight() >= 60 && userInfo.getHeight() <= 250) {
			// 60..250 cm matches the height picker's bounds; 300 would leave heightCm at 170. The
			// text has no "cm" suffix, and submitUserInfo's split accepts both "170" and "170cm".
			heightCm = userInfo.getHeight();
			heightView.setText("" + heightCm);
		}
		// 体重
		if (userInfo.getWeight() >= 25 && userInfo.getWeight() <= 150) {
			weightKg = userInfo.getWeight();
			weightView.setText("" + weightKg);
		}
		// 生日
		if (!userInfo.getBirth().equals("")) {// "2001-04-21"
			// Expects "yyyy-MM-dd": "2001-04-21" gives 2001, 4, 21, with the month kept 1-based as
			// the date picker code expects.
			String[] parts = userInfo.getBirth().split("-");
			birthYear = Integer.parseInt(parts[0]);
			birthMonth = Integer.parseInt(parts[1]);
			birthDay = Integer.parseInt(parts[2]);

			ageView.setText(userInfo.getBirth());
		}
		// 头像
		showAvatar(userInfo);
	}
	
	/**
	 * URL avatars go through HttpHelper; any other non-empty value shows the fixed
	 * faceImagelogo.jpg that the camera and crop steps write, not the stored path itself.
	 */
	private void showAvatar(UserInfo userInfo) {
		if (userInfo.getHeadpic() != null && userInfo.getHeadpic().length() > 0) {
			if (userInfo.getHeadpic().startsWith("http")) {
				appContext.getHttpHelper().displayImage(avatarView,
						userInfo.getHeadpic());
			} else {
				Bitmap bm = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/faceImagelogo.jpg");
				if (bm != null) {
					avatarView.setImageBitmap(bm);
				}
			}
		}
	}

	

	@Override
	public void onClick(View v) {
		// Request codes used with onActivityResult: 0 gallery, 1 camera, 2 crop.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.info_iv_icon: {
			// select avatar image
			String[] items = {
					getString(R.string.edit_profile_media_library),
					getString(R.string.edit_profile_camera) };
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
					EditInfoActivity.this,
					android.R.style.Theme_Holo_Light_Dialog));
			builder.setTitle(R.string.edit_profile_change_icon)
					.setCancelable(true)
					.setItems(items,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:// 从相册中选择
										Intent intent = new Intent();
										intent.setType("image/*");
										intent.setAction(Intent.ACTION_GET_CONTENT);
										startActivityForResult(intent, 0);
										break;
									case 1:// 直接调用摄像头
										Intent cameraIntent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										// Without an SD card no output file is set, and the
										// request-1 branch of onActivityResult then does nothing.
										if (SdCardUtil.hasSdCard()) {
											cameraIntent.putExtra( // intent增加输出类型为文件
													MediaStore.EXTRA_OUTPUT,
													Uri.fromFile(new File(
															Environment
																	.getExternalStorageDirectory(),
															"faceImagelogo.jpg")));
										}
										startActivityForResult(cameraIntent, 1);
										break;
									default:
										break;
									}

								}
							}).show();

		}
			break;
		case R.id.info_ll_age: {
			// date of birth
			DatePickerDialog dialog = new DatePickerDialog(
					EditInfoActivity.this, // context
					new DatePickerDialog.OnDateSetListener() { // date callback
								@Override
								public void onDateSet(DatePicker view, int year,
										int monthOfYear, int dayOfMonth) {
									birthYear = year;
									// DatePicker months are 0-based: monthOfYear 3 becomes
									// birthMonth 4 and the text "2001-04-21", the same format
									// fillUserInfo parses.
									birthMonth = monthOfYear + 1;
									birthDay = dayOfMonth;
									ageView.setText(String.format("%d-%02d-%02d", birthYear, birthMonth, birthDay));

									saveButton.setEnabled(true);
								}
							},
					birthYear,
					birthMonth - 1,
					birthDay); // year, month(base 0), date
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
			break;
		case R.id.info_ll_height:
			// height
		{
			final NumberPicker picker = new NumberPicker(EditInfoActivity.this);
			// Same 60..250 range that fillUserInfo accepts from the server.
			picker.setMinValue(60);
			picker.setMaxValue(250);
			picker.setValue(heightCm);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(
					EditInfoActivity.this);
			builder.setTitle(R.string.app_choose_height)
					.setView(picker)
					.setPositiveButton(R.string.app_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									heightCm = picker.getValue();

									heightView.setText(heightCm + "cm");

									// height changed, enable save button
									saveButton.setEnabled(true);
								}
							})
					.create().show();
		}
			break;
		case R.id.info_ll_weight:
			// weight
		{
			final NumberPicker picker = new NumberPicker(EditInfoActivity.this);
			// Same 25..150 range that fillUserInfo accepts for weight.
			picker.setMinValue(25);
			picker.setMaxValue(150);
			picker.setValue(weightKg);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					EditInfoActivity.this);
			builder.setTitle(R.string.app_choose_weight)
					.setView(picker)
					.setPositiveButton(R.string.app_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									weightKg = picker.getValue();

									weightView.setText(weightKg + "kg");

									// weight changed, enable save button
									saveButton.setEnabled(true);
								}
							}).create().show();
		}
			break;
		case R.id.info_btn_save:
			// save info
			// 输入验证失败
			if (!validateInput()) {
				break;
			}
			
			// The button stays disabled until one of the response handlers re-enables it, so a
			// second tap cannot send a duplicate upload.
			saveButton.setEnabled(false);
			// set spinner
			loadingDialog.show();
			submitUserInfo();
			break;
		}
	}

	/**
	 * Saves the edited values into the local UserInfo first, then posts the same values plus the
	 * avatar file as multipart form data.
	 */
	private void submitUserInfo() {
		UserInfo userInfo = appContext.getUserInfo();
		userInfo.setNickname(nicknameEdit.getText().toString());
		userInfo.setBirth(ageView.getText().toString());
		// Strips the unit the pickers add: "170cm" and the loaded "170" both give "170"; the hint
		// text would fail parseInt, which is why validateInput runs first.
		String heightStr = heightView.getText().toString().trim().split("cm")[0];
		String weightStr = weightView.getText().toString().trim().split("kg")[0];
		userInfo.setHeight(Integer.parseInt(heightStr));
		userInfo.setWeight(Integer.parseInt(weightStr));
		userInfo.setSex(sexCode);
		appContext.saveUserInfo(userInfo);
		
		// With no cropped avatar, img0 still carries a file from FileUtil.createFile, and filenum
		// 0 marks it as unused.
		if (avatarFile == null) {
			fileNum = 0;
			avatarFile = new File(Environment.getExternalStorageDirectory(),
					"a.jpg");
			FileUtil.createFile(avatarFile);
		} else {
			fileNum = 1;
		}

		RequestParams params = appContext.createSignedRequest("http://app-server.example/action/twojson/uppagepost.jsp", "POST")
				.addParam("action", "UpdateUserInfo")
				.addParam("mem_name", nicknameEdit.getText().toString())
				.addParam("userDateBirth", ageView.getText().toString()).addParam("userSex", sexCode)
				.addParam("img0", avatarFile).addParam("filenum", fileNum).addParam("userHeight", heightStr)
				.addParam("userWeight", weightStr).addParam("userid", appContext.getUserId()).build();
		AsyncHttpClient client = appContext.getHttpHelper().getClient();

		// Both callbacks dismiss the loading dialog and re-enable save before doing anything else.
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				loadingDialog.dismiss();
				saveButton.setEnabled(true);
				try {
					String responseString = new String(response, "utf-8");
					if (responseString != null && responseString.length() > 0) {
						LogUtil.log("[Post - Real - Result] --> "
								+ responseString);

						JSONObject o = new JSONObject(responseString);
						if (o != null) {
							boolean resultType = o
									.optBoolean(
											"type",
											false);
							// The server's "msg" is shown for both outcomes; the app_system_busy
							// string is used when it is missing.
							String resultMsg = o
									.optString(
											"msg",
											getString(R.string.app_system_busy));

							if (resultType) {
								// 更新成功
								ToastUtil.show(appContext, resultMsg);
								// Editing returns to the previous screen, while first-time
								// completion opens MainActivity.
								if (isEditMode) {
									finish();
								} else {
									startActivity(new Intent(activity,
											MainActivity.class));
								}

							} else {
								ToastUtil.show(appContext, resultMsg);
							}

						} else {
							ToastUtil.show(appContext, R.string.app_unknow);
						}

					}
				} catch (Exception e) {
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
					Throwable error) {
				loadingDialog.dismiss();
				saveButton.setEnabled(true);
				ToastUtil.show(appContext, R.string.app_unknow);
			}

		};

		// buildMultipartEntity returns null if it cannot build the body, after reporting the
		// failure through the same handler.
		client.post(EditInfoActivity.this, "http://app-server.example/action/twojson/uppagepost.jsp", buildMultipartEntity(params, responseHandler), null, responseHandler);
	}
	
	/**
	 * Turns RequestParams into an HttpEntity; an IOException is routed to the handler as status 0
	 * so onFailure runs, or is printed if there is no handler.
	 */
	private HttpEntity buildMultipartEntity(RequestParams entity, ResponseHandlerInterface responseHandler) {
		HttpEntity result = null;

		if (entity != null) {
			try {
				result = entity.getEntity(responseHandler);
			} catch (IOException e) {
				if (responseHandler != null) {
					responseHandler.sendFailureMessage(0, null, null, e);
				} else {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked radio button to sexCode (1 male, 2 female); any change enables saving.
		switch (checkedId) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.info_rb_male:
			sexCode = 1;
			break;
		case R.id.info_rb_female:
			sexCode = 2;
			break;
		}

		saveButton.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancel is skipped; every other result code is routed by request code.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					Uri originalUri = data.getData();
					// Tries a direct path first, then a query, then resolvePath when the path is
					// still null, before converting it back to a Uri for the cropper.
					String path = UriUtil.getPath(originalUri);
					if (path == null || path.length() == 0) {
						path = UriUtil.queryPath(EditInfoActivity.this, originalUri);
					}
					Uri uri = UriUtil.toUri(EditInfoActivity.this, path == null ? UriUtil
							.resolvePath(EditInfoActivity.this, originalUri) : path);
					startCrop(uri);
				}
				break;
			case 1:
				// Crops the file the camera wrote, the same path set as EXTRA_OUTPUT.
				if (SdCardUtil.hasSdCard()) {
					startCrop(Uri.fromFile(new File(Environment
							.getExternalStorageDirectory()
							+ "/faceImagelogo.jpg")));

				}
				break;
			case 2:
				if (data != null) {
					saveCroppedAvatar(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * save the cropped avatar imae to file
	 * 
	 * @param data
	 *            resource
	 */
	private void saveCroppedAvatar(Intent data) {
		// Reads the cropped bitmap from the "data" extra, scales it, shows it, writes it as JPEG
		// and points the cached headpic at that file.
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
			if (bitmap == null) {
				return;
			}

			int srcWidth = bitmap.getWidth();
			int srcHeight = bitmap.getHeight();
			int dstWidth = 128;
			int dstHeight = 128;
			// For the 320x320 crop both scales are 128/320 = 0.4, giving a 128x128 bitmap; other
			// sizes are scaled per axis to the same 128x128.
			float scaleWidth = (float) dstWidth / srcWidth;
			float scaleHeight = (float) dstHeight / srcHeight;

			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight,
					matrix, true);
			avatarView.setImageBitmap(bitmap);

			// save to avatar file
			String fileName  = Environment.getExternalStorageDirectory() + "/faceImagelogo.jpg";
			avatarFile = new File(fileName);
			FileOutputStream out;
			try {
				out = new FileOutputStream(avatarFile);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				out.write(baos.toByteArray());
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// A local path here makes showAvatar take its non-http branch on the next load.
			UserInfo userInfo = appContext.getUserInfo();
			avatarPath = ""+fileName;
			userInfo.setHeadpic(avatarPath);
			appContext.saveUserInfo(userInfo);
			
			saveButton.setEnabled(true);
		}
	}
	
	/**
	 * Asks the system cropper for a square 320x320 crop returned inline, read back under request
	 * 2.
	 */
	public void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * Checks the fields in order and toasts only the first failure; a view still equal to its hint
	 * string counts as unset.
	 */
	private boolean validateInput() {
		boolean isValidated = false;
		
		if (nicknameEdit.getText().toString().length() == 0) {
			ToastUtil.show(EditInfoActivity.this,
					R.string.edit_profile_name_not_null);
		} else if (ageView.getText().equals(getResources().getString(R.string.edit_info_age_hint))) {
			ToastUtil.show(EditInfoActivity.this,
					R.string.edit_profile_age_not_null);
		} else if (heightView.getText().equals(getResources().getString(R.string.edit_info_height_hint))) {
			ToastUtil.show(EditInfoActivity.this,
					R.string.edit_profile_height_not_null);
		} else if (weightView.getText().equals(getResources().getString(R.string.edit_info_weight_hint))) {
			ToastUtil.show(EditInfoActivity.this,
					R.string.edit_profile_weight_not_null);
		} else {
			isValidated = true;
		}
		
		return isValidated;
	}
	
}
