package com.galrarix.app.bp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import d.c.b.b_2;
import d.c.b.d_2;

/**
 * 高血压详情--简介
 */
public final class HBPDetailsIntroduceActivity extends BaseActivity {

    /**
     * Static entry point for starting this screen; the constructor argument is only a marker and
     * is passed as null.
     */
    public static final Companion Companion = new Companion((b_2) null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hbpdetails_introduce);
        mRcHeadUtil.setTitle(getString(R.string.hbp_details_introduce));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(b_2 marker) {
            this();
        }

        public final void goActivity(Context context) {
            // Throws if context is null before any Intent is built.
            d_2.b(context, "context");
            context.startActivity(new Intent(context, HBPDetailsIntroduceActivity.class));
        }

    }
}
