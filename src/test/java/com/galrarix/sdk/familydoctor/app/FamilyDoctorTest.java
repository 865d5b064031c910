package com.galrarix.sdk.familydoctor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.sdk.familydoctor.app.adapter.ConsultMessageAdapter;
import com.galrarix.sdk.familydoctor.app.fragment.RCFDMainFragmentV3;
import com.zendaza.dongya.R;

import backend.ServerForTests;
import backend.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class FamilyDoctorTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ServerForTests.start();
        ServerForTests.signIn(server, "t-family-doctor");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void familyDoctorTabListsDoctorsAndTheInquiryRecord() throws Exception {
        server.store.add("fd_doctor", new JSONObject().put("account", "doctor-li").put("name", "李医生").put("job_title", "主任医师")
                .put("hospital_name", "人民医院").put("hospital_grade", "三甲").put("office", "心内科")
                .put("good_at", "高血压").put("price", "50").put("duration", "15"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RCFDMainFragmentV3.newInstance("13800000001", "", "")).commitNow();
        ListView doctors = (ListView) host.findViewById(R.id.rc_fd_main_doctors);
        ServerForTests.await(() -> doctors.getAdapter().getCount() == 1);
        doctors.getAdapter().getView(0, null, doctors).performClick();
        Intent detailIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(RCMingYiDoctorDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        RCMingYiDoctorDetailActivity detail = Robolectric.buildActivity(RCMingYiDoctorDetailActivity.class, detailIntent).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.rc_mingyi_detail_name);
        ServerForTests.await(() -> name.getText().toString().equals("李医生"));
        assertEquals("心内科", ((TextView) detail.findViewById(R.id.rc_mingyi_detail_office)).getText().toString());

        // the service keeps the user's paid inquiries; the inquiry record shows them
        server.store.add("fd_inquiry", new JSONObject().put("user_id", PreferncesBasicInfo.getLastUserId()).put("doctor", "doctor-li")
                .put("money", "50").put("content", "李医生").put("time", Long.parseLong(new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()))).put("status", 1));
        host.findViewById(R.id.rc_fd_main_inquiry).performClick();
        RCXunYiInquiryActivity record = Robolectric.buildActivity(RCXunYiInquiryActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = (ListView) record.findViewById(R.id.rc_xun_yi_inquiry_list);
        ServerForTests.await(() -> list.getAdapter().getCount() == 1);
        TextView money = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.rc_adapter_xun_yi_inquiry_server_money);
        assertEquals("收费问诊 ¥50", money.getText().toString());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), ((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.rc_adapter_xun_yi_inquiry_time_tv)).getText().toString());
    }

    /** A question to the family doctor waits for its answer; the answer counts as new until it is read. */
    @Test
    public void aQuestionIsAnsweredAndTheAnswerIsNewUntilRead() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RCFDQuestionActivity.goActivity(host, 1003);
        Intent intent = shadowOf(host).getNextStartedActivity();
        RCFDQuestionActivity question = Robolectric.buildActivity(RCFDQuestionActivity.class, intent).setup().get();
        GridView members = (GridView) question.findViewById(R.id.rc_fd_question_members);
        ServerForTests.await(() -> members.getAdapter().getCount() == 1);
        ((EditText) question.findViewById(R.id.rc_fd_question_edit)).setText("血压偏高怎么办");
        question.findViewById(R.id.rc_fd_question_send).performClick();
        RecyclerView messages = (RecyclerView) question.findViewById(R.id.rc_fd_question_messages);
        ServerForTests.await(() -> messages.getAdapter().getItemCount() == 1);
        JSONObject asked = server.store.all("fd_message").get(0);
        assertEquals("血压偏高怎么办", asked.getString("content"));
        assertEquals("本人", asked.getString("member"));
        assertEquals("1003", asked.getString("org_id"));

        // the doctor answers; another service (1001) has nothing new
        server.store.add("fd_message", new JSONObject().put("user_id", asked.getLong("user_id")).put("org_id", "1003")
                .put("message_type", 0).put("content", "少吃盐，按时服药").put("time", 20240305083000L).put("unread", true));
        assertEquals(1, newAnswers("1003"));
        assertEquals(0, newAnswers("1001"));
        RCFDQuestionActivity again = Robolectric.buildActivity(RCFDQuestionActivity.class, intent).setup().get();
        RecyclerView shown = (RecyclerView) again.findViewById(R.id.rc_fd_question_messages);
        ServerForTests.await(() -> shown.getAdapter().getItemCount() == 2);
        assertEquals(ConsultMessageAdapter.TYPE_RIGHT, shown.getAdapter().getItemViewType(0));
        assertEquals(ConsultMessageAdapter.TYPE_LEFT, shown.getAdapter().getItemViewType(1));
        RecyclerView.ViewHolder answer = shown.getAdapter().createViewHolder(shown, ConsultMessageAdapter.TYPE_LEFT);
        shown.getAdapter().bindViewHolder(answer, 1);
        assertEquals("08:30", ((TextView) answer.itemView.findViewById(R.id.iv_item_xun_yi_consult_time_left)).getText().toString());
        assertEquals(0, newAnswers("1003"));
    }

    /** A question sent with both text and a photo is shown as the user's text. */
    @Test
    public void aQuestionWithTextAndPhotoIsShown() throws Exception {
        server.store.add("fd_message", new JSONObject().put("user_id", PreferncesBasicInfo.getLastUserId()).put("org_id", "1003")
                .put("message_type", 1).put("content", "附上化验单").put("photo_url", "http://127.0.0.1/1.jpg").put("time", 20240305083000L));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RCFDQuestionActivity.goActivity(host, 1003);
        RCFDQuestionActivity question = Robolectric.buildActivity(RCFDQuestionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView shown = (RecyclerView) question.findViewById(R.id.rc_fd_question_messages);
        ServerForTests.await(() -> shown.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder sent = shown.getAdapter().createViewHolder(shown, shown.getAdapter().getItemViewType(0));
        shown.getAdapter().bindViewHolder(sent, 0);
        assertEquals("附上化验单", ((TextView) sent.itemView.findViewById(R.id.tv_item_hbp_consult_content_right)).getText().toString());
    }

    @Test
    public void theLecturesConsultButtonAsksTheHighBloodPressureProfessors() throws Exception {
        com.galrarix.app.bp.BPScienceActivity lectures = Robolectric.setupActivity(com.galrarix.app.bp.BPScienceActivity.class);
        lectures.findViewById(R.id.iv_high_blood_pressure_consult).performClick();
        RCFDHBPConsultProfessorActivity consult = Robolectric.buildActivity(RCFDHBPConsultProfessorActivity.class,
                shadowOf(lectures).getNextStartedActivity()).setup().get();
        assertEquals("高血压专家咨询", ((TextView) consult.findViewById(R.id.tv_head_title)).getText().toString());
        GridView members = (GridView) consult.findViewById(R.id.rc_fd_question_members);
        ServerForTests.await(() -> members.getAdapter().getCount() == 1);
        ((EditText) consult.findViewById(R.id.rc_fd_question_edit)).setText("早上血压偏高");
        consult.findViewById(R.id.rc_fd_question_send).performClick();
        ServerForTests.await(() -> server.store.all("fd_message").size() == 1);
        assertEquals("1001", server.store.all("fd_message").get(0).getString("org_id"));
    }

    /** What HBPCopyFragment asks the service: the number of answers not read yet. */
    private int newAnswers(String orgId) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "p/server/sti/?token=t-family-doctor&org_id=" + orgId)
                .openConnection();
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("result").getInt("new");
        }
    }
}
