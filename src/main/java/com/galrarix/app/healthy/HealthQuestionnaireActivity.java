/*
 * Lists the user's health questionnaires and reloads them from QuestionnaireRequestImpl on every
 * resume. The list refills mDatas in place, and that same list backs the adapter. Tapping a row
 * opens that item's questionnaire URL through JumpActivityUtil. The bottom button behaves in one
 * of two ways: with a positive "target" extra it confirms and finishes, otherwise it opens
 * HealthSchemeActivity for the last user id.
 */
package com.galrarix.app.healthy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.app.healthy.adapter.HealthQuestionListAdapter;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.deviceplatform.dto.questionnaire.HealthHistoryQuestionListDTO;
import com.galrarix.deviceplatform.request.impl.QuestionnaireRequestImpl;
import com.galrarix.deviceplatform.request.listener.HealthHistoryQuestionListListener;
import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class HealthQuestionnaireActivity extends BaseActivity {

    private HealthQuestionListAdapter mAdapter;
    private ListView lv_health_question;

    /**
     * The same instance is handed to the adapter in initView. It is refreshed in place, so the
     * adapter picks up new rows after notifyDataSetChanged.
     */
    private ArrayList<HealthHistoryQuestionListDTO> mDatas = new ArrayList<>();

    private TextView tv_health_goactivity;
    private TextView tv_health_perfect;

    /**
     * Set from the intent in onCreate before initView, which reads it for the button text and the
     * click action.
     */
    private boolean isTarget = false;

    /**
     * Starts without the "target" extra, so the opened screen uses the scheme button.
     */
    public static void goActivity(Context context) {
        Intent tempIntent = new Intent();
        tempIntent.setClass(context, HealthQuestionnaireActivity.class);
        context.startActivity(tempIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_questionnaire);
        // Must run before initView, since the button label and action depend on it.
        if (getIntent().getIntExtra("target", 0) > 0) isTarget = true;
        mRcHeadUtil.setTitle(getString(R.string.my_health_question)).setLeftBack();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from a questionnaire.
        loadData();
    }

    private void initView() {
        tv_health_goactivity = (TextView) findViewById(R.id.tv_health_goactivity);
        tv_health_perfect = (TextView) findViewById(R.id.tv_health_perfect);
        lv_health_question = (ListView) findViewById(R.id.lv_health_question);
        if (isTarget) {
            tv_health_goactivity.setText(getString(com.galrarix.base.R.string.base_sure));
        } else {
            tv_health_goactivity.setText(getString(R.string.my_health_check_scheme));
        }
        tv_health_goactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTarget) finishActivity();
                else HealthSchemeActivity.goActivity(mContext, PreferncesBasicInfo.getLastUserId());
            }
        });
        lv_health_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the questionnaire URL of the item in mDatas at the clicked position.
                JumpActivityUtil.ActivityJump(mContext, mDatas.get(position).getQuestionnaire_url());
            }
        });
        mAdapter = new HealthQuestionListAdapter(mContext, mDatas);
        lv_health_question.setAdapter(mAdapter);
    }

    private void loadData() {
        // Sends 1 before the request and 0 once either callback runs.
        mRcHandler.sendMessage(1);
        QuestionnaireRequestImpl.getInstance(mContext).queryHealthHistoryQuestionList(new HealthHistoryQuestionListListener() {
            @Override
            public void getDataSuccess(List<HealthHistoryQuestionListDTO> datas) {
                if (mDatas != null || mDatas.size() > 0) mDatas.clear();
                // Replaces the previous contents with the new list, then redraws.
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataError(int errorCode, String description) {
                // On error, mDatas and the displayed list keep their previous contents.
                mRcHandler.sendMessage(0);
            }
        });
    }

}
