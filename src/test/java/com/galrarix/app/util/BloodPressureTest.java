package com.galrarix.app.util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.zendaza.dongya.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ServerForTests;
import backend.StandInServer;

/** The blood pressure meter's screen against the stand-in server, as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        ServerForTests.signIn(server, "t-pressure");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aMeasuredPressureIsShownUploadedAndChartedWhenTheScreenOpensAgain() throws Exception {
        BloodPressureActivity screen = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        // Feeds the reading through the meter's listener without a device, in the order the
        // asserts use: high 128, low 84, heart rate 70.
        screen.bloodPressure37Util.listener.onResultDataChanged(128, 84, 70);
        // The upload and the screen update finish on other threads, so both are awaited before the
        // stored record is read.
        ServerForTests.await(() -> !server.store.all("device_data").isEmpty()
                && "84".equals(((TextView) screen.findViewById(R.id.v2_activity_blood_pressure_info_low)).getText().toString()));
        // The reading is kept under "4012" as high and low joined by a semicolon: 128 and 84 give
        // "128;84".
        assertEquals("128;84", server.store.all("device_data").get(0).getJSONObject("value").getString("4012"));

        // A second screen has to get the reading back from the server, since it shares no state
        // with the first.
        BloodPressureActivity again = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        BarChart pressures = again.findViewById(R.id.v2_activity_blood_pressure_chart1);
        // One reading gives two bar entries, and the highest of them is the high value, 128.
        ServerForTests.await(() -> pressures.getData() != null && pressures.getData().getEntryCount() == 2);
        assertEquals(128f, pressures.getData().getYMax(), 0f);
        // The line chart carries the heart rate, so its top is 70.
        assertEquals(70f, ((LineChart) again.findViewById(R.id.v2_activity_blood_pressure_chart2)).getData().getYMax(), 0f);
        assertEquals("70", ((TextView) again.findViewById(R.id.v2_activity_blood_pressure_info_heart)).getText().toString());
    }
}
