package com.galrarix.other.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The birthday picker of the sign-up pages: PersonTimePicker's year, month and day wheels over the
 * years of a birthday (TYPE_FULL_DATE), ready once inflated.
 */
public class TimePicker extends PersonTimePicker {

    /**
     * Only a name for DateChangeListener; it adds no methods.
     */
    public interface OnTimePickerListener extends DateChangeListener {
    }

    public TimePicker(Context context) {
        super(context);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the parent's own inflation step, so any type chosen earlier is replaced by
        // TYPE_FULL_DATE.
        setChooseType(TYPE_FULL_DATE);
    }
}
