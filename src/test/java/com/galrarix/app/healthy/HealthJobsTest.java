package com.galrarix.app.healthy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.app.familyclub.FamilyClubActivity;
import com.galrarix.app.familyclub.FamilyClubDetailsActivity;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Part 05's jobs (family, health record, blood pressure, glucose, weight, devices, family club,
 * classroom) against the stand-in server, as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthJobsTest {

    private StandInServer server;
    private JSONObject me;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        me = server.store.add("user", new JSONObject().put("token", "t-health").put("phone", "13800000001")
                .put("user_name", "小明"));
        PreferncesBasicInfo.setLoginUserInfo(me.getLong("id"), "t-health");
        PreferncesBasicInfo.saveFamilyClubDialog(false);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JSONObject family(String phone, String name) throws Exception {
        JSONObject member = server.store.add("user", new JSONObject().put("phone", phone).put("user_name", name));
        server.store.add("relation", new JSONObject().put("key", me.getLong("id") + "@" + member.getLong("id"))
                .put("user_id", me.getLong("id")).put("relation_user", member.getLong("id"))
                .put("relation_name", name).put("phone", Long.parseLong(phone)).put("rights", 1));
        return member;
    }

    @Test
    public void familyClubRanksTheDaysStepsAndTakesAnEmoji() throws Exception {
        JSONObject mother = family("13800000002", "妈妈");
        long today = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        server.store.add("step", new JSONObject().put("user_id", me.getLong("id")).put("dt", today).put("steps", 3200));
        server.store.add("step", new JSONObject().put("user_id", mother.getLong("id")).put("dt", today).put("steps", 8100));

        FamilyClubActivity club = Robolectric.setupActivity(FamilyClubActivity.class);
        ListView days = (ListView) club.findViewById(R.id.lv_family_club);
        ServerForTests.await(() -> days.getAdapter().getCount() == 1);
        android.view.View day = days.getAdapter().getView(0, null, days);
        assertEquals("8100", ((TextView) day.findViewById(R.id.tv_item_family_club_stepnum)).getText().toString());
        assertEquals("3200", ((TextView) day.findViewById(R.id.tv_item_family_club_stepnum2)).getText().toString());

        days.performItemClick(day, 0, 0);
        Intent opened = shadowOf(club).getNextStartedActivity();
        FamilyClubDetailsActivity details = Robolectric.buildActivity(FamilyClubDetailsActivity.class, opened).setup().get();
        RecyclerView list = (RecyclerView) details.findViewById(R.id.activity_family_club_details_recyclerview);
        ServerForTests.await(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView first = (TextView) list.findViewById(R.id.activity_family_club_details_head_name);
        assertEquals("妈妈", first.getText().toString());

        RecyclerView ranking = (RecyclerView) list.findViewById(R.id.activity_family_club_details_ranking_recyclerview);
        ranking.measure(0, 0);
        ranking.layout(0, 0, 1080, 600);
        ranking.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.activity_family_club_details_ranking_adapter_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_empji_two).performClick();
        ServerForTests.await(() -> server.store.all("club_emoji").size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView comment = (TextView) list.findViewById(R.id.activity_family_club_details_live_adapter_info);
        assertEquals("小明给妈妈喊了声加油", comment.getText().toString());
    }
}
