package com.galrarix.platform.conduct.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.record.fragment.DietRecordDayListFragment;

/**
 * Hosts the diet records of one day (data_time, a yyyyMMdd day).
 */
public class RCDietRecordDayListActivity extends RCBaseActivity {

    public static void goActivity(Context context, String dataTime) {
        Intent intent = new Intent(context, RCDietRecordDayListActivity.class);
        // onCreate reads the same "data_time" key, so the two must stay equal.
        intent.putExtra("data_time", dataTime);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes before the title and the fragment, as both need its head and container.
        setContentView(R.layout.activity_indicator_base);
        mRcHeadUtil.setTitle(getString(R.string.conduct_diet_record));
        // A missing extra reaches the fragment as null.
        showContent(R.id.activity_indicator_base_layout,
                DietRecordDayListFragment.newInstance(getIntent().getStringExtra("data_time")));
    }
}
