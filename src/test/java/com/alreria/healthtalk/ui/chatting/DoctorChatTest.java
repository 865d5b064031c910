package com.alreria.healthtalk.ui.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alreria.healthtalk.db.ChatUserHelper;
import com.alreria.healthtalk.entity.MessageEntity;
import com.alreria.healthtalk.net.http.HttpRestClient;
import com.alreria.healthtalk.utils.SystemUtils;
import com.welvidex.server.ConsultServer;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DoctorChatTest {
    private ConsultServer server;

    @Before
    public void setUp() throws Exception {
        server = new ConsultServer();
        HttpRestClient.setAddress(server.getAddress() + "/chat");
    }

    @After
    public void tearDown() {
        ChatUserHelper.close();
        server.stop();
    }

    /** The doctor's side of the chat service. */
    private JSONObject doctor(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.getAddress() + "/chat/doctor/" + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static String shown(DoctorChatActivity chat, int position) {
        return ((TextView) chat.chatAdapter.getView(position, null, chat.listView).findViewById(R.id.chat_content)).getText().toString();
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 1200; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    @Test
    public void sendsAMessageReceivesTheDoctorsReplyAndKeepsTheChat() throws Exception {
        String terminal = SystemUtils.getTerminalId(RuntimeEnvironment.getApplication());
        doctor("reply", "terminalid=" + terminal + "&text=" + URLEncoder.encode("多喝水，早点休息", "UTF-8"));

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.chat_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DoctorChatActivity chat = Robolectric.buildActivity(DoctorChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, chat.chatAdapter.getCount()); // the greeting

        ((EditText) chat.findViewById(R.id.chat_edit)).setText("我头疼");
        chat.findViewById(R.id.chat_send_btn).performClick();
        waitFor(() -> chat.chatAdapter.getCount() == 3);
        assertEquals("我头疼", shown(chat, 1));
        assertEquals("多喝水，早点休息", shown(chat, 2));
        JSONArray sent = doctor("messages", "terminalid=" + terminal).getJSONArray("data");
        assertEquals(1, sent.length());
        assertEquals("我头疼", sent.getJSONObject(0).getString("smsTEXT"));

        // the chat is kept: a new chat screen pulls it back from the database
        List<MessageEntity> kept = ChatUserHelper.getInstance(RuntimeEnvironment.getApplication())
                .queryMessages("-1", "10000", false, String.valueOf(Long.MAX_VALUE), "10");
        assertEquals(3, kept.size());
        assertEquals("我头疼", kept.get(1).getContent());
        assertEquals(1, kept.get(1).getSendState());
        assertTrue(kept.get(1).isSend());
        chat.finish();
        DoctorChatActivity again = Robolectric.buildActivity(DoctorChatActivity.class, intent).setup().get();
        pullDown(again.findViewById(R.id.pull_refresh_listview));
        waitFor(() -> again.chatAdapter.getCount() >= 3);
        assertEquals("我头疼", shown(again, 1));
        assertEquals("多喝水，早点休息", shown(again, 2));
    }
}
