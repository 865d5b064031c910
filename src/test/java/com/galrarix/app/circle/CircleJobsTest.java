package com.galrarix.app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import android.support.v4.view.ViewPager;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.home.fragment.CircleMainFramgent;
import com.galrarix.app.my.MyDynamicActivity;
import com.galrarix.manger.BaseActivity;
import com.galrarix.push.PushPreference;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The circle jobs against the stand-in server, as a signed-in user: a post written is what the
 * circle's list then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    private StandInServer server;
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        user = ServerForTests.signIn(server, "t-circle", "p-circle").put("user_name", "小圈");
        UserInfoDTO info = new UserInfoDTO();
        info.setUser_name("小圈");
        info.setPortrait("me.png");
        PreferncesUserInfo.saveUserInfo(info);
    }

    private JSONObject other(String name) throws Exception {
        return server.store.add("user", new JSONObject().put("user_name", name).put("token", "t-" + name));
    }

    /** A post that another user wrote before, as the server keeps it. */
    private JSONObject post(JSONObject by, int circle, String text) throws Exception {
        long seq = server.store.all("circle_post").size() + 1;
        return server.store.add("circle_post", new JSONObject().put("mid", seq).put("mseq", seq).put("cid", circle)
                .put("pid", by.getLong("id")).put("m", text).put("i", "").put("ti", new org.json.JSONArray())
                .put("pt", now()).put("de", 0));
    }

    private void comment(JSONObject by, JSONObject post, String text) throws Exception {
        server.store.add("circle_comment", new JSONObject().put("cid", post.getInt("cid")).put("mid", post.getLong("mid"))
                .put("cerid", by.getLong("id")).put("com", text).put("rid", 0).put("ct", now()));
    }

    private static long now() {
        return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of a list that holds headers and footers, without them. */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void postWrittenIsShownInItsCircle() throws Exception {
        AddCircleActivity add = Robolectric.buildActivity(AddCircleActivity.class,
                new Intent().putExtra("circleId", 5)).setup().get();
        ((EditText) add.findViewById(R.id.activity_add_circle_add_input)).setText("今天走了一万步");
        add.checkDynamicData();
        ServerForTests.await(add::isFinishing);
        assertEquals(1, server.store.where("circle_post", "cid", 5).size());

        CircleListActivity list = Robolectric.buildActivity(CircleListActivity.class,
                CircleListActivity.getGoActivtiyIntent(add, 5)).setup().get();
        ListView posts = (ListView) list.findViewById(R.id.fragment_circle_list_view_listview);
        ServerForTests.await(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > posts.getHeaderViewsCount()
                + posts.getFooterViewsCount());
        android.view.View row = posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts);
        assertEquals("今天走了一万步", ((TextView) row.findViewById(R.id.fragment_circle_list_adapter_text)).getText().toString());
    }

    @Test
    public void postDetailsShowCommentsAndPraisersAndTakeAndDropMyComment() throws Exception {
        JSONObject runner = other("小跑");
        JSONObject written = post(runner, 5, "晨跑五公里");
        comment(runner, written, "坚持");
        CircleListActivity list = Robolectric.buildActivity(CircleListActivity.class,
                CircleListActivity.getGoActivtiyIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        ListView posts = (ListView) list.findViewById(R.id.fragment_circle_list_view_listview);
        ServerForTests.await(() -> rows(posts) == 1);
        View row = posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts);
        row.findViewById(R.id.fragment_circle_list_adapter_praise_layout).performClick();
        long mid = written.getLong("mid");
        ServerForTests.await(() -> server.store.where("circle_praise", "mid", mid).size() == 1);
        row.findViewById(R.id.fragment_circle_list_adapter_comment_layout).performClick();

        CircleDetailsActivity details = Robolectric.buildActivity(CircleDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView comments = (ListView) details.findViewById(R.id.activity_circle_detail_listview);
        ViewGroup praisers = (ViewGroup) details.findViewById(R.id.activity_circle_detail_praise_layout);
        ServerForTests.await(() -> comments.getAdapter().getCount() == 1 && praisers.getChildCount() == 1);
        assertEquals("坚持", text(comments.getAdapter().getView(0, null, comments), R.id.fragment_circle_list_adapter_text));

        ((EditText) details.findViewById(R.id.view_replay_input)).setText("一起跑");
        details.findViewById(R.id.view_replay_send).performClick();
        ServerForTests.await(() -> comments.getAdapter().getCount() == 2);
        View mine = comments.getAdapter().getView(0, null, comments);
        assertEquals("一起跑", text(mine, R.id.fragment_circle_list_adapter_text));
        assertEquals(2, server.store.where("circle_comment", "mid", written.getLong("mid")).size());
        mine.findViewById(R.id.fragment_circle_list_adapter_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.messgagedialog_button_right_layout).performClick();
        ServerForTests.await(() -> comments.getAdapter().getCount() == 1);
        assertEquals("坚持", server.store.where("circle_comment", "mid", written.getLong("mid")).get(0).getString("com"));
    }

    @Test
    public void praiseListShowsWhoPraisedNewestFirst() throws Exception {
        JSONObject written = post(other("小跑"), 5, "晨跑五公里");
        for (String name : new String[]{"甲", "乙"}) {
            server.store.add("circle_praise", new JSONObject().put("mid", written.getLong("mid"))
                    .put("user_id", other(name).getLong("id")).put("pt", now()));
        }
        CirclePraiseActivity praise = Robolectric.buildActivity(CirclePraiseActivity.class,
                new Intent().putExtra("messageId", written.getLong("mid"))).setup().get();
        ListView praisers = (ListView) praise.findViewById(R.id.activity_circle_praise_list_view);
        ServerForTests.await(() -> rows(praisers) == 2);
        int first = praisers.getHeaderViewsCount();
        assertEquals("乙", text(praisers.getAdapter().getView(first, null, praisers), R.id.activity_circle_praise_list_adapter_name));
        assertEquals("甲", text(praisers.getAdapter().getView(first + 1, null, praisers), R.id.activity_circle_praise_list_adapter_name));
    }

    @Test
    public void circleTabShowsFeaturedPostsAndTheThemesThatOpenTheirCircle() throws Exception {
        JSONObject walker = other("小走");
        post(walker, 1, "普通的一天");
        post(walker, 1, "精选的一天").put("star", 1);
        CircleMainNewActivity tab = Robolectric.setupActivity(CircleMainNewActivity.class);
        android.widget.GridView featured = (android.widget.GridView) tab.findViewById(R.id.fragment_circle_concentration_list_grid_view);
        ServerForTests.await(() -> featured.getAdapter() != null && featured.getAdapter().getCount() == 1);
        assertEquals("精选的一天", text(featured.getAdapter().getView(0, null, featured), R.id.fragment_circle_concentration_list_adapter_text));

        ListView themes = (ListView) tab.findViewById(R.id.fragment_circle_theme_list_view);
        assertEquals("健走", text(themes.getAdapter().getView(0, null, themes), R.id.fragment_circle_theme_list_adapter_title));
        shadowOf(themes).performItemClick(1);
        assertEquals(2, shadowOf(tab).getNextStartedActivity().getIntExtra("circleId", 0));
    }

    @Test
    public void noticesShowOthersCommentsOnMyPostsAndOpenThePost() throws Exception {
        JSONObject mine = post(user, 2, "今天没吃糖");
        comment(other("小糖"), mine, "真棒");
        comment(user, mine, "谢谢");
        DynamicNotificationActivity notices = Robolectric.setupActivity(DynamicNotificationActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.activity_dynamic_notification_list_view);
        ServerForTests.await(() -> rows(list) == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("小糖", text(row, R.id.activity_dynamic_notification_adapter_title));
        assertEquals("真棒", text(row, R.id.activity_dynamic_notification_adapter_msg));
        shadowOf(list).performItemClick(list.getHeaderViewsCount());

        CircleDetailsActivity details = Robolectric.buildActivity(CircleDetailsActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        ServerForTests.await(() -> details.findViewById(R.id.activity_circle_detail_listview) != null
                && ((ListView) details.findViewById(R.id.activity_circle_detail_listview)).getAdapter() != null);
        assertEquals("今天没吃糖", text(details.findViewById(R.id.activity_circle_detail_main), R.id.fragment_circle_list_adapter_text));
        assertEquals(2, ((ListView) details.findViewById(R.id.activity_circle_detail_listview)).getAdapter().getCount());
    }

    @Test
    public void aNoticeOfAPostDeletedSinceSaysSoAndClosesThePost() throws Exception {
        JSONObject mine = post(user, 2, "今天没吃糖");
        comment(other("小糖"), mine, "真棒");
        DynamicNotificationActivity notices = Robolectric.setupActivity(DynamicNotificationActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.activity_dynamic_notification_list_view);
        ServerForTests.await(() -> rows(list) == 1);
        mine.put("de", 1);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());

        CircleDetailsActivity details = Robolectric.buildActivity(CircleDetailsActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        ServerForTests.await(details::isFinishing);
        assertEquals(details.getString(R.string.dynamic_error_is_delete), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalHomePageListsTheCirclesWrittenInAndOpensTheirPosts() throws Exception {
        JSONObject walker = other("小走");
        post(walker, 1, "第一篇");
        post(walker, 2, "控糖的一篇");
        post(walker, 1, "第二篇");
        post(user, 1, "别人的一篇");
        MyDynamicActivity home = Robolectric.buildActivity(MyDynamicActivity.class, new Intent()
                .putExtra("userId", walker.getLong("id")).putExtra("username", "小走").putExtra("userhead", "")
                .putExtra("usersex", 1)).setup().get();
        assertEquals("小走", text(home.getWindow().getDecorView(), R.id.my_personal_name_v2));
        ServerForTests.await(() -> home.findViewById(R.id.fragment_circle_theme_list_view) != null
                && ((ListView) home.findViewById(R.id.fragment_circle_theme_list_view)).getAdapter() != null);
        ListView circles = (ListView) home.findViewById(R.id.fragment_circle_theme_list_view);
        assertEquals("健走(2)", text(circles.getAdapter().getView(0, null, circles), R.id.fragment_circle_theme_list_adapter_title));
        assertEquals("控糖(1)", text(circles.getAdapter().getView(1, null, circles), R.id.fragment_circle_theme_list_adapter_title));
        shadowOf(circles).performItemClick(0);

        CircleListActivity list = Robolectric.buildActivity(CircleListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView posts = (ListView) ((ViewGroup) list.findViewById(R.id.activity_circle_list_container)).getChildAt(0);
        ServerForTests.await(() -> rows(posts) == 2);
        assertEquals("第二篇", text(posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts),
                R.id.fragment_circle_list_adapter_text));

        // left before its circles come, the page takes them in the background
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        server.on("GET", "/rest/3.0/message/circle/mine/", call -> {
            left.await();
            return new JSONArray().put(new JSONObject().put("cid", 1).put("mn", 2));
        });
        MyDynamicActivity away = Robolectric.buildActivity(MyDynamicActivity.class, new Intent()
                .putExtra("userId", walker.getLong("id"))).setup().pause().stop().get();
        left.countDown();
        ServerForTests.await(() -> away.getSupportFragmentManager().findFragmentById(R.id.activity_my_dynamic_circle_list_view) != null);
    }

    @Test
    public void profileCompletedIsTheNameOthersSeeOnMyPosts() throws Exception {
        PerfectInformationActivity profile = Robolectric.setupActivity(PerfectInformationActivity.class);
        ((EditText) profile.findViewById(R.id.activity_perfect_information_name_edit)).setText("  圈圈  ");
        profile.findViewById(R.id.tv_head_right).performClick();
        ServerForTests.await(() -> "圈圈".equals(user.optString("user_name"))
                && "圈圈".equals(PreferncesUserInfo.getUserInfo().getUser_name()));
        assertEquals("me.png", user.getString("portrait"));

        post(user, 3, "早睡早起");
        CircleListActivity list = Robolectric.buildActivity(CircleListActivity.class,
                CircleListActivity.getGoActivtiyIntent(profile, 3)).setup().get();
        ListView posts = (ListView) list.findViewById(R.id.fragment_circle_list_view_listview);
        ServerForTests.await(() -> rows(posts) == 1);
        assertEquals("圈圈", text(posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts),
                R.id.fragment_circle_list_adapter_name));
    }

    /** The circles as the server's operators keep them, and two circle pushes not yet seen. */
    private void circlesAndTwoNewPosts() throws Exception {
        server.store.add("circle", new JSONObject().put("cid", 5).put("cn", "健走").put("image", "walk.png"));
        server.store.add("circle", new JSONObject().put("cid", 6).put("cn", "控糖").put("image", "sugar.png"));
        PushPreference.savePushData("{\"type\":10}");
        PushPreference.savePushData("{\"type\":10}");
    }

    /** A page a circle, the notice of the new posts, which a tap clears before the notifications open. */
    private void pagesAndNoticeCleared(android.app.Activity host, View root) {
        ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
        ServerForTests.await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        View notice = root.findViewById(R.id.activity_circle_main_notification_layout);
        assertTrue(notice.isShown());
        assertEquals("2条新动态", text(root, R.id.activity_circle_main_notification));
        notice.performClick();
        assertEquals(0, PushPreference.getDataCountFromType(PushPreference.Push_Circle));
        assertFalse(notice.isShown());
        assertEquals(DynamicNotificationActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void circleScreenHasAPagePerCircleAndClearsTheNewPostsNotice() throws Exception {
        circlesAndTwoNewPosts();
        CircleMainActivity circles = Robolectric.buildActivity(CircleMainActivity.class,
                new Intent().putExtra("chooseCircle", 6)).setup().get();
        pagesAndNoticeCleared(circles, circles.getWindow().getDecorView());
        assertEquals(1, ((ViewPager) circles.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void circleTabHasAPagePerCircleAndClearsTheNewPostsNotice() throws Exception {
        circlesAndTwoNewPosts();
        BaseActivity host = Robolectric.setupActivity(BaseActivity.class);
        host.showContent(android.R.id.content, new CircleMainFramgent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("圈子", text(host.getWindow().getDecorView(), R.id.activity_circle_main_title));
        pagesAndNoticeCleared(host, host.getWindow().getDecorView());
    }
}
