package com.galrarix.lib.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.galrarix.lib.base.unit.RCAndroid;
import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.zendaza.dongya.R;

import java.math.BigDecimal;

/**
 * A horizontal ruler for picking a number: drag or fling it, the mark under the centre line is
 * chosen and reported to the ScaleChatChooseListener. Its range and step come from the layout
 * (rcScaleMin, rcScaleMax, rcScaleStep; 0 to 300 in steps of 1 when unset); every tenth mark is
 * long and labelled.
 */
public class RCScaleChat extends View {

    public interface ScaleChatChooseListener {
        void chooseData(String data, float key);
    }

    private float min;
    private float max;
    private float step;
    private int markCount;
    private final int markSpace;
    private float offset;
    private int lastIndex = -1;
    private float lastX;
    private ScaleChatChooseListener listener;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFling;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RCScaleChat(Context context) {
        this(context, null);
    }

    public RCScaleChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RCScaleChat);
        min = a.getFloat(R.styleable.RCScaleChat_rcScaleMin, 0);
        max = a.getFloat(R.styleable.RCScaleChat_rcScaleMax, 300);
        step = a.getFloat(R.styleable.RCScaleChat_rcScaleStep, 1);
        a.recycle();
        // Rounding absorbs float error in the division. Example: 0 to 300 in steps of 1 gives 301
        // marks, and 0 to 10 in steps of 0.5 gives 21.
        markCount = Math.round((max - min) / step) + 1;
        markSpace = RCAndroid.dip2px(context, 10);
        scroller = new OverScroller(context);
        minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        paint.setTextSize(RCAndroid.dip2px(context, 12));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setScaleChatChooseListener(ScaleChatChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the ruler to the mark of the given value (the nearest one inside the range) and
     * reports it.
     */
    public void selectIndex(float value) {
        scroller.forceFinished(true);
        // offset is in pixels, so index 12 with markSpace 30 puts offset at 360.
        offset = indexOf(value) * markSpace;
        // Forgetting the last mark makes choose() report even when the value lands on the mark
        // already chosen.
        lastIndex = -1;
        choose();
    }

    private int indexOf(float value) {
        // Values outside the range clamp to the first or last mark.
        return Math.max(0, Math.min(markCount - 1, Math.round((value - min) / step)));
    }

    private float valueAt(int index) {
        // min + index * step drifts in float, so it is rounded to the step's decimals. Example:
        // step 0.1, index 3 gives 0.3.
        return new BigDecimal(min + index * step).setScale(decimals(), BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private int decimals() {
        // Uses the step's shortest decimal text. "0.1" gives 1; "10.0" strips to 1E+1, scale -1,
        // which is raised to 0.
        return Math.max(0, new BigDecimal(Float.toString(step)).stripTrailingZeros().scale());
    }

    private String textOf(float value) {
        // Float.toString keeps the short form of the float. With step 1, 5.0 prints as "5".
        return new BigDecimal(Float.toString(value)).setScale(decimals(), BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Snaps to the nearest mark and reports its value when the chosen mark changed.
     */
    private void choose() {
        // Snaps to the nearest mark inside the range.
        int index = Math.max(0, Math.min(markCount - 1, Math.round(offset / markSpace)));
        offset = index * markSpace;
        invalidate();
        // Reports only a change of mark, so repeated snaps to the same mark stay silent.
        if (index != lastIndex) {
            lastIndex = index;
            if (listener != null) {
                float value = valueAt(index);
                listener.chooseData(textOf(value), value);
            }
        }
    }

    private void moveTo(float newOffset) {
        // Dragging clamps but neither snaps nor reports; that waits for the finger to lift or a
        // fling to end.
        offset = Math.max(0, Math.min((markCount - 1) * markSpace, newOffset));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker lives for one gesture; it is recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling so the finger takes over from that spot.
                scroller.forceFinished(true);
                lastX = event.getX();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the horizontal drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises offset, bringing larger values under the centre
                // line.
                moveTo(offset + lastX - event.getX());
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 1000 gives pixels per second, the unit the fling threshold uses.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFling) {
                    // The velocity is negated because offset grows as the finger moves left. The
                    // bounds match moveTo, and computeScroll snaps when the fling ends.
                    scroller.fling((int) offset, 0, -velocity, 0, 0, (markCount - 1) * markSpace, 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    choose();
                }
                break;
        }
        // Taking every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX());
            if (scroller.isFinished()) {
                // Snapping and reporting wait until the fling has stopped.
                choose();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 70dp tall unless the parent fixes the height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(RCAndroid.dip2px(getContext(), 70), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float center = width / 2f;
        // Only marks on screen plus one on each side are drawn. Example: offset 500, width 400,
        // markSpace 30 gives marks 9 to 24.
        int first = Math.max(0, (int) ((offset - center) / markSpace) - 1);
        int last = Math.min(markCount - 1, (int) ((offset + center) / markSpace) + 1);
        paint.setColor(Color.parseColor("#999999"));
        paint.setStrokeWidth(RCAndroid.dip2px(getContext(), 1));
        canvas.drawLine(0, 0, width, 0, paint);
        for (int i = first; i <= last; i++) {
            float x = center + i * markSpace - offset;
            // Tiers follow the index from min, not the value: long every 10th, middle every 5th.
            float lineHeight = i % 10 == 0 ? height * 0.45f : i % 5 == 0 ? height * 0.3f : height * 0.2f;
            canvas.drawLine(x, 0, x, lineHeight, paint);
            if (i % 10 == 0) {
                canvas.drawText(textOf(valueAt(i)), x, height * 0.45f + paint.getTextSize() * 1.3f, paint);
            }
        }
        paint.setColor(RCDrawableUtil.getThemeAttrColor(getContext(), R.attr.RCDarkColor));
        paint.setStrokeWidth(RCAndroid.dip2px(getContext(), 3));
        // The centre line is drawn last so it sits over the marks.
        canvas.drawLine(center, 0, center, height * 0.55f, paint);
    }
}
