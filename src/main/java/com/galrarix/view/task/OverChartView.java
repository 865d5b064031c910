/*
 * Shows a horizontally scrollable row of task entries, one slot per entry, with an icon on a
 * center line and a date label under it; the icon switches to a second bitmap when the entry's
 * task data is nonzero. Drags, flings and taps move the scroll position through a
 * GestureDetectorCompat and an OverScroller. Each scroll step picks as selected the slot under the
 * view's horizontal center, kept within minIndex..maxIndex. When a gesture or fling ends,
 * snapToSelected animates that slot to the center and reports it to the listener if it changed.
 * Touches are ignored until setData supplies a non-empty list.
 */
package com.galrarix.view.task;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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

public class OverChartView extends View implements GestureDetector.OnGestureListener {

    /**
     * onWheelItemChanged fires from updateSelection each time a scroll or tap moves the centered
     * index. onWheelItemSelected fires from snapToSelected, and only when the settled index
     * differs from the last one reported.
     */
    public interface OnWheelItemSelectedListener {
        void onWheelItemChanged(OverChartView wheel, int position);

        void onWheelItemSelected(OverChartView wheel, int position);
    }

    /**
     * Carries selectedPosition, minIndex and maxIndex across state saves. The Parcel constructor
     * reads the three ints in the same order writeToParcel writes them, so any new field must go
     * at the same place in both.
     */
    static class OverChartSavedState extends BaseSavedState {

        public static final Parcelable.Creator<OverChartSavedState> CREATOR = new OverChartSavedStateCreator();

        int selectedPosition;
        int minIndex;
        int maxIndex;

        OverChartSavedState(Parcelable superState) {
            super(superState);
        }

        OverChartSavedState(Parcel in) {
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
    private TextPaint whiteLabelPaint;
    private Paint linePaint;
    private int selectedColor;
    private int secondaryColor;
    private int normalColor;
    private float spacing;

    private float textSize;
    private GestureDetectorCompat gestureDetector;
    private float labelGap;
    private float labelOffset;

    private float bottomPadding;
    private int itemCount;
    /**
     * Number of slots from the center to either edge, rounded up. onSizeChanged sets it, and
     * onDraw uses it to choose which slots to draw.
     */
    private int visibleRange;
    private float lineWidth;
    private boolean flinging = false;
    private float viewHeight;
    /**
     * Starts at -1. updateSelection keeps it within minIndex..maxIndex, but setSelectedIndex and
     * restored state assign it directly.
     */
    int selectedPosition = -1;
    /**
     * Spans from slot 0's x to the last slot's x, so its width is (itemCount - 1) * itemWidth.
     * fling and onFling derive their right-hand scroll limit from it.
     */
    private RectF contentRect;
    /**
     * Slot i sits at content x i * itemWidth. It starts at 51dp and is replaced with a seventh of
     * the view width in onSizeChanged.
     */
    float itemWidth;
    /**
     * A scrollX of i * itemWidth - halfWidth puts slot i exactly at the view center.
     */
    float halfWidth;
    private OverScroller scroller;
    private OnWheelItemSelectedListener wheelListener;

    private List<TaskDataDTO> items;

    private int displayMode;

    /**
     * Last index passed to onWheelItemSelected, so repeated snaps onto the same slot report
     * nothing.
     */
    private int lastNotifiedPosition = -1;
    /**
     * These bounds stay open until setData clamps them to 0..itemCount-1.
     */
    private int minIndex = Integer.MIN_VALUE;
    private int maxIndex = Integer.MAX_VALUE;

    /**
     * normalIcon is drawn for entries whose task data is zero and highlightIcon for all others.
     */
    Bitmap normalIcon, highlightIcon;
    private int iconWidth = 0, iconHeight = 0;

    private Context context;

    public OverChartView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public OverChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public OverChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    protected void initView(AttributeSet attrs) {
        // Sizes are dp values multiplied by screen density, so at density 3 the text is 30px and
        // bottomPadding is 60px.
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 1 * density;
        this.selectedColor = 0xFFFFC11B;
        this.secondaryColor = 0xFFD8D8D8;
        this.normalColor = 0xFF999999;
        textSize = 10 * density;
        itemWidth = 51 * density;
        labelGap = 11.67f * density;
        bottomPadding = 20 * density;
        labelOffset = 12 * density;

        spacing = 25f * density;

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(normalColor);
        labelPaint.setTextSize(textSize);
        whiteLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        whiteLabelPaint.setTextAlign(Paint.Align.CENTER);
        whiteLabelPaint.setColor(Color.WHITE);
        whiteLabelPaint.setTextSize(textSize);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(this.normalColor);
        linePaint.setStrokeWidth(lineWidth);

        // The scroller drives both flings and snap animations, and computeScroll reads its
        // position every frame.
        this.scroller = new OverScroller(getContext());
        this.contentRect = new RectF();
        this.gestureDetector = new GestureDetectorCompat(getContext(), this);

        loadBitmaps();
    }

    private void loadBitmaps() {
        Resources res = getResources();
        normalIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_task_chat_over_d);
        highlightIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_task_chat_over_f);
        // Both icons are positioned using the highlight icon's size.
        iconWidth = highlightIcon.getWidth();
        iconHeight = highlightIcon.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The draw window is visibleRange slots on each side of the selection, with an exclusive
        // end. With selection 5 and visibleRange 4 it covers slots 1 to 9.
        int start = selectedPosition - visibleRange;
        int end = selectedPosition + visibleRange + 1;

