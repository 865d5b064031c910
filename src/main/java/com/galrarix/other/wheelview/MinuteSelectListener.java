package com.galrarix.other.wheelview;

import com.galrarix.lib.base.view.wheel.RCPersonWheelView;

/**
 * TimeChoose's minute wheel: the minute where the wheel stops, reported after the hour as HHmm.
 */
class MinuteSelectListener implements RCPersonWheelView.OnItemSelectListener {

    private final TimeChoose timeChoose;

    MinuteSelectListener(TimeChoose timeChoose) {
        this.timeChoose = timeChoose;
    }

    @Override
    public void onItemSelected(int index, String name) {
        // Stored first. The report always joins hour then minute, whichever wheel moved.
        timeChoose.selectedMinute = name;
        if (timeChoose.timeListener != null) {
            timeChoose.timeListener.chooseDate(timeChoose.selectedHour + timeChoose.selectedMinute);
        }
    }

    @Override
    public void onItemHovered(int index, String name) {
    }
}
