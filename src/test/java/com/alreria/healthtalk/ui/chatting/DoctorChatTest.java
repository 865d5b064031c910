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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreria.healthtalk.db.ChatUserHelper;
import com.alreria.healthtalk.entity.MessageEntity;
import com.alreria.healthtalk.net.http.HttpRestClient;
import com.alreria.healthtalk.utils.SystemUtils;
import com.welvidex.server.ConsultServer;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DoctorChatTest {
    private ConsultServer server;

    @Before
    public void setUp() throws Exception {
        server = new ConsultServer();
        // Points the app's chat client at this test's ConsultServer under /chat.
        HttpRestClient.setAddress(server.getAddress() + "/chat");
    }

    @After
    public void tearDown() {
        // Closes the chat database that the tests open through ChatUserHelper.getInstance.
        ChatUserHelper.close();
        server.stop();
    }

    /** The doctor's side of the chat service: a reply left for the terminal, with the fields it asks for. */
    private void reply(String terminal, String text, Map<String, String> ask) {
        // One reply text for the terminal; the asked fields are sent along with it.
        server.chatToPatients.put(terminal, List.of(text));
        server.chatAsks.put(terminal, ask);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds unless a test needs longer.
        waitFor(condition, 10000);
    }

    private static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Checked before each wait, so a condition that is already true returns at once. The
        // timeout is only checked while the condition is false.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Sleeps in real time for the server thread, then moves the main looper 500 ms on so
            // posted replies and timers run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static String shown(DoctorChatActivity chat, int position) {
        // Builds a new row for the position, without a recycled view, and reads its text.
        return ((TextView) chat.chatAdapter.getView(position, null, chat.listView).findViewById(R.id.chat_content)).getText().toString();
    }

    /** A finger scrolls the chat to its top, pulls it down and lets go. */
    private static void pullDown(DoctorChatActivity chat) {
        chat.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View view = chat.findViewById(R.id.pull_refresh_listview);
        // All events share time t so they form one gesture. The finger ends 1190 px below where it
        // touched.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Steps of 40 px from 40 to 1200: thirty moves.
        for (int y = 40; y <= 1200; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    @Test
    public void sendsAMessageReceivesTheDoctorsReplyAndKeepsTheChat() throws Exception {
        // The server keys both replies and received messages by this terminal id.
        String terminal = SystemUtils.getTerminalId(RuntimeEnvironment.getApplication());
        // Map.of() means the reply asks for no fields.
        reply(terminal, "多喝水，早点休息", Map.of());

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.chat_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DoctorChatActivity chat = Robolectric.buildActivity(DoctorChatActivity.class, intent).setup().get();
        // Lets the screen's start-up work run; the greeting is then the only row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, chat.chatAdapter.getCount()); // the greeting

        ((EditText) chat.findViewById(R.id.chat_edit)).setText("我头疼");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // Three rows: the greeting, the sent message and the doctor's reply.
        waitFor(() -> chat.chatAdapter.getCount() == 3);
        assertEquals("我头疼", shown(chat, 1));
        assertEquals("多喝水，早点休息", shown(chat, 2));
        JSONArray sent = server.chatFromPatients.get(terminal);
        // The server got exactly one message, with its text under smsTEXT.
        assertEquals(1, sent.length());
        assertEquals("我头疼", sent.getJSONObject(0).getString("smsTEXT"));

        // the chat is kept: a new chat screen pulls it back from the database
        List<MessageEntity> kept = ChatUserHelper.getInstance(RuntimeEnvironment.getApplication())
                .queryMessages("-1", "10000", false, String.valueOf(Long.MAX_VALUE), "10");
        // -1 and 10000 are the two sides of this chat, as the history test stores them. All three
        // rows are kept, with row 1 the one sent.
        assertEquals(3, kept.size());
        assertEquals("我头疼", kept.get(1).getContent());
        // Send state 1 marks a message delivered; a failed send keeps 0.
        assertEquals(1, kept.get(1).getSendState());
        assertTrue(kept.get(1).isSend());
        chat.finish();
        // Same intent as before, but a new screen must fill its list from the database.
        DoctorChatActivity again = Robolectric.buildActivity(DoctorChatActivity.class, intent).setup().get();
        pullDown(again);
        // At least three, since the pulled history may come with more rows.
        waitFor(() -> again.chatAdapter.getCount() >= 3);
        assertEquals("我头疼", shown(again, 1));
        assertEquals("多喝水，早点休息", shown(again, 2));

        // 删除 in the title bar lets the user choose messages; the chosen one leaves the chat and the database
        again.findViewById(R.id.title_right2).performClick();
        assertTrue(again.chatAdapter.isSelectMode());
        // Row 1 is the sent message; its box is clicked on a newly built row view.
        again.chatAdapter.getView(1, null, again.listView).findViewById(R.id.selected).performClick();
        again.findViewById(R.id.chat_delete_btn2).performClick();
        // With the sent message gone, the reply moves up to row 1.
        assertEquals("多喝水，早点休息", shown(again, 1));
        assertTrue(ChatUserHelper.getInstance(RuntimeEnvironment.getApplication())
                .queryMessages("-1", "10000", false, String.valueOf(Long.MAX_VALUE), "10")
                .stream().noneMatch(m -> "我头疼".equals(m.getContent())));
    }

    private DoctorChatActivity openChat() {
        // Opens the chat directly, with Main as classNameExtra, instead of through Main's button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorChatActivity.class)
                .putExtra(DoctorChatActivity.classNameExtra, Main.class.getName());
        return Robolectric.buildActivity(DoctorChatActivity.class, intent).setup().get();
    }

    /** Sends a message; the doctor's reply asks for a screen, which the chat opens for its answer. */
    private ShadowActivity.IntentForResult askedAfter(DoctorChatActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.chat_edit)).setText(text);
        chat.findViewById(R.id.chat_send_btn).performClick();
        // peek leaves the request queued; get then takes it off so the test can answer it.
        waitFor(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    private String lastSent(String terminal, int count) throws Exception {
        // count is how many messages the server should hold: the typed message is the first, the
        // answer the second.
        waitFor(() -> server.chatFromPatients.get(terminal).length() == count);
        return server.chatFromPatients.get(terminal).getJSONObject(count - 1).getString("smsTEXT");
    }

    @Test
    public void theBodyMapSendsThePartsTappedUnderTheDoctorsSerial() throws Exception {
        String terminal = SystemUtils.getTerminalId(RuntimeEnvironment.getApplication());
        // manflag asks for the body map; S7 is the serial the answer is sent back under.
        reply(terminal, "", Map.of("manflag", "1", "retsex", "0", "retserial", "S7", "retlist", "[{\"cont\":\"\"}]"));
        DoctorChatActivity chat = openChat();
        ShadowActivity.IntentForResult asked = askedAfter(chat, "我头疼");
        HumanBodyActivity body = Robolectric.buildActivity(HumanBodyActivity.class, asked.intent).setup().get();
        View figure = body.findViewById(R.id.human_body);
        for (float y : new float[]{50, 150}) { // the head, the chest
            long t = SystemClock.uptimeMillis();
            // Each tap is a single ACTION_UP at x 140.
            figure.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 140, y, 0));
        }
        body.findViewById(R.id.body_submit).performClick();
        shadowOf(chat).receiveResult(asked.intent, shadowOf(body).getResultCode(), shadowOf(body).getResultIntent());
        // The head and chest come back as 0 and 3, after the serial and a space.
        assertEquals("S7 0,3", lastSent(terminal, 2));
    }

    @Test
    public void theProfileTheDoctorAsksForIsSentAsEdited() throws Exception {
        String terminal = SystemUtils.getTerminalId(RuntimeEnvironment.getApplication());
        // customer_info asks for the profile; modify_Content lists its fields, here 姓名 with an
        // empty value.
        reply(terminal, "请核对资料", Map.of("customer_info", "1", "functionparm", "0", "retserial", "S9", "modify_Content", "{\"姓名\":\"\"}"));
        DoctorChatActivity chat = openChat();
        ShadowActivity.IntentForResult asked = askedAfter(chat, "你好");
        DoctorChatMyinformation info = Robolectric.buildActivity(DoctorChatMyinformation.class, asked.intent).setup().get();
        LinearLayout fields = (LinearLayout) info.findViewById(R.id.info_fields);
        // Each field shows as a label followed by its edit box.
        assertEquals("姓名", ((TextView) fields.getChildAt(0)).getText().toString());
        ((EditText) fields.getChildAt(1)).setText("张三");
        info.findViewById(R.id.info_submit).performClick();
        shadowOf(chat).receiveResult(asked.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // The answer is the serial, a space, then the edited fields as JSON.
        assertEquals("S9 {\"姓名\":\"张三\"}", lastSent(terminal, 2));
    }

    /** Without the chat service the message stays in the chat, marked failed, and is kept so. */
    @Test
    public void aMessageThatCantBeSentIsMarkedFailed() throws Exception {
        // Stopped before the chat opens, so the send finds no server.
        server.stop();
        DoctorChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("在吗");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // Row 0, since no greeting arrives without the server.
        MessageEntity sent = chat.chatAdapter.getMessageAt(0);
        waitFor(() -> sent.getSendState() == 0, 30000); // android-async-http tries again before it gives up
        // The row's view, reached through the holder the message keeps, shows the failed state.
        assertEquals("发送失败", sent.holderRef.get().stateBox.getText().toString());
        List<MessageEntity> kept = ChatUserHelper.getInstance(RuntimeEnvironment.getApplication())
                .queryMessages("-1", "10000", false, String.valueOf(Long.MAX_VALUE), "10");
        assertEquals("在吗", kept.get(0).getContent());
        assertEquals(0, kept.get(0).getSendState());
    }

    /** Each pull brings the ten messages before the oldest shown, oldest first, until none are left. */
    @Test
    public void historyComesBackTenAtATime() throws Exception {
        ChatUserHelper helper = ChatUserHelper.getInstance(RuntimeEnvironment.getApplication());
        // Twelve messages stored in order. Odd ones go out from -1 and even ones come from 10000.
        for (int i = 1; i <= 12; i++) {
            MessageEntity message = new MessageEntity();
            message.setSenderId(i % 2 == 0 ? "10000" : "-1");
            message.setReceiverId(i % 2 == 0 ? "-1" : "10000");
            message.setType(4);
            message.setOutgoing(i % 2 == 1);
            message.setContent("message " + i);
            message.setSendState(1);
            helper.insertMessage(message);
        }
        // Addressed to 20000 and inserted last, so a query not limited to this chat's sides would
        // return it first.
        MessageEntity other = new MessageEntity();
        other.setSenderId("-1");
        other.setReceiverId("20000");
        other.setType(4);
        other.setContent("to another doctor");
        helper.insertMessage(other);

        DoctorChatActivity chat = openChat();
        pullDown(chat);
        // The first pull gives the newest ten, messages 3 to 12, at rows 0 to 9.
        waitFor(() -> chat.chatAdapter.getCount() >= 10);
        assertEquals("message 3", chat.chatAdapter.getMessageAt(0).getContent());
        assertEquals("message 12", chat.chatAdapter.getMessageAt(9).getContent());
        // Lets the work posted by the first pull run before the second pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pullDown(chat);
        // The second pull finds only 1 and 2 left and puts them above 3.
        waitFor(() -> "message 1".equals(chat.chatAdapter.getMessageAt(0).getContent()));
        assertEquals("message 2", chat.chatAdapter.getMessageAt(1).getContent());
        assertEquals("message 3", chat.chatAdapter.getMessageAt(2).getContent());
        int count = chat.chatAdapter.getCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pullDown(chat);
        // The third pull finds nothing, says so in a toast, and the count stays the same.
        waitFor(() -> "没有更多内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count, chat.chatAdapter.getCount());
        assertTrue(chat.chatAdapter.getMessageAt(count - 1).getContent().length() > 0); // the greeting
    }
}
