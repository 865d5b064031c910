package com.galrarix.sdk.familydoctor.app;

import android.content.Context;
import android.content.Intent;

import com.galrarix.sdk.familydoctor.R;

/**
 * 高血压专家咨询: the question screen for the high blood pressure service's professors.
 */
public class RCFDHBPConsultProfessorActivity extends RCFDQuestionActivity {

    /**
     * Opens the shared question screen as this subclass; orgId decides which service's doctors get
     * the question.
     */
    public static void goActivity(Context context, int orgId) {
        context.startActivity(new Intent(context, RCFDHBPConsultProfessorActivity.class).putExtra("org_id", orgId));
    }

    /**
     * Only the title differs from the plain question screen.
     */
    @Override
    protected String title() {
        return getString(R.string.rc_fd_hbp_professor);
    }
}
