package com.mibera.sdk.healthclass.app.fragment;

import com.galrarix.app.home.fragment.HealthClassRoomFragment;

/**
 * The health classroom tab of the main screen: the classroom's types as tabs, each with its list
 * of classes (the app's HealthClassRoomFragment).
 */
public class RCHealthClassMainFragment extends HealthClassRoomFragment {

    /**
     * Takes no arguments. Everything it shows comes from HealthClassRoomFragment.
     */
    public static RCHealthClassMainFragment newInstance() {
        return new RCHealthClassMainFragment();
    }
}
