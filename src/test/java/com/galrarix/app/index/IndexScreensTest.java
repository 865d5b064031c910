package com.galrarix.app.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.app.healthy.HealthySignDataActivity;
import com.galrarix.app.healthy.dto.IndexChatDataDTO;
import com.galrarix.app.healthy.fragment.IndexesChatFragment;
import com.galrarix.app.homepage.LoverFamilyActivity;
import com.galrarix.app.homepage.dto.HomeLoverFamilyDTO;
import com.zendaza.dongya.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sign data screen, an indicator's record screen, the family list with its add-attention dialog
 * and a family member's signs against the stand-in server, as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexScreensTest {

    private StandInServer server;
    private JSONObject me;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        me = ServerForTests.signIn(server, "t-index", "p-index").put("phone", "13800000011").put("user_name", "小明");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void reading(long userId, long date, String indicator, String value) throws Exception {
        server.store.add("device_data", new JSONObject().put("user_id", userId).put("device_id", 1000000)
                .put("date", date).put("value", new JSONObject().put(indicator, value)));
    }

    @Test
    public void signCardsShowTheLatestReadingsAndACardOpensThatIndicatorsRecords() throws Exception {
        reading(me.getLong("id"), 20240130083000L, "4013", "66");
        reading(me.getLong("id"), 20240131083000L, "4013", "72");
        reading(me.getLong("id"), 20240131090000L, "4016", "6.1");
        reading(me.getLong("id"), 20240130080000L, "4014", "24.8"); // a scale's BMI, without a weight
        // a weight entered in the app, with the BMI left for the server to work out
        server.store.add("device_data", new JSONObject().put("user_id", me.getLong("id")).put("device_id", 1000000)
                .put("date", 20240131080000L).put("value", new JSONObject().put("4043", "70").put("4042", "172").put("4014", "-1")));
        HealthySignDataActivity signs = Robolectric.setupActivity(HealthySignDataActivity.class);
        TextView heart = (TextView) signs.findViewById(R.id.tv_sign_heart_rate_index);
        ServerForTests.await(() -> heart.getText().toString().equals("72"));
        assertTrue(((TextView) signs.findViewById(R.id.tv_sign_heart_rate_time)).getText().toString().endsWith("2024-01-31 08:30"));

        signs.findViewById(R.id.rl_sign_heart_rate).performClick();
        Intent opened = shadowOf(signs).getNextStartedActivity();
        assertEquals(4013, opened.getIntExtra("index_id", -1));
        CommonIndexActivity records = Robolectric.buildActivity(CommonIndexActivity.class, opened).setup().get();
        TextView value = (TextView) records.findViewById(R.id.index_content_value);
        ServerForTests.await(() -> value.getText().toString().equals("72"));
        assertEquals("心率", ((TextView) records.findViewById(R.id.index_top_title)).getText().toString());
        IndexesChatFragment chart = (IndexesChatFragment) records.getSupportFragmentManager().findFragmentById(R.id.index_tubiao_fl);
        assertEquals(2, ((java.util.List<?>) chart.getArguments().getSerializable("dtos")).size());

        signs.findViewById(R.id.rl_sign_blood_suger).performClick();
        CommonIndexActivity glucose = ServerForTests.next(signs, CommonIndexActivity.class);
        TextView sugar = (TextView) glucose.findViewById(R.id.index_content_value);
        ServerForTests.await(() -> sugar.getText().toString().equals("6.1"));
        assertEquals("( 早餐前 )", ((TextView) glucose.findViewById(R.id.index_content_unit)).getText().toString());
        assertEquals("参考范围 3.9-6.1", ((TextView) glucose.findViewById(R.id.index_xuetang_target)).getText().toString());

        signs.findViewById(R.id.rl_sign_bmi).performClick();
        TextView bmi = (TextView) ServerForTests.next(signs, CommonIndexActivity.class).findViewById(R.id.index_content_value);
        ServerForTests.await(() -> bmi.getText().toString().equals("23.7"));

        // a scale's weight before any height (a weight typed without one sends 0), its BMI left to the
        // server: the profile's height counts
        me.put("height", "172");
        server.store.add("device_data", new JSONObject().put("user_id", me.getLong("id")).put("device_id", 1000000)
                .put("date", 20240128080000L).put("value", new JSONObject().put("4043", "57").put("4042", "0").put("4014", "-1")));
        server.store.add("device_data", new JSONObject().put("user_id", me.getLong("id")).put("device_id", 7)
                .put("date", 20240129080000L).put("value", new JSONObject().put("4043", "63.5").put("4014", "0")));
        TextView scale = (TextView) Robolectric.buildActivity(CommonIndexActivity.class, new Intent().putExtra("index_id", 4014)
                .putExtra("device_id", 7)).setup().get().findViewById(R.id.index_content_value);
        ServerForTests.await(() -> scale.getText().toString().equals("21.5"));

        // a newer scale BMI without a weight: the card reads it, with its time
        reading(me.getLong("id"), 20240201080000L, "4014", "23.4");
        HealthySignDataActivity again = Robolectric.setupActivity(HealthySignDataActivity.class);
        TextView card = (TextView) again.findViewById(R.id.tv_sign_bmi_index);
        ServerForTests.await(() -> card.getText().toString().equals("23.4"));
        assertTrue(((TextView) again.findViewById(R.id.tv_sign_bmi_time)).getText().toString().endsWith("2024-02-01 08:00"));
    }

    @Test
    public void aHighPressureShowsItsUnitItsMarkAndTheAdviceOnIt() throws Exception {
        server.store.add("advice", new JSONObject().put("kind", "pressure").put("level", 3).put("suggest", "血压偏高，请减少盐的摄入"));
        reading(me.getLong("id"), 20240130083000L, "4012", "118;76");
        reading(me.getLong("id"), 20240131083000L, "4012", "150;96");
        CommonIndexActivity records = Robolectric.buildActivity(CommonIndexActivity.class,
                new Intent().putExtra("index_id", 4012)).setup().get();
        TextView advice = (TextView) records.findViewById(R.id.index_content_bottom_content_two);
        ServerForTests.await(() -> advice.getText().toString().equals("血压偏高，请减少盐的摄入"));
        assertEquals("单位:( mmHg )", ((TextView) records.findViewById(R.id.index_content_normal_two_unit)).getText().toString());
        IndexesChatFragment chart = (IndexesChatFragment) records.getSupportFragmentManager().findFragmentById(R.id.index_tubiao_fl);
        java.util.List<IndexChatDataDTO> points = (java.util.List<IndexChatDataDTO>) chart.getArguments().getSerializable("dtos");
        assertTrue(points.get(0).isDataOneIsError() && points.get(0).isDataTwoIsError());
        assertTrue(!points.get(1).isDataOneIsError() && !points.get(1).isDataTwoIsError());

        // the meter's page (device 7) shows only the meter's reading
        server.store.add("device_data", new JSONObject().put("user_id", me.getLong("id")).put("device_id", 7)
                .put("date", 20240129083000L).put("value", new JSONObject().put("4012", "148;94")));
        CommonIndexActivity meter = Robolectric.buildActivity(CommonIndexActivity.class,
                new Intent().putExtra("index_id", 4012).putExtra("device_id", 7)).setup().get();
        TextView high = (TextView) meter.findViewById(R.id.index_content_xueya_top);
        ServerForTests.await(() -> high.getText().toString().equals("148"));
        chart = (IndexesChatFragment) meter.getSupportFragmentManager().findFragmentById(R.id.index_tubiao_fl);
        assertEquals(1, ((java.util.List<?>) chart.getArguments().getSerializable("dtos")).size());
    }

    @Test
    public void theChartAsksForOlderReadingsAtItsFarEndOnly() throws Exception {
        for (int i = 0; i < 30; i++) {
            reading(me.getLong("id"), 20240101080000L + i * 100, "4013", "" + (60 + i));
        }
        CommonIndexActivity records = Robolectric.buildActivity(CommonIndexActivity.class,
                new Intent().putExtra("index_id", 4013)).setup().get();
        ServerForTests.await(() -> records.findViewById(R.id.fragment_indexse_chat_recyclerview) != null);
        RecyclerView chart = (RecyclerView) records.findViewById(R.id.fragment_indexse_chat_recyclerview);
        ServerForTests.await(() -> chart.getChildCount() > 0);
        float dp = records.getResources().getDisplayMetrics().density;
        chart.scrollBy((int) (-200 * dp), 0); // 200 dp back from the newest of the first 20
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.calls().stream().filter(call -> call.path.startsWith("/p/health/indicator/data/")).count());
        chart.scrollBy((int) (-2000 * dp), 0); // the oldest of them
        ServerForTests.await(() -> chart.getAdapter().getItemCount() == 30);
    }

    @Test
    public void bodyFatRecordsAreListedInPlaceOfTheChart() throws Exception {
        reading(me.getLong("id"), 20240130083000L, "4018", "22.4");
        reading(me.getLong("id"), 20240131083000L, "4018", "21.5");
        server.store.all("device_data").get(1).getJSONObject("value").put("4043", "60.2");
        CommonIndexActivity records = Robolectric.buildActivity(CommonIndexActivity.class,
                new Intent().putExtra("index_id", 4018)).setup().get();
        ListView list = (ListView) records.findViewById(R.id.index_body_fat_listview);
        ServerForTests.await(() -> list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("21.5%", ((TextView) newest.findViewById(R.id.index_indicator_value)).getText().toString());
        assertEquals("体重：60.2kg", ((TextView) records.findViewById(R.id.index_content_tizhi_weight)).getText().toString());
        assertEquals(View.GONE, records.findViewById(R.id.index_tubiao_fl).getVisibility());
    }

    private JSONObject mother() throws Exception {
        JSONObject mother = server.store.add("user", new JSONObject().put("phone", "13800000012").put("user_name", "妈妈"));
        server.store.add("relation", new JSONObject().put("key", me.getLong("id") + "@" + mother.getLong("id"))
                .put("user_id", me.getLong("id")).put("relation_user", mother.getLong("id")).put("relation_name", "妈妈")
                .put("phone", "13800000012").put("rights", 1));
        reading(mother.getLong("id"), 20240131083000L, "4016", "6.1");
        return mother;
    }

    @Test
    public void theFamilyListOpensAMembersSignsAndOneOpensHerRecords() throws Exception {
        JSONObject mother = mother();
        reading(mother.getLong("id"), 20240131090000L, "4014", "24.1"); // a scale's BMI, without a weight
        server.store.add("advice", new JSONObject().put("kind", "sign").put("level", 1).put("suggest", "绑定设备后可自动记录数据"));
        LoverFamilyActivity family = Robolectric.setupActivity(LoverFamilyActivity.class);
        ListView members = (ListView) family.findViewById(R.id.lv_home_lover_family);
        ServerForTests.await(() -> members.getAdapter().getCount() == 2);
        View row = members.getAdapter().getView(1, null, members);
        assertEquals("6.1", ((TextView) row.findViewById(R.id.tv_item_home_family_bloodsuger_index)).getText().toString());
        members.performItemClick(row, 1, 1);

        IndexRelativeDataActivity relative = Robolectric.buildActivity(IndexRelativeDataActivity.class,
                shadowOf(family).getNextStartedActivity()).setup().get();
        ListView list = (ListView) relative.findViewById(R.id.index_relative);
        ServerForTests.await(() -> list.getAdapter().getCount() == 6);
        View glucose = list.getAdapter().getView(3, null, list);
        assertEquals("6.1", ((TextView) glucose.findViewById(R.id.index_relative_value)).getText().toString());
        assertEquals("24.1", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.index_relative_value)).getText().toString());
        View pressure = list.getAdapter().getView(0, null, list);
        assertEquals("绑定设备后可自动记录数据", ((TextView) pressure.findViewById(R.id.index_relative_value)).getText().toString());

        list.performItemClick(glucose, 3, 3);
        Intent opened = shadowOf(relative).getNextStartedActivity();
        assertEquals(CommonIndexActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4016, opened.getIntExtra("index_id", -1));
        assertEquals(mother.getLong("id"), opened.getLongExtra("user_id", -1));
        TextView title = (TextView) Robolectric.buildActivity(CommonIndexActivity.class, opened).setup().get().findViewById(R.id.index_top_title);
        ServerForTests.await(() -> title.getText().toString().equals("妈妈的血糖"));
    }

    @Test
    public void theAttentionDialogRenamesAMemberAndTheListShowsIt() throws Exception {
        mother();
        LoverFamilyActivity family = Robolectric.setupActivity(LoverFamilyActivity.class);
        ListView members = (ListView) family.findViewById(R.id.lv_home_lover_family);
        ServerForTests.await(() -> members.getAdapter().getCount() == 2);
        members.getAdapter().getView(1, null, members).findViewById(R.id.iv_item_home_family_revise).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_add_attention_name)).setText("老妈");
        dialog.findViewById(R.id.tv_add_attention_close).performClick();
        ServerForTests.await(() -> "老妈".equals(((HomeLoverFamilyDTO) members.getAdapter().getItem(1)).getRelation_name()));
        assertEquals("老妈", server.store.all("relation").get(0).getString("relation_name"));
    }
}
