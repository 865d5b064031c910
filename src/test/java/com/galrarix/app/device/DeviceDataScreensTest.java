package com.galrarix.app.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.preferences.device.DeviceMacStore;
import com.zendaza.dongya.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The device data screens against the stand-in server, as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataScreensTest {

    private StandInServer server;
    private JSONObject me;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        me = ServerForTests.signIn(server, "t-device-data");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theBandsScreenShowsItsLastStepsAndThenTheLiveCount() throws Exception {
        server.store.add("device_data", new JSONObject().put("user_id", me.getLong("id")).put("device_id", 1213001)
                .put("conduct_id", 2000).put("date", 20240301090000L)
                .put("value", new JSONObject().put("4000", "3200").put("4026", "2.1")));
        DeviceMacStore.saveMac("AA:BB:CC:00:11:22", 1213001);
        Intent intent = new Intent().putExtra("device_id", 1213001);
        ActivityController<HealthDeviceDataActivity> controller = Robolectric.buildActivity(HealthDeviceDataActivity.class, intent).setup();
        HealthDeviceDataActivity screen = controller.get();
        ListView list = (ListView) screen.findViewById(R.id.rc_view_listview);
        ServerForTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("3200", text(row, R.id.health_device_data_signs_value));
        assertEquals("2.1", text(row, R.id.health_device_data_behavior_value));

        // the step service broadcasts the band's count
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("com.dongya.step_go")
                .putExtra("type", "stepNum").putExtra("stepNum", 4500));
        ServerForTests.await(() -> "4500".equals(text(list.getAdapter().getView(0, null, list), R.id.health_device_data_signs_value)));

        // a paused screen no longer listens
        controller.pause();
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("com.dongya.step_go")
                .putExtra("type", "stepNum").putExtra("stepNum", 5200));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4500", text(list.getAdapter().getView(0, null, list), R.id.health_device_data_signs_value));
    }

    @Test
    public void aDeviceWithoutEntriesOpensOnAnEmptyList() throws Exception {
        Intent intent = new Intent().putExtra("device_id", 1204010);
        HealthDeviceDataActivity screen = Robolectric.buildActivity(HealthDeviceDataActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.rc_view_listview);
        ServerForTests.await(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aBloodPressureMetersScreensShowItsReadingAsHighOverLow() throws Exception {
        server.store.add("device_data", new JSONObject().put("user_id", me.getLong("id")).put("device_id", 1204010)
                .put("date", 20240303080000L).put("value", new JSONObject().put("4012", "141;91")));
        Intent intent = new Intent().putExtra("device_id", 1204010);
        HealthDeviceDataActivity screen = Robolectric.buildActivity(HealthDeviceDataActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.rc_view_listview);
        ServerForTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("141/91", text(list.getAdapter().getView(0, null, list), R.id.health_device_data_signs_value));
        MultiDeviceListActivity measures = Robolectric.buildActivity(MultiDeviceListActivity.class, intent).setup().get();
        ListView users = (ListView) measures.findViewById(R.id.lv_device_measure_list);
        ServerForTests.await(() -> users.getAdapter().getCount() == 1);
        assertEquals("141/91", text(users.getAdapter().getView(0, null, users), R.id.tv_item_measure_index));
    }

    @Test
    public void theScalesScreenListsEachFamilyMembersLastWeight() throws Exception {
        JSONObject mother = server.store.add("user", new JSONObject().put("phone", 13800000002L));
        server.store.add("relation", new JSONObject().put("key", me.getLong("id") + "@" + mother.getLong("id"))
                .put("user_id", me.getLong("id")).put("relation_user", mother.getLong("id"))
                .put("relation_name", "妈妈").put("rights", 1));
        server.store.add("device_data", new JSONObject().put("user_id", mother.getLong("id")).put("device_id", 1225001)
                .put("date", 20240302080000L).put("value", new JSONObject().put("4043", "56.5")));
        Intent intent = new Intent().putExtra("device_id", 1225001).putExtra("device_no", "SC-01");
        MultiDeviceListActivity screen = Robolectric.buildActivity(MultiDeviceListActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_device_measure_list);
        ServerForTests.await(() -> list.getAdapter().getCount() == 2);
        View mine = list.getAdapter().getView(0, null, list);
        View hers = list.getAdapter().getView(1, null, list);
        assertEquals("--", text(mine, R.id.tv_item_measure_index));
        assertEquals("妈妈", text(hers, R.id.tv_item_measure_name));
        assertEquals("56.5", text(hers, R.id.tv_item_measure_index));
        assertEquals("(kg)", text(hers, R.id.tv_item_measure_unit));
    }
}
