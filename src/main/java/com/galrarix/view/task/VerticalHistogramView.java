/*
 * Shows a horizontally scrollable histogram with one vertical bar per task entry and a date label
 * under each bar. Each bar's height is the entry's task data divided by goalSteps. Gestures from a
 * GestureDetectorCompat and animations from an OverScroller move the scroll position, and each
 * step selects the slot under the view center, kept within minIndex..maxIndex. Ending a drag or
 * fling calls snapToSelected, which animates the selected bar toward the center and reports it
 * once to the listener. setData supplies the entries and goal values, and onSizeChanged splits the
 * width left after a margin into nine slots.
 */
package com.galrarix.view.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.OverScroller;

import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class VerticalHistogramView extends View implements GestureDetector.OnGestureListener {

    /**
     * onWheelItemChanged fires whenever a scroll or tap changes the centered index.
     * onWheelItemSelected fires from snapToSelected, only when the index differs from the last one
     * reported.
     */
    public interface OnWheelItemSelectedListener {
        void onWheelItemChanged(VerticalHistogramView wheel, int position);

        void onWheelItemSelected(VerticalHistogramView wheel, int position);
    }
    /**
     * The Parcel constructor must read the three ints in the order writeToParcel writes them.
     */
    static class HistogramSavedState extends BaseSavedState {

        public static final Creator<HistogramSavedState> CREATOR = new HistogramSavedStateCreator();

        int selectedPosition;
        int minIndex;
        int maxIndex;

        HistogramSavedState(Parcelable superState) {
            super(superState);
        }

        HistogramSavedState(Parcel in) {
            super(in);
            this.selectedPosition = in.readInt();
            minIndex = in.readInt();
            maxIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedPosition);
            out.writeInt(minIndex);
            out.writeInt(maxIndex);
        }

        @Override
        public String toString() {
            return "WheelView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " index="
                    + selectedPosition + " min=" + minIndex + " max=" + maxIndex + "}";
        }

    }

    private TextPaint labelPaint;
    private TextPaint goalLabelPaint;
    private Paint barPaint;
    private int selectedColor;
    private int goalColor;
    private int normalColor;
    private float spacing;

    private float textSize;
    private GestureDetectorCompat gestureDetector;

    private float bottomPadding;
    private int itemCount;
    private int visibleRange;
    /**
     * The bars' stroke width is 2dp at first, then 21% of itemWidth once onSizeChanged runs.
     */
    private float barLineWidth;
    private boolean flinging = false;
    private float viewHeight;
    int selectedPosition = -1;
    private RectF contentRect;
    /**
     * Slot i's bar stands at content x i * itemWidth.
     */
    float itemWidth;
    float halfWidth;
    private float verticalInset;
    private OverScroller scroller;
    private OnWheelItemSelectedListener wheelListener;

    private List<TaskDataDTO> items;
    /**
     * In the shown drawing and sizing code, only the measured width of this text is used, to
     * reserve a margin in measureWidth, onSizeChanged and computeScroll.
     */
    private String goalText = "4000步";
    /**
     * Task data equal to goalSteps draws a bar the full height above bottomPadding.
     */
    private int goalSteps = 8000;
    private int referenceSteps = 4000;
    private int displayMode;

    private float barRatioValue = 0.21f;

    /**
     * Keeps snaps onto an unchanged slot from reporting again.
     */
    private int lastNotifiedPosition = -1;
    /**
     * These bounds stay open until setData clamps them to 0..itemCount-1.
     */
    private int minIndex = Integer.MIN_VALUE;
    private int maxIndex = Integer.MAX_VALUE;
    private Context context;

    public VerticalHistogramView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public VerticalHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public VerticalHistogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    protected void initView(AttributeSet attrs) {
        // All sizes are dp values scaled by screen density.
        float density = getResources().getDisplayMetrics().density;
        barLineWidth = 2 * density;
        this.selectedColor = 0xFFFFC11B;
        this.goalColor = 0xFF7C59C4;
        this.normalColor = 0xFF999999;
        textSize = 10 * density;
        itemWidth = 30 * density;
        bottomPadding = 20 * density;
        verticalInset = 12 * density;
        spacing = 25f * density;

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(normalColor);
        labelPaint.setTextSize(textSize);
        goalLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        goalLabelPaint.setTextAlign(Paint.Align.CENTER);
        goalLabelPaint.setColor(goalColor);
        goalLabelPaint.setTextSize(textSize);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(this.normalColor);
        barPaint.setStrokeWidth(barLineWidth);

        this.scroller = new OverScroller(getContext());
        this.contentRect = new RectF();
        this.gestureDetector = new GestureDetectorCompat(getContext(), this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The window is visibleRange slots either side of the selection; indices outside
        // 0..itemCount-1 are skipped in the loop.
        int start = selectedPosition - visibleRange;
        int end = selectedPosition + visibleRange + 1;

        start = Math.max(start, -visibleRange * 2);
        end = Math.min(end, itemCount + visibleRange * 2);

        // At maxIndex or minIndex the window widens by another visibleRange toward that end.
        if (selectedPosition == maxIndex) {
            end += visibleRange;
        } else if (selectedPosition == minIndex) {
            start -= visibleRange;
        }

        // offset advances once per index, skipped ones included, so it always equals i *
        // itemWidth.
        float offset = start * itemWidth;
        for (int i = start; i < end; i++) {
            // draw bar, scaled against goalSteps
            if (i >= 0 && i < itemCount) {
                this.barPaint.setColor(selectedColor);
                this.barPaint.setStrokeWidth(barLineWidth);
                // Bars rise from y = viewHeight - bottomPadding. With viewHeight 300,
                // bottomPadding 60, task data 4000 and goalSteps 8000, the bar covers 240 * 4000 /
                // 8000 = 120px and ends at y 120. The product is formed in floating point before
                // the division, so there is no integer truncation.
                canvas.drawLine(offset, viewHeight - bottomPadding, offset, viewHeight - bottomPadding - (viewHeight - bottomPadding) * items.get(i).getTask_data() / goalSteps
                        , barPaint);
            }

            // draw date label
            CharSequence tag;
            if (itemCount > 0 && i >= 0 && i < itemCount) {
                if (selectedPosition == i) {
                    labelPaint.setColor(selectedColor);
                } else {
                    labelPaint.setColor(normalColor);
                }
                // Week mode labels entries by comparing their date values with the last two
                // entries, so it needs at least two entries. Other modes show today when the
                // date's yyyyMMdd digits match the current date.
                if (displayMode == TaskAndDeviceUtils.TASK_PERIOD_WEEK) {
                    if (items.get(i).getTask_date() == items.get(items.size() - 1).getTask_date()) {
                        tag = context.getString(R.string.this_week);
                    } else if (items.get(i).getTask_date() == items.get(items.size() - 2).getTask_date()) {
                        tag = context.getString(R.string.last_week);
                    } else {
                        tag = formatDate(items.get(i).getTask_date());
                    }
                } else {
                    if ((items.get(i).getTask_date() + "").equals(DYJavaUtil.getNowDate("yyyyMMdd"))) {
                        tag = context.getString(R.string.today);
                    } else {
                        tag = formatDate(items.get(i).getTask_date());
                    }
                }
                // The baseline sits (ascent - descent) above the bottom edge, with no extra
                // offset.
                canvas.drawText(tag, 0, tag.length(), offset,
                        viewHeight
                                - (Math.abs(labelPaint.ascent()) - Math.abs(labelPaint.descent())),
                        labelPaint);
            }
            offset += itemWidth;
        }

    }

    /**
     * Characters 4-5 of the yyyyMMdd digits give the month and the rest give the day, each parsed
     * to drop leading zeros. With six or fewer digits, this throws.
     */
    private String formatDate(long data) {
        return Integer.parseInt(String.valueOf(data).substring(4, 6)) + "/"
                + Integer.parseInt(String.valueOf(data).substring(6));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Uses the parent's size when one is given, otherwise the suggested minimum, and then
     * subtracts the margin. The measured width is therefore smaller than what the parent offers.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int validWidth = getSuggestedMinimumWidth();

        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                validWidth = size;
                break;

            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        // leave room for half of the goal label and the text size
        result = (int) (validWidth - goalLabelPaint.measureText(goalText) / 2 - textSize);
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // The minimum height is textSize plus verticalInset above and below. AT_MOST caps it at
        // the limit, and an EXACTLY size below it is raised to it.
        float textHeight = (int) (verticalInset * 2 + textSize - 0);

        int validHeight = (int) (textHeight);

        switch (mode) {
            case MeasureSpec.AT_MOST:
                validHeight = Math.min(validHeight, size);
                break;

            case MeasureSpec.EXACTLY:
                validHeight = Math.max(validHeight, size);
                break;

            default:
                break;
        }
        result = validHeight;
        return result;
    }

    public void fling(int velocityX, int velocityY) {
        // The right limit subtracts (itemCount - 2 - maxIndex) slots. With maxIndex at the last
        // index this term is -1, so the limit lands one itemWidth past the scrollX that centers
        // the last bar. Overscroll of halfWidth is allowed at both ends.
        this.scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY,
                (int) (-halfWidth + minIndex * itemWidth),
                (int) (contentRect.width() - (itemCount - 2 - maxIndex) * itemWidth - halfWidth)
                , 0, 0, (int) halfWidth, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        DYUtilLog.i("in----------onSizeChanged+>" + oldw);
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            viewHeight = h;
            halfWidth = w / 2.0f;
            // The width, which is already reduced by measureWidth, loses the same margin again and
            // is split into nine slots. w 1000, a goal label 60px wide and textSize 30 give (1000
            // - 30 - 30) / 9 ≈ 104.4, and barLineWidth becomes about 21.9.
            itemWidth = (w - goalLabelPaint.measureText(goalText) / 2 - textSize) / 9;
            barLineWidth = barRatioValue * itemWidth;
            contentRect.set(0, 0, (itemCount - 1) * itemWidth, h);
            // For that example, visibleRange is ceil(500 / 104.4) = 5.
            visibleRange = (int) Math.ceil(halfWidth / itemWidth);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (items != null && items.size() != 0 && isEnabled()) {

            result = gestureDetector.onTouchEvent(event);

            // The detector runs first, so an up event that starts a fling has already set flinging
            // and the snap is deferred to computeScroll.
            if (!flinging && MotionEvent.ACTION_UP == event.getAction()) {
                snapToSelected();
                result = true;
            }

            if (!result) {
                result = super.onTouchEvent(event);
            }
        }
        return result;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (this.scroller.computeScrollOffset()) {
            // Every frame lags the scroller by half the margin. A 60px goal label with textSize 30
            // gives a shift of 30, so a scroller at 500 puts scrollX at 470. A finished snap
            // therefore leaves the selected bar 30px right of the center.
            scrollTo((int) (this.scroller.getCurrX() - (goalLabelPaint.measureText(goalText) / 2 + textSize) / 2),this.scroller.getCurrY());

            updateSelectionFromScroll();

            invalidate();
        } else if (flinging) {
            flinging = false;
            snapToSelected();
        }
    }

    void snapToSelected() {
        int scrollX = getScrollX();
        // delta is measured from the shifted scrollX, so snapping again onto a snapped bar moves
        // it by the shift and computeScroll takes it straight back off.
        float delta = selectedPosition * itemWidth - scrollX - halfWidth;
        scroller.startScroll(scrollX, 0, (int) delta, 0);

        postInvalidate();

        if (lastNotifiedPosition != selectedPosition) {
            lastNotifiedPosition = selectedPosition;
            if (wheelListener != null) {
                wheelListener.onWheelItemSelected(this, selectedPosition);
            }
        }
    }

    private int clampPosition(int targetPos) {
        if (targetPos < minIndex) {
            targetPos = minIndex;
        } else if (targetPos > maxIndex) {
            targetPos = maxIndex;
        }
        return targetPos;
    }

    private void updateSelection(int centerposition) {
        // The content x under the center, truncated to an int, is divided by itemWidth and
        // rounded. scrollX 0, halfWidth 500 and itemWidth 104.4 give 500 / 104.4 ≈ 4.8, which
        // rounds to slot 5.
        int index = clampPosition(Math.round((int) (centerposition + halfWidth) / itemWidth));
        if (this.selectedPosition != index) {
            this.selectedPosition = index;

            if (wheelListener != null) {
                wheelListener.onWheelItemChanged(this, this.selectedPosition);
            }
        }
    }

    final void updateSelectionFromScroll() {
        updateSelection(getScrollX());
    }

    public void setSelectedIndex(int index) {
        // Assigns the field without clamping and posts a HistogramSelectTask to the view's message
        // queue.
        this.selectedPosition = index;
        post(new HistogramSelectTask(this));
    }

    /**
     * Entries are copied into a list the view owns. minIndex only narrows; maxIndex becomes the
     * last index.
     * selectedPosition is capped at itemCount, and -1 stays -1.
     */
    public void setData(List<TaskDataDTO> newItems, String goalText, int goalSteps, int referenceSteps, int range) {
        if (items == null) {
            items = new ArrayList<TaskDataDTO>();
        } else {
            items.clear();
        }
        // setData does not request a layout, so a new goalText changes slot sizes only when the
        // view is next measured and resized.
        this.goalText = goalText;
        this.goalSteps = goalSteps;
        this.referenceSteps = referenceSteps;
        this.displayMode = range;
        items.addAll(newItems);

        // items cannot be null here. An empty list leaves minIndex and maxIndex unchanged.
        itemCount = items == null ? 0 : items.size();
        // contentRect uses whatever itemWidth is current; a later onSizeChanged resets it.
        contentRect.set(0, 0, (itemCount - 1) * itemWidth, viewHeight);
        if (itemCount > 0) {
            minIndex = Math.max(minIndex, 0);
            maxIndex = itemCount - 1;
        }
        selectedPosition = Math.min(selectedPosition, itemCount);
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.wheelListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A touch halts any running animation. The parent is asked not to intercept, so horizontal
        // drags stay with this view.
        if (!this.scroller.isFinished()) {
            this.scroller.forceFinished(true);
        }
        flinging = false;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // nothing to do
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        playSoundEffect(SoundEffectConstants.CLICK);
        // halfWidth is subtracted here and added back in updateSelection, so the slot nearest the
        // tapped content x is selected.
        updateSelection((int) (getScrollX() + e.getX() - halfWidth));
        snapToSelected();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // nothing to do
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        DYUtilLog.d("1-scrollX>" + (float) getScrollX() + "<-->" + contentRect.width());
        DYUtilLog.d("111-dis->" + distanceX);

        // Dragging left gives a positive distanceX and increases scrollX. The vertical distance is
        // ignored.
        scrollBy((int) distanceX, 0);
        updateSelectionFromScroll();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result;

        float scrollX = (float) getScrollX();
        DYUtilLog.d("111-onFling->" + scrollX);
        // A fling that starts while the view is already overscrolled past a centering limit is
        // refused, and the up event snaps instead.
        if (scrollX < -halfWidth + minIndex * itemWidth
                || scrollX > contentRect.width() - halfWidth - (itemCount - 1 - maxIndex) * itemWidth) {
            result = false;
        } else {
            DYUtilLog.d("111-onFling->" + -velocityX);
            flinging = true;
            fling((int) -velocityX, 0);
            result = true;
        }
        return result;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        HistogramSavedState savedState = new HistogramSavedState(superState);
        savedState.selectedPosition = getSelectedPosition();
        savedState.minIndex = minIndex;
        savedState.maxIndex = maxIndex;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any state other than a HistogramSavedState throws ClassCastException here.
        HistogramSavedState savedState = (HistogramSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        minIndex = savedState.minIndex;
        maxIndex = savedState.maxIndex;

        // The bounds are restored before the selection is reapplied through the posted task.
        setSelectedIndex(savedState.selectedPosition);

        requestLayout();
    }
}
