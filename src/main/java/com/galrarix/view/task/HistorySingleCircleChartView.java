/*
 * Draws a horizontally scrollable row of items, one icon per item spaced itemWidth apart along a
 * horizontal line, with a month-day label under each. The user can drag, fling or tap to choose
 * the item centred in the view. Item i sits at content x = i * itemWidth, and scrollX = i *
 * itemWidth - halfWidth centres it; the gesture callbacks, computeScroll and snapToSelected all
 * convert between scrollX and selectedIndex with that relation. Drags and scroller steps update
 * selectedIndex as they go and report onWheelItemChanged, and when movement ends snapToSelected
 * animates to the exact centre and reports onWheelItemSelected. onSizeChanged sets itemWidth,
 * halfWidth and visibleRange, which all scroll positions depend on, so scrollToPosition posts its
 * work instead of running it at once.
 */
package com.galrarix.view.task;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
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
import android.view.ViewParent;
import android.widget.OverScroller;

import com.galrarix.util.DYUtilLog;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class HistorySingleCircleChartView extends View implements GestureDetector.OnGestureListener {

    /**
     * Off/on icons are picked by whether an item's value truncates to zero; when highlighting is
     * on, the data pair is drawn over the selected item.
     */
    Bitmap snacksOffBitmap, snacksOnBitmap, dataOffBitmap, dataOnBitmap;
    /**
     * Recomputed by prependItems as the largest item value plus 5%.
     */
    private int maxValue = 8000;//最大值
    /**
     * Index of the item nearest the view centre; -1 until a selection, scroll or restore sets it.
     */
    private int selectedIndex = -1;
    private float strokeWidth;
    private float textSize;
    /**
     * 控件高度
     */
    private float viewHeight;
    private float topInset;
    /**
     * 可见范围
     */
    private int visibleRange;
    /**
     * 控件宽度的一半
     */
    private float halfWidth;
    private WheelItemSelectedListener wheelListener;
    /**
     * 数据
     */
    private List<HistoryChatItem> items;

    /**
     * When true, onDraw overlays the data icons on the selected item.
     */
    private boolean highlightSelected;
    private Context context;
    private int lineColor;
    private int altColor;
    private float baseSize;
    private int iconWidth, iconHeight;
    /**
     * bottomMargin lifts the icon row off the bottom; labelMargin spaces the date baseline from
     * the bottom and the dashed line from the labels.
     */
    private float bottomMargin, labelMargin;

    private int paintColor;
    /**
     * Kept equal to items.size() by setItemsHighlighted and prependItems; drawing and scroll
     * limits read this instead of the list.
     */
    private int itemCount;
    /**
     * Spans item 0 to the last item's centre, so its width is (itemCount - 1) * itemWidth; fling
     * and onFling derive the right scroll limit from it.
     */
    private RectF contentRect;

    private TextPaint textPaint, selectedTextPaint;
    private Paint linePaint;
    private OverScroller scroller;
    /**
     * Set while a user fling runs, so that ACTION_UP does not snap early; computeScroll clears it
     * and snaps once the scroller stops.
     */
    private boolean flinging = false;
    private int accentColor, textColor;
    private GestureDetectorCompat gestureDetector;
    private float itemWidth;
    /**
     * Last index passed to onWheelItemSelected, so snapping back onto the same item does not
     * report it again.
     */
    private int lastSelectedIndex = -1;
    /**
     * Selectable index range; the integer extremes mean no clamping until items arrive, after
     * which min is at least 0 and max is the last index.
     */
    private int minIndex = Integer.MIN_VALUE;
    private int maxIndex = Integer.MAX_VALUE;

    public HistorySingleCircleChartView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public HistorySingleCircleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public HistorySingleCircleChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * Sizes are dp values scaled by screen density; the itemWidth set here is only a default,
     * which onSizeChanged replaces with a seventh of the width.
     */
    protected void init(AttributeSet attrs) {
        float dm = getResources().getDisplayMetrics().density;
        strokeWidth = 4 * dm;

        lineColor = 0xffeeeeee;

        accentColor = 0xff7c59c4;
        altColor = 0xffd8d8d8;
        paintColor = 0xff999999;
        textColor = 0xff666666;
        textSize = dm * 10;

        itemWidth = 51 * dm;
        baseSize = 11.67f * dm;

        bottomMargin = dm * 20;
        labelMargin = dm * 12;

        topInset = dm * 25;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        selectedTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setColor(Color.WHITE);
        selectedTextPaint.setTextSize(textSize);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(paintColor);
        linePaint.setStrokeWidth(strokeWidth);

        scroller = new OverScroller(getContext());
        contentRect = new RectF();
        gestureDetector = new GestureDetectorCompat(getContext(), this);
        loadBitmaps();
    }

    /**
     * Icon width and height come from the eaten-snack bitmap, and every icon is centred on its
     * item using them.
     */
    private void loadBitmaps() {
        final Resources resources = getResources();
        snacksOffBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_trimester_snacks_not);
        snacksOnBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_trimester_snacks_eat);
        dataOffBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_data_selected_not);
        dataOnBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_data_selected_yes);

        iconWidth = snacksOnBitmap.getWidth();
        iconHeight = snacksOnBitmap.getHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //可见范围
        int start = selectedIndex - visibleRange;
        int end = selectedIndex + visibleRange + 1;

        // Only items within visibleRange of the selection are visited; these bounds stop the
        // window from drifting far past the data, e.g. selectedIndex -1 and visibleRange 4 give
        // start -5, end 4.
        start = Math.max(start, -visibleRange * 2);
        end = Math.min(end, itemCount + visibleRange * 2);

        Paint background = new Paint();
        background.setColor(0xfffafafa);
        background.setStyle(Paint.Style.FILL);
        // Fills from four half-widths before item 0 to four half-widths past the last item, down
        // to the dashed line, so overscroll at either end still shows the fill.
        canvas.drawRect(-halfWidth * 4, 0, itemWidth * (itemCount - 1) + halfWidth * 4, viewHeight - (Math.abs(textPaint.ascent()) - Math.abs(textPaint.descent())) - labelMargin * 2, background);

        // At either end of the selectable range the window grows by visibleRange on the outer
        // side; indexes outside the data are still skipped by the loop.
        if (selectedIndex == maxIndex) {
            end += visibleRange;
        } else if (selectedIndex == minIndex) {
            start -= visibleRange;
        }

        //横线
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);
        // The y is the icons' vertical centre, (viewHeight - bottomMargin) / 2, raised by 1.5 px,
        // so the icons sit on the line from item 0 to the last item.
        canvas.drawLine(0, (viewHeight - bottomMargin - 3) / 2, itemWidth * (itemCount - 1), (viewHeight - bottomMargin - 3) / 2, linePaint);

        // x stays equal to i * itemWidth because it advances with i, including for skipped
        // indexes.
        float x = start * itemWidth;

        for (int i = start; i < end; i++, x += itemWidth) {
            if (i < 0 || i >= itemCount) {
                continue;
            }
            // The value is truncated to int, so anything below 1 counts as zero and gets the off
            // icon.
            if ((int) items.get(i).getValue() == 0) {
                canvas.drawBitmap(snacksOffBitmap, x - iconWidth / 2, (viewHeight - bottomMargin - iconHeight) / 2, linePaint);
            } else {
                canvas.drawBitmap(snacksOnBitmap, x - iconWidth / 2, (viewHeight - bottomMargin - iconHeight) / 2, linePaint);
            }
            // Dashed line y sits one labelMargin above the date baseline; the absolute ascent
            // minus absolute descent stands in for the label height.
            float lineY = viewHeight - (Math.abs(textPaint.ascent()) - Math.abs(textPaint.descent())) - labelMargin * 2;
            Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE);
            p.setColor(0xfffecb37);
            p.setStrokeWidth(2);

            Path path = new Path();// 绘制虚线
            path.moveTo(-halfWidth * 2, lineY);
            path.lineTo((itemCount - 1) * itemWidth + halfWidth * 2, lineY);
            // Dashes are 5 px on and 5 px off with phase 1, and run two half-widths beyond each
            // end of the items.
            p.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
            canvas.drawPath(path, p);

            //文字
            if (itemCount > 0) {
                if (i >= 0 && i < itemCount) {
                    // The selected item's icon is redrawn over the one drawn above, using the data
                    // bitmap with the same on/off state.
                    if (selectedIndex == i && highlightSelected) {
                        if ((int) items.get(i).getValue() == 0) {
                            canvas.drawBitmap(dataOffBitmap, x - iconWidth / 2, (viewHeight - bottomMargin - iconHeight) / 2, linePaint);
                        } else {
                            canvas.drawBitmap(dataOnBitmap, x - iconWidth / 2, (viewHeight - bottomMargin - iconHeight) / 2, linePaint);
                        }
                    } else {
                        if ((int) items.get(i).getValue() == 0) {
                            canvas.drawBitmap(snacksOffBitmap, x - iconWidth / 2, (viewHeight - bottomMargin - iconHeight) / 2, linePaint);
                        } else {
                            canvas.drawBitmap(snacksOnBitmap, x - iconWidth / 2, (viewHeight - bottomMargin - iconHeight) / 2, linePaint);
                        }
                    }
                    // Labels are centred on the item's x because textPaint aligns to centre.
                    CharSequence text = formatDate(items.get(i).getDate());
                    canvas.drawText(text, 0, text.length(), x, viewHeight - (Math.abs(textPaint.ascent()) - Math.abs(textPaint.descent())) - labelMargin, textPaint);

                }
            }

        }
    }

    private void drawBitmapRect(Canvas canvas, Rect src, Rect dst, Bitmap image) {
        if (dst == null) {
            dst = new Rect(0, 0, image.getWidth(), image.getHeight());
        }
        Paint paint = new Paint();
    }

    /**
     * Reads characters 4–5 as the month and 6–7 as the day; parseInt drops leading zeros, so
     * 20190305 gives "3-5". A value with fewer than 8 digits throws
     * StringIndexOutOfBoundsException.
     */
    private String formatDate(long date) {
        String dateStr = String.valueOf(date);
        int month = Integer.parseInt(dateStr.substring(4, 6));
        int day = Integer.parseInt(dateStr.substring(6, 8));
        return month + "-" + day;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * AT_MOST and EXACTLY both take the full offered width; UNSPECIFIED falls back to the
     * suggested minimum width.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int preferred = getSuggestedMinimumWidth();

        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;

            case MeasureSpec.EXACTLY:
                result = specSize;
                break;

            case MeasureSpec.UNSPECIFIED:
                result = preferred;
                break;
        }

        return result;
    }

    /**
     * Preferred height is one text size plus two label margins. AT_MOST caps it at the spec, but
     * EXACTLY takes the larger of the two, so under EXACTLY the view never measures shorter than
     * preferred.
     */
    private int measureHeight(int measureSpec) {
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        int preferred = (int) (textSize + labelMargin * 2);
        int result = preferred;

        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(preferred, specSize);
                break;

            case MeasureSpec.EXACTLY:
                result = Math.max(preferred, specSize);
                break;
        }

        return result;
    }

    /**
     * The lower limit centres minIndex, and the upper limit reduces to maxIndex * itemWidth -
     * halfWidth, centring maxIndex. An overscroll of halfWidth lets a fling overshoot by half the
     * view before springing back.
     */
    public void fling(int velocityX, int velocityY) {
        scroller.fling(
                getScrollX(),
                getScrollY(),
                velocityX,
                velocityY,
                (int) (-halfWidth + minIndex * itemWidth), (int) (contentRect.width() - halfWidth - (itemCount - 1 - maxIndex) * itemWidth),
                0, 0,
                (int) halfWidth, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        DYUtilLog.i("in----------onSizeChanged+>" + oldw);
        super.onSizeChanged(w, h, oldw, oldh);
        // itemWidth uses integer division, so seven items fill the width: w = 1080 gives itemWidth
        // 154, halfWidth 540 and visibleRange ceil(540 / 154) = 4. contentRect is rebuilt because
        // its width depends on itemWidth.
        if (w != oldw || h != oldh) {
            viewHeight = h;
            halfWidth = w / 2f;
            itemWidth = w / 7;
            contentRect.set(
                    0, 0,
                    itemWidth * (itemCount - 1), h);
            visibleRange = (int) Math.ceil(halfWidth / itemWidth);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items or when disabled, the gesture detector is not fed and the event is not
        // consumed.
        if (items == null || items.size() == 0 || !isEnabled()) {
            return false;
        }

        boolean retVal = gestureDetector.onTouchEvent(event);
        // A drag ended without a fling, so snap now; a running fling snaps from computeScroll when
        // it stops.
        if (!flinging && event.getAction() == MotionEvent.ACTION_UP) {
            snapToSelected();
            retVal = true;
        }
        return retVal || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Each scroller step moves the view and re-derives the selection, so listeners see
        // onWheelItemChanged during flings and snaps too.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            syncSelectionWithScroll();
            invalidate();
        } else if (flinging) {
            flinging = false;
            snapToSelected();
        }
    }

    private void snapToSelected() {
        int scrollX = getScrollX();
        // startScroll takes a distance, so this is the centring scroll minus the current one:
        // selectedIndex 5, itemWidth 100, halfWidth 350 and scrollX 120 give 500 - 120 - 350 = 30.
        float targetScrollX = selectedIndex * itemWidth - scrollX - halfWidth;
        scroller.startScroll(
                scrollX,
                0,
                (int) targetScrollX,
                0);
        postInvalidate();

        if (lastSelectedIndex != selectedIndex) {
            lastSelectedIndex = selectedIndex;
            if (wheelListener != null) {
                wheelListener.onWheelItemSelected(this, selectedIndex);
            }
        }
    }

    private int clampIndex(int index) {
        if (index < minIndex) {
            index = minIndex;
        } else if (index > maxIndex) {
            index = maxIndex;
        }
        return index;
    }

    private void updateSelectionFromX(int drawX) {
        // Adding halfWidth to a scroll position gives the content x at the view centre, and
        // dividing by itemWidth and rounding picks the nearest item. For example scrollX -50,
        // halfWidth 350 and itemWidth 100 give 300 / 100 = 3. The sum is truncated to int before
        // dividing, and the result is clamped to the selectable range.
        int selected = clampIndex(Math.round((int) (drawX + halfWidth) / itemWidth));
        if (this.selectedIndex != selected) {
            this.selectedIndex = selected;
            if (wheelListener != null) {
                wheelListener.onWheelItemChanged(this, selectedIndex);
            }
        }
    }

    private void syncSelectionWithScroll() {
        updateSelectionFromX(getScrollX());
    }

    public void scrollToPosition(int position) {
        selectedIndex = position;
        // Posting delays the scroll until queued layout has run, so itemWidth and halfWidth
        // reflect the real size; the sync afterwards re-derives and clamps selectedIndex from the
        // scroll actually reached.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo((int) (selectedIndex * itemWidth - halfWidth), 0);
                invalidate();
                syncSelectionWithScroll();
            }
        });
    }

    public void setItems(List<HistoryChatItem> items) {
        setItemsHighlighted(items, false);
    }

    /**
     * The given list is copied into this view's own list, so it must not be null.
     */
    public void setItemsHighlighted(List<HistoryChatItem> items, boolean highlightSelected) {
        this.highlightSelected = highlightSelected;

        if (this.items == null) {
            this.items = new ArrayList<HistoryChatItem>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        itemCount = this.items == null ? 0 : this.items.size();
        contentRect.set(
                0, 0,
                itemWidth * (itemCount - 1), viewHeight);


        // minIndex rises from its initial integer minimum to 0 on the first non-empty list and
        // keeps any larger restored value.
        if (itemCount > 0) {
            // maxIndex follows the new list's last index, so a later, longer list can reach its
            // new items.
            minIndex = Math.max(minIndex, 0);
            maxIndex = itemCount - 1;
        }
        // Caps the selection at itemCount when a shorter list replaces a longer one.
        selectedIndex = Math.min(selectedIndex, itemCount);
        invalidate();
    }

    public void prependItems(List<HistoryChatItem> items) {
        // Shifts the selection by the number of new items, so the same item stays selected after
        // they are inserted in front.
        selectedIndex += items.size();

        if (this.items != null) {
            // Inserting at 0 from the last new item back keeps the new items in their given order.
            for (int i = items.size() - 1; i >= 0; --i)
                this.items.add(0, items.get(i));
        }
        maxValue = calculateMaxValue(this.items);
        itemCount = this.items == null ? 0 : this.items.size();
        minIndex = Math.max(minIndex, 0);
        maxIndex = itemCount - 1;

        contentRect.set(
                0, 0,
                itemWidth * (itemCount - 1), viewHeight);
        postInvalidate();
        // Re-centres the previously selected item, which now sits items.size() places further
        // right.
        scrollTo((int) (selectedIndex * itemWidth - halfWidth), 0);
    }

    /**
     * Largest value times 1.05, truncated: a maximum of 1000 gives 1050, and an empty or null list
     * gives 0.
     */
    private int calculateMaxValue(List<HistoryChatItem> items) {
        float max = 0;
        for (int i = 0; items != null && i < items.size(); i++) {
            max = items.get(i).getValue() > max ? items.get(i).getValue() : max;
        }
        return (int) (max * 1.05);
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.wheelListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        flinging = false;
        ViewParent vp;
        if ((vp = getParent()) != null) {
            vp.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        playSoundEffect(SoundEffectConstants.CLICK);
        // The tap's content x is scrollX + e.getX(); subtracting halfWidth turns it into a scroll
        // position. With scrollX -50, halfWidth 350 and a tap at 560, this gives 160, and (160 +
        // 350) / 100 rounds to item 5.
        updateSelectionFromX((int) (getScrollX() + e.getX() - halfWidth));
        snapToSelected();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        DYUtilLog.d("1-scrollX>" + (float) getScrollX() + "<-->" + contentRect.width());
        DYUtilLog.d("111-dis->" + distanceX);
        // distanceX is the previous finger x minus the current one, so dragging left is positive
        // and scrolls toward later items.
        scrollBy((int) distanceX, 0);
        syncSelectionWithScroll();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean outOfBounds = false;

        float scrollX = getScrollX();
        // Flings are ignored while already beyond the limits used by fling; flinging then stays
        // false, so ACTION_UP snaps back instead.
        if (scrollX < -halfWidth + minIndex * itemWidth
                || scrollX > contentRect.width() - halfWidth - (itemCount - 1 - maxIndex) * itemWidth) {
            outOfBounds = true;
        }

        if (!outOfBounds) {
            flinging = true;
            // Velocity is negated because scroll position moves opposite to the finger.
            fling((int) -velocityX, 0);
        }

        return !outOfBounds;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.selectedPosition = getSelectedPosition();
        ss.minPosition = minIndex;
        ss.maxPosition = maxIndex;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State must be the SavedState produced by onSaveInstanceState; the limits are restored
        // before scrolling so clamping uses them.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        minIndex = ss.minPosition;
        maxIndex = ss.maxPosition;
        scrollToPosition(ss.selectedPosition);

        requestLayout();
    }

    /**
     * onWheelItemChanged fires whenever the centred index changes; onWheelItemSelected fires after
     * a snap when the index differs from the last one reported.
     */
    public interface WheelItemSelectedListener {
        void onWheelItemChanged(HistorySingleCircleChartView wheelView, int position);

        void onWheelItemSelected(HistorySingleCircleChartView wheelView, int position);
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new
                Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        int minPosition;
        int maxPosition;
        int selectedPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the same order writeToParcel writes them: selected, min, max.
         */
        private SavedState(Parcel in) {
            super(in);
            selectedPosition = in.readInt();
            minPosition = in.readInt();
            maxPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedPosition);
            out.writeInt(minPosition);
            out.writeInt(maxPosition);
        }

        @Override
        public String toString() {
            return "WheelView.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " index=" + selectedPosition
                    + " min=" + minPosition
                    + " max=" + maxPosition + "}";
        }

    }
}