        // These clamps bound the window even when selectedPosition is -1. Indices outside
        // 0..itemCount-1 are skipped in the loop anyway.
        start = Math.max(start, -visibleRange * 2);
        end = Math.min(end, itemCount + visibleRange * 2);

        // When the selection sits at maxIndex or minIndex, the window widens by a further
        // visibleRange toward that end.
        if (selectedPosition == maxIndex) {
            end += visibleRange;
        } else if (selectedPosition == minIndex) {
            start -= visibleRange;
        }

        this.linePaint.setColor(selectedColor);
        this.linePaint.setStrokeWidth(lineWidth);
        // The line runs from half a view width left of slot 0 to half a view width right of the
        // last slot, so it still reaches both edges when either end slot is centered. Its y is the
        // middle of the area above bottomPadding, less 3px.
        canvas.drawLine(-halfWidth
                        , (viewHeight - bottomPadding - 3) / 2, halfWidth + (itemCount - 1) * itemWidth, (viewHeight - bottomPadding - 3) / 2
                , linePaint);// 基准直线


        // offset is slot i's content x. It advances by itemWidth on every iteration, skipped slots
        // included, so it stays aligned with i.
        float offset = start * itemWidth;
        for (int i = start; i < end; i++) {
            // draw item icon
            if (i >= 0 && i < itemCount) {
                if(items.get(i).getTask_data()==0){
                    // The icon is centered on the slot's x and, vertically, on the same middle as
                    // the line.
                    canvas.drawBitmap(normalIcon, offset- iconWidth/2, (viewHeight - bottomPadding - iconHeight)/2 ,linePaint);

                } else {
                    canvas.drawBitmap(highlightIcon, offset - iconWidth/2, (viewHeight - bottomPadding - iconHeight)/2 ,linePaint);

                }
            }

            // draw date label
            if (itemCount > 0 && i >= 0 && i < itemCount) {
                if (selectedPosition == i) {
                    labelPaint.setColor(selectedColor);
                } else {
                    labelPaint.setColor(normalColor);
                }
                CharSequence tag;
                // Week mode compares date values with the last entry, giving this week, and the
                // second-to-last, giving last week. It reads items.size() - 2, so it needs at
                // least two entries. Other modes show today when the date, as yyyyMMdd digits,
                // equals the current date.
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
                // The label's baseline sits labelOffset above the bottom, raised further by the
                // magnitude of the ascent minus that of the descent.
                canvas.drawText(tag, 0, tag.length(), offset,
                        viewHeight
                                - (Math.abs(labelPaint.ascent()) - Math.abs(labelPaint.descent())) - labelOffset,
                        labelPaint);
            }

            offset += itemWidth;
        }
    }


