package com.galrarix.other.wheelview;

import com.galrarix.lib.base.view.wheel.RCPersonWheelView;

/**
 * TimeChoose's hour wheel: the hour where the wheel stops, reported with the minute as HHmm.
 */
class HourSelectListener implements RCPersonWheelView.OnItemSelectListener {

    private final TimeChoose timeChoose;

    HourSelectListener(TimeChoose timeChoose) {
        this.timeChoose = timeChoose;
    }

    @Override
    public void onItemSelected(int index, String name) {
        // Stored before the report so the joined value carries the new hour, e.g. "08" and "30"
        // give "0830".
        timeChoose.selectedHour = name;
        if (timeChoose.timeListener != null) {
            timeChoose.timeListener.chooseDate(timeChoose.selectedHour + timeChoose.selectedMinute);
        }
    }

    @Override
    public void onItemHovered(int index, String name) {
    }
}
