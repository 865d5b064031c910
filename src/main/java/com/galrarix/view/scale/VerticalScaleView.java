package com.galrarix.view.scale;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HorizontalScaleView's ruler standing upright: its labels run top to bottom.
 */
public class VerticalScaleView extends HorizontalScaleView {

    public interface OnWheelItemSelectedListener {
        void onWheelItemChanged(VerticalScaleView source, int position, int smallIndex);

        void onWheelItemSelected(VerticalScaleView source, int position, int smallIndex);
    }

    /**
     * A listener of its own, since the source here is a VerticalScaleView; the one given to the
     * inherited setter is never told.
     */
    private OnWheelItemSelectedListener verticalListener;

    public VerticalScaleView(Context context) {
        this(context, null);
    }

    public VerticalScaleView(Context context, AttributeSet attrs) {
        // true makes the base class read Y and lay the ruler out from top to bottom.
        super(context, attrs, true);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        verticalListener = listener;
    }

    @Override
    void dispatch(boolean selected, int position, int smallIndex) {
        if (verticalListener == null) {
            return;
        }
        if (selected) {
            verticalListener.onWheelItemSelected(this, position, smallIndex);
        } else {
            verticalListener.onWheelItemChanged(this, position, smallIndex);
        }
    }
}
