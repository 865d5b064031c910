package com.galrarix.app.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A page of the personal circle screen (PersonalCircleMainActivity): its list scrolls under the
 * screen's head, whose offset when the page is made comes in the page's arguments.
 */
public class PersonalCircleBaseFragment extends Fragment {

    public static final String ARG_SCROLL_Y = "ARG_SCROLL_Y";

    /**
     * Keeps the head's offset for the page's list; a page already shown keeps its bundle and has
     * the offset written into it.
     */
    public void setArguments(int scrollY) {
        // A negative offset is ignored, so the last offset kept, or none, stays.
        if (scrollY < 0) {
            return;
        }
        // The bundle is made only once. Later calls write into the same bundle, because
        // setArguments(Bundle) throws once the fragment is active.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putInt(ARG_SCROLL_Y, scrollY);
    }

    protected int getScrollYArgument() {
        // 0 when there are no arguments or no offset was kept, so the list opens at its top.
        return getArguments() == null ? 0 : getArguments().getInt(ARG_SCROLL_Y, 0);
    }
}
