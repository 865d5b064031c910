package com.galrarix.platform.indicator.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.e.a.a.UploadConfig;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.galrarix.platform.base.listener.CPostListener;
import com.galrarix.platform.conduct.record.RCDietRecordAllListActivity;
import com.galrarix.platform.conduct.record.RCDietRecordDayListActivity;
import com.galrarix.platform.conduct.scene.RCSceneDietReleaseActivity;
import com.galrarix.platform.conduct.scene.dto.RCDietDataDTO;
import com.galrarix.platform.conduct.suggest.dto.RCSuggestDTO;
import com.galrarix.platform.conduct.suggest.request.impl.RCSuggestImpl;
import com.galrarix.platform.conduct.suggest.request.listener.RCSuggestListener;
import com.galrarix.platform.conduct.scene.request.impl.RCSceneRequestImpl;
import com.zendaza.dongya.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The indicator record screens and the conduct record and scene screens, against the stand-in
 * server, showing what a signed-in user saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformScreensTest {

    private StandInServer server;
    /**
     * Set only by the success callback in send, and reset before each upload so an earlier success
     * cannot end the next wait.
     */
    private boolean saved;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        ServerForTests.signIn(server, "t-index", "p-index");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Uploads one reading as a device or an entry screen sends it: {indicator id: value}. */
    private void upload(String date, Object... keysAndValues) throws Exception {
        JSONObject value = new JSONObject();
        // Arguments come in key, value pairs. An odd count throws ArrayIndexOutOfBoundsException,
        // and a non-String key throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            value.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Each call sends this record alone, in a one-element array.
        send(new JSONObject().put("device_id", 1000000).put("indicator_id", -1)
                .put("conduct_id", -1).put("date", date).put("value", value));
    }

    private void send(JSONObject record) {
        // Reset first so the wait below waits for this upload, not for the previous one.
        saved = false;
        new RCSceneRequestImpl(RuntimeEnvironment.getApplication()).uploadSceneData(new CPostListener() {
            @Override
            public void getDataSuccess() {
                saved = true;
            }

            // An error leaves saved false, so the wait below ends only on a successful upload.
            @Override
            public void getDataError(int errorCode, String errorMsg) {
            }
        }, new JSONArray().put(record));
        ServerForTests.await(() -> saved);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity open(Class<? extends Activity> screen) {
        // Every screen opened this way gets the same -1 source, start time and user. The heart
        // rate test builds its own intent without from_time.
        return Robolectric.buildActivity(screen, new Intent().putExtra("source_id", -1)
                .putExtra("from_time", -1L).putExtra("user_id", -1L)).setup().get();
    }

    @Test
    public void bloodPressureScreenShowsTheLatestReading() throws Exception {
        // Two readings on consecutive days, each holding both pressures in one "high;low" string.
        // The screen must show the later one, 152/88 with pulse 66.
        upload("20240301080000", "4012", "118;76", "4013", "64");
        upload("20240302074500", "4012", "152;88", "4013", "66");
        // the operators' advice on its level, as the blood pressure management screen shows it
        server.store.add("advice", new JSONObject().put("kind", "pressure").put("level", 3).put("suggest", "轻度高血压，请咨询医生。"));
        Activity screen = open(RCIndexBloodPressureActivity.class);
        // The reading arrives asynchronously, so this waits on the high value before reading the
        // other fields.
        ServerForTests.await(() -> text(screen, R.id.index_blood_pressure_high).equals("152"));
        assertEquals("88", text(screen, R.id.index_blood_pressure_low));
        assertEquals("66", text(screen, R.id.index_blood_pressure_pulse));
        // Month and day lose their leading zeros: 20240302074500 is shown as 2024-3-2 07:45:00.
        assertEquals("测量于 : 2024-3-2 07:45:00", text(screen, R.id.activity_behavial_index_measure));
        assertEquals("轻度高血压，请咨询医生。", text(screen, R.id.activity_behavial_index_content_one));
    }

    @Test
    public void bloodSugarScreenShowsTheLatestReadingWithItsMealTime() throws Exception {
        // The meal timing travels beside the value, and the screen shows it as the label asserted
        // below.
        upload("20240302091500", "4016", "8.2", "timing_sequence_id", 1001);
        Activity screen = open(RCIndexBloodSugarActivity.class);
        ServerForTests.await(() -> text(screen, R.id.index_blood_glucose_value).equals("8.2"));
        assertEquals("早餐后两小时", text(screen, R.id.index_blood_glucose_value_from));
    }

    @Test
    public void bloodOxygenScreenShowsTheLatestReading() throws Exception {
        upload("20240302091500", "4011", "97");
        Activity screen = open(RCIndexBloodOxygenActivity.class);
        ServerForTests.await(() -> text(screen, R.id.index_blood_oxygen_value).equals("97"));
        // No source is sent with this reading, and the screen labels it as entered by hand.
        assertEquals("数据来源 : 手动录入", text(screen, R.id.activity_behavial_index_data_from));
    }

    @Test
    public void bodyFatScreenShowsTheScaleReading() throws Exception {
        upload("20240302070000", "4018", "24.5", "4043", "61.2", "bone", "2.6");
        Activity screen = open(RCIndexBodyFatActivity.class);
        ServerForTests.await(() -> text(screen, R.id.index_body_fat_value).equals("24.5"));
        assertEquals("体重 61.2kg", text(screen, R.id.index_body_fat_weight));
        assertEquals("骨骼量 2.6kg", text(screen, R.id.index_body_fat_bone));
    }

    @Test
    public void weightScreenShowsWeightHeightAndBmi() throws Exception {
        // Height and weight come from separate uploads on different days, and the screen combines
        // the latest of each.
        upload("20240301070000", "4042", "170");
        upload("20240302070000", "4043", "72.5");
        server.store.add("advice", new JSONObject().put("kind", "bmi").put("level", 2).put("suggest", "超重，请注意饮食和运动。"));
        Activity screen = open(RCIndexWeightActivity.class);
        ServerForTests.await(() -> text(screen, R.id.index_weight_value).equals("72.5"));
        assertEquals("170", text(screen, R.id.index_weight_stature));
        // BMI = 72.5 / 1.70² = 72.5 / 2.89 ≈ 25.09, shown to one decimal as 25.1.
        assertEquals("25.1", text(screen, R.id.index_weight_bmi));
        assertEquals("超重，请注意饮食和运动。", text(screen, R.id.activity_behavial_index_content_one));
    }

    @Test
    public void heartRateScreenShowsTheDayOfTheLatestReadingItsChartAndTheRestingRate() throws Exception {
        // Samples at 10:00, 10:02, 10:06 and 10:50, all on the same day.
        upload("20240302100000", "4013", "70");
        upload("20240302100200", "4013", "74");
        upload("20240302100600", "4013", "78");
        upload("20240302105000", "4013", "90");
        // Built without from_time, unlike open(). The screen shows the day of the latest reading,
        // 03月02日.
        Activity screen = Robolectric.buildActivity(RCIndexHeartRateActivity.class,
                new Intent().putExtra("source_id", -1).putExtra("user_id", -1L)).setup().get();
        ServerForTests.await(() -> text(screen, R.id.activity_index_heart_rate_time).equals("03月02日"));
        ListView rows = (ListView) screen.findViewById(R.id.activity_index_heart_rate_list);
        ServerForTests.await(() -> rows.getAdapter() != null);
        // Three rows, the first of them the resting rate.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("静息心率", ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.adapter_heart_rate_name)).getText().toString());

        // the day's chart: x is the second of the day on a 0-24 h axis; samples closer than five
        // minutes are thinned out, and a gap over half an hour is a dashed bridge between two runs
        LineChart chart = (LineChart) screen.findViewById(R.id.chart_heart_history);
        ServerForTests.await(() -> chart.getData() != null);
        List<ILineDataSet> sets = chart.getData().getDataSets();
        // Three sets: the run from 10:00 to 10:06, the dashed bridge, and the run from 10:50.
        assertEquals(3, sets.size());
        // 10:02 is 120 s after 10:00 and is dropped. 10:06 is 360 s after and stays, so the first
        // run has two points, 36000 and 36360.
        assertEquals(2, sets.get(0).getEntryCount());
        assertEquals(36000f, sets.get(0).getEntryForIndex(0).getX(), 0f);
        assertEquals(36360f, sets.get(0).getEntryForIndex(1).getX(), 0f);
        assertEquals(78f, sets.get(0).getEntryForIndex(1).getY(), 0f);
        // From 36360 to 39000 is 2640 s, or 44 min. That is over half an hour, hence the dashed
        // bridge.
        assertTrue(((LineDataSet) sets.get(1)).isDashedLineEnabled());
        assertEquals(39000f, sets.get(2).getEntryForIndex(0).getX(), 0f);
        // The axis spans the whole day, 86400 s, not just the hour that was sampled.
        assertEquals(86400f, chart.getXAxis().getAxisMaximum(), 0f);
        // The formatter turns seconds of the day back into hours and minutes: 39000 s is 10:50.
        assertEquals("10:50", chart.getXAxis().getValueFormatter().getFormattedValue(39000f, chart.getXAxis()));
    }

    @Test
    public void dietPostIsTheDayOfTheAllListAndTheMealOfTheDayList() throws Exception {
        // The meal and the exercise are stamped with today's date, because the all list is checked
        // against today.
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        RCDietDataDTO lunch = new RCDietDataDTO();
        lunch.setMsg("米饭和青菜");
        lunch.setImage("http://127.0.0.1/1.jpg");
        // This is 12:30:00 today, which the day list shows as lunch at 12:30.
        lunch.setlTime(now.substring(0, 8) + "123000");
        send(lunch.getJSON());
        upload(now, "4027", "150");
        // The birthday falls on January 1 thirty years back, so the age is 30 on any day the test
        // runs.
        server.store.find("user", "token", "t-index").put("sex", "1").put("height", "170").put("weight", "65")
                .put("birthday", (Integer.parseInt(now.substring(0, 4)) - 30) + "0101");

        Activity all = Robolectric.setupActivity(RCDietRecordAllListActivity.class);
        ListView days = (ListView) all.findViewById(R.id.diet_record_particulars_listview);
        // Wait for exactly one day row, which holds the one meal.
        ServerForTests.await(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
        View day = days.getAdapter().getView(0, null, days);
        assertEquals("饮食 1", ((TextView) day.findViewById(R.id.adapter_diet_record_particulars_name)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) day.findViewById(R.id.adapter_diet_record_particulars_time)).getText().toString());
        // Tapping the day row starts the day list, and its intent is passed on unchanged below.
        shadowOf(days).performItemClick(0);
        Intent opened = shadowOf(all).getNextStartedActivity();

        Activity dayList = Robolectric.buildActivity(RCDietRecordDayListActivity.class, opened).setup().get();
        ListView meals = (ListView) dayList.findViewById(R.id.diet_record_particulars_listview);
        ServerForTests.await(() -> meals.getAdapter() != null && meals.getAdapter().getCount() == 1);
        View meal = meals.getAdapter().getView(0, null, meals);
        assertEquals("午餐", ((TextView) meal.findViewById(R.id.adapter_diet_record_particulars_name)).getText().toString());
        assertEquals("12:30", ((TextView) meal.findViewById(R.id.adapter_diet_record_particulars_time)).getText().toString());
        // The 150 uploaded under 4027 shows as exercise already burned.
        assertEquals("运动已消耗 - 150kcal", text(dayList, R.id.diet_record_consume_number));
        assertEquals("1881", text(dayList, R.id.diet_record_all_number));
    }

    @Test
    public void dietReleaseUploadsTheChosenPictureAndPostsTheMealWithIt() throws Exception {
        UploadConfig.apiHost = server.url() + "upyun";
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meal.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 30×20 PNG on disk gives the screen an actual image file to read and upload.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity release = Robolectric.setupActivity(RCSceneDietReleaseActivity.class);
        ((EditText) release.findViewById(R.id.activity_diet_editTv)).setText("燕麦粥 ");
        GridView photos = (GridView) release.findViewById(R.id.activity_diet_photo_choose);
        // Tapping the first grid cell starts picking a picture.
        shadowOf(photos).performItemClick(0);
        // the album screens hand the choice back on the event bus
        EventBus.getDefault().post(new ArrayList<>(Arrays.asList(picture.getPath())));
        // Idle the main looper so the posted list reaches the screen before the grid is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // After one picture is chosen, the grid holds one cell more.
        assertEquals(2, photos.getAdapter().getCount());
        release.findViewById(R.id.tv_head_right).performClick();
        ServerForTests.await(release::isFinishing);

        // The meal post is found by its conduct_id, 2021.
        JSONObject post = server.store.find("device_data", "conduct_id", 2021);
        JSONObject value = post.getJSONObject("value");
        // The trailing space typed into the text box is not posted.
        assertEquals("燕麦粥", value.getString("4117"));
        assertTrue(value.getString("4118"), value.getString("4118").startsWith(server.url() + "upyun/dongya/image/0/"));
        // Which meal key is filled is not fixed by this test, but the post must carry at least one
        // of them.
        assertTrue(value.toString(), value.has("4056") || value.has("4057") || value.has("4058") || value.has("4116"));
    }

    @Test
    public void suggestionIsThePlanKeptForTheIndicatorOrEmptyWithoutOne() throws Exception {
        server.store.add("suggest", new JSONObject().put("indicator_id", "4012")
                .put("suggest_name", "血压监测方案").put("suggest", "每天早晚各测一次血压").put("suggest_color", "ff8800"));
        // Each request has its own slot, so the two answers cannot overwrite each other.
        RCSuggestDTO[] got = new RCSuggestDTO[2];
        RCSuggestImpl suggests = new RCSuggestImpl(RuntimeEnvironment.getApplication());
        suggests.getIndicatorSuggestInfo("4012", listener(got, 0));
        suggests.getConductSuggestInfo("1000", listener(got, 1));
        ServerForTests.await(() -> got[0] != null && got[1] != null);
        assertEquals("血压监测方案", got[0].getSuggest_name());
        assertEquals("每天早晚各测一次血压", got[0].getSuggest());
        assertEquals("ff8800", got[0].getSuggest_color());
        // A conduct with no stored plan still succeeds, with an empty suggestion rather than an
        // error.
        assertEquals("", got[1].getSuggest());
    }

    private static RCSuggestListener listener(RCSuggestDTO[] got, int i) {
        return new RCSuggestListener() {
            @Override
            public void getDataSuccess(RCSuggestDTO dto) {
                got[i] = dto;
            }

            @Override
            public void getDataError(int code, String msg) {
            }
        };
    }
}
