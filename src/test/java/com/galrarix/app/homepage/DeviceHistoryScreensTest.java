package com.galrarix.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.deviceplatform.dto.indicatorconduct.ConductIndicatorHistoryInfoDTO;
import com.galrarix.deviceplatform.request.impl.ConductIndicatorHistoryRequest;
import com.galrarix.deviceplatform.request.listener.ConductHistoryCallback;
import com.zendaza.dongya.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The device details and history screens of the older home page against the stand-in server, as a
 * signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHistoryScreensTest {

    private StandInServer server;
    private JSONObject me;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        me = ServerForTests.signIn(server, "t-device-history");
        server.store.add("device_bind", new JSONObject().put("user_id", me.getLong("id")).put("device_id", 1213001)
                .put("device_name", "缘渡手串"));
    }

    @After
    public void stop() {
        server.stop();
    }

    private void steps(long date, String steps, String km) throws Exception {
        server.store.add("device_data", new JSONObject().put("user_id", me.getLong("id")).put("device_id", 1213001)
                .put("conduct_id", 2000).put("date", date)
                .put("value", new JSONObject().put("4000", steps).put("4026", km)));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theDeviceDetailsShowTheNewestStepsAndOpenTheirHistory() throws Exception {
        server.store.add("task_library", new JSONObject().put("task_id", 3000).put("task_name", "每日万步").put("conduct_id", 2000));
        steps(20240301090000L, "3200", "2.1");
        steps(20240302090000L, "8000", "5.3");
        Intent intent = new Intent().putExtra("device_id", 1213001);
        DeviceDataDetailsActivity screen = Robolectric.buildActivity(DeviceDataDetailsActivity.class, intent).setup().get();
        ServerForTests.await(() -> screen.findViewById(R.id.tv_fragment_details_number) != null);
        assertEquals("计步", text(screen.getWindow().getDecorView(), R.id.tv_fragment_details_name));
        assertEquals("8000 步", text(screen.getWindow().getDecorView(), R.id.tv_fragment_details_number));
        assertEquals("5.3公里", text(screen.getWindow().getDecorView(), R.id.tv_fragment_details_kilometer));
        assertEquals("测量时间：03-02", screen.tv_device_details_source.getText().toString());

        screen.findViewById(R.id.tv_device_details_history).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleConductHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(2000, history.getIntExtra("conduct_id", -1));
        assertEquals(4000, history.getIntExtra("indicator_id", -1));
    }

    @Test
    public void aHistoryReplyWithoutResultIsAnEmptyPage() throws Exception {
        server.on("GET", "/p/health/conduct/history/", call -> null);
        List<Object> pages = new ArrayList<Object>();
        new ConductIndicatorHistoryRequest().queryConductHistory(RuntimeEnvironment.getApplication(), 4000, 2000, 1213001, 0,
                new ConductHistoryCallback() {
                    @Override
                    public void getDataSuccess(ConductIndicatorHistoryInfoDTO info) {
                        pages.add(info.getIndicatorHistoryDataDTOs().size());
                    }

                    @Override
                    public void getDataError(int errorCode, String resultNote) {
                        pages.add(resultNote);
                    }
                });
        ServerForTests.await(() -> !pages.isEmpty());
        assertEquals(0, pages.get(0));
    }

    @Test
    public void theStepsHistoryShowsTheNewestDayOfTheDevice() throws Exception {
        steps(20240301090000L, "3200", "2.1");
        steps(20240302090000L, "8000", "5.3");
        Intent intent = new Intent().putExtra("device_id", 1213001).putExtra("conduct_id", 2000).putExtra("indicator_id", 4000);
        SingleConductHistoryActivity screen = Robolectric.buildActivity(SingleConductHistoryActivity.class, intent).setup().get();
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.activity_device_history_layout);
        ServerForTests.await(() -> rows.getChildCount() == 1);
        assertEquals("3-2", text(screen.getWindow().getDecorView(), R.id.activity_device_history_date));
        View row = rows.getChildAt(0);
        assertEquals("步数", text(row, R.id.activity_device_history_index_title_1));
        assertEquals("8000", text(row, R.id.activity_device_history_index_data_1));
        assertEquals("5.3", text(row, R.id.activity_device_history_index_data_2));
        assertEquals("公里", text(row, R.id.activity_device_history_index_unit_2));
        assertEquals("数据来源：缘渡手串", text(screen.getWindow().getDecorView(), R.id.activity_device_history_from));
    }
}
