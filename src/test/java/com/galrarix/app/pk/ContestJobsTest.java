package com.galrarix.app.pk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.pk.dto.ContestListDTO;
import com.galrarix.app.task.TaskPKMainActivity;
import com.galrarix.prefernces.PreferncesBasicInfo;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The contest jobs against the stand-in server, as a signed-in user with a name and a picture:
 * contests joined and their rankings, and a task's PK.
 */
@RunWith(RobolectricTestRunner.class)
public class ContestJobsTest {

    private StandInServer server;
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        user = ServerForTests.signIn(server, "t-pk", "p-pk").put("user_name", "阿走").put("coin", 0);
        UserInfoDTO info = new UserInfoDTO();
        info.setUser_name("阿走");
        info.setPortrait("head.png");
        PreferncesUserInfo.saveUserInfo(info);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** yyyyMMdd of the day so many days from today, with the time of day given. */
    private static long time(int days, String hhmmss) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime()) + hhmmss);
    }

    private JSONObject other(String name) throws Exception {
        return server.store.add("user", new JSONObject().put("user_name", name).put("token", "t-" + name));
    }

    private void steps(JSONObject who, int days, int steps) throws Exception {
        long dt = time(days, "") ;
        server.store.add("step", new JSONObject().put("key", who.getLong("id") + "@" + dt).put("user_id", who.getLong("id"))
                .put("dt", dt).put("steps", steps));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theContestListsPagerTakesTheScreenBelowItsTabsAndLaysOutTheRows() throws Exception {
        server.store.add("pk", new JSONObject().put("id", 8).put("type", ContestListDTO.ContextType_Walk).put("name", "秋季健步赛")
                .put("start_time", time(1, "000000")).put("end_time", time(8, "235959")));
        ContestsListActivity contests = Robolectric.setupActivity(ContestsListActivity.class);
        ListView open = (ListView) contests.getFragmentContest().getView().findViewById(R.id.fragment_contest_list_main_listview);
        ServerForTests.await(() -> open.getAdapter().getCount() == 1);
        View screen = contests.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        View pager = contests.findViewById(R.id.activity_contest_main_viewpager);
        assertEquals(true, pager.getHeight() > screen.getHeight() / 2);
        assertEquals(1, open.getChildCount());
        assertEquals("秋季健步赛", text(open.getChildAt(0), R.id.fragment_contest_list_adapter_title));
        assertEquals(true, open.getChildAt(0).getHeight() > 0 && open.getChildAt(0).isShown());
    }

    @Test
    public void joinedContestsCountdownStopsWhenItsListIsClosed() throws Exception {
        server.store.add("pk", new JSONObject().put("id", 6).put("type", ContestListDTO.ContextType_Walk).put("name", "夏季健步赛")
                .put("start_time", time(1, "000000")).put("end_time", time(8, "235959")));
        server.store.add("pk_join", new JSONObject().put("pk_id", 6).put("user_id", user.getLong("id")).put("team_id", 0));
        org.robolectric.android.controller.ActivityController<ContestsListActivity> screen =
                Robolectric.buildActivity(ContestsListActivity.class).setup();
        ListView open = (ListView) screen.get().getFragmentContest().getView().findViewById(R.id.fragment_contest_list_main_listview);
        ServerForTests.await(() -> open.getChildCount() == 1);
        TextView countdown = (TextView) open.getChildAt(0).findViewById(R.id.fragment_contest_list_adapter_info);
        String before = countdown.getText().toString();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(true, before.startsWith("距离开始还有") && !countdown.getText().toString().equals(before));
        screen.pause().stop().destroy();
        String closed = countdown.getText().toString();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(closed, countdown.getText().toString());
    }

    @Test
    public void walkContestJoinedIsRankedAndListedAsMine() throws Exception {
        server.store.add("pk", new JSONObject().put("id", 7).put("type", ContestListDTO.ContextType_Walk).put("name", "春季健步赛")
                .put("start_time", time(1, "000000")).put("end_time", time(8, "235959"))
                .put("rules", new JSONArray().put(new JSONObject().put("name", "参赛").put("rule", "每天走路"))));
        ContestsListActivity contests = Robolectric.setupActivity(ContestsListActivity.class);
        ListView open = (ListView) contests.getFragmentContest().getView().findViewById(R.id.fragment_contest_list_main_listview);
        ServerForTests.await(() -> open.getAdapter().getCount() == 1);
        assertEquals("春季健步赛", text(open.getAdapter().getView(0, null, open), R.id.fragment_contest_list_adapter_title));
        shadowOf(open).performItemClick(0);

        WalkContestActivity walk = Robolectric.buildActivity(WalkContestActivity.class,
                shadowOf(contests).getNextStartedActivity()).setup().get();
        ServerForTests.await(() -> text(walk.getWindow().getDecorView(), R.id.activity_contest_walk_top_title).equals("春季健步赛"));
        assertEquals("每天走路", text(walk.getWindow().getDecorView(), R.id.activity_contest_walk_rules_1_tv2));
        TextView join = (TextView) walk.findViewById(R.id.activity_contest_walk_add);
        assertEquals("+ 立即加入", join.getText().toString());
        join.performClick();
        ServerForTests.await(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView ranking = (ListView) walk.findViewById(R.id.activity_contest_walk_listview);
        assertEquals("阿走", text(ranking.getAdapter().getView(0, null, ranking), R.id.activity_contest_walk_adapter_name));
        assertEquals(false, join.isEnabled());
        assertEquals(1, server.store.where("pk_join", "pk_id", 7).size());
        // the open list beneath is told, and the list of mine now holds it
        assertEquals(true, ((ContestListDTO) open.getAdapter().getItem(0)).isJoin());
        ContestsListActivity again = Robolectric.setupActivity(ContestsListActivity.class);
        ((android.support.v4.view.ViewPager) again.findViewById(R.id.activity_contest_main_viewpager)).setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView mine = (ListView) again.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.fragment_contest_list_main_listview);
        ServerForTests.await(() -> mine.getAdapter().getCount() == 1);
        assertEquals(1, ((ContestListDTO) mine.getAdapter().getItem(0)).getJoinNumber());
    }

    @Test
    public void teamContestPutsTheNewMemberInTheSmallerTeamUntilBothAreFull() throws Exception {
        server.store.add("pk", new JSONObject().put("id", 8).put("type", ContestListDTO.ContextType_Team).put("name", "团队赛")
                .put("start_time", time(2, "000000")).put("end_time", time(9, "235959")).put("limit", 1)
                .put("rules", new JSONArray().put(new JSONObject().put("name", "组队").put("rule", "平均步数高的队获胜")))
                .put("teams", new JSONArray().put(new JSONObject().put("id", 1).put("name", "红队"))
                        .put(new JSONObject().put("id", 2).put("name", "蓝队"))));
        server.store.add("pk_join", new JSONObject().put("pk_id", 8).put("user_id", other("小红").getLong("id")).put("team_id", 1));
        TeamContestActivity team = Robolectric.buildActivity(TeamContestActivity.class,
                new Intent().putExtra("contestId", 8)).setup().get();
        View screen = team.getWindow().getDecorView();
        ServerForTests.await(() -> text(screen, R.id.activity_contest_team_index2_name).equals("蓝队"));
        assertEquals("1", text(screen, R.id.activity_contest_team_index1_people));
        team.findViewById(R.id.activity_contest_team_add).performClick();
        ServerForTests.await(() -> "您已成功加入蓝队".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("蓝队", text(screen, R.id.activity_contest_team_my_team));
        assertEquals(2, server.store.find("pk_join", "user_id", user.getLong("id")).getInt("team_id"));

        // a third user finds both teams full
        JSONObject third = other("小绿");
        PreferncesBasicInfo.setLoginUserInfo(third.getLong("id"), "t-小绿");
        TeamContestActivity full = Robolectric.buildActivity(TeamContestActivity.class,
                new Intent().putExtra("contestId", 8)).setup().get();
        ServerForTests.await(() -> text(full.getWindow().getDecorView(), R.id.activity_contest_team_add).equals("名额已满"));
        assertEquals(false, full.findViewById(R.id.activity_contest_team_add).isEnabled());
    }

    @Test
    public void endedWalkContestRanksByTheStepsOfItsDaysAndGivesThePrizeOfTheRank() throws Exception {
        server.store.add("pk", new JSONObject().put("id", 9).put("type", ContestListDTO.ContextType_Walk).put("name", "冬季赛")
                .put("start_time", time(-5, "000000")).put("end_time", time(-1, "235959"))
                .put("rules", new JSONArray()).put("prizes", new JSONArray().put(50).put(20)));
        JSONObject fast = other("快走");
        JSONObject slow = other("慢走");
        for (JSONObject who : new JSONObject[]{fast, user, slow}) {
            server.store.add("pk_join", new JSONObject().put("pk_id", 9).put("user_id", who.getLong("id")).put("team_id", 0));
        }
        steps(fast, -3, 30000);
        steps(user, -2, 12000);
        steps(user, -4, 8000);
        steps(user, -7, 99999); // before the contest: not counted
        steps(slow, -1, 10000);

        WalkContestActivity walk = Robolectric.buildActivity(WalkContestActivity.class,
                new Intent().putExtra("contestId", 9)).setup().get();
        ListView ranking = (ListView) walk.findViewById(R.id.activity_contest_walk_listview);
        ServerForTests.await(() -> ranking.getAdapter() != null);
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = text(ranking.getAdapter().getView(i, null, ranking), R.id.activity_contest_walk_adapter_name);
        }
        assertEquals("快走,阿走,慢走", String.join(",", names));
        View screen = walk.getWindow().getDecorView();
        assertEquals("2", text(screen, R.id.activity_contest_walk_my_ranking));
        assertEquals("20000", text(screen, R.id.activity_contest_walk_my_step));
        assertEquals("20", text(screen, R.id.activity_contest_walk_my_coin));
        assertEquals(true, ShadowDialog.getLatestDialog() instanceof com.galrarix.app.pk.dialog.PKPersonalShareDialog);

        HistoryContestActivity history = Robolectric.setupActivity(HistoryContestActivity.class);
        ListView ended = (ListView) history.findViewById(R.id.fragment_contest_list_main_listview);
        ServerForTests.await(() -> ended.getAdapter().getCount() == 1);
        assertEquals("+20", text(ended.getAdapter().getView(0, null, ended), R.id.fragment_contest_list_adapter_coin));
    }

    @Test
    public void taskPkAgainstTheNearestRivalWinsItsCoinsAndUsesAChance() throws Exception {
        server.store.add("task_pk", new JSONObject().put("task_id", 3000).put("limit", 2).put("win", 5).put("fail", 1));
        steps(other("八千"), 0, 8000);
        steps(other("两万"), 0, 20000);
        TaskPKMainActivity pk = Robolectric.buildActivity(TaskPKMainActivity.class, new Intent()
                .putExtra(TaskPKMainActivity.Key_Task_id, 3000).putExtra(TaskPKMainActivity.Key_Task_data, 10000)
                .putExtra(TaskPKMainActivity.Key_Task_title, "步数").putExtra(TaskPKMainActivity.Key_Task_util, "步")).setup().get();
        View screen = pk.getWindow().getDecorView();
        ServerForTests.await(() -> text(screen, R.id.pk_residue_number_tv).equals("2"));
        pk.findViewById(R.id.goto_arena).performClick();
        ServerForTests.await(() -> pk.findViewById(R.id.select_opponent_framelayout).getVisibility() == View.VISIBLE);
        // the fourth place has no rival: tapping it starts no PK
        pk.findViewById(R.id.select_object_d).performClick();
        assertEquals(View.VISIBLE, pk.findViewById(R.id.select_opponent_framelayout).getVisibility());
        pk.findViewById(R.id.select_object_a).performClick();
        ServerForTests.await(() -> pk.findViewById(R.id.task_ok_result_frame).getVisibility() == View.VISIBLE);
        assertEquals("八千", text(screen, R.id.rival_name_tv));
        assertEquals(View.VISIBLE, pk.findViewById(R.id.win_ll).getVisibility());
        assertEquals("1", text(screen, R.id.pk_residue_number_tv));
        assertEquals(5, user.getInt("coin"));
        assertEquals(5, server.store.where("notice", "user_id", user.getLong("id")).get(0).getInt("coin"));
    }
}
