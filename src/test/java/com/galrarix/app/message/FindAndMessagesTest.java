package com.galrarix.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.app.find.huofar.DietListActivity;
import com.galrarix.app.find.huofar.DietPlanActivity;
import com.galrarix.app.find.huofar.DietSurveyActivity;
import com.galrarix.app.find.huofar.FoodActivity;
import com.galrarix.app.find.huofar.RecipeActivity;
import com.galrarix.app.home.MainActivity;
import com.galrarix.app.huodong.HuoDongActivity;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The find tab's diet survey and the messages tab's lists, against the stand-in server, as a
 * signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class FindAndMessagesTest {

    private StandInServer server;
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        user = ServerForTests.signIn(server, "t-find");
    }

    @After
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void dietSurveyGivesAConstitutionWhosePlanOpensTheFoods() throws Exception {
        // the diet service's host is reached through the stand-in, as its HTTP proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        JSONObject food = new JSONObject().put("foodName", "山药").put("desc", "健脾益胃");
        JSONObject item = new JSONObject().put("type", 1).put("itemTitle", "山药").put("itemContent", food);
        JSONObject recipe = new JSONObject().put("recipeTitle", "山药粥").put("steps", new JSONArray().put("山药切块").put("同米煮粥"))
                .put("foodItems", new JSONArray().put(new JSONObject().put("foodName", "山药")));
        JSONObject recipeItem = new JSONObject().put("type", 3).put("itemTitle", "山药粥").put("itemContent", recipe);
        server.store.add("huofar_scene", new JSONObject().put("kind", "recipe").put("tizhi", "yangxu")
                .put("scene", new JSONObject().put("sceneTitle", "阳虚食谱").put("lists", new JSONArray()
                        .put(new JSONObject().put("listTitle", "主食").put("items", new JSONArray().put(item).put(recipeItem))))));

        DietPlanActivity plan = Robolectric.buildActivity(DietPlanActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        ServerForTests.await(() -> shadowOf(plan).peekNextStartedActivity() != null);
        DietSurveyActivity survey = ServerForTests.next(plan, DietSurveyActivity.class);
        // the questions are shown once the server's reply reaches the screen
        ServerForTests.await(() -> ((ListView) survey.findViewById(R.id.listView)).getAdapter() != null
                && ((ListView) survey.findViewById(R.id.listView)).getAdapter().getCount() > 0);
        // answers: feels cold, loose stool, clear urine; the rest in the middle
        int[] answers = {2, 1, 2, 2, 2, 3, 3};
        for (int question = 0; question < 7; question++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListView options = (ListView) survey.findViewById(R.id.listView);
            options.layout(0, 0, 480, 800);
            options.getChildAt(answers[question] - 1).findViewById(R.id.rb_survey).performClick();
            survey.findViewById(R.id.btn_next).performClick();
        }
        ServerForTests.await(() -> shadowOf(survey).peekNextStartedActivity() != null);
        assertEquals("阳虚质", user.getString("physical"));

        DietPlanActivity result = ServerForTests.next(survey, DietPlanActivity.class);
        ServerForTests.await(() -> "阳虚质".equals(((TextView) result.findViewById(R.id.tv_constitution_info)).getText().toString()));
        ServerForTests.await(() -> {
            result.findViewById(R.id.ll_food_menu).performClick();
            return shadowOf(result).peekNextStartedActivity() != null;
        });
        DietListActivity list = ServerForTests.next(result, DietListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // the header picture, the list's title, its food and its recipe
        assertEquals(4, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("山药", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        FoodActivity detail = ServerForTests.next(list, FoodActivity.class);
        assertEquals("山药", ((TextView) detail.findViewById(R.id.food_tv_title)).getText().toString());
        assertEquals("健脾益胃", ((TextView) detail.findViewById(R.id.desc_tv_content)).getText().toString());

        rows.getAdapter().getView(3, null, rows).performClick();
        RecipeActivity dish = ServerForTests.next(list, RecipeActivity.class);
        assertEquals("山药粥", ((TextView) dish.findViewById(R.id.recipe_tv_title)).getText().toString());
        LinearLayout foods = (LinearLayout) dish.findViewById(R.id.recipe_ll_prepare);
        assertEquals("山药", text(foods.getChildAt(0), R.id.list_tv_title));
        LinearLayout steps = (LinearLayout) dish.findViewById(R.id.recipe_ll_make);
        assertEquals(2, steps.getChildCount());
        assertEquals("2. ", text(steps.getChildAt(1), R.id.orderNumber));
        assertEquals("同米煮粥", text(steps.getChildAt(1), R.id.explainTextView));
    }

    @Test
    public void theDietPlanShowsTheConstitutionOfTheLatestSurveyOverTheOneKeptOnThePhone() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        com.galrarix.prefernces.PreferncesUserInfo.savePhysicalInfo("气虚质", "qixu");
        user.put("physical", "阳虚质").put("physical_code", "yangxu");
        DietPlanActivity plan = Robolectric.setupActivity(DietPlanActivity.class);
        ServerForTests.await(() -> "阳虚质".equals(((TextView) plan.findViewById(R.id.tv_constitution_info)).getText().toString()));
    }

    private static ListView rowsOf(Activity screen, int list, int count) {
        ListView rows = (ListView) screen.findViewById(list);
        ServerForTests.await(() -> rows.getAdapter().getCount() == count);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theDaysSignInShowsAmongTheCoinNoticesAndAnActivityOpensItsPage() throws Exception {
        // the main screen signs in once its guide is tapped away
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.iv_home_guide).performClick();
        ServerForTests.await(() -> !server.store.all("signin").isEmpty());
        ListView coins = rowsOf(Robolectric.buildActivity(MessageIntegralActivity.class).setup().get(),
                R.id.message_integral_listview, 1);
        View row = coins.getAdapter().getView(0, null, coins);
        assertEquals("签到第1天，获得5金币", text(row, R.id.adapter_message_event_content));
        assertEquals("+5", text(row, R.id.adapter_message_event_coin));

        server.store.add("notice", new JSONObject().put("user_id", user.getLong("id")).put("type", "13")
                .put("c", "周末健步走").put("u", "http://club.example/walk").put("t", 20240305080700L));
        MessageEventActivity events = Robolectric.buildActivity(MessageEventActivity.class).setup().get();
        ListView list = rowsOf(events, R.id.message_event_listview, 1);
        assertEquals("2024-03-05 08:07", text(list.getAdapter().getView(0, null, list), R.id.adapter_message_event_time));
        list.performItemClick(null, 0, 0);
        assertEquals("http://club.example/walk", shadowOf(events).getNextStartedActivity().getDataString());
    }

    @Test
    public void theActivitiesListsWhatIsPublishedAndItsLotteryButtonOnlyTheLotteries() throws Exception {
        server.store.add("activity", new JSONObject().put("type", 3).put("time_status", "已结束")
                .put("join_num", 40).put("activity_url", "http://club.example/run"));
        server.store.add("activity", new JSONObject().put("type", 1).put("time_status", "进行中")
                .put("join_num", 12).put("activity_url", "http://club.example/draw"));
        // the find tab opens it without a type
        HuoDongActivity all = Robolectric.buildActivity(HuoDongActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        // the head row, then both
        ListView list = rowsOf(all, R.id.activity_huodong_listview, 3);
        assertEquals("进行中", text(list.getAdapter().getView(1, null, list), R.id.tv_huodong_item_state));
        // a tap on the head row beside its buttons opens nothing
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(all).getNextStartedActivity());

        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_hongduo_lottery).performClick();
        HuoDongActivity lotteries = Robolectric.buildActivity(HuoDongActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        ListView draws = rowsOf(lotteries, R.id.activity_huodong_listview, 1);
        assertEquals("12", text(draws.getAdapter().getView(0, null, draws), R.id.tv_huodong_item_browse_count));
        draws.performItemClick(null, 0, 0);
        assertEquals("http://club.example/draw", shadowOf(lotteries).getNextStartedActivity().getDataString());
    }
    @Test
    public void healthNoticesListTheUsersTipsAndATipOpensItsPage() throws Exception {
        server.store.add("notice", new JSONObject().put("user_id", user.getLong("id")).put("type", "12")
                .put("c", "饭后散步半小时").put("u", "http://club.example/tip").put("t", 20240306071500L));
        MessageHealthActivity health = Robolectric.buildActivity(MessageHealthActivity.class).setup().get();
        ListView list = rowsOf(health, R.id.message_health_listview, 1);
        assertEquals("饭后散步半小时", text(list.getAdapter().getView(0, null, list), R.id.adapter_message_event_content));
        list.performItemClick(null, 0, 0);
        assertEquals("http://club.example/tip", shadowOf(health).getNextStartedActivity().getDataString());
    }

    @Test
    public void systemMessagesEndWithTheWelcomeAndAgreeingSendsTheConsent() throws Exception {
        server.store.add("message", new JSONObject().put("user_id", user.getLong("id")).put("info_id", 7)
                .put("tid", 106).put("tn", "家庭成员").put("c", "小明想查看你的数据").put("u", "1").put("new", 1));
        MessageSystemActivity system = Robolectric.buildActivity(MessageSystemActivity.class).setup().get();
        ListView list = rowsOf(system, R.id.message_system_listview, 2);
        assertEquals(system.getString(R.string.message_default_info_start),
                text(list.getAdapter().getView(1, null, list), R.id.activity_message_new_desc));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小明想查看你的数据", text(row, R.id.activity_message_new_desc));
        row.findViewById(R.id.activity_message_new_detail).performClick();
        ServerForTests.await(() -> "1".equals(server.store.find("message", "info_id", 7).optString("status")));
    }
}
