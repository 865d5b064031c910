/*
 * Shows a grid of device images for one folder, or for all folders, and returns the chosen paths
 * to the launching activity through setResult. onCreate reads the extras, builds the grid and
 * bottom bar, then loadPhotos queries MediaStore on a background thread and posts batches of paths
 * to the UI thread. selectedPaths is the shared selection: toggleSelection edits it in place,
 * ImageViewer reports back through chooseOver, and refreshSelectionState redraws the counter after
 * changes. In head mode a single tap returns one path at once; otherwise taps open the full-screen
 * viewer.
 */
package com.galrarix.base.image.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.util.DYUtilLog;
import com.galrarix.base.ImageLoader;
import com.galrarix.base.R;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.base.image.photo.adapter.ChoosePhotoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChooseAlbumActivity extends BaseActivity implements ImageViewer.ChooseOverListener {

    public String logTag = "RCBase_photo";

    private GridView photoGrid;
    private ChoosePhotoAdapter photoAdapter;
    private ArrayList<String> photoPaths;
    private ArrayList<String> selectedPaths;
    private TextView submitButton;
    private TextView previewButton;
    private TextView selectCountView;
    private RelativeLayout bottomBar;
    private int maxChoose = 9;
    /**
     * Set in onCreate when no album or the photo_film album is requested; it makes loadPhotos keep
     * images from every folder.
     */
    private boolean showAllPhotos;
    private String choosePath;
    private boolean isHeadMode = false;

    /**
     * Opens the grid for a result under the given request code, using the same extra keys onCreate
     * reads back; a null selectedPaths leaves out photo_list, so the grid starts empty.
     */
    public static void start2(Activity mContext, boolean isHeadMode, int maxChoose,
                              String choosePath, ArrayList<String> selectedPaths,
                              int REQUEST_CHOOSE_ALBUM) {
        Intent intent = new Intent(mContext, ChooseAlbumActivity.class);
        intent.putExtra("is_head", isHeadMode);
        intent.putExtra("max_choose", maxChoose);
        // An empty album name adds no choose_path extra, which onCreate treats as showing every
        // photo.
        if (!choosePath.equals(""))
            intent.putExtra("choose_path", choosePath);
        if (selectedPaths != null)
            intent.putExtra("photo_list", selectedPaths);
        mContext.startActivityForResult(intent, REQUEST_CHOOSE_ALBUM);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photo_girdlist);

        mRcHeadUtil
                .setTitle(choosePath)
                .setRightButton(getString(R.string.base_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelAndFinish();
                    }
                })
                .setLeftBack(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishWithSelection(false);
                    }
                });

        // A missing album name, or one equal to the photo_film string, switches to all images
        // instead of filtering by folder name.
        if (getIntent().hasExtra("choose_path")) {
            choosePath = getIntent().getStringExtra("choose_path");
            if (choosePath.equals(getString(R.string.photo_film)))
                showAllPhotos = true;
        } else {
            showAllPhotos = true;
        }

        // Each extra falls back to a default when absent: an empty selection, a limit of 9 photos,
        // and multi-select mode.
        selectedPaths = getIntent().hasExtra("photo_list") ? getIntent().getStringArrayListExtra("photo_list") : new ArrayList<String>();
        maxChoose = getIntent().hasExtra("max_choose") ? getIntent().getIntExtra("max_choose", 9) : 9;
        isHeadMode = getIntent().hasExtra("is_head") ? getIntent().getBooleanExtra("is_head", false) : false;

        initGridView();
        initBottomBar();
        loadPhotos(choosePath);
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        finishWithSelection(false);
    }

    /**
     * Called by ImageViewer when it closes: a submit returns its list straight to the caller,
     * while any other close copies the viewer's choices into selectedPaths and redraws the grid
     * and counter.
     */
    @Override
    public void chooseOver(List<String> chooseList, boolean isSubmit) {
        if (isSubmit) {
            // The cast requires the viewer to hand back an ArrayList.
            selectedPaths = (ArrayList<String>) chooseList;
            finishWithSelection(true);
        } else {
            // Clearing and refilling keeps the same list object this activity passed to the
            // adapter, rather than swapping in the viewer's list.
            selectedPaths.clear();
            for (String path : chooseList) {
                selectedPaths.add(path);
            }
            photoAdapter.notifyDataSetChanged();
            refreshSelectionState();
        }
    }

    /**
     * 完成选择并返回结果
     *
     * @param isSubmit 是否为提交事件
     */
    private void finishWithSelection(boolean isSubmit) {
        // Back, swipe and submit all return RESULT_OK with the current photo_list; only the
        // isSubmit flag tells the caller whether to deliver the selection or keep browsing.
        Intent intent = new Intent();
        intent.putExtra("isSubmit", isSubmit);
        intent.putExtra("photo_list", selectedPaths);
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    /**
     * 取消选择并返回结果
     */
    private void cancelAndFinish() {
        // The cancel extra, sent without photo_list, is what the caller checks first to abandon
        // the whole selection.
        Intent intent = new Intent();
        intent.putExtra("cancel", true);
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        finishWithSelection(false);
    }

    /**
     * photoPaths starts empty and is filled later by loadPhotos on the UI thread; the adapter
     * receives this list and selectedPaths.
     */
    private void initGridView() {
        photoPaths = new ArrayList<>();
        photoGrid = (GridView) findViewById(R.id.activity_choose_photo_gridlist_view);
        photoAdapter = new ChoosePhotoAdapter(this, photoPaths, selectedPaths, isHeadMode);
        photoGrid.setAdapter(photoAdapter);

        photoGrid.setOnScrollListener(ImageLoader.getScrollListener(mContext, null));

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In head mode one tap replaces the selection with that single path and returns it
                // as a submit, without opening the viewer.
                if (isHeadMode) {
                    selectedPaths = new ArrayList<>();
                    selectedPaths.add(photoPaths.get(position));
                    finishWithSelection(true);
                } else {
                    // Otherwise the viewer opens at the tapped position over all loaded photos,
                    // with the current selection and limit, and reports back through chooseOver.
                    new ImageViewer(mContext)
                            .setPhotos(photoPaths)
                            .setListener(ChooseAlbumActivity.this)
                            .showForChoose(position, selectedPaths, maxChoose);
                }
            }
        });
    }

    private void initBottomBar() {
        bottomBar = (RelativeLayout) findViewById(R.id.activity_choose_photo_bottom_rl);
        // Head mode returns on the first tap, so the submit and preview bar is hidden.
        if (isHeadMode)
            bottomBar.setVisibility(View.GONE);
        submitButton = (TextView) findViewById(R.id.activity_choose_photo_submit);
        previewButton = (TextView) findViewById(R.id.photo_preview);
        selectCountView = (TextView) findViewById(R.id.photo_select_number);


        // A limit of 0 hides the submit button; the preview button is wired either way.
        if (maxChoose != 0) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submitting needs at least one selected photo; with none, the tap does
                    // nothing.
                    if (selectedPaths != null & selectedPaths.size() > 0)
                        finishWithSelection(true);
                }
            });
        } else {
            submitButton.setVisibility(View.GONE);
        }
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview shows only the selected photos, starting at the first of them.
                if (selectedPaths != null & selectedPaths.size() > 0) {
                    new ImageViewer(mContext)
                            .setPhotos(selectedPaths)
                            .setListener(ChooseAlbumActivity.this)
                            .show(0);
                }
            }
        });
        refreshSelectionState();
    }

    /**
     * 更新已选择张数
     */
    private void refreshSelectionState() {
        // The counter reads selected/limit, e.g. 3 chosen with the default limit shows "3/9"; both
        // branches set the same submit background and differ only in the preview text colour.
        if (selectedPaths != null & selectedPaths.size() > 0) {
            selectCountView.setText(selectedPaths.size() + "/" + maxChoose);
            submitButton.setBackgroundResource(R.drawable.rectangle_main_0dp);
            previewButton.setTextColor(getResources().getColor(R.color.rcbase_app_main));
        } else {
            selectCountView.setText("0/" + maxChoose);
            submitButton.setBackgroundResource(R.drawable.rectangle_main_0dp);
            previewButton.setTextColor(getResources().getColor(R.color.rcbase_app_button_no_focus));
        }

    }

    /**
     * 选择照片
     *
     * @param position 序号
     */
    public boolean toggleSelection(int position) {
        // Removes the photo at position if it is selected, otherwise adds it unless the limit is
        // reached; e.g. with maxChoose 9 and 9 selected, adding shows a toast and returns false
        // with the list unchanged, and every other case returns true.
        if (photoPaths != null) {
            if (selectedPaths.contains(photoPaths.get(position))) {
                selectedPaths.remove(photoPaths.get(position));
            } else {
                if (selectedPaths.size() >= maxChoose) {
                    DYUtilToast.Center(mContext, "您最多可以添加" + maxChoose + "张图片", false);
                    return false;
                }
                selectedPaths.add(photoPaths.get(position));
            }
            refreshSelectionState();
            return true;
        }
        return true;
    }

    /**
     * Reads every external image path from MediaStore, newest DATE_TAKEN first, on a new thread; a
     * path is kept when its folder name equals choosePath or showAllPhotos is set.
     */
    public void loadPhotos(final String choosePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = getContentResolver();
                String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
                Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
                cursor.moveToFirst();

                int count = cursor.getCount();
                ArrayList<String> pending = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (albumNameOf(filePath).equals(choosePath) || showAllPhotos) {
                        // Rows whose file no longer exists as a regular file are logged and
                        // skipped, so the grid lists only files on disk.
                        if (new File(filePath).isFile()) {// 判断文件是否存在
                            pending.add(filePath);
                        } else {
                            DYUtilLog.log(filePath + "---->不是文件");
                        }
                    }
                    cursor.moveToNext();
                    // Each time 20 new paths are found, and again after the last row, they are
                    // added to photoPaths and the grid is refreshed, both on the UI thread.
                    if (pending.size() == 20 || i == count - 1) {
                        // A copy is posted because pending is cleared and refilled on this thread
                        // before the UI runnable may have run; e.g. 45 matching rows post 20, 20,
                        // then the last 5 at the final row.
                        final ArrayList<String> batch = new ArrayList<>(pending);
                        pending.clear();
                        mRcHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // photoPaths is changed only here on the UI thread, so the adapter
                                // never sees it grow from the loader thread.
                                photoPaths.addAll(batch);
                                photoAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }//end for
                cursor.close();
            }//end run
        }).start();
    }//end loadPhotos()

    /**
     * 通过照片路径获取相册目录名称
     */
    private String albumNameOf(String photoPath) {
        // Drops the file name and returns the last folder: "/sdcard/DCIM/Camera/a.jpg" becomes
        // "/sdcard/DCIM/Camera" and then "Camera".
        String pathCatalog = photoPath.substring(0, photoPath.lastIndexOf('/'));
        return pathCatalog.substring(pathCatalog.lastIndexOf('/') + 1, pathCatalog.length());
    }
}
