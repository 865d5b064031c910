package com.galrarix.view.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galrarix.lib.base.unit.RCAndroid;
import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A ruler of labelled marks (the items) with ten small steps between two labels: dragging it
 * moves the mark under the centre line, reported as the label's position and the small steps past
 * it, while dragging (changed) and where the drag ends (selected). Left to right; VerticalScaleView
 * runs top to bottom.
 */
public class HorizontalScaleView extends View {

    public interface OnWheelItemSelectedListener {
        void onWheelItemChanged(HorizontalScaleView source, int position, int smallIndex);

        void onWheelItemSelected(HorizontalScaleView source, int position, int smallIndex);
    }

    /**
     * mark = position * 10 + smallIndex; for example mark 23 is label 2 with 3 small steps past
     * it.
     */
    private static final int STEPS = 10;

    private List<String> items = new ArrayList<>();
    private final boolean vertical;
    private final int markSpace;
    /**
     * Pixels the ruler has moved; the mark under the centre line is offset / markSpace.
     */
    private float offset;
    private float lastTouch;
    private int lastMark = -1;
    private OnWheelItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalScaleView(Context context) {
        this(context, null);
    }

    public HorizontalScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    HorizontalScaleView(Context context, AttributeSet attrs, boolean vertical) {
        super(context, attrs);
        this.vertical = vertical;
        markSpace = RCAndroid.dip2px(context, 8);
        paint.setTextSize(RCAndroid.dip2px(context, 13));
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        setPosition(position, 0);
    }

    /** Moves the ruler to the label at position and smallIndex steps past it, and reports it. */
    public void setPosition(int position, int smallIndex) {
        // Clamped, so a position past the last label lands on it; three labels allow marks 0 to
        // 20.
        offset = clampMark(position * STEPS + smallIndex) * markSpace;
        lastMark = -1;
        report(true);
    }

    private int lastMarkIndex() {
        // The last label sits at (size - 1) * 10, for example 40 with five labels; 0 when the list
        // is empty.
        return Math.max(0, (items.size() - 1) * STEPS);
    }

    private int clampMark(int mark) {
        return Math.max(0, Math.min(lastMarkIndex(), mark));
    }

    private void report(boolean selected) {
        // Rounds to the nearest mark; on a release the ruler also snaps exactly onto it.
        int mark = clampMark(Math.round(offset / markSpace));
        if (selected) {
            offset = mark * markSpace;
        }
        invalidate();
        // With no labels there is nothing to report, but the redraw above still happens.
        if (items.isEmpty()) {
            return;
        }
        if (selected) {
            dispatch(true, mark / STEPS, mark % STEPS);
        } else if (mark != lastMark) {
            dispatch(false, mark / STEPS, mark % STEPS);
        }
        lastMark = mark;
    }

    /** Tells the listener; VerticalScaleView tells its own. */
    void dispatch(boolean selected, int position, int smallIndex) {
        if (listener == null) {
            return;
        }
        if (selected) {
            listener.onWheelItemSelected(this, position, smallIndex);
        } else {
            listener.onWheelItemChanged(this, position, smallIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float at = vertical ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = at;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The ruler follows the finger: moving 24 px toward the start adds 24 to offset,
                // which is kept between 0 and the last mark.
                offset = Math.max(0, Math.min(lastMarkIndex() * markSpace, offset + lastTouch - at));
                lastTouch = at;
                report(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                report(true);
                break;
        }
        // Always consumed, so this view also receives the move and up events after a down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float length = vertical ? getHeight() : getWidth();
        float across = vertical ? getWidth() : getHeight();
        float center = length / 2;
        paint.setColor(0xff999999);
        paint.setStrokeWidth(RCAndroid.dip2px(getContext(), 1));
        for (int mark = 0; mark <= lastMarkIndex() && !items.isEmpty(); mark++) {
            float at = center + mark * markSpace - offset;
            // Only marks within one step of the visible length are drawn.
            if (at < -markSpace || at > length + markSpace) {
                continue;
            }
            // Labels get the longest tick, every fifth step a middle one, and the other steps a
            // short one.
            float tick = mark % STEPS == 0 ? across * 0.4f : mark % 5 == 0 ? across * 0.28f : across * 0.18f;
            line(canvas, at, 0, tick);
            if (mark % STEPS == 0) {
                String label = items.get(mark / STEPS);
                if (vertical) {
                    canvas.drawText(label, tick + RCAndroid.dip2px(getContext(), 6), at + paint.getTextSize() / 3, paint);
                } else {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, at, tick + paint.getTextSize() * 1.3f, paint);
                    // Restored because vertical labels are drawn with LEFT alignment from the same
                    // paint.
                    paint.setTextAlign(Paint.Align.LEFT);
                }
            }
        }
        paint.setColor(RCDrawableUtil.getThemeAttrColor(getContext(), R.attr.RCDarkColor));
        paint.setStrokeWidth(RCAndroid.dip2px(getContext(), 3));
        // Drawn last, so the centre line lies over the marks.
        line(canvas, center, 0, across * 0.5f);
    }

    private void line(Canvas canvas, float at, float from, float to) {
        if (vertical) {
            canvas.drawLine(from, at, to, at, paint);
        } else {
            canvas.drawLine(at, from, at, to, paint);
        }
    }
}
