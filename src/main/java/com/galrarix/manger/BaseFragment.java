package com.galrarix.manger;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galrarix.lib.base.unit.RCHandler;

/**
 * The base of the app's fragments: the hosting screen (mActivity), a log tag (TAG), a loading handler (mRcHandler)
 * and showContent for child fragments.
 */
public class BaseFragment extends Fragment {

    public final String TAG = getClass().getSimpleName();
    public BaseActivity mActivity;
    public RCHandler mRcHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws.
        mActivity = (BaseActivity) context;
        // The handler exists from onAttach on, so onDestroy can use it.
        mRcHandler = new RCHandler(context);
    }

    public void showContent(int containerId, Fragment fragment) {
        // Nested in this fragment's own container. It commits even after the state is saved, and
        // the change can be lost.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Message 0 is handled at once, then queued messages are dropped.
        mRcHandler.handleMessage(mRcHandler.obtainMessage(0));
        mRcHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
