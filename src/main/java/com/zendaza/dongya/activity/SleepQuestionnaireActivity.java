package com.zendaza.dongya.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galrarix.lib.base.network.IRCPostListener;
import com.galrarix.manger.BaseActivity;
import com.galrarix.sdk.assessment.fragment.RegisterUserAssessmentFragment;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;

/**
 * 睡眠问卷: the sleep assessment's questions ("sleep"); after the first answers, a start from the
 * type screen ("huidiao" 3) goes back to its sleep tab.
 */
public class SleepQuestionnaireActivity extends BaseActivity {
    /**
     * The id of the assessment whose questions the fragment shows.
     */
    public static final String ASSESSMENT_ID = "sleep";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_view_framelayout);
        mRcHeadUtil.setTitle(getString(R.string.sleep_title));
        final AppContext appContext = (AppContext) getApplicationContext();
        // 0 when absent. Only 3, the type screen, leads back to the sleep tab.
        final int source = getIntent().getIntExtra("huidiao", 0);
        RegisterUserAssessmentFragment fragment = RegisterUserAssessmentFragment.newInstance(ASSESSMENT_ID, "");
        fragment.setListener(new IRCPostListener() {
            @Override
            public void getDataSuccess() {
                // The flag is cleared on the first success, so the jump back happens once per
                // user. Later answers just close the screen.
                if (appContext.isSleep(appContext.getUserId())) {
                    appContext.setSleep(appContext.getUserId(), false);
                    if (source == 3) {
                        // Position 2 of the type screen is its sleep tab.
                        startActivity(new Intent(SleepQuestionnaireActivity.this, TypeActivity.class).putExtra("extra_pos", 2));
                    }
                }
                finishActivity();
            }

            // On error the screen stays open.
            @Override
            public void getDataError(int code, String message) {
            }
        });
        showContent(R.id.rc_view_framelayout_main, fragment);
    }
}
