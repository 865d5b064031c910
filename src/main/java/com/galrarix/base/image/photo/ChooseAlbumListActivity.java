/*
 * Lists image folders found in MediaStore and delivers the final selection as an ArrayList of
 * paths posted on the default EventBus. On creation it opens ChooseAlbumActivity for all photos at
 * once, and each album tap opens it for that folder, both under REQUEST_CHOOSE_ALBUM.
 * onActivityResult carries the running selection between launches and posts it and finishes on a
 * submit. Back, swipe or a cancel from the grid post an empty list instead.
 */
package com.galrarix.base.image.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.base.ImageLoader;
import com.galrarix.base.R;
import com.galrarix.manger.BaseActivity;
import com.galrarix.base.image.photo.adapter.AlbumListAdapter;
import com.galrarix.base.image.photo.model.AlbumInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseAlbumListActivity extends BaseActivity {
    /**
     * Request code for every grid launched here; onActivityResult ignores other codes.
     */
    private static final int REQUEST_CHOOSE_ALBUM = 1001;
    private boolean isHeadMode = false;
    private int maxChoose = 9;

    private ListView albumListView;
    private List<AlbumInfo> albums;
    private AlbumListAdapter albumAdapter;

    /**
     * Running selection handed to each grid launch and replaced by whatever the grid returns.
     */
    private ArrayList<String> selectedPaths;


    /**
     * Started with plain startActivity, so the chosen paths reach the caller only through the
     * EventBus posts.
     */
    public static void start3(Context context, boolean isHeadMode, int maxChoose, ArrayList<String> selectedPaths) {
        Intent intent = new Intent(context, ChooseAlbumListActivity.class);
        intent.putExtra("is_head", isHeadMode);
        intent.putExtra("max_choose", maxChoose);
        if (selectedPaths != null)
            intent.putExtra("photo_list", selectedPaths);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photo_list);

        mRcHeadUtil
                .setTitle(getString(R.string.photo_classify))
                .setLeftBack(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        // Missing extras give an empty selection, multi-select mode and a limit of 9.
        selectedPaths = getIntent().hasExtra("photo_list") ? getIntent().getStringArrayListExtra("photo_list") : new ArrayList<String>();
        isHeadMode = getIntent().getBooleanExtra("is_head", false);
        maxChoose = getIntent().getIntExtra("max_choose", 9);

        initListView();
        loadAlbums();
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Leaving by swipe or back posts an empty list, which subscribers receive in place of a
        // selection.
        selectedPaths = new ArrayList<>();
        EventBus.getDefault().post(selectedPaths);
    }

    @Override
    public void onBackPressed() {
        selectedPaths = new ArrayList<>();
        EventBus.getDefault().post(selectedPaths);

        super.onBackPressed();
    }

    private void initListView() {
        albumListView = (ListView) findViewById(R.id.activity_choose_photo_list_listview);
        albums = new ArrayList<AlbumInfo>();
        albumListView.setOnScrollListener(ImageLoader.getScrollListener(mContext, null));
        albumAdapter = new AlbumListAdapter(mContext, albums);
        albumListView.setAdapter(albumAdapter);
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChooseAlbumActivity.start2(mContext, isHeadMode, maxChoose, albums.get(position).getName(), selectedPaths, REQUEST_CHOOSE_ALBUM);
            }
        });
        // The all-photos grid opens right away, so this list shows only after the user leaves that
        // grid without submitting or cancelling.
        ChooseAlbumActivity.start2(mContext, isHeadMode, maxChoose, getString(R.string.photo_film), selectedPaths, REQUEST_CHOOSE_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both result paths in the grid use RESULT_OK, so any other code is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CHOOSE_ALBUM:
                // Cancel in the grid ends the whole flow through onBackPressed, which posts an
                // empty list and finishes.
                if (data.hasExtra("cancel")) {
                    onBackPressed();
                    return;
                }
                if (data.hasExtra("photo_list")) {
                    // Keeping the returned list means the next album opened starts with the photos
                    // already chosen.
                    selectedPaths = data.getStringArrayListExtra("photo_list");
                    // In head mode a missing isSubmit flag counts as a submit, so the single
                    // chosen path is posted at once.
                    if (isHeadMode && data.getBooleanExtra("isSubmit", true)) {
                        EventBus.getDefault().post(selectedPaths);
                        finishActivity();
                        return;
                    }
                }
                // A non-submit result, from back or swipe in the grid, leaves this list showing
                // with the updated selection.
                if (data.hasExtra("isSubmit") && data.getBooleanExtra("isSubmit", false)) {
                    EventBus.getDefault().post(selectedPaths);
                    finishActivity();
                }
                break;
        }
    }

    /**
     * Builds the album entries on a background thread from one MediaStore query ordered newest
     * first, then hands them to the UI thread in a single post.
     */
    public void loadAlbums() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AlbumInfo> found = new ArrayList<AlbumInfo>();
                ContentResolver contentResolver = getContentResolver();
                String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_TAKEN};
                Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
                cursor.moveToFirst();

                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // The first row adds the all-photos entry, with the total row count and the
                    // newest image as cover; e.g. 120 rows give "120" followed by the photo_zhang
                    // string.
                    if (i == 0) {
                        AlbumInfo album = new AlbumInfo();
                        album.setName(getString(R.string.photo_film));
                        album.setCount(count + getString(R.string.photo_zhang));
                        album.setCoverPath(filePath);
                        found.add(album);
                    }
                    String currentAlbum = albumNameOf(filePath);
                    boolean isExist = false;

                    // Albums are matched only by folder name, so folders with the same name under
                    // different parents share one entry, whose cover is the newest image among
                    // them.
                    for (AlbumInfo album : found) {
                        if (album.getName().equals(currentAlbum)) {
                            isExist = true;
                            break;
                        }
                    }

                    if (!isExist) {
                        AlbumInfo album = new AlbumInfo();
                        album.setName(albumNameOf(filePath));
                        // Each new album runs another full query in countPhotosInAlbum, so n
                        // distinct folders make n + 1 queries in total.
                        album.setCount(countPhotosInAlbum(album.getName()) + getString(R.string.photo_zhang));
                        album.setCoverPath(filePath);
                        found.add(album);
                    }
                    cursor.moveToNext();
                }//end for
                cursor.close();
                // albums is changed only on the UI thread; an empty MediaStore posts an empty list
                // and the adapter shows nothing.
                mRcHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        albums.addAll(found);
                        albumAdapter.notifyDataSetChanged();
                    }
                });
            }//end run
        }).start();
    }//end loadAlbums()

    /**
     * 得到照片目录的名称
     */
    private String albumNameOf(String photoPath) {
        // Same folder-name rule as the grid uses, so album names here match the choose_path it
        // filters by.
        String pathCatalog = photoPath.substring(0, photoPath.lastIndexOf('/'));
        return pathCatalog.substring(pathCatalog.lastIndexOf('/') + 1, pathCatalog.length());
    }

    /**
     * 计算照片目录包含的文件数
     */
    public int countPhotosInAlbum(String albumName) {
        // Counts rows whose folder name equals albumName by scanning the whole image table;
        // loadAlbums calls it from its background thread.
        ContentResolver contentResolver = getContentResolver();
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, MediaStore.Images.Media.DATE_TAKEN + " desc");
        cursor.moveToFirst();
        int count = cursor.getCount();
        int countOfAlbum = 0;

        for (int i = 0; i < count; i++) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (albumName.equals(albumNameOf(path))) {
                countOfAlbum++;
            }
            cursor.moveToNext();
        }//end for
        cursor.close();
        return countOfAlbum;
    }
}
