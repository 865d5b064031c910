package com.galrarix.app.circle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.lib.base.userinfo.RCSPUserInfo;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        user = server.store.add("user", new JSONObject().put("token", "t-circle").put("p_token", "p-circle")
                .put("user_name", "小圈"));
        PreferncesBasicInfo.setLoginUserInfo(user.getLong("id"), "t-circle");
        RCSPUserInfo.setLastSDKToken("p-circle");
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
}
