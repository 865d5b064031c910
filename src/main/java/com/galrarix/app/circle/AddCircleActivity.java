/*
 * Lets the user write a circle post of up to 500 characters with up to nine images and optional
 * task tags, then publish it. The static goActivity overloads pack the circle id, an optional
 * photo path and task data into the Intent; onCreate reads them, or fetches the user's running
 * tasks when no task data came in. The release button runs checkDynamicData, then submitImage
 * uploads the images one at a time, and submitDynamic posts the text with the joined image URLs.
 * The upload chain shares urlPathList, imageNetPath and the OnLoadSubmit flag, and mRcHandler
 * shows its progress. On success reBack returns the posted dynamic to the caller as the activity
 * result.
 */
package com.galrarix.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.home.dialog.TaskAccomplishDialog;
import com.galrarix.app.circle.dto.CircleDynamicDTO;
import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.photo.util.ExpressionShow;
import com.galrarix.app.photo.util.SmileUtils;
import com.galrarix.lib.base.image.upyun.UploadImage;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.base.image.photo.ImageViewer;
import com.galrarix.base.image.photo.PhotoPickerDialog;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.manger.BaseFragment;
import com.galrarix.network.databean.circle.BeanGetDynamicList;
import com.galrarix.network.databean.circle.BeanPostDynamic;
import com.galrarix.view.myhandler.NewDialog;
import com.galrarix.view.circle.AddPhotoImageView;
import com.galrarix.view.circle.NineImageView;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布圈子动态
 */