    private void drawBitmapRegion(Canvas canvas, Rect srcRect, Rect bounds, Bitmap bitmap) {
        if (bounds == null) {
            bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Paint p = new Paint();
    }

    /**
     * Expects yyyyMMdd digits. Characters 4-5 give the month and the rest give the day, each
     * parsed as an int to drop leading zeros, so month digits 03 with day digits 05 give 3/5. With
     * six or fewer digits, substring or parseInt throws.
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
     * Takes the parent's size whenever one is given, AT_MOST included. It falls back to the
     * suggested minimum only when the size is unspecified.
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
        result = validWidth;
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // The minimum height is the text size plus labelOffset above and below, 34dp. AT_MOST caps
        // that minimum at the limit, while an EXACTLY size smaller than it is raised to it.
        float textHeight = (int) (labelOffset * 2 + textSize - 0);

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
        // The limits are the scrollX values that center minIndex and maxIndex: minIndex *
        // itemWidth - halfWidth on the left, and the content width minus halfWidth minus any slots
        // past maxIndex on the right. The halfWidth overscroll range lets a fling run half a view
        // past either end before OverScroller springs it back.
        this.scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY,
                (int) (-halfWidth + minIndex * itemWidth),
                (int) (contentRect.width() - halfWidth - (itemCount - 1 - maxIndex) * itemWidth)
                , 0, 0, (int) halfWidth, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        DYUtilLog.i("in----------onSizeChanged+>" + oldw);
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry is rebuilt only when the size actually changes.
        if (w != oldw || h != oldh) {
            viewHeight = h;
            halfWidth = w / 2.0f;
            // w / 7 is integer division. For w = 1080 this gives halfWidth 540, itemWidth 154 and
            // visibleRange ceil(540 / 154) = 4.
            itemWidth = w / 7;
            // setData also sets contentRect, so whichever of the two runs last determines its
            // width from the current itemCount and itemWidth.
            contentRect.set(0, 0, (itemCount - 1) * itemWidth, h);
            visibleRange = (int) Math.ceil(halfWidth / itemWidth);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // While there are no entries or the view is disabled, touches are ignored entirely and not
        // passed to super.
        if (items != null && items.size() != 0 && isEnabled()) {

            result = gestureDetector.onTouchEvent(event);

            // The detector runs first, so an up event that starts a fling has already set flinging
            // and the snap is left to computeScroll. Any other up event snaps here, which covers
            // drags that end without a fling.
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
        // While the scroller runs, the scroll position and selection follow it each frame. A
        // finished fling is followed by a snap, and that snap's own end stops here because
        // flinging is already false.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());

            updateSelectionFromScroll();

            invalidate();
        } else if (flinging) {
            flinging = false;
            snapToSelected();
        }
    }

    void snapToSelected() {
        int scrollX = getScrollX();
        // delta moves scrollX to the value that centers the selected slot. Selection 3, itemWidth
        // 154, halfWidth 540 and scrollX 0 give 462 - 0 - 540 = -78.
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

    /**
     * With the open default bounds, before setData runs, every index passes unchanged.
     */
    private int clampPosition(int targetPos) {
        if (targetPos < minIndex) {
            targetPos = minIndex;
        } else if (targetPos > maxIndex) {
            targetPos = maxIndex;
        }
        return targetPos;
    }

    private void updateSelection(int centerposition) {
        // The center's content x is centerposition + halfWidth, truncated to an int, divided by
        // itemWidth and rounded to the nearest slot. scrollX -78 with halfWidth 540 and itemWidth
        // 154 gives 462 / 154 = 3.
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

    /**
     * Sets the field immediately, without clamping, then posts a ChartSelectTask to the view's
     * message queue.
     */
    public void setSelectedIndex(int index) {
        this.selectedPosition = index;
        post(new ChartSelectTask(this));
    }

    /**
     * Entries are copied into a list the view owns. maxIndex follows the new list's last index, so
     * a later, longer list can reach its new items. selectedPosition is capped at itemCount, and -1
     * stays -1.
     */
    public void setData(List<TaskDataDTO> newItems, int range) {
        if (items == null) {
            items = new ArrayList<TaskDataDTO>();
        } else {
            items.clear();
        }
        this.displayMode = range;
        // A null newItems throws here after the old entries have already been cleared.
        items.addAll(newItems);

        // items is never null at this point, so itemCount is just its size. An empty list leaves
        // minIndex and maxIndex as they were.
        itemCount = items == null ? 0 : items.size();
        if (itemCount > 0) {
            minIndex = Math.max(minIndex, 0);
            maxIndex = itemCount - 1;
        }
        contentRect.set(0, 0, (itemCount - 1) * itemWidth, viewHeight);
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
        // A touch stops any running fling or snap where it is. The parent is asked not to
        // intercept, so a horizontal drag stays with this view, and returning true lets the
        // detector deliver the rest of the gesture.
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
        // scrollX + e.getX() - halfWidth is passed as the center. updateSelection adds halfWidth
        // back, so it picks the slot nearest the tapped content x.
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

        // distanceX is the previous finger x minus the current one, so dragging left increases
        // scrollX. Only the horizontal part is applied.
        scrollBy((int) distanceX, 0);
        updateSelectionFromScroll();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result;
        float scrollX = getScrollX();

        // A fling that starts while the view is already past either centering limit is refused.
        // The up event then finds flinging false and snaps back.
        if (scrollX < -halfWidth + minIndex * itemWidth
                || scrollX > contentRect.width() - halfWidth - (itemCount - 1 - maxIndex) * itemWidth) {
            result = false;
        } else {
            flinging = true;
            // The velocity is negated because scrolling runs opposite to the finger's motion.
            fling((int) -velocityX, 0);
            result = true;
        }
        return result;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        OverChartSavedState savedState = new OverChartSavedState(superState);
        savedState.selectedPosition = getSelectedPosition();
        savedState.minIndex = minIndex;
        savedState.maxIndex = maxIndex;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be an OverChartSavedState; any other Parcelable throws
        // ClassCastException.
        OverChartSavedState savedState = (OverChartSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        minIndex = savedState.minIndex;
        maxIndex = savedState.maxIndex;

        // The bounds are restored first, and the selection is then reapplied through
        // setSelectedIndex and its posted task.
        setSelectedIndex(savedState.selectedPosition);

        requestLayout();
    }
}
