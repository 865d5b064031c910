/*
 * Shows past contests by placing a single ContestListFragment, created with the history list type,
 * into the container view of the activity's layout, with the header titled as history.
 */
package com.galrarix.app.pk;

import android.os.Bundle;

import com.galrarix.app.pk.fragment.ContestListFragment;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

public class HistoryContestActivity extends BaseActivity {

    private ContestListFragment contestListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        mRcHeadUtil.setTitle(getString(R.string.history_contest));

        contestListFragment = ContestListFragment.newInstance(ContestListFragment.ContestListType_HistoryContest);
        reload();
    }

    /**
     * Swaps whatever fragment is in the container for the history list, tagged with its class's
     * simple name; commit schedules the change rather than applying it at once.
     */
    private void reload() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, contestListFragment,
                        contestListFragment.getClass().getSimpleName()).commit();
    }
}
