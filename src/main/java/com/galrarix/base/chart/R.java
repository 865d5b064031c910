package com.galrarix.base.chart;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130903280;
        public static final int reverseLayout = 2130903453;
        public static final int spanCount = 2130903474;
        public static final int stackFromEnd = 2130903480;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099785;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099786;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099787;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131231529;
        public static final int view_rc_base_chart_bottom_item = 2131232816;
        public static final int view_rc_base_chart_bottom_item_one = 2131232817;
        public static final int view_rc_base_chart_bottom_item_two = 2131232818;
        public static final int view_rc_base_chart_main_rv = 2131232819;
        public static final int view_rc_base_chart_main_unit = 2131232820;
        public static final int view_rc_base_chart_main_y_layout = 2131232821;
        public static final int view_rc_base_chart_main_y_show = 2131232822;
    }

    public static final class layout {
        public static final int view_rc_base_chart_bottom_item = 2131362207;
        public static final int view_rc_base_chart_main = 2131362208;
    }

    public static final class string {
        public static final int app_name = 2131558433;
    }

    public static final class styleable {
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130903229, 2130903230, 2130903231, 2130903232, 2130903233, 2130903280, 2130903453, 2130903474, 2130903480};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
