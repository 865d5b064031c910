/*
 * Draws a horizontally scrolling strip of items. Each item is a column of three vertical bars
 * whose colors come from the decimal digits of its value, with a month-day label below it and a
 * dashed line across the strip. Items sit one itemSpacing apart in content coordinates, so the
 * scroll offset that centers item i is i * itemSpacing - halfWidth. selectIndexAtScroll inverts
 * that offset to keep selectedIndex in step during drags, flings and taps. When a gesture or fling
 * ends, settleOnSelected snaps the selected item to the center and reports it. Sizes come from
 * onSizeChanged, which is why setSelectedPosition posts its scroll until after layout.
 */
package com.galrarix.view.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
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

import com.galrarix.util.DYUtilLog;

import java.util.ArrayList;
import java.util.List;

public class ThreeMealsHistoryChat extends View implements GestureDetector.OnGestureListener {
    private List<ThreeMealsHistoryItem> items;
    private OverScroller scroller;
    private GestureDetectorCompat gestureDetector;
    private WheelItemSelectedListener listener;
    /**
     * Index of the item under the horizontal center; -1 until a position is set or derived from
     * the scroll offset.
     */
    private int selectedIndex = -1;
    private int itemCount;
    private boolean isFlinging = false;
    /**
     * Last index reported through onWheelItemSelected, so a settle that lands on the same item
     * does not report it again.
     */
    private int lastSelectedIndex = -1;
    /**
     * Selection bounds start at the int extremes so clampIndex has no effect until replaceItems or
     * prependItems narrows them to the list.
     */
    private int minIndex = Integer.MIN_VALUE;
    private int maxIndex = Integer.MAX_VALUE;
    private float viewWidth;
    private float viewHeight;
    private float halfWidth;
    /**
     * Number of item slots from the center to one edge; onDraw draws this many on each side of the
     * selection.
     */
    private int visibleHalfCount;
    private float itemSpacing;
    private float labelOffset;
    private float defaultHeight;
    /**
     * Spans from the first item's x (0) to the last item's x, so its width is (itemCount - 1) *
     * itemSpacing; fling and onFling derive their scroll limits from it.
     */
    private RectF contentRect;
    /**
     * Recomputed from the items by findMaxValue; onDraw does not read it.
     */
    private int maxValue = 8000;//显示的最大值
    private Paint linePaint;
    private float tickLength;//'|'长度
    private float tickGap;//"|"间隔
    private float tickBlockHeight;//"|||"总高度
    private float strokeWidth;//"|"宽度
    private int textColor;//text颜色
    /**
     * Set by replaceItems; when true, the selected column is drawn in the darker color pair.
     */
    private boolean highlightSelected;//选中的是否高亮
    private Context context;
    private Paint textPaint;
    private float textSize;

