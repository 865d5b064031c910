package com.galrarix.deviceplatform.app.questionnaire;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.questionnaire.QuestionnaireFragment;
import com.galrarix.deviceplatform.request.listener.RCPostListener;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseActivity;

/**
 * 健康史问卷: one questionnaire of the list (extras questionnaire_id and title, from its jump URL),
 * its questions and the save button.
 */
public class HealthHistoryQuestionActivity extends BaseActivity {

    TextView activityHealthHistoryQuestionSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_history_question);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        // Falls back to the default title when no "title" extra is given.
        mRcHeadUtil.setTitle(title != null ? title : getString(R.string.health_history_question));
        // The id is 0 when the extra is missing.
        final QuestionnaireFragment fragment = QuestionnaireFragment.newInstance(getIntent().getIntExtra("questionnaire_id", 0));
        showContent(R.id.activity_health_history_question_content, fragment);
        activityHealthHistoryQuestionSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This 1 is matched by a 0 in both outcomes.
                mRcHandler.sendMessage(1);
                // The fragment does the saving; the activity only reports the outcome and closes
                // on success.
                fragment.save(new RCPostListener() {
                    @Override
                    public void getDataError(int errorCode, String errorMsg) {
                        mRcHandler.sendMessage(0);
                        RCToast.Center(mContext, errorMsg);
                    }

                    @Override
                    public void getDataSuccess() {
                        mRcHandler.sendMessage(0);
                        RCToast.Center(mContext, getString(R.string.health_history_question_saved));
                        finishActivity();
                    }
                });
            }
        });
    }
}