public class AddCircleActivity extends BaseActivity implements
        OnLayoutChangeListener {


	/**
	 * Sent to the server as the "from" field; goActivity sets 1 when isFromTask is true and 0
	 * otherwise.
	 */
	private int from = 0;// 1：任务来的 0：动态发布来的
	private int circleId;
	
	// 表情和键盘切换按钮
	private ImageView expressionButton;
	private ImageView keyboardButton;
	private TextView textTaskTarget;
	
	private ExpressionShow expressionShow;
	/**
	 * Task tags attached to the post, either passed in through the Intent or built by getUserTi;
	 * when not null they are copied into the returned dynamic.
	 */
	private ArrayList<UserTaskInfoDTO> userTaskInfoDTO;
	/**
	 * Raw JSON array of the same tasks, using the keys tid, tgid, tn and tgd, sent as task_info
	 * alongside userTaskInfoDTO.
	 */
	private String userTaskInfoArray;
	private CircleDynamicDTO dynamicDTO;


	// 输入文字
	private EditText textInput;
	// 输入字数
	private TextView textNumber;
	// 上传图片
	private AddPhotoImageView photoImageView;
	/**
	 * Local file paths of the chosen images, in upload order; submitImage reads each index from it
	 * and the photo grid displays it.
	 */
	private ArrayList<String> urlPathList = new ArrayList<>();

	// 最大数
	private int MAX_NUMBER = 500;
	// 图片链接
	private String imageNetPath = "";

	/**
	 * Remote path of each uploaded image, filled in by onUpLoadOverOk and reset when an upload
	 * chain starts at index 0.
	 */
	private List<String> imageNetPathList = new ArrayList<>();

	// 上传图片中停止上传
	private boolean OnLoadSubmit = true;

	/**
	 * Holds "width,height" of the uploaded image only when exactly one image is posted;
	 * NineImageView.getLayoutStyle reads it to pick the layout type.
	 */
	private String images_properties = "";


	private View activityRootView;// 总布局视图
	private int screenHeight = 0;// 屏幕高度
	/**
	 * Shrink threshold used by onLayoutChange to detect the soft keyboard; for a 1920-pixel screen
	 * it is 640 pixels.
	 */
	private int keyHeight = 0;// 软件盘弹起后所占高度阀值
	
	private NewDialog newDialog;
	
	private TaskAccomplishDialog accomplishDialog;

	/**
	 * A request code of -1 makes the full overload use startActivity, so no result comes back.
	 */
	public static void goActivity(Activity activity, int circleId) {
		goActivity(activity, circleId, -1);
	}

	public static void goActivity(Activity activity, int circleId,
	                              int requestCode) {
		// Nothing is launched unless checkInfoPerfectAndGo returns true.
		if (JumpActivityUtil.checkInfoPerfectAndGo(activity)) {
			Intent intent = new Intent(activity, AddCircleActivity.class);
			intent.putExtra("circleId", circleId);
			if (requestCode > 0) {
				activity.startActivityForResult(intent, requestCode);
			} else {
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Packs the single task twice, as a serializable UserTaskInfoDTO list and as a one-element
	 * JSON array string. It uses the same tid/tgid/tn/tgd keys that getUserTi reads from the
	 * server, so submitDynamic sends task_info in one shape either way. The circle id comes from
	 * the task itself. A requestCode of zero or less starts the activity without waiting for a
	 * result.
	 */
	public static void goActivity(BaseFragment fragment, UserTaskInfoDTO task,
	                              String path, boolean isFromTask, int requestCode) {
		if (JumpActivityUtil.checkInfoPerfectAndGo(fragment.getActivity())) {
			Intent intent = new Intent(fragment.getActivity(),
					AddCircleActivity.class);
			try {
				ArrayList<UserTaskInfoDTO> taskContentArray = new ArrayList<>();
				JSONArray array = new JSONArray();
				JSONObject object = new JSONObject();
				UserTaskInfoDTO taskInfoDTO = new UserTaskInfoDTO();
				object.put("tid", task.getTask_id());
				taskInfoDTO.setTask_id(task.getTask_id());
				object.put("tgid", task.getTarget_id());
				taskInfoDTO.setTarget_id(task.getTarget_id());
				object.put("tn", task.getTask_name());
				taskInfoDTO.setTask_name(task.getTask_name());
				taskInfoDTO.setTarget_desc(task.getTarget_desc());
				object.put("tgd", task.getTarget_desc());
				array.put(object);
				taskContentArray.add(taskInfoDTO);
				intent.putExtra("userTaskInfoDTO", taskContentArray);
				intent.putExtra("userTaskInfoArray", array.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra("circleId", task.getCircle_id());
			intent.putExtra("photo", path);
			intent.putExtra("from", isFromTask ? 1 : 0);
			if (requestCode > 0) {
				fragment.startActivityForResult(intent, requestCode);
			} else {
				fragment.startActivity(intent);
			}
		}
	}

	public static void goActivity(Activity activity, UserTaskInfoDTO task,
	                              String path, boolean isFromTask) {
		goActivity(activity, task, path, isFromTask, -1);
	}

	/**
	 * Same packing as the fragment overload, but launched from an Activity.
	 */
	public static void goActivity(Activity activity, UserTaskInfoDTO task,
	                              String path, boolean isFromTask, int requestCode) {
		if (JumpActivityUtil.checkInfoPerfectAndGo(activity)) {
			Intent intent = new Intent(activity, AddCircleActivity.class);
			try {
				ArrayList<UserTaskInfoDTO> taskContentArray = new ArrayList<>();
				JSONArray array = new JSONArray();
				JSONObject object = new JSONObject();
				UserTaskInfoDTO taskInfoDTO = new UserTaskInfoDTO();
				object.put("tid", task.getTask_id());
				taskInfoDTO.setTask_id(task.getTask_id());
				object.put("tgid", task.getTarget_id());
				taskInfoDTO.setTarget_id(task.getTarget_id());
				object.put("tn", task.getTask_name());
				taskInfoDTO.setTask_name(task.getTask_name());
				taskInfoDTO.setTarget_desc(task.getTarget_desc());
				object.put("tgd", task.getTarget_desc());
				array.put(object);
				taskContentArray.add(taskInfoDTO);
				intent.putExtra("userTaskInfoDTO", taskContentArray);
				intent.putExtra("userTaskInfoArray", array.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra("circleId", task.getCircle_id());
			intent.putExtra("photo", path);
			intent.putExtra("from", isFromTask ? 1 : 0);
			if (requestCode > 0) {
				activity.startActivityForResult(intent, requestCode);
			} else {
				activity.startActivity(intent);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!getIntent().hasExtra("circleId")
				&& getIntent().getIntExtra("circleId", -1) > 0) {
			DYUtilToast.Center(mContext, getString(R.string.release_error_in), false);
			finishActivity();
		}

		// Falls back to 0 when the extra is absent; the value is sent as circle_id both when
		// fetching tasks and when posting.
		circleId = getIntent().getIntExtra("circleId", 0);

		setContentView(R.layout.activtiy_add_circle);

		if (getIntent().hasExtra("photo")) {
			String mPhoto = getIntent().getStringExtra("photo");
			// A path handed in by the caller becomes the first image in the grid.
			if (mPhoto != null)
				urlPathList.add(mPhoto);
		}
		if (getIntent().hasExtra("from")) {
			from = getIntent().getIntExtra("from", 0);
		}
		// Task data from the Intent takes priority; only when it is absent does getUserTi ask the
		// server for the user's running tasks in this circle.
		if (getIntent().hasExtra("userTaskInfoDTO")) {
			userTaskInfoDTO = (ArrayList<UserTaskInfoDTO>) getIntent()
					.getSerializableExtra("userTaskInfoDTO");
			userTaskInfoArray = getIntent().getStringExtra("userTaskInfoArray");
		} else {
			//获取正在进行中的任务目标
			getUserTi();
		}

		activityRootView = findViewById(R.id.root_layout);
		// Any touch on the background closes the emoji panel and the comment bar and brings the
		// emoji button back. Returning false lets the touch continue to the views underneath.
		activityRootView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboardButton.setVisibility(View.GONE);
				expressionButton.setVisibility(View.VISIBLE);
				expressionShow.hideAll();
				findViewById(R.id.view_comment_layout).setVisibility(View.GONE);
				return false;
			}
		});
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();// 获取屏幕高度
		// Used as the keyboard threshold in onLayoutChange; for example, 1920 / 3 = 640.
		keyHeight = screenHeight / 3;// 阀值设置为屏幕高度的1/3

		mRcHeadUtil.setTitle(getString(R.string.with_the_dynamic)).setRightButton(
				getString(R.string.release), new OnClickListener() {

					@Override
					public void onClick(View v) {
						checkDynamicData();
					}
				}).setLeftBack(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves at once when the text is blank and there are no images; otherwise the
				// user must confirm in a dialog before losing the draft.
				if (textInput.getText().toString().trim().equals("")
						&& urlPathList.size() <= 0)
					finishActivity();
				else {
					newDialog = new NewDialog(mContext, new String[]{
							"确定退出编辑?", "取消", "确定", null},null,
							new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									finishActivity();
								}
							}, false);
					newDialog.show();
				}
			}
		});

		initView();
	}

	private void initView() {

		textInput = (EditText) findViewById(R.id.activity_add_circle_add_input);
		photoImageView = (AddPhotoImageView) findViewById(R.id.activity_add_circle_add_image_list);
		// The grid is given the same list object that submitImage later reads, so items added to
		// urlPathList are seen by both.
		photoImageView.setImageList(urlPathList);
		photoImageView
				.setOnItemClickListener(new AddPhotoImageView.OnItemClickListener() {

					@Override
					public void onLongItemClick(List<String> list, String imageUrl) {

					}

					@Override
					public void onItemClick(List<String> list, String imageUrl) {
						// "@add@" marks the grid's add tile; any other value is the path of a
						// chosen image.
						if (!imageUrl.equals("@add@")) {// 如果不是添加按钮
							// 查找发出点击选项，取得对应坐标，并返回
							int nowKey = 0;
							// Finds the position of the tapped path so the viewer opens on that
							// image; it stays 0 if no match is found.
							for (int i = 0; i < list.size(); i++) {
								if (imageUrl.equals(list.get(i))) {
									nowKey = i;
									break;
								}
							}
							new ImageViewer(mContext)
									.setPhotos(urlPathList)
									.setListener(new ImageViewer.ChooseOverListener() {

										@Override
										public void chooseOver(List<String> list,
										                       boolean isCut) {
											if (list != null) {
												// The viewer returns the edited list, which may have
												// images removed, and it replaces urlPathList so
												// later uploads and picks use it.
												urlPathList = (ArrayList<String>) list;
												photoImageView.setImageList(list);
											}
										}
									}).show(nowKey);
						} else {
							new PhotoPickerDialog(
									mContext,
									9 - urlPathList.size(),
									new PhotoPickerDialog.PhotoSelectListener() {

										@Override
										public void over(List<String> list) {
											if (list != null) {
												for (int i = 0; i < list.size(); i++) {
													// New picks are appended after the existing images,
													// so upload order follows the order of selection.
													urlPathList.add(list.get(i));
												}
												photoImageView
														.setImageList(urlPathList);

											}
										}
									}).show();
						}
					}
				});
		textNumber = (TextView) findViewById(R.id.activity_add_circle_add_input_number);
		textNumber.setText("0/" + MAX_NUMBER);
		textInput.addTextChangedListener(new TextWatcher() {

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
				// Over the limit the counter shows the count with only its digits in red; for
				// example, 503 characters shows "503/500" with the first three characters red. The
				// text itself is not cut, and checkDynamicData blocks sending.
				if (s.length() > MAX_NUMBER) {
					SpannableString builder = new SpannableString(s.length()
							+ "/" + MAX_NUMBER);
					builder.setSpan(new ForegroundColorSpan(getResources()
									.getColor(R.color.app_red)),
							0,
							(s.length() + "").length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					textNumber.setText(builder);
				} else {
					textNumber.setText(s.length() + "/" + MAX_NUMBER);
					// Resets the colour because earlier red spans are replaced by this plain text.
					textNumber.setTextColor(getResources().getColor(
							R.color.circle_number_text));
				}
			}
		});

		textInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the input while the comment bar is shown switches back from emoji to
				// keyboard mode; otherwise it first shows the bar. In both cases the emoji grid is
				// hidden.
				if (findViewById(R.id.view_comment_layout).getVisibility() == View.VISIBLE) {
					keyboardButton.setVisibility(View.GONE);
					expressionButton.setVisibility(View.VISIBLE);
					expressionShow.hideFace();
				} else {
					findViewById(R.id.view_comment_layout).setVisibility(
							View.VISIBLE);
					expressionShow.hideFace();
				}
			}
		});
		// 表情布局
		expressionShow = new ExpressionShow(mContext, textInput,
				findViewById(R.id.view_comment_layout));

		textTaskTarget = (TextView) findViewById(R.id.activity_add_circle_add_task_target);

		expressionButton = (ImageView) findViewById(R.id.view_comment_layout_face);
		// 表情按钮
		expressionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keyboardButton.setVisibility(View.VISIBLE);
				expressionButton.setVisibility(View.GONE);
				expressionShow.showFace();
			}
		});

		keyboardButton = (ImageView) findViewById(R.id.view_comment_layout_keyboard);
		keyboardButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keyboardButton.setVisibility(View.GONE);
				expressionButton.setVisibility(View.VISIBLE);
				expressionShow.hideFace();
			}
		});

	}

	/**
	 * 检验填写信息规范
	 */
	public void checkDynamicData() {
		// Checks the trimmed text. Blank text with no images is refused, and more than MAX_NUMBER
		// characters is refused with the limit put into the message. Otherwise it starts the send:
		// with images it begins the upload chain at index 0, and without images it posts the text
		// directly.
		String s = textInput.getText().toString().trim();
		if (s.length() == 0 && s.trim().equals("")
				&& (urlPathList == null || urlPathList.size() == 0)) {
			DYUtilToast
					.Center(mContext, getString(R.string.with_the_dynamic_error_none),
							false);
		} else if (s.length() > MAX_NUMBER) {
			DYUtilToast.Center(
					mContext,
					String.format(
							getString(R.string.with_the_dynamic_error_max),
							MAX_NUMBER), false);
		} else {
			mRcHandler.sendMessage(1);
			// Gives the whole send a 90000 ms (90 second) timeout on the handler.
			mRcHandler.setOutTime(90000L);
			if (urlPathList.size() > 0) {
				submitImage(0);
			} else {
				submitDynamic();
			}
		}
	}

	/**
	 * 重置字体颜色
	 *
	 * @param s
	 * @return
	 */
	public SpannableString resetTextColor(String s) {
		// Colours each "#" with app_purple, one character wide. The loop looks at position i-1 for
		// i from 1, so a "#" in the last position is not reached. The text built in getUserTi
		// always ends in a space, so every "#" there is coloured; for "#Run－5km " only index 0
		// turns purple.
		SpannableString builder = new SpannableString(s);
		for (int i = 1; i < s.length(); i++) {
			if (s.substring(i - 1, i).equals("#")) {
				builder.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.app_purple)), i - 1, i,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	/**
	 * 依次上传图片
	 *
	 * @param index 图片位置
	 */
	public void submitImage(final int index) {
		// Shows "(index/total)" before the upload starts, for example "(0/3)"; onProgressListener
		// then shows "(index+1/total)", for example "(1/3)".
		mRcHandler.sendMessage(2, getString(R.string.upload_image)
				+ "(" + index + "/" + urlPathList.size() + ")");
		// Index 0 starts a fresh send: it clears the remote paths from any earlier attempt and
		// re-enables the chain. The dismiss listener sets OnLoadSubmit to false, so later upload
		// callbacks are ignored and no more images or the post are sent.
		if (index == 0) {
			OnLoadSubmit = true;
			imageNetPath = "";
			imageNetPathList = new ArrayList<>();
			mRcHandler.setmDismissListener(new RCDialog.DialogDismissListener() {

				@Override
				public void onDismiss() {
					DYUtilLog.log("取消发送请求-上传图片");
					OnLoadSubmit = false;
				}
			});
		}
		new UploadImage(new UploadImage.UploadListener() {

			@Override
			public void onUpLoadOverOk(String path, int width, int height) {
				if (OnLoadSubmit) {
					imageNetPathList.add(path);
					if (urlPathList.size() == 1) {//只上传了一张照片
						images_properties = width + "," + height;
					}
					// Paths are joined with commas and the last one gets none. For three images a,
					// b and c the value goes "a," then "a,b," then "a,b,c", and then submitDynamic
					// is called. Each next upload starts only after the previous one succeeds.
					if (index == urlPathList.size() - 1) {
						imageNetPath += path;
						submitDynamic();
					} else {
						imageNetPath += (path + ",");
						submitImage(index + 1);
					}
				}
			}

			@Override
			public void onUpLoadOverError() {
				// Uploads may report on another thread, so the toast is posted to the UI thread.
				// The chain stops here and does not start the next index or the post.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DYUtilToast.Center(mContext,
								getString(R.string.upload_image_error), false);
					}
				});
				mRcHandler.sendMessage(0);
			}

			@Override
			public void onProgressListener(int progress) {
				mRcHandler.sendMessage(2, getString(R.string.upload_image)
						+ "(" + (index + 1) + "/" + urlPathList.size() + ")");
			}
		}, new File(urlPathList.get(index)), 0);
	}

	/**
	 * 提交动态
	 */
	private void submitDynamic() {
		// Reached either directly when there are no images, or from the last successful upload,
		// with imageNetPath holding the joined remote paths or "".
		mRcHandler.sendMessage(2, getString(R.string.release_send));
		BeanPostDynamic beanPostDynamic = new BeanPostDynamic();
		beanPostDynamic.setToken(PreferncesBasicInfo.getAppLastToken());
		beanPostDynamic.setActionName("message/");
		beanPostDynamic.setCircle_id(circleId + "");
		beanPostDynamic.setImages(imageNetPath);
		beanPostDynamic.setFrom(from + "");
		beanPostDynamic.setImages_properties(images_properties);
		// task_info is added only when both the DTO list and the JSON string exist; from the
		// Intent they are set together, and getUserTi sets both on success.
		if (userTaskInfoDTO != null && userTaskInfoArray != null) {
			beanPostDynamic.setTask_info(userTaskInfoArray.toString());
		}
		// The trimmed and normalised text is both sent and stored in the local dynamic, so the
		// caller sees exactly what was posted.
		final String message = reLinefeed(textInput.getText().toString().trim());
		beanPostDynamic.setMessage(message);

		RCRequestNetwork.NetWorkGetData(mContext, beanPostDynamic, Request.Method.POST,
				new IResponseData() {

					@Override
					public void getDataSucceedListener(JSONObject object) {
						// Builds the new post on the device from the stored profile and the ids in
						// the response (message_id, message_sequence), so the caller can show it
						// without loading it again. The time is the current clock formatted as
						// yyyyMMddHHmmss and parsed as a long.
						JSONObject result = object.optJSONObject("result");
						dynamicDTO = new CircleDynamicDTO();
						UserInfoDTO userInfo = PreferncesUserInfo
								.getUserInfo();
						dynamicDTO.setPsex(userInfo.getSex());
						dynamicDTO.setPt(Long.parseLong(DYJavaUtil
								.getNowDate("yyyyMMddHHmmss")));
						dynamicDTO.setPp(userInfo.getPortrait());
						dynamicDTO.setPn(userInfo.getUser_name());
						dynamicDTO.setM(message);
						dynamicDTO.setCid(circleId);
						if (userTaskInfoDTO != null) {
							dynamicDTO.setTaskList(userTaskInfoDTO);
						}
						dynamicDTO.setPid(PreferncesBasicInfo.getLastUserId());
						dynamicDTO.setMid(result.optLong("message_id"));
						dynamicDTO.setMseq(result.optLong("message_sequence"));
						dynamicDTO
								.setIpType(NineImageView
										.getLayoutStyle(images_properties));
						dynamicDTO
								.setIsShowTextAll(SmileUtils
										.textCount(
												dynamicDTO.getM(),
												4));
						// The empty case is handled separately because "".split(",") gives a
						// one-element array holding "", not an empty list.
						if (!imageNetPath.equals("")) {
							String[] pathArray = imageNetPath.split(",");
							dynamicDTO.setI(Arrays.asList(pathArray));
						} else {
							dynamicDTO.setI(new ArrayList<String>());
						}
						// When the response gives coins, a reward dialog stays up for 1800 ms
						// before the result is returned; otherwise the result is returned at once.
						if (result.optInt("coin") > 0) {
							accomplishDialog = new TaskAccomplishDialog(mContext, getString(R.string.add_circle_dialog));
							accomplishDialog.show();
							
							mRcHandler.sendMessage(0);
							mRcHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									accomplishDialog.dismiss();
									reBack(dynamicDTO, true);
								}
							}, 1800);
						}else{
							reBack(dynamicDTO, true);
						}
					}

					@Override
					public void getDataErrorListener(String msg, int tag) {

						// A failed post only closes the progress state; the screen stays open with
						// the draft in place.
						mRcHandler.sendMessage(0);

					}

				});
	}

	/**
	 * 去除换行符，去除文章开头结尾的回车换行，超出三个回车强制变成两个回车
	 *
	 * @param text
	 * @return
	 */
	private String reLinefeed(String text) {
		// Runs of three or more newlines shrink to two by repeating the replace; for example
		// "a\n\n\n\nb" becomes "a\n\n\nb" and then "a\n\nb". The next loop removes newlines at the
		// start one at a time.
		while (text.contains("\n\n\n")) {
			text = text.replace("\n\n\n", "\n\n");
		}
		while (text.startsWith("\n")) {
			text = text.replaceFirst("\n", "");
		}
		while (text.endsWith("\n")) {
			text = text.substring(0, text.length() - 2);
		}
		return text;
	}

	/**
	 * 返回上层
	 *
	 * @param dyDto 回传信息
	 * @param ok    是否传递信息，完成任务
	 */
	private void reBack(CircleDynamicDTO dyDto, boolean ok) {
		// With ok set, the dynamic is returned under "dynamic" with RESULT_OK; otherwise
		// RESULT_CANCELED is returned with an empty Intent. Both cases close the screen.
		Intent intent = new Intent();
		if (ok) {
			intent.putExtra("dynamic", dyDto);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		finishActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keyboard detection starts once the screen is resumed and the root view is laid out.
		activityRootView.addOnLayoutChangeListener(this);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
	                           int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// 现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
		if (oldBottom != 0 && bottom != 0
				&& (oldBottom - bottom > keyHeight)) {
			findViewById(R.id.view_comment_layout).setVisibility(View.VISIBLE);
			expressionShow.hideFace();
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom > keyHeight)) {

		}
	}

	/**
	 * 获取任务信息
	 */
	private void getUserTi() {
		// Asks the server for the user's running tasks in this circle. The raw result array is
		// kept in userTaskInfoArray and parsed into userTaskInfoDTO, so a later post sends both.
		// The tag line shows "#name－desc " for each task, with the "#" marks coloured, or is
		// hidden when there are no tasks. The handler's busy state is cleared on both success and
		// error.
		mRcHandler.sendMessage(1);
		BeanGetDynamicList beanGetDynamicList = new BeanGetDynamicList();
		beanGetDynamicList.setToken(PreferncesBasicInfo.getAppLastToken());
		beanGetDynamicList.setActionName("message/circle/task/mine/");
		beanGetDynamicList.setCircle_id(circleId + "");
		RCRequestNetwork.NetWorkGetData(mContext, beanGetDynamicList, Request.Method.GET, new IResponseData() {

			@Override
			public void getDataSucceedListener(JSONObject object) {
				JSONArray userTiArrays = object.optJSONArray("result");
				userTaskInfoArray = userTiArrays.toString();
				JSONObject userTi;
				userTaskInfoDTO = new ArrayList<>();
				for (int i = 0; i < userTiArrays.length(); i++) {
					userTi = userTiArrays.optJSONObject(i);
					UserTaskInfoDTO infoDTO = new UserTaskInfoDTO();
					infoDTO.setCircle_id(circleId);
					infoDTO.setTask_id(userTi.optInt("tid"));
					infoDTO.setTarget_id(userTi.optInt("tgid"));
					infoDTO.setTask_name(userTi.optString("tn"));
					infoDTO.setTarget_desc(userTi.optString("tgd"));
					userTaskInfoDTO.add(infoDTO);
				}
				String textTarget = "";
				if (userTaskInfoDTO != null && userTaskInfoDTO.size() > 0) {
					for (int i = 0; i < userTaskInfoDTO.size(); i++) {
						textTarget = textTarget + "#"
								+ userTaskInfoDTO.get(i).getTask_name() + "－"
								+ userTaskInfoDTO.get(i).getTarget_desc() + " ";
					}
					textTaskTarget.setText(resetTextColor(textTarget));
					textTaskTarget.setVisibility(View.VISIBLE);
				} else {
					textTaskTarget.setVisibility(View.GONE);
				}
				mRcHandler.sendMessage(0);
			}

			@Override
			public void getDataErrorListener(String msg, int tag) {

				mRcHandler.sendMessage(0);
			}
		});
	}
}
