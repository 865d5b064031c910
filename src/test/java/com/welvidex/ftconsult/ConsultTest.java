package com.welvidex.ftconsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.welvidex.ftchat.CommandClient;
import com.welvidex.ftchat.client.Business;
import com.welvidex.ftchat.client.CommandHead;
import com.welvidex.ftchat.client.TcpClient;
import com.welvidex.ftchat.message.JsonSerializable;
import com.welvidex.ftconsult.service.ConsultService;
import com.welvidex.ftconsult.ui.ConsultActivity;
import com.welvidex.server.ConsultServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The consult client against ConsultServer, with the doctor's side played over a raw socket.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
    private ConsultServer server;
    private Socket doctor;

    @Before
    public void setUp() throws Exception {
        server = new ConsultServer();
        // Set before any SDK call so the client reaches this test's server.
        ConsultSDK.setAddress(server.getAddress());
    }

    @After
    public void tearDown() throws Exception {
        // doctor is still null when a test fails before connecting.
        if (doctor != null) doctor.close();
        server.stop();
    }

    private void send(int command, byte[] body) throws Exception {
        OutputStream out = doctor.getOutputStream();
        // A frame is a head of CommandHead.SIZE bytes holding the command and the body length,
        // followed by the body.
        out.write(new CommandHead(command, body.length).getBytes());
        out.write(body);
        out.flush();
    }

    /** Reads the doctor's next message and returns its command; the body goes to lastBody. */
    private byte[] lastBody;

    /**
     * readFully blocks for the rest of a frame, bounded by the 10-second socket timeout.
     * DataInputStream adds no buffer, so a new one per call loses no bytes.
     */
    private int receive() throws Exception {
        DataInputStream in = new DataInputStream(doctor.getInputStream());
        waitFor(() -> in.available() > 0);
        byte[] head = new byte[CommandHead.SIZE];
        in.readFully(head);
        CommandHead commandHead = new CommandHead(head);
        lastBody = new byte[commandHead.getBodySize()];
        in.readFully(lastBody);
        return commandHead.getCommand();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // 10-second deadline. The main looper is idled each round so posted UI work runs while
        // polling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void consultWithADoctorFromLoginToEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The account is unique per run, so the card can only come from this test's entry.
        String doctorAccount = "doctor-" + System.nanoTime();
        server.doctorCards.put(doctorAccount, new JSONObject().put("account", doctorAccount).put("fullName", "王医生").put("title", "主任医师"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConsultSDK.start(host, "app-key", "13800000001", "user-1", "app-id", doctorAccount);
        final Intent[] temp = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is kept by the
        // assignment inside the condition.
        waitFor(() -> (temp[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(ConsultTempActivity.class.getName(), temp[0].getComponent().getClassName());

        ConsultTempActivity tempActivity = Robolectric.buildActivity(ConsultTempActivity.class, temp[0]).setup().get();
        // The temp activity starts both the service and ConsultActivity.
        Intent serviceIntent = shadowOf(tempActivity).getNextStartedService();
        assertNotNull(serviceIntent);
        assertEquals(ConsultActivity.class.getName(), shadowOf(tempActivity).getNextStartedActivity().getComponent().getClassName());

        ServiceController<ConsultService> service = Robolectric.buildService(ConsultService.class, serviceIntent).create().startCommand(0, 1);
        ConsultActivity activity = Robolectric.buildActivity(ConsultActivity.class).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.txtTitle);
        // the user queues before the doctor logs in, and sees the doctor's card
        waitFor(() -> "您排在第1位".equals(title.getText().toString())
                && "王医生".equals(((TextView) activity.findViewById(R.id.txtName)).getText().toString()));

        // The doctor connects only once the user is queued, so the login answer is followed
        // directly by the match.
        doctor = new Socket("127.0.0.1", server.getCommandPort());
        doctor.setSoTimeout(10000);
        send(CommandHead.FT_PROTO_DOCTOR_LOGIN, Business.mobile_login_content.newBuilder().setPhoneNum(doctorAccount).build().toByteArray());
        assertEquals(CommandHead.FT_PROTO_MOBILE_LOGIN, receive());
        assertEquals(CommandHead.FT_PROTO_MATCH_SUCCESS, receive());
        int businessId = Business.match_success_content.parseFrom(lastBody).getBusinessId();
        assertEquals("13800000001", Business.match_success_content.parseFrom(lastBody).getDruggistAccount());
        waitFor(() -> "等待接听".equals(title.getText().toString()));

        // the doctor answers: audio starts and the consult is on
        send(CommandHead.FT_PROTO_AV_START, Business.business_content.newBuilder().setBusinessId(businessId)
                .setStringValue("notice-1").build().toByteArray());
        // Status 1 after the doctor starts audio; ending it sets 2 before btnFinishClick returns.
        waitFor(() -> service.get().getStatus() == 1);
        assertEquals(CommandHead.FT_PROTO_AV_CONTROL, receive());

        // the patient ends it: the doctor hears the end of the business
        activity.btnFinishClick(null);
        assertEquals(2, service.get().getStatus());
        int command;
        // AV control and GPS messages may come before the end. Any other command fails the test.
        while ((command = receive()) != CommandHead.FT_PROTO_END_BUSINESS) {
            assertTrue(command == CommandHead.FT_PROTO_AV_CONTROL || command == CommandHead.FT_PROTO_GPS_INFO);
        }
        assertEquals(businessId, Business.business_content.parseFrom(lastBody).getBusinessId());
    }

    /** Frames cut at any byte, and frames that share one read, each reach the callback whole, once. */
    @Test
    public void commandClientFramesMessagesInAndOut() throws Exception {
        final List<String> received = new CopyOnWriteArrayList<>();
        final int[] status = {-1};
        CommandClient client = new CommandClient();
        client.setCallback(new CommandClient.Callback() {
            @Override
            public void onCommand(int cmd, int rt, String content, JsonSerializable serializable) {
                received.add(cmd + ":" + rt + ":" + content);
            }

            @Override
            public void onStatus(int s) {
                status[0] = s;
            }
        });
        // Port 0 picks a free loopback port. Backlog 1 is enough for the single client.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertTrue(client.start("127.0.0.1", listener.getLocalPort()));
            doctor = listener.accept();
            doctor.setSoTimeout(10000);
            waitFor(() -> status[0] == TcpClient.STATUS_CONNECT_SUCCESS);

            byte[] match = Business.match_success_content.newBuilder().setBusinessId(42).setProxyServerIp("127.0.0.1")
                    .setProxyServerPort(7000).setDruggistAccount("doctor-7").build().toByteArray();
            byte[] frame = concat(new CommandHead(CommandHead.FT_PROTO_MATCH_SUCCESS, match.length).getBytes(), match);
            OutputStream out = doctor.getOutputStream();
            // The frame goes out in three pieces: bytes 0–4, 4–12 and 12–end, 100 ms apart. This
            // splits the head itself across reads.
            for (int cut : new int[]{0, 4, 12}) {
                out.write(frame, cut, (cut == 12 ? frame.length : cut == 4 ? 12 : 4) - cut);
                out.flush();
                Thread.sleep(100);
            }
            byte[] wait = Business.match_wait_content.newBuilder().setWaitCount(3).build().toByteArray();
            // A heartbeat with an empty body and a match-wait frame go out in one write, so one
            // read can hold both.
            out.write(concat(new CommandHead(CommandHead.FT_PROTO_HEARTBEAT, 0).getBytes(),
                    concat(new CommandHead(CommandHead.FT_PROTO_MATCH_WAIT, wait.length).getBytes(), wait)));
            out.flush();
            waitFor(() -> received.size() == 3);
            // Entries are "cmd:rt:content" in sending order. The wait count of 3 arrives as rt.
            assertEquals(Arrays.asList("11:0:doctor-7", "7:0:null", "10:3:null"), received);
            assertEquals(42, client.getBusinessId());
            assertEquals(7000, client.getProxyServerPort());

            client.heart();
            client.endBusiness(2);
            // The heartbeat is read back first with an empty body, then the end of business
            // carrying 42 and the value 2.
            assertEquals(CommandHead.FT_PROTO_HEARTBEAT, receive());
            assertEquals(0, lastBody.length);
            assertEquals(CommandHead.FT_PROTO_END_BUSINESS, receive());
            Business.business_content end = Business.business_content.parseFrom(lastBody);
            assertEquals(42, end.getBusinessId());
            assertEquals(2, end.getIntValue());
        } finally {
            // Stops the client even when an assertion failed.
            client.stop();
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
