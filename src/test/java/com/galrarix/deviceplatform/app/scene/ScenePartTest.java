package com.galrarix.deviceplatform.app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.app.scene.dialog.ValidHeartDialog;
import com.galrarix.deviceplatform.app.scene.enums.SceneStatus;
import com.galrarix.deviceplatform.app.scene.enums.SceneType;
import com.galrarix.deviceplatform.app.scene.utils.RCSceneUtil;
import com.galrarix.deviceplatform.app.scene.utils.SceneSPInfo;
import com.galrarix.deviceplatform.app.scene.utils.RCSceneDevice;
import com.galrarix.deviceplatform.dto.data.RCDeviceAlreadyBindDTO;
import com.galrarix.platform.conduct.scene.dto.SceneHeartDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene's heart-rate help and the state a scene keeps between its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenePartTest {

    @Test
    public void validHeartDialogTellsTheSavedRangeAndHidesTheAskedSection() {
        SceneSPInfo.saveLastUserHeart(112, 151);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ValidHeartDialog dialog = new ValidHeartDialog(activity, ValidHeartDialog.TYPE_VALID);
        dialog.show();
        String text = ((TextView) dialog.findViewById(R.id.dialog_scene_heart)).getText().toString();
        assertTrue(text, text.endsWith("112-151次/分"));
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_scene_heart_valid_layout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_scene_heart_target_layout).getVisibility());
    }

    @Test
    public void boundBandsAndTheSceneInProgressAreKept() {
        assertEquals(0, RCSceneUtil.getDeviceNumber());
        RCDeviceAlreadyBindDTO band = new RCDeviceAlreadyBindDTO();
        band.setDevice_id(1224001);
        band.setDevice_name("Bong2P手环");
        band.setDevice_no("AA:BB:CC:DD:EE:01");
        RCSceneUtil.addBindDevice(band);
        band.setDevice_name("我的手环");
        RCSceneUtil.addBindDevice(band);
        assertEquals(1, RCSceneUtil.getDeviceNumber());
        assertEquals("我的手环", RCSceneUtil.getBindDeviceList(null).get(0).getDevice_name());

        assertFalse(RCSceneUtil.isDoSceneIn());
        SceneSPInfo.saveScene(SceneStatus.PAUSE, SceneType.CYCLINGGPS, 1224001);
        assertTrue(RCSceneUtil.isDoSceneIn());
        assertEquals(SceneType.CYCLINGGPS, RCSceneUtil.doSceneType());
        assertEquals(1224001, RCSceneUtil.doSceneDeviceId());
        SceneSPInfo.saveScene(SceneStatus.STOP, SceneType.CYCLINGGPS, 1224001);
        assertFalse(RCSceneUtil.isDoSceneIn());
    }

    @Test
    public void aRunsHeartResultsCountTheReadingsInTheValidRange() {
        List<SceneHeartDTO> hearts = new ArrayList<>();
        assertEquals(0, RCSceneDevice.averageHeart(hearts));
        assertEquals(0, RCSceneDevice.validMinutes(hearts, 120, 150));
        // 30 readings 5 s apart: 24 in [120, 150] (ends included) make 2 minutes
        for (int i = 0; i < 30; i++) {
            SceneHeartDTO heart = new SceneHeartDTO();
            heart.setHeart(i < 12 ? 120 : i < 24 ? 150 : 151);
            hearts.add(heart);
        }
        assertEquals(2, RCSceneDevice.validMinutes(hearts, 120, 150));
        assertEquals(138, RCSceneDevice.averageHeart(hearts));
    }
}
