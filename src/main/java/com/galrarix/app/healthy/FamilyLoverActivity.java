/*
 * Opens a health record screen inside a bare frame layout, without the shared header. It passes
 * the chosen user id to HealthRecordFragment, or -1 when started through the overload that takes
 * no id.
 */
package com.galrarix.app.healthy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrarix.app.healthy.fragment.HealthRecordFragment;
import com.galrarix.lib.base.R;
import com.galrarix.manger.BaseActivity;

public class FamilyLoverActivity extends BaseActivity {

    public static void goActivity(Context context) {
        Intent intent = new Intent(context, FamilyLoverActivity.class);
        context.startActivity(intent);
    }

    public static void goActivity(Context context, long choose_user_id) {
        Intent intent = new Intent(context, FamilyLoverActivity.class);
        intent.putExtra("choose_user_id", choose_user_id);
        context.startActivity(intent);
    }

    public HealthRecordFragment healthRecordFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNotAddHead(true);
        setContentView(R.layout.rc_view_framelayout);
        // The -1 default is what the fragment receives when no choose_user_id extra was put.
        healthRecordFragment = HealthRecordFragment.newInstance(getIntent().getLongExtra("choose_user_id", -1));
        showContent(R.id.rc_view_framelayout_main, healthRecordFragment);
    }


}
