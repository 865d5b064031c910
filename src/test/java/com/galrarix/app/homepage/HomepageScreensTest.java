package com.galrarix.app.homepage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.app.classroom.dto.HealthClassroomDTO;
import com.zendaza.dongya.R;

import backend.ServerForTests;
import backend.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The older home page's screens against the stand-in server, as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class HomepageScreensTest {

    private StandInServer server;
    private JSONObject me;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        me = ServerForTests.signIn(server, "t-home").put("phone", "13800000001").put("user_name", "小明");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void classroomListShowsTheHandedArticlesThenTheServersPage() throws Exception {
        // The server's page holds just this one article. The handed article travels in the intent,
        // and the list must show it before anything the server returns.
        server.store.add("classroom", new JSONObject().put("title", "高血压患者怎么吃").put("read_num", "12")
                .put("thumbnail", "").put("info_url", "").put("subject_name_list", new JSONArray().put("饮食")));
        HealthClassroomDTO handed = new HealthClassroomDTO();
        handed.setTitle("首页的文章");
        handed.setSubject_name_list(new ArrayList<String>());
        ArrayList<HealthClassroomDTO> infos = new ArrayList<>();
        infos.add(handed);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthClassRoomListActivity.class)
                .putParcelableArrayListExtra("infos", infos);
        HealthClassRoomListActivity screen = Robolectric.buildActivity(HealthClassRoomListActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_health_classroom);
        // the list's end, in view at once, may ask for the page again while the first reply is on its way
        ServerForTests.await(() -> list.getAdapter().getCount() >= 2 && list.getFooterViewsCount() == 0);
        // The await asks for at least two rows, not exactly two, because a repeated page request
        // can append the server's article again. Only the first two rows are read.
        assertEquals("首页的文章", title(list, 0));
        assertEquals("高血压患者怎么吃", title(list, 1));
    }

    private static String title(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so the title comes only from
        // this position's data.
        android.view.View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.iv_item_consult_title)).getText().toString();
    }
}
