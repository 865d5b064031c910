/*
 * Static screen for the blood-pressure detail introduction: it loads its layout and sets a title
 * from a string resource. It is started through the static Companion instance.
 */
package com.galrarix.app.bp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 高血压详情--简介
 */
public final class HBPDetailsIntroduceActivity extends BaseActivity {

    /**
     * Static entry point for starting this screen.
     */
    public static final Companion Companion = new Companion();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hbpdetails_introduce);
        mRcHeadUtil.setTitle(getString(R.string.hbp_details_introduce));
    }

    /**
     * The private constructor means the static Companion field is the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final void goActivity(Context context) {
            // Throws on a null context before startActivity is reached.
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, HBPDetailsIntroduceActivity.class));
        }

    }
}
