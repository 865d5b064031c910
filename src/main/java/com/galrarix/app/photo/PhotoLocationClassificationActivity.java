/*
 * Shows the device's images grouped by the name of the folder that holds them, with an extra first
 * row for all images, and hands the caller's selected paths back. On start it reads the incoming
 * selection, builds the folder rows from MediaStore, and at once opens PhotoLocationChooseActivity
 * for the all-images row, so this list is what the user sees on coming back from it. Picking a row
 * opens that same screen for the chosen folder and passes the current selection along. Its result
 * either replaces the selection held here or makes this screen finish and return it.
 */
package com.galrarix.app.photo;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.galrarix.app.photo.adapter.PhotoLocationClassificationAdapter;
import com.galrarix.app.photo.dto.FileDTO;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoLocationClassificationActivity extends BaseActivity {

    private ListView mPhotolist;

    private PhotoLocationClassificationAdapter mChoosePhotoListAdapter;
    /**
     * Folder rows shown by the list; the adapter holds this same list object, so rows added in
     * getAlbums appear once notifyDataSetChanged runs.
     */
    List<FileDTO> mfilelist;

    private static final int RequestCode_Choose = 1001;

    /**
     * Paths currently selected; starts from the caller's photo_list extra, is replaced by each
     * returned photo_list, and is sent back on submit.
     */
    ArrayList<String> choosePhotoList;

    /**
     * Read from the ishead extra; when true, any returned selection ends this screen at once as a
     * submit.
     */
    private boolean isHead = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_photo_list);

        HeadUtils.initHead(this, getString(R.string.photo_classify));
        HeadUtils.setBackOnClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                reBack(false);
            }
        });

        choosePhotoList = getIntent().hasExtra("photo_list") ? getIntent()
                .getStringArrayListExtra("photo_list") : new ArrayList<String>();

        isHead = getIntent().hasExtra("ishead") ? getIntent()
                .getBooleanExtra("ishead", false) : false;

        initView();

        getAlbums();

    }

    private void initView() {
        mPhotolist = (ListView) findViewById(
                R.id.activity_choose_photo_list_listview);

        mfilelist = new ArrayList<>();

        mPhotolist.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));

        mChoosePhotoListAdapter = new PhotoLocationClassificationAdapter(mContext,
                mfilelist);

        mPhotolist.setAdapter(mChoosePhotoListAdapter);

        mPhotolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The launching Intent is reused, so the caller's extras travel on to the next
                // screen along with the two set here.
                Intent intent = getIntent();
                intent.setClass(mContext, PhotoLocationChooseActivity.class);
                intent.putExtra("choose_path", mfilelist.get(arg2).getFilename());
                intent.putExtra("photo_list", choosePhotoList);
                startActivityForResult(intent, RequestCode_Choose);
            }
        });

        // Opens the all-images entry right away; its name is the same photo_film string that
        // labels the first row built in getAlbums.
        Intent intent = getIntent();
        intent.setClass(mContext, PhotoLocationChooseActivity.class);
        intent.putExtra("choose_path", getString(R.string.photo_film));
        intent.putExtra("photo_list", choosePhotoList);
        startActivityForResult(intent, RequestCode_Choose);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read. The checks run in order and do not exclude each other:
        // a cancel extra ends with no data, a photo_list extra replaces the selection and also
        // ends with it when isHead is set, and a true isSubmit ends with the selection.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case RequestCode_Choose:
                    if (data.hasExtra("cancel")) {
                        reBack(false);
                    }
                    if (data.hasExtra("photo_list")) {
                        choosePhotoList = data.getStringArrayListExtra("photo_list");
                        if (isHead) {
                            reBack(true);
                        }
                    }
                    if (data.hasExtra("isSubmit") && data.getBooleanExtra("isSubmit", false)) {
                        reBack(true);
                    }
                    break;

                default:
                    break;
            }
    }

    final void reBack(boolean isSubmit) {
        Intent intent = new Intent();
        // The result starts as RESULT_CANCELED with empty data; on submit the second setResult
        // replaces it, so the caller gets RESULT_OK and photo_list only in that case.
        setResult(RESULT_CANCELED, intent);
        if (isSubmit) {
            intent.putExtra("photo_list", choosePhotoList);
            setResult(RESULT_OK, intent);
        }
        finishActivity();
    }

    /**
     * 按图片所在目录获取相册列表
     */
    public void getAlbums() {
        ContentResolver cr = getContentResolver();
        Cursor cursor;
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_TAKEN,
        };
        // 按照拍摄时间降序排列
        cursor = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " desc");

        // Rows come newest first by DATE_TAKEN, so each folder's cover is its newest image. If the
        // query returns no rows the loop is skipped and the list stays empty, without even the
        // all-images row.
        cursor.moveToFirst();
        int rowCount = cursor.getCount();
        for (int i = 0; i < rowCount; i++) {
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // The first row also adds the all-images entry: its count is the total row count
            // joined to the unit string, and its cover is the newest image overall.
            if (i == 0) {
                FileDTO info = new FileDTO();
                info.setFilename(getString(R.string.photo_film));
                info.setCount(rowCount + getString(R.string.photo_zhang));
                info.setCoverUrl(filePath);
                mfilelist.add(info);
            }
            boolean isexist = false;
            // Folders are matched by their last name segment only, so images in /a/Camera and
            // /b/Camera share one row.
            for (FileDTO dto : mfilelist) {
                if (dto.getFilename().equals(getDir(filePath))) {
                    isexist = true;
                }
            }
            if (!isexist) {
                FileDTO info = new FileDTO();
                info.setFilename(getDir(filePath));
                // Each new folder costs one more full query in getPicNum to count its images.
                info.setCount(getPicNum(info.getFilename()) + getString(R.string.photo_zhang));
                info.setCoverUrl(filePath);
                mfilelist.add(info);
                mChoosePhotoListAdapter.notifyDataSetChanged();
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    private String getDir(String path) {
        // Example: /sdcard/DCIM/Camera/a.jpg becomes /sdcard/DCIM/Camera here and Camera on the
        // next line. The path needs at least one '/'.
        String file = path.substring(0, path.lastIndexOf('/'));
        return file.substring(file.lastIndexOf('/') + 1, file.length());
    }

    /**
     * 根据目录名获取图片个数
     *
     * @param dirName 目录名
     * @return 该目录下的图片个数
     */
    public int getPicNum(String dirName) {
        int num = 0;
        ContentResolver cr = getContentResolver();
        Cursor cursor;
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN
        };
        // 按照拍摄时间降序排列
        cursor = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " desc");
        cursor.moveToFirst();
        int rowCount = cursor.getCount();
        for (int i = 0; i < rowCount; i++) {
            String filePath = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            // Compares folder names the same way as getAlbums, so images in same-named folders
            // under different parents are counted together.
            if (dirName.equals(getDir(filePath))) {
                num++;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return num;
    }

}
