package com.galrarix.platform.conduct.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.record.fragment.DietRecordAllListFragment;

/**
 * Hosts the list of all diet records.
 */
public class RCDietRecordAllListActivity extends RCBaseActivity {

    public static void goActivity(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
        context.startActivity(new Intent(context, RCDietRecordAllListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first: the title goes into its head, and showContent fills its
        // activity_indicator_base_layout container.
        setContentView(R.layout.activity_indicator_base);
        mRcHeadUtil.setTitle(getString(R.string.conduct_diet_record));
        showContent(R.id.activity_indicator_base_layout, DietRecordAllListFragment.newInstance());
    }
}
