/*
 * Lets the user pick photos from the device image store, either from one folder named by the
 * "choose_path" extra or from all images. onCreate reads the extras, builds the grid and the
 * bottom bar, then scans the images into photoList. The current selection lives in
 * choosePhotoList, which the adapter receives at construction and selectPhoto toggles. The
 * activity returns through reBack with "isSubmit" and "photo_list", or through reBackCancel with
 * only "cancel". In head mode, a single tap returns one photo at once.
 */
package com.galrarix.app.photo;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.galrarix.app.photo.adapter.PhotoLocationChooseAdapter;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择界面
 * 
 */
public class PhotoLocationChooseActivity extends BaseActivity {

	public static final int Select_Photo = 1000;
	/**
	 * Request code for both preview screens, matched in onActivityResult.
	 */
	private static final int RequestCode_Choose_Preview = 1001;

	ArrayList<String> photoList;
	ArrayList<String> choosePhotoList;
	/**
	 * Defaults to 9; the "max" extra overwrites it in onCreate.
	 */
	int maxChoose = 9;
	private RelativeLayout bottomLayout;
	private TextView buttonSubmit;
	private TextView photo_preview;
	private TextView photo_select_number;
	private PhotoLocationChooseAdapter choosePhotoGridViewAdapter;
	private GridView gridView;
	/**
	 * True when there is no "choose_path" extra, or when that extra equals the photo_film string.
	 * It makes getPhotos keep images from every folder.
	 */
	private boolean isShowAllPhoto;
	/**
	 * Single-pick mode, set from the "ishead" extra: the bottom bar is hidden and a tap returns
	 * immediately.
	 */
	boolean isHead = false;
	private String choosePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_photo_girdlist);

		if (getIntent().hasExtra("choose_path")) {
			choosePath = getIntent().getStringExtra("choose_path");
			if (choosePath.equals(getString(R.string.photo_film))) {
				isShowAllPhoto = true;
			}
		} else {
			isShowAllPhoto = true;
		}

		HeadUtils.initHead(this, choosePath, getString(R.string.cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reBackCancel();
					}
				});
		HeadUtils.setBackOnClickListener(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reBack(false);
			}
		});
		// Preselected paths come from "photo_list"; without that extra the selection starts empty.
		choosePhotoList = getIntent().hasExtra("photo_list") ? getIntent()
				.getStringArrayListExtra("photo_list") : new ArrayList<String>();
		maxChoose = getIntent().hasExtra("max") ? getIntent().getIntExtra(
				"max", 9) : 9;
		isHead = getIntent().hasExtra("ishead") ? getIntent().getBooleanExtra(
				"ishead", false) : false;
		initView();
		initBottomView();
		getPhotos(choosePath);
	}

	private void initView() {
		photoList = new ArrayList<String>();
		gridView = (GridView) findViewById(R.id.activity_choose_photo_gridlist_view);
		choosePhotoGridViewAdapter = new PhotoLocationChooseAdapter(this,
				photoList, choosePhotoList, isHead);
		gridView.setAdapter(choosePhotoGridViewAdapter);
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		// 添加点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Head mode replaces the selection with only the tapped path and submits it. Other
				// modes open the full preview at the tapped position.
				if (isHead) {
					choosePhotoList = new ArrayList<String>();
					choosePhotoList.add(photoList.get(position));
					reBack(true);
				} else {
					JumpActivityUtil.gotoAllPhotoPreviewActivity(mContext,
							photoList, choosePhotoList, maxChoose, position,
							RequestCode_Choose_Preview);

				}
			}
		});
	}

	private void initBottomView() {
		bottomLayout = (RelativeLayout) findViewById(R.id.activity_choose_photo_bottom_rl);
		if (isHead)
			bottomLayout.setVisibility(View.GONE);

		buttonSubmit = (TextView) findViewById(R.id.activity_choose_photo_submit);
		photo_preview = (TextView) findViewById(R.id.photo_preview);
		photo_select_number = (TextView) findViewById(R.id.photo_select_number);
		// With a maximum of 0 the submit button is hidden and never gets a listener.
		if (maxChoose == 0)
			buttonSubmit.setVisibility(View.GONE);
		else
			buttonSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (choosePhotoList != null & choosePhotoList.size() > 0) {
						reBack(true);
					}
				}
			});
		photo_preview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPreview();
			}
		});

		setBottomText();
	}

	/**
	 * For example, 3 chosen with a maximum of 9 shows "3/9" with the active styles. An empty
	 * selection shows "0/9" with the inactive ones.
	 */
	private void setBottomText() {
		if (choosePhotoList != null & choosePhotoList.size() > 0) {
			photo_select_number.setText(choosePhotoList.size() + "/"
					+ maxChoose);
			buttonSubmit.setBackgroundResource(R.drawable.btn_login_user_login);
			photo_preview.setTextColor(getResources()
					.getColor(R.color.app_purple));
		} else {
			photo_select_number.setText("0" + "/" + maxChoose);
			buttonSubmit.setBackgroundResource(R.drawable.btn_not_select_bg);
			photo_preview.setTextColor(getResources().getColor(
					R.color.app_button_no));
		}
	}

	/**
	 * isSubmit is false for the back button and the back key, but the selection is sent either
	 * way, so the caller decides what to do with it.
	 */
	final void reBack(boolean isSubmit) {
		Intent data = new Intent();
		data.putExtra("isSubmit", isSubmit);
		data.putExtra("photo_list", choosePhotoList);
		setResult(RESULT_OK, data);
		finishActivity();
	}

	/**
	 * Still reports RESULT_OK, so callers detect cancellation only by the "cancel" extra.
	 */
	final void reBackCancel() {
		Intent data = new Intent();
		data.putExtra("cancel", true);
		setResult(RESULT_OK, data);
		finishActivity();
	}

	/**
	 * The first back press finishes through reBack(false) instead of the default handling.
	 * Repeated back events and all other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reBack(false);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Removing a chosen path is always allowed. Adding fails only at the limit: with maxChoose 9
	 * and 9 chosen, a toast shows the limit, false is returned and the selection is unchanged.
	 */
	public boolean selectPhoto(int position) {
		if (photoList != null) {
			if (choosePhotoList.contains(photoList.get(position))) {
				choosePhotoList.remove(photoList.get(position));
			} else {
				if (choosePhotoList.size() >= maxChoose) {
					DYUtilToast
							.Center(mContext, "您最多可以添加" + maxChoose + "张图片", false);
					return false;
				}
				choosePhotoList.add(photoList.get(position));
			}
			setBottomText();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case RequestCode_Choose_Preview:
				// Without "choose_list" nothing happens. If the preview did not submit, the
				// selection is cleared and refilled in place so the list object stays the same,
				// and the activity stays open. If the preview submitted, its list becomes the
				// result.
				if (data.hasExtra("choose_list")) {
					if (!data.hasExtra("isSubmit")
							|| !data.getBooleanExtra("isSubmit", false)) {
						List<String> list = data
								.getStringArrayListExtra("choose_list");
						choosePhotoList.clear();
						for (String choose : list)
							choosePhotoList.add(choose);
						choosePhotoGridViewAdapter.notifyDataSetChanged();
						setBottomText();
						return;
					}
					choosePhotoList = data.getStringArrayListExtra("choose_list");
					reBack(true);
				}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Previews only the chosen photos, and only when at least one is chosen.
	 */
	final void gotoPreview() {
		if (choosePhotoList != null & choosePhotoList.size() > 0) {
			JumpActivityUtil.gotoPhotoPreviewActivity(mContext,
					choosePhotoList, RequestCode_Choose_Preview);
		}
	}

	/**
	 * 扫描图片
	 * 
	 * @param album 相册目录名
	 */
	public void getPhotos(String album) {
		// Queries file paths newest first by date taken. It keeps rows whose folder name equals
		// album, or every row when isShowAllPhoto is set, and skips paths that are not existing
		// files.
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = getContentResolver();
		String[] projection = new String[] { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_TAKEN };
		Cursor mCursor = mContentResolver.query(mImageUri, projection, null,
				null, MediaStore.Images.Media.DATE_TAKEN + " desc");
		mCursor.moveToFirst();
		int count = mCursor.getCount();
		for (int i = 0; i < count; i++) {

			String path = mCursor.getString(mCursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			String dirname = getDir(path);
			DYUtilLog.log(path);
			if (dirname.equals(album) || isShowAllPhoto) {

				if (new File(path).isFile()) {
					photoList.add(path);
				} else {
					DYUtilLog.log(path + "---->不是文件");
				}
			}

			mCursor.moveToNext();

			// Refreshes the grid whenever the list size is a multiple of 20 and on the last row.
			// This includes rows where nothing was added while the size stays at such a multiple,
			// such as 0.
			if (photoList.size() % 20 == 0 || i == count - 1)
				choosePhotoGridViewAdapter.notifyDataSetChanged();
		}
		mCursor.close();

	}

	/**
	 * 获取文件所在目录名
	 * 
	 * @param path 文件路径
	 * @return 目录名
	 */
	private String getDir(String path) {
		// path must contain at least one '/'. For example, /storage/DCIM/Camera/a.jpg becomes
		// /storage/DCIM/Camera, then Camera.
		String temp = path.substring(0, path.lastIndexOf('/'));
		return temp.substring(temp.lastIndexOf('/') + 1, temp.length());
	}

}
