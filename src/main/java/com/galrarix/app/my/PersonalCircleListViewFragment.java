package com.galrarix.app.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.galrarix.app.circle.dto.CircleListDTO;
import com.galrarix.app.circle.fragment.CircleInfoFragment;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.zendaza.dongya.R;

/**
 * One circle's page of the personal circle screen: the user's posts in that circle
 * (CircleInfoFragment's personal list), under a blank head as tall as the screen's head. Its
 * scrolling moves the screen's head (PersonalCircleMainActivity.onScrollChanged).
 */
public class PersonalCircleListViewFragment extends PersonalCircleBaseFragment {

    private static final String ARG_CIRCLE = "circle";
    private static final String ARG_USER = "userId";

    private CircleInfoFragment circleInfoFragment;
    private ObservableListView listView;

    /**
     * userId picks whose posts the page lists. Both values go into the arguments, which
     * onCreateView reads.
     */
    public static PersonalCircleListViewFragment newInstance(CircleListDTO circle, long userId) {
        PersonalCircleListViewFragment fragment = new PersonalCircleListViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CIRCLE, circle);
        args.putLong(ARG_USER, userId);
        fragment.setArguments(args);
        return fragment;
    }

    public CircleInfoFragment getCircleInfoFragment() {
        return circleInfoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_circle_list, container, false);
        listView = (ObservableListView) view.findViewById(R.id.scroll);
        // This blank head is exactly as tall as the screen's head
        // (flexible_space_image_height_all), so the first post starts below it. Changing one
        // height without the other misaligns them.
        View head = new View(getActivity());
        head.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height_all)));
        // Not selectable, so taps on the blank head are not item clicks. It is added before the
        // list is handed on, because older Android allows headers only before an adapter is set.
        listView.addHeaderView(head, null, false);
        listView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Forwards only inside PersonalCircleMainActivity. After detaching, getActivity()
                // is null, the test fails, and no scroll is passed on.
                if (getActivity() instanceof PersonalCircleMainActivity) {
                    ((PersonalCircleMainActivity) getActivity()).onScrollChanged(scrollY, listView);
                }
            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            }
        });
        // Needs the arguments made by newInstance. Without ARG_CIRCLE the circle passed on is
        // null.
        circleInfoFragment = new CircleInfoFragment(getActivity(),
                (CircleListDTO) getArguments().getSerializable(ARG_CIRCLE), true);
        circleInfoFragment.initViewPersonal(listView, getArguments().getLong(ARG_USER));
        // Restores the kept head offset before the posts are loaded. The threshold is the same
        // head height as the blank head.
        setScrollY(getScrollYArgument(), getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height_all));
        circleInfoFragment.getDynamicInfo();
        return view;
    }

    /**
     * Moves the list so that its head is scrolled as far as the screen's head (scrollY), while
     * the list is still within its head (threshold high).
     */
    public void setScrollY(int scrollY, int threshold) {
        // Before the view exists there is nothing to move. The offset is kept through
        // updateFlexibleSpace instead.
        if (listView == null) {
            return;
        }
        // Moves the list only while its head is the first visible row or the offset is below the
        // head's height. For example, with a 300 px head and scrollY 120, the head's top goes to
        // -120 and 180 px of it stay visible. A list already scrolled past its head with scrollY
        // of 300 or more keeps its own position.
        if (listView.getFirstVisiblePosition() == 0 || scrollY < threshold) {
            listView.setSelectionFromTop(0, -scrollY);
        }
    }

    /**
     * Remembers the screen's head offset, so that the page's list opens at it when its view is
     * made again.
     */
    public void updateFlexibleSpace(int scrollY) {
        // Passes through the base setArguments(int), so a negative offset keeps the last one.
        setArguments(scrollY);
    }
}