    public ThreeMealsHistoryChat(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ThreeMealsHistoryChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ThreeMealsHistoryChat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs);
    }


    /**
     * Sets density-scaled defaults; itemSpacing set here is only used until onSizeChanged replaces
     * it with a width-based value.
     */
    protected void init(AttributeSet attrs) {
        //初始化数值
        float density = getResources().getDisplayMetrics().density;
        itemSpacing = 30 * density;
        labelOffset = 20 * density;
        defaultHeight = 12 * density;
        textSize = 11 * density;
        tickLength = 31 * density;//31
        tickGap = 2 * density;//2
        // Three bars and the two gaps between them; at density 2 this is 3 * 62 + 2 * 4 = 194 px,
        // centered vertically in onDraw.
        tickBlockHeight = (tickGap * 2) + tickLength * 3;

        strokeWidth = 7 * density;//7

        //初始化线条画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //初始化text画笔
        textColor = 0xff666666;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        //设置参数
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        //滚动器
        scroller = new OverScroller(getContext());

        contentRect = new RectF();

        gestureDetector = new GestureDetectorCompat(getContext(), this);
    }

    /**
     * Canvas x is in content coordinates because scrollTo shifts the canvas, so item i is drawn at
     * i * itemSpacing and only the slots around selectedIndex are visited.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startX;
        float stopX;
        int start = selectedIndex - visibleHalfCount;
        int stop = selectedIndex + visibleHalfCount + 1;
        // Bounds the loop to at most two screens beyond either end of the list; only indices
        // inside the list are actually drawn.
        start = Math.max(start, -visibleHalfCount * 2);
        stop = Math.min(stop, itemCount + visibleHalfCount * 2);
        // At either selection bound the edge of the list is near the center, so one extra half
        // screen of slots is visited on the open side.
        if (selectedIndex == maxIndex) {
            stop = stop + visibleHalfCount;
        } else if (selectedIndex == minIndex) {
            start = start - visibleHalfCount;
        }


        Paint paint = new Paint();
        paint.setColor(0xfffafafa);
        paint.setStyle(Paint.Style.FILL);// 设置实心
        // Light fill from four half widths before the first item to four half widths after the
        // last, ending at the dashed line, so over-scrolled edges stay covered.
        startX = -halfWidth * 4;
        stopX = (itemCount - 1) * itemSpacing + halfWidth * 4;
        canvas.drawRect(startX, 0, stopX, viewHeight / 2 + tickBlockHeight / 2 + tickGap / 2,
                paint);
        startX = start * itemSpacing;
        /**
         * 绘制显示区域
         */
        while (start < stop) {
            if (start >= 0 && start < itemCount) {
                //绘制text
                float y = viewHeight / 2 + tickBlockHeight / 2 + (tickGap * 2) + labelOffset;
                if (itemCount > 0 && start >= 0 && start < itemCount) {//绘制text
                    textPaint.setColor(textColor);
                    CharSequence date = formatDate(items.get(start).getDate());
                    // Subtracting |ascent| - |descent| lifts the baseline so the glyphs sit higher
                    // around y than a plain baseline would.
                    canvas.drawText(date, 0, date.length(), startX, y - (Math.abs(textPaint.ascent()) - Math.abs(textPaint.descent())), textPaint);
                }
                /**
                 * 虚线
                 */
                float dottedLenIndex = viewHeight / 2 + tickBlockHeight / 2 + (tickGap / 2);
                Paint paint1 = new Paint();
                paint1.setStyle(Paint.Style.STROKE);
                paint1.setColor(0xfffecb37);
                paint1.setStrokeWidth(2);
                Path path = new Path();   //创建 Path
                path.moveTo(-halfWidth * 2, dottedLenIndex);
                float yAlong = (itemCount - 1) * itemSpacing + halfWidth * 2;
                path.lineTo(yAlong, dottedLenIndex);
                paint1.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));//中间5个像素作为间隔
                canvas.drawPath(path, paint1);
                //绘制三条线
                linePaint.setStrokeWidth(strokeWidth);
                float y1 = viewHeight / 2 - tickBlockHeight / 2;
                int hotColor;//高亮颜色
                int noColor;//中性颜色
                // The selected item uses a darker pair only when highlighting is on; otherwise all
                // items share the lighter pair.
                if (selectedIndex == start && highlightSelected) {
                    noColor = 0xffb0b0b0;
                    hotColor = 0xfffb9a00;
                } else {
                    hotColor = 0xfffecb37;
                    noColor = 0xffdbdbdb;
                }
                // The integer part of the value is read as three decimal digits, top to bottom
                // hundreds, tens, ones; a digit of exactly 1 colors its bar hot, e.g. 101 gives
                // hot, neutral, hot and 111 all hot.
                if ((int) (items.get(start).getValue()) / 100 == 1) {
                    linePaint.setColor(hotColor);
                } else {
                    linePaint.setColor(noColor);
                }
                canvas.drawLine(startX, y1, startX, y1 + tickLength, linePaint);
                y1 = y1 + tickLength + tickGap;
                if ((int) (items.get(start).getValue()) / 10 % 10 == 1) {
                    linePaint.setColor(hotColor);
                } else {
                    linePaint.setColor(noColor);
                }
                canvas.drawLine(startX, y1, startX, y1 + tickLength, linePaint);
                y1 = y1 + tickLength + tickGap;
                if ((int) (items.get(start).getValue()) % 10 == 1) {
                    linePaint.setColor(hotColor);
                } else {
                    linePaint.setColor(noColor);
                }
                canvas.drawLine(startX, y1, startX, y1 + tickLength, linePaint);
            }
            startX += itemSpacing;
            start++;
        }
    }

    /**
     * Reads characters 4-5 as month and 6-7 as day; parseInt drops leading zeros, so "03" and "05"
     * give "3-5". A value with fewer than eight digits throws StringIndexOutOfBoundsException.
     */
    private String formatDate(long date) {
        String intDate = String.valueOf(date);
        int month = Integer.parseInt(intDate.substring(4, 6));
        int day = Integer.parseInt(intDate.substring(6, 8));
        return month + "-" + day;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int result = getSuggestedMinimumWidth();
        switch (mode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                result = size;
                break;
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // Default height is two defaultHeight units (24 dp); an exact spec can only raise it and
        // an at-most spec can only lower it.
        int result = (int) (2 * defaultHeight);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = Math.max(result, size);
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(result, size);
                break;
        }
        return result;
    }

    /**
     * Starts an OverScroller fling on the x axis only (y range is 0 to 0) and allows overscroll of
     * half the view width past either limit.
     */
    public void fling(int velocityX, int velocityY) {
        scroller.fling(getScrollX(),
                getScrollY(),
                velocityX,
                velocityY,
                (int) (-halfWidth + minIndex * itemSpacing),
                (int) (contentRect.width() - (itemCount - 2 - maxIndex) * itemSpacing - halfWidth),
                0, 0, (int) halfWidth, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        DYUtilLog.i("in----------onSizeChanged+>" + oldw);
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            viewHeight = h;
            viewWidth = w;
            halfWidth = w / 2.0f;
            // Width-based spacing puts 7.5 slots across the view; for w = 750, spacing is 100 and
            // visibleHalfCount is ceil(375 / 100) = 4.
            itemSpacing = w / 7.5f;
            // Uses the current itemCount, so items set before the first layout get their content
            // width corrected here.
            contentRect.set(0, 0, (itemCount - 1) * itemSpacing, h);
            visibleHalfCount = (int) Math.ceil(halfWidth / itemSpacing);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean res = false;
        if (this.items != null && this.items.size() != 0) {
            if (isEnabled()) {
                res = gestureDetector.onTouchEvent(event);
                // An ACTION_UP that did not start a fling snaps to the current selection; a fling
                // instead settles from computeScroll when the scroller stops.
                if (!isFlinging && MotionEvent.ACTION_UP == event.getAction()) {
                    settleOnSelected();
                    res = true;
                }
                res = res || super.onTouchEvent(event);
            }
        }
        return res;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller runs, each frame moves the view and re-derives the selection so
        // listeners see changes during a fling or snap.
        if (scroller.computeScrollOffset()) {

            scrollTo(scroller.getCurrX(), scroller.getCurrY());

            syncSelectionWithScroll();

            invalidate();

        } else {
            // Only the end of a fling triggers a settle; the snap scroll it starts ends with
            // isFlinging false, so it does not settle again.
            if (isFlinging) {
                isFlinging = false;
                settleOnSelected();
            }
        }
    }

    /**
     * Scrolls by the distance that puts the selected item's x at the horizontal center, then
     * reports it if it differs from the last settled index.
     */
    private void settleOnSelected() {
        int scrollX = getScrollX();
        // Example: selectedIndex 5, spacing 100, halfWidth 375, scrollX 80 gives dx = 500 - 80 -
        // 375 = 45.
        float dx = selectedIndex * itemSpacing - scrollX - halfWidth;
        scroller.startScroll(scrollX, 0, (int) dx, 0);
        postInvalidate();
        if (lastSelectedIndex != selectedIndex) {
            lastSelectedIndex = selectedIndex;
            if (listener != null) {
                listener.onWheelItemSelected(this, selectedIndex);
            }
        }
    }

    private int clampIndex(int value) {
        if (value < minIndex) {
            value = minIndex;
        } else if (value > maxIndex) {
            value = maxIndex;
        }
        return value;
    }

    /**
     * Maps a scroll offset to the item under the center: with halfWidth 375 and spacing 100,
     * scrollX 0 gives round(3.75) = 4, then clamped to the selection bounds.
     */
    private void selectIndexAtScroll(int scrollX) {
        int i = clampIndex(Math.round((int) (scrollX + halfWidth) / itemSpacing));
        if (selectedIndex != i) {
            selectedIndex = i;

            if (listener != null) {
                listener.onWheelItemChanged(this, selectedIndex);
            }
        }
    }

    private void syncSelectionWithScroll() {
        selectIndexAtScroll(getScrollX());
    }

    /**
     * The index is stored at once, but the scroll runs after layout so halfWidth and itemSpacing
     * hold their measured values; the sync then clamps the index to the bounds.
     */
    public void setSelectedPosition(int position) {
        selectedIndex = position;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo((int) (selectedIndex * itemSpacing - halfWidth), 0);
                invalidate();
                syncSelectionWithScroll();
            }
        });

    }

    public void setItems(List<? extends ThreeMealsHistoryItem> items) {
        replaceItems(items, true);
    }

    /**
     * Copies the given items into the view's own list, so later changes to the caller's list are
     * not seen; a null argument fails at addAll.
     */
    public void replaceItems(List<? extends ThreeMealsHistoryItem> items, boolean highlightSelected) {
        this.highlightSelected = highlightSelected;
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        maxValue = findMaxValue(this.items);
        this.itemCount = this.items == null ? 0 : this.items.size();

        if (itemCount > 0) {
            // minIndex only narrows here; maxIndex follows the new list's last index, so a later,
            // longer list can reach its new items.
            minIndex = Math.max(minIndex, 0);
            maxIndex = itemCount - 1;
        }
        contentRect.set(0, 0, (itemCount - 1) * itemSpacing, viewHeight);
        postInvalidate();
    }

    /**
     * Inserts items at the front in their given order and shifts the selection by the same count
     * so the same item stays selected and centered.
     */
    public void prependItems(List<? extends ThreeMealsHistoryItem> items) {
        selectedIndex = selectedIndex + items.size();
        if (this.items != null) {
            // Inserting from the last element down at position 0 keeps the prepended items in
            // their original order.
            for (int i = items.size() - 1; i >= 0; i--) {
                this.items.add(0, items.get(i));
            }
        }
        maxValue = findMaxValue(this.items);
        this.itemCount = this.items == null ? 0 : this.items.size();

        minIndex = Math.max(minIndex, 0);
        maxIndex = itemCount - 1;
        contentRect.set(0, 0, (itemCount - 1) * itemSpacing, viewHeight);
        postInvalidate();
        setSelectedPosition(selectedIndex);
    }

    /**
     * 找出最大值
     */
    private int findMaxValue(List<ThreeMealsHistoryItem> items) {
        // Returns the largest value times 1.05, truncated, e.g. 200 gives 210; null, empty or all
        // non-positive lists give 0.
        int result = 0;
        float temp = 0;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getValue() > temp) {
                    temp = items.get(i).getValue();
                }
            }
            return (int) (temp * 1.05);
        }
        return result;
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Touching down stops any running fling or snap so the finger takes over from the current
        // offset.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        isFlinging = false;
        if (getParent() != null) {
            // Keeps a parent scroll container from taking over the horizontal drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        playSoundEffect(SoundEffectConstants.CLICK);
        // Adding the tap x and subtracting halfWidth gives an offset that selectIndexAtScroll
        // turns back into the content x under the finger, selecting the tapped item.
        selectIndexAtScroll((int) (getScrollX() + e.getX() - halfWidth));
        settleOnSelected();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        float scrollX = getScrollX();
        DYUtilLog.d("1->" + (int) distanceX);
        // Dragging is not bounded here; the selection stays clamped and the release snaps back
        // into range.
        scrollBy((int) distanceX, 0);
        syncSelectionWithScroll();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        float scrollX = getScrollX();
        // When already past the offsets that center minIndex or maxIndex, the fling is refused so
        // the ACTION_UP path snaps back instead.
        if (scrollX < -halfWidth + minIndex * itemSpacing
                || scrollX > contentRect.width() - halfWidth - (itemCount - 1 - maxIndex) * itemSpacing) {
            return false;
        }

        isFlinging = true;
        // Scroll offset grows opposite to finger motion, so the velocity is negated.
        fling((int) -velocityX, 0);
        return true;
    }


    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        // Only the selection and its bounds are saved; items must be set again by the owner after
        // restore.
        ss.selectedIndex = getSelectedPosition();
        ss.minIndex = minIndex;
        ss.maxIndex = maxIndex;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Bounds are restored before the selection so the posted sync clamps against them.
        minIndex = ss.minIndex;
        maxIndex = ss.maxIndex;

        setSelectedPosition(ss.selectedIndex);
        requestLayout();
    }

    /**
     * Parcel form of the saved position; the constructor reads the three ints in the same order
     * writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        int selectedIndex;
        int minIndex;
        int maxIndex;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedIndex = in.readInt();
            minIndex = in.readInt();
            maxIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedIndex);
            out.writeInt(minIndex);
            out.writeInt(maxIndex);
        }

        @Override
        public String toString() {
            return "WheelView.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " index=" + selectedIndex
                    + " min=" + minIndex + " max=" + maxIndex + "}";
        }

        @SuppressWarnings("hiding")
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    /**
     * Callbacks for selection changes, both receiving the view and the item index.
     */
    public static interface WheelItemSelectedListener {
        /**
         * Called whenever the centered item changes during a drag, fling or tap, possibly many
         * times per gesture.
         */
        public void onWheelItemChanged(ThreeMealsHistoryChat view, int position);

        /**
         * Called after a settle, only when the settled index differs from the previously settled
         * one.
         */
        public void onWheelItemSelected(ThreeMealsHistoryChat view, int position);
    }
}
