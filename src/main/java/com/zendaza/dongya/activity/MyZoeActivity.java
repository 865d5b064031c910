/*
 * Shows the cached user's nickname and avatar, reloads both from the server on each resume until
 * one load succeeds, and lets the user replace the avatar. Tapping the avatar opens a dialog: the
 * gallery (request 0) or the camera (request 1, which writes faceImagelogo.jpg on external
 * storage) returns through onActivityResult to cropImage (request 2). handleCropResult then scales
 * the crop to 128x128, writes it over that same file, stores the path in the cached UserInfo and
 * calls uploadHeadPic. The other rows open the profile and questionnaire screens in edit mode.
 * needsRefresh, user and headFile are shared between the lifecycle callbacks and these handlers.
 */
package com.zendaza.dongya.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatra.library.util.FileUtil;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.ToastUtil;
import com.tellatra.library.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.model.UserInfo;
import com.zendaza.dongya.util.UriUtil;
import com.zendaza.dongya.util.SdCardUtil;
import com.zendaza.dongya.util.TitleBarHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import org.json.JSONObject;

public class MyZoeActivity extends BaseActivity implements View.OnClickListener {
	private MyZoeActivity activity;
	private AppContext appContext;
	private ImageView headView;
	private TextView nameView;
	private UserInfo user;
	/**
	 * Null until the first crop result arrives; after that it always points at faceImagelogo.jpg,
	 * the file uploadHeadPic sends.
	 */
	private File headFile = null;
	/**
	 * Set to 0 on the first crop result in this instance and to 1 on later ones.
	 */
	private int cropMode = 0;
	private String headPath = "";
	/**
	 * Stays true until loadUserInfo gets a response whose type is true, so onResume keeps retrying
	 * after failures.
	 */
	private boolean needsRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_zoe);
		// initViews assigns appContext, so it must run before getUserInfo below or that call would
		// hit a null field.
		initViews();
		// 个人信息从应用中获取
		user = appContext.getUserInfo();
		// Shows cached values at once; onResume then replaces them with server data.
		nameView.setText(user.getNickname());
		showHead(user);
	}

	private void initViews() {
		appContext = (AppContext) getApplication();
		activity = this;
		TitleBarHelper.setup(activity, "",
				getResources().getString(R.string.my_zoe_title));

		nameView = (TextView) findViewById(R.id.tv_name);
		findViewById(R.id.my_zoe_ll_profile).setOnClickListener(this);
		findViewById(R.id.my_zoe_ll_questionnaire_exercise).setOnClickListener(
				this);
		findViewById(R.id.my_zoe_ll_questionnaire_dietary).setOnClickListener(
				this);
		findViewById(R.id.my_zoe_ll_questionnaire_sleep)
				.setOnClickListener(this);

		headView = (ImageView) findViewById(R.id.iv_headpic);
		headView.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (needsRefresh) {
			loadUserInfo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showHead(UserInfo user) {
		// 有头像才显示
		if (user.getHeadpic() != null && user.getHeadpic().length() > 0) {
			// 以网络为准
			if (user.getHeadpic().startsWith("http://")) {
				LogUtil.log("USER:" + user.getHeadpic());
				appContext.getHttpHelper().displayImage(headView, user.getHeadpic());
				// 以本地头像为准
			} else {
				Bitmap bt = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory() + "/faceImagelogo.jpg");
				// decodeFile returns null for a missing or unreadable file, in which case the
				// current image is kept.
				if (bt != null) {
					headView.setImageBitmap(bt);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_headpic:// 修改头像
			String[] items = new String[] {
					getString(R.string.edit_profile_media_library),
					getString(R.string.edit_profile_camera) };
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(this,
							android.R.style.Theme_Holo_Light_Dialog));
			builder.setTitle(R.string.edit_profile_change_icon);
			builder.setCancelable(true);
			// item点击监听
			builder.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the index into items, so 0 is the gallery and 1 the camera; the
					// request codes match the cases in onActivityResult.
					switch (which) {
					case 0:
						Intent pickIntent = new Intent();
						pickIntent.setType("image/*");
						pickIntent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(pickIntent, 0);
						break;

					case 1:
						Intent intentSafe = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);

						// Without a card no EXTRA_OUTPUT is set, and case 1 of onActivityResult
						// then does nothing, so the photo is dropped.
						if (SdCardUtil.hasSdCard()) {
							intentSafe
									.putExtra(
											MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(Environment
													.getExternalStorageDirectory(),
													"faceImagelogo.jpg")));
						}
						startActivityForResult(intentSafe, 1);
						break;
					}
				}
			});
			builder.show();
			break;
		// Every row opens its target with extra_isedit set to true.
		case R.id.my_zoe_ll_profile:
			startActivity(new Intent(this, EditInfoActivity.class).putExtra(
					"extra_isedit", true));
			break;
		case R.id.my_zoe_ll_questionnaire_exercise:
			Intent exerciseIntent = new Intent(this, ExerciseQuestionnaireActivity.class)
					.putExtra("extra_isedit", true);
			Bundle exerciseBundle= new Bundle();
			
			// The bundle is merged into the intent's extras, so the questionnaire screens receive
			// both extra_isedit and huidiao.
			exerciseBundle.putInt("huidiao", 0);
			exerciseIntent.putExtras(exerciseBundle);
			startActivity(exerciseIntent);
			break;
		case R.id.my_zoe_ll_questionnaire_dietary:
			Intent dietaryIntent = new Intent(this, DietaryQuestionnaireActivity.class)
					.putExtra("extra_isedit", true);
			Bundle dietaryBundle= new Bundle();
			
			dietaryBundle.putInt("huidiao", 0);
			dietaryIntent.putExtras(dietaryBundle);
			startActivity(dietaryIntent);
			break;
		case R.id.my_zoe_ll_questionnaire_sleep:
            Intent sleepIntent = new Intent(this, SleepQuestionnaireActivity.class).putExtra("extra_isedit", true);
            Bundle sleepBundle= new Bundle();
			
			sleepBundle.putInt("huidiao", 0);
			sleepIntent.putExtras(sleepBundle);
			startActivity(sleepIntent);
			break;
		}
	}

	private void loadUserInfo() {
		// The signed GET request carries the user id and that user's step type.
		RequestParams requestParams = appContext.createSignedRequest("http://api.service.example/action/twojson/userdata.jsp", "GET")
				.addParam("action", "userCenterInfo")
				.addParam("userid", appContext.getUserId())
				.addParam("stepNumType", appContext.getStepType(appContext.getUserId()))
				.build();
		appContext.getHttpHelper().request("http://api.service.example/action/twojson/userdata.jsp",
				requestParams, false, false, new HttpHelper.Callback() {

					@Override
					public void onSuccess(boolean success, JSONObject response) {
						if (response != null) {
							// A response with type false changes nothing and shows no toast, so
							// needsRefresh stays true.
							if (response.optBoolean("type", false)) {
								user.setNickname(response.optString("mem_name"));
								user.setHeadpic(response.optString("mem_headpic"));
								nameView.setText(user.getNickname());
								showHead(user);
								// Persisting the merged user means the next onCreate starts from
								// the server's nickname and avatar.
								appContext.saveUserInfo(user);
								needsRefresh = false;
							}
						} else {
							// A null body is reported with the same network message as a failure.
							ToastUtil.show(appContext, R.string.app_unknow_wifi);
						}
					}

					@Override
					public void onFailure(boolean success, JSONObject response) {
						ToastUtil.show(appContext, R.string.app_unknow_wifi);
					}
				});
	}

	// 读本地图片，来源相册或照相
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results skip all handling, but super is still called.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					Uri uri = data.getData();
					// The path is found in up to three steps: getPath, then resolvePath if that
					// gives null or empty, then queryPath if it is still null; the result is
					// turned back into a Uri for the crop.
					String picPath = UriUtil.getPath(uri);
					if (picPath == null || picPath.length() == 0) {
						picPath = UriUtil.resolvePath(this, uri);
					}

					if (picPath == null) {
						uri = UriUtil.toUri(this, UriUtil.queryPath(this, uri));
					} else {
						uri = UriUtil.toUri(this, picPath);
					}
					cropImage(uri);

				}
				break;
			case 1:
				// The camera only wrote the file if a card was present when it started, so the
				// card is checked again here.
				if (SdCardUtil.hasSdCard()) {
					cropImage(Uri.fromFile(new File(Environment
							.getExternalStorageDirectory() + "/faceImagelogo.jpg")));
				}
				break;
			case 2:
				// Only crop results are expected to carry data; a null intent is ignored.
				if (data != null) {
					handleCropResult(data);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 选择图片后
	private void handleCropResult(Intent data) {
		if (headFile == null) {
			cropMode = 0;
			headFile = new File(Environment.getExternalStorageDirectory(),
					"a.jpg");
			FileUtil.createFile(headFile);
		} else {
			cropMode = 1;
		}
		// Because cropImage asks for return-data, the cropped bitmap comes back inline under
		// "data".
		Bundle extras = data.getExtras();
		if (extras != null) {
			// 获取到裁剪后的图像
			Bitmap photo = (Bitmap) extras.getParcelable("data");
			if (photo == null) {
				return;
			}
			// 重设裁剪Bitmap大小为128
			int width = photo.getWidth();
			int height = photo.getHeight();
			Matrix matrix = new Matrix();
			// The bitmap is scaled to exactly 128x128 whatever its size: a 320x320 crop gives 0.4
			// on both axes, while a 320x240 crop gives 0.4 and about 0.533, so a non-square crop
			// is stretched.
			float scaleX = (float) 128 / width;
			float scaleY = (float) 128 / height;
			matrix.postScale(scaleX, scaleY);
			Bitmap bitmap = Bitmap.createBitmap(photo, 0, 0, width, height,
					matrix, true);
			headView.setImageBitmap(bitmap);
			// 保存裁剪后的图片
			String path = Environment.getExternalStorageDirectory()
					+ "/faceImagelogo.jpg";
			// Overwrites the file the camera wrote to, and repoints headFile so the upload sends
			// this new JPEG.
			headFile = new File(path);
			File fileParent = new File(headFile.getParent());
			FileUtil.prepareDir(fileParent);
			FileUtil.createFile(headFile);
			try {
				FileOutputStream fos = new FileOutputStream(headFile);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				fos.write(baos.toByteArray());
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			UserInfo userCache = appContext.getUserInfo();
			headPath = "" + path;
			// The stored avatar is a local path rather than an http URL, so showHead uses the
			// local file until a server reload replaces it.
			userCache.setHeadpic(headPath);
			appContext.saveUserInfo(userCache);

			Log.e("已经选择好", "");

			// 上传服务器
			uploadHeadPic();
		}
	}

	/**
	 * 通用方法裁剪图片
	 * 
	 * @param uri
	 */
	public void cropImage(Uri uri) {
		// Asks the system crop activity for a square 320x320 crop, returned inline, with result
		// code 2.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设定宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设定裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	// 上传头像文件
	private void uploadHeadPic() {
		try {
			RequestParams params = appContext.buildCommonParams();
			// Multipart fields for the upload; putting the file throws FileNotFoundException if
			// headFile is missing, and the catch below then skips the upload.
			params.put("action", "setUserHeadPic");
			params.put("userid", appContext.getUserId());
			params.put("img0", headFile);
			params.put("filenum", 1);
			AsyncHttpClient client = appContext.getHttpHelper().getClient();
			final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String response = "";
					try {
						response = new String(responseBody, "utf-8");
						if (response != null && response.length() > 0) {
							LogUtil.log("[Post - Real - Result] --> " + response);
							JSONObject jsonResponse = new JSONObject(response);
							if (jsonResponse != null) {
								// The server's msg is shown whatever type is, falling back to
								// app_system_busy when it is absent.
								if (jsonResponse.optBoolean("type", false)) {

									ToastUtil.show(appContext,jsonResponse.optString("msg",	getString(R.string.app_system_busy)));
								}

								ToastUtil.show(appContext, jsonResponse.optString("msg",
										getString(R.string.app_system_busy)));

							} else {
								ToastUtil.show(appContext, R.string.app_unknow_wifi);
							}
						}
					} catch (Exception exception) {
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ToastUtil.show(appContext, R.string.app_unknow_wifi);
				}
			};
			// If the entity cannot be built, the handler is told of the failure and the
			// network-error toast appears.
			HttpEntity httpEntity = buildUploadEntity(params, handler);
			client.post(this,
					"http://api.service.example/action/twojson/uppagepost.jsp", httpEntity,
					null, handler);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the params into a request entity through the given handler; an IOException is passed
	 * to the handler's failure path (or printed if there is no handler) and null is returned.
	 */
	private HttpEntity buildUploadEntity(RequestParams params, ResponseHandlerInterface handler) {
		HttpEntity httpEntity = null;
		try {
			if (params != null) {
				httpEntity = params.getEntity(handler);
			}
		} catch (IOException ioException) {
			if (handler != null) {
				handler.sendFailureMessage(0, null, null, ioException);
			} else {
				ioException.printStackTrace();
			}
		}
		return httpEntity;
	}
}
