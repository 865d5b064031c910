package com.galrarix.sdk.familydoctor.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.network.IResponseData;
import com.galrarix.sdk.familydoctor.R;
import com.galrarix.sdk.familydoctor.app.adapter.ConsultMessageAdapter;
import com.galrarix.sdk.familydoctor.app.adapter.FamilyNameAdapter;
import com.galrarix.sdk.familydoctor.dto.FamilyMember;
import com.galrarix.sdk.familydoctor.dto.consult.ConsultRecord;
import com.galrarix.sdk.familydoctor.request.bean.BeanFamilyDoctor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 问医生: the user's questions to a service's doctors (extra "org_id") and their answers; a new
 * question is asked for the user or for one of the people asked for before.
 */
public class RCFDQuestionActivity extends RCBaseActivity {

    protected int orgId;
    private final List<ConsultRecord.ConsultMessage> messages = new ArrayList<>();
    private final ArrayList<FamilyMember> members = new ArrayList<>();
    private ConsultMessageAdapter messageAdapter;
    private FamilyNameAdapter memberAdapter;
    private EditText questionEdit;

    public static void goActivity(Context context, int orgId) {
        context.startActivity(new Intent(context, RCFDQuestionActivity.class).putExtra("org_id", orgId));
    }

    protected String title() {
        return getString(R.string.rc_fd_question);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_fd_activity_question);
        mRcHeadUtil.setTitle(title()).setLeftBack();
        orgId = getIntent().getIntExtra("org_id", 0);
        RecyclerView list = (RecyclerView) findViewById(R.id.rc_fd_question_messages);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(messageAdapter = new ConsultMessageAdapter(this, messages));
        GridView grid = (GridView) findViewById(R.id.rc_fd_question_members);
        grid.setAdapter(memberAdapter = new FamilyNameAdapter(members, this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                memberAdapter.selectedIndex = position;
                memberAdapter.notifyDataSetChanged();
            }
        });
        questionEdit = (EditText) findViewById(R.id.rc_fd_question_edit);
        findViewById(R.id.rc_fd_question_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ask(questionEdit.getText().toString().trim());
            }
        });
        load();
    }

    private BeanFamilyDoctor bean() {
        BeanFamilyDoctor bean = new BeanFamilyDoctor();
        bean.setActionName("/p/server/sti/question/");
        bean.setOrg_id(String.valueOf(orgId));
        return bean;
    }

    private void load() {
        RCRequestNetwork.NetWorkGetData(this, bean(), Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject value) {
                ConsultRecord record = new ConsultRecord(value.optJSONObject("result"));
                messages.clear();
                messages.addAll(record.getMessages());
                messageAdapter.notifyDataSetChanged();
                members.clear();
                members.add(new FamilyMember(getString(R.string.rc_fd_myself)));
                for (String name : record.getMembers()) {
                    if (!name.equals(getString(R.string.rc_fd_myself))) {
                        members.add(new FamilyMember(name));
                    }
                }
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                RCToast.Center(mContext, message);
            }
        });
    }

    private void ask(String question) {
        if (question.length() == 0) {
            RCToast.Center(this, getString(R.string.rc_fd_question_empty));
            return;
        }
        BeanFamilyDoctor bean = bean();
        bean.setContent(question);
        bean.setMember(members.isEmpty() ? getString(R.string.rc_fd_myself) : members.get(memberAdapter.selectedIndex).getName());
        RCRequestNetwork.NetWorkGetData(this, bean, Request.Method.POST, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject value) {
                questionEdit.setText("");
                load();
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                RCToast.Center(mContext, message);
            }
        });
    }
}
