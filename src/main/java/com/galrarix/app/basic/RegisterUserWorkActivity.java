/*
 * Final registration step: hosts RegisterUserAssessmentFragment in a frame layout. It opens
 * MainActivity when the fragment reports success or when the user taps the skip button. Fragment
 * errors are ignored, and the page stays open.
 */
package com.galrarix.app.basic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrarix.app.home.MainActivity;
import com.galrarix.lib.base.R;
import com.galrarix.lib.base.network.IRCPostListener;
import com.galrarix.manger.BaseActivity;
import com.galrarix.sdk.assessment.fragment.RegisterUserAssessmentFragment;

/**
 * 注册-问卷评测
 * <p/>
 */
public class RegisterUserWorkActivity extends BaseActivity {

    private RegisterUserAssessmentFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and container ID come from com.galrarix.lib.base.R, which is the R imported
        // here.
        setContentView(R.layout.rc_view_framelayout);
        mRcHeadUtil.setTitle("完善信息(3/3)");
        mRcHeadUtil.setRightButton("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MainActivity.class));
                // finishActivity removes this page, so back from the main screen does not return
                // to registration.
                finishActivity();
            }
        });

        fragment = RegisterUserAssessmentFragment.newInstance();
        showContent(R.id.rc_view_framelayout_main, fragment);
        // The listener is attached just after showContent, and success leads to the same exit as
        // skipping.
        fragment.setListener(new IRCPostListener() {
            @Override
            public void getDataError(int code, String message) {

            }

            @Override
            public void getDataSuccess() {
                startActivity(new Intent(mContext, MainActivity.class));
                finishActivity();
            }
        });
    }
}
