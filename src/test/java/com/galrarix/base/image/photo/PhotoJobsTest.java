package com.galrarix.base.image.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galrarix.app.my.MyEditInformationActivity;
import com.galrarix.lib.base.image.upyun.UploadImage;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.view.myhandler.NewDialog;
import com.zendaza.dongya.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import backend.ServerForTests;
import backend.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The loading and message dialogs, choosing pictures through the album screens and the preview,
 * and uploading a chosen picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The phone's picture index: the files given, newest first. */
    public static class FakeMedia extends ContentProvider {
        public static List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = projection[c].equals(MediaStore.Images.Media.DATA) ? paths.get(i) : (Object) (1000 - i);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }

        /** A file scanned, as the phone does with a file address that an app targeting below 30 hands on. */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    private String picture(String album, String name) throws Exception {
        File dir = new File(folder.getRoot(), album);
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        return f.getAbsolutePath();
    }

    private static void waitForLoader() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void messageDialogRunsItsButtonsAndLoadingDialogFollowsTheHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] clicked = {false};
        NewDialog dialog = new NewDialog(activity, new String[]{"是否删除", "取消", "确定", null}, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked[0] = true;
                    }
                }, false);
        dialog.show();
        assertEquals("是否删除", ((TextView) dialog.findViewById(R.id.messgagedialog_text_message)).getText().toString());
        dialog.findViewById(R.id.messgagedialog_button_right_layout).performClick();
        assertTrue(clicked[0]);
        dialog.findViewById(R.id.messgagedialog_button_left_layout).performClick();
        assertFalse(dialog.isShowing());

        MyHandler handler = new MyHandler(activity);
        handler.sendMessage(MyHandler.START, "上传中");
        shadowOf(Looper.getMainLooper()).idle();
        NewDialog loading = (NewDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("上传中", ((TextView) loading.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        handler.sendMessage(MyHandler.GETDATA_OK);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void albumShowsItsPicturesAndSubmitsTheChosenOnes() throws Exception {
        String a = picture("Camera", "a.jpg");
        String b = picture("Camera", "b.jpg");
        String other = picture("Download", "c.jpg");
        FakeMedia.paths = Arrays.asList(a, other, b);
        ShadowContentResolver.registerProviderInternal("media", new FakeMedia());

        Intent intent = new Intent().putExtra("choose_path", "Camera").putExtra("max_choose", 1);
        ActivityController<ChooseAlbumActivity> controller =
                Robolectric.buildActivity(ChooseAlbumActivity.class, intent).setup();
        ChooseAlbumActivity activity = controller.get();
        waitForLoader();
        GridView grid = (GridView) activity.findViewById(R.id.activity_choose_photo_gridlist_view);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(a, grid.getAdapter().getItem(0));

        assertTrue(activity.toggleSelection(1));
        assertFalse(activity.toggleSelection(0));
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.photo_select_number)).getText().toString());
        activity.findViewById(R.id.activity_choose_photo_submit).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("isSubmit", false));
        assertEquals(Arrays.asList(b), result.getStringArrayListExtra("photo_list"));
    }

    @Test
    public void headPortraitIsChosenThroughTheAlbumsAndUploaded() throws Exception {
        String picture = folder.newFile("head.png").getAbsolutePath();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FakeMedia.paths = Arrays.asList(picture);
        ShadowContentResolver.registerProviderInternal("media", new FakeMedia());
        StandInServer server = ServerForTests.start();
        try {
            JSONObject user = ServerForTests.signIn(server, "t-head");
            MyEditInformationActivity information = Robolectric.buildActivity(MyEditInformationActivity.class).setup().get();
            information.findViewById(R.id.my_head_rl).performClick();
            Intent albums = shadowOf(information).getNextStartedActivity();
            assertTrue(albums.getBooleanExtra("is_head", false));
            ChooseAlbumListActivity list = Robolectric.buildActivity(ChooseAlbumListActivity.class, albums).setup().get();
            Intent opened = shadowOf(list).getNextStartedActivity();
            assertEquals(ChooseAlbumActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(list.getString(R.string.photo_film), opened.getStringExtra("choose_path"));
            // in head mode the first picture chosen goes straight back, and the screen uploads it as the portrait
            shadowOf(list).receiveResult(opened, Activity.RESULT_OK,
                    new Intent().putExtra("photo_list", new ArrayList<>(Arrays.asList(picture))));
            assertTrue(list.isFinishing());
            ServerForTests.await(() -> !user.optString("portrait").isEmpty()
                    && user.optString("portrait").equals(PreferncesUserInfo.getUserInfo().getPortrait()));
            String portrait = user.getString("portrait");
            assertTrue(portrait, portrait.startsWith(server.url() + "upyun/dongya/image/0/"));
            String path = portrait.substring((server.url() + "upyun/dongya").length());
            assertEquals("dongya", server.store.find("zd_upload", "path", path).getString("bucket"));

            final String[] uploaded = new String[1];
            final int[] size = new int[2];
            UploadImage.UploadListener listener = new UploadImage.UploadListener() {
                @Override
                public void onProgressListener(int progress) {
                }

                @Override
                public void onUpLoadOverOk(String url, int width, int height) {
                    uploaded[0] = url;
                    size[0] = width;
                    size[1] = height;
                }

                @Override
                public void onUpLoadOverError() {
                    uploaded[0] = "error";
                }
            };
            // the upload hands on the picture's size
            new UploadImage(listener, new File(picture), 0);
            ServerForTests.await(() -> uploaded[0] != null);
            assertEquals(30, size[0]);
            assertEquals(20, size[1]);

            // an upload that the service refuses (here no service at the address) ends in the error
            com.e.a.a.UploadConfig.apiHost = server.url() + "none";
            uploaded[0] = null;
            new UploadImage(listener, new File(picture), 0);
            ServerForTests.await(() -> uploaded[0] != null);
            assertEquals("error", uploaded[0]);

            // a body that OkHttp writes again (a retry or a redirect) goes into the new request's sink
            com.e.a.a.ProgressRequestBody body = new com.e.a.a.ProgressRequestBody(
                    okhttp3.RequestBody.create(null, "portrait"), (written, total) -> { });
            okio.Buffer first = new okio.Buffer();
            okio.Buffer again = new okio.Buffer();
            body.writeTo(first);
            body.writeTo(again);
            assertEquals("portrait", again.readUtf8());
        } finally {
            server.stop();
        }
    }

    @Test
    public void previewLetsTheUserChooseAndHandsTheChoiceBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> chosen = new ArrayList<>();
        final boolean[] submitted = {false};
        new ImageViewer(host).setPhotos(Arrays.asList("/p/1.jpg", "/p/2.jpg"))
                .setListener(new ImageViewer.ChooseOverListener() {
                    @Override
                    public void chooseOver(List<String> chooseList, boolean isSubmit) {
                        chosen.addAll(chooseList);
                        submitted[0] = isSubmit;
                    }
                }).showForChoose(1, new ArrayList<String>(), 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PreviewPhotoActivity preview = Robolectric.buildActivity(PreviewPhotoActivity.class, intent).setup().get();
        TextView title = (TextView) preview.findViewById(R.id.title_text);
        assertEquals(String.format(preview.getString(R.string.photo_select), 0), title.getText().toString());
        preview.findViewById(R.id.ic_one_photo_select_no).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ic_one_photo_select_ok).getVisibility());
        preview.findViewById(R.id.select_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("/p/2.jpg"), chosen);
        assertTrue(submitted[0]);
        assertTrue(preview.isFinishing());
    }
}
