package com.galrarix.app.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.app.photo.dialog.PhotoManipulation;
import com.galrarix.base.image.photo.PhotoJobsTest;
import com.zendaza.dongya.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.Arrays;

/**
 * Choosing pictures from the phone's albums: the way in from the camera-or-album screen, the
 * folders with their counts, and a head picture picked from all pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoChoosingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String newest;

    @Before
    public void pictures() throws Exception {
        File camera = folder.newFolder("Camera");
        File weixin = folder.newFolder("WeiXin");
        newest = new File(camera, "b.jpg").getPath();
        new File(newest).createNewFile();
        new File(camera, "a.jpg").createNewFile();
        new File(weixin, "c.jpg").createNewFile();
        // FakeMedia hands out the paths in this order, newest first. The folder names become the
        // album names.
        PhotoJobsTest.FakeMedia.paths = Arrays.asList(newest, camera + "/a.jpg", weixin + "/c.jpg");
        // Queries on the media authority go to FakeMedia for the rest of the test.
        ShadowContentResolver.registerProviderInternal("media", new PhotoJobsTest.FakeMedia());
    }

    @Test
    public void albumChoiceListsTheFoldersWithTheirCounts() {
        PhotoManipulation from = Robolectric.buildActivity(PhotoManipulation.class,
                new Intent().putExtra("max", 3)).setup().get();
        // the user has let the app read the phone's pictures
        shadowOf(from.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The album row opens the albums screen and passes max on.
        from.findViewById(R.id.perfection_sale_pp_phonelist).performClick();
        Intent toAlbums = opened(from);
        assertEquals(PhotoLocationClassificationActivity.class.getName(), toAlbums.getComponent().getClassName());
        assertEquals(3, toAlbums.getIntExtra("max", 0));

        PhotoLocationClassificationActivity albums = Robolectric.buildActivity(
                PhotoLocationClassificationActivity.class, toAlbums).setup().get();
        ListView list = (ListView) albums.findViewById(R.id.activity_choose_photo_list_listview);
        // All pictures come first, then one row per folder: 3 in all, 2 in Camera, 1 in WeiXin.
        assertEquals(3, list.getAdapter().getCount());
        String[] names = {albums.getString(R.string.photo_film), "Camera", "WeiXin"};
        String[] counts = {"3", "2", "1"};
        for (int i = 0; i < 3; i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.activity_choose_photo_list_adapter_textshow)).getText().toString());
            assertEquals(counts[i] + albums.getString(R.string.photo_zhang),
                    ((TextView) row.findViewById(R.id.activity_choose_photo_list_adapter_filenumber)).getText().toString());
        }
        // the albums screen opens all pictures at once
        assertEquals(PhotoLocationChooseActivity.class.getName(), opened(albums).getComponent().getClassName());
    }

    @Test
    public void aTapOnAPictureChoosesItAsTheHeadPicture() {
        Intent intent = new Intent().putExtra("ishead", true);
        PhotoLocationChooseActivity choose = Robolectric.buildActivity(PhotoLocationChooseActivity.class, intent)
                .setup().get();
        GridView grid = (GridView) choose.findViewById(R.id.activity_choose_photo_gridlist_view);
        assertEquals(3, grid.getAdapter().getCount());
        // With ishead, a single tap ends the choice with no preview. It hands back the tapped path
        // and isSubmit true.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals(Arrays.asList(newest), result.getStringArrayListExtra("photo_list"));
        assertEquals(true, result.getBooleanExtra("isSubmit", false));
    }

    @Test
    public void aPictureChosenOnItsPreviewIsHandedBackWhenTheChoiceIsConfirmed() {
        PhotoLocationChooseActivity choose = Robolectric.buildActivity(PhotoLocationChooseActivity.class,
                new Intent().putExtra("max", 2)).setup().get();
        GridView grid = (GridView) choose.findViewById(R.id.activity_choose_photo_gridlist_view);
        // Without ishead, a tap opens the preview of that picture. Position 1 is Camera/a.jpg.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent toPreview = opened(choose);
        PhotoLocationPreviewActivity preview = Robolectric.buildActivity(PhotoLocationPreviewActivity.class,
                toPreview).setup().get();
        preview.findViewById(R.id.ic_one_photo_select_no).performClick();
        // The title counts the pictures chosen so far.
        assertEquals(preview.getString(R.string.photo_select, 1),
                ((TextView) preview.findViewById(R.id.title_text)).getText().toString());
        preview.findViewById(R.id.select_ok).performClick();

        // Robolectric does not route results between activities, so the preview's result is
        // delivered by hand.
        shadowOf(choose).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals(Arrays.asList(PhotoJobsTest.FakeMedia.paths.get(1)),
                shadowOf(choose).getResultIntent().getStringArrayListExtra("photo_list"));
    }

    /**
     * Returns the next started activity that names a component, skipping intents without one.
     * Returns null when none is left.
     */
    private static Intent opened(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }
}
