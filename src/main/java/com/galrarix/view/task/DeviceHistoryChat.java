/*
 * A horizontally scrolling bar chart. Each item is drawn as a vertical bar at content x = index *
 * itemWidth, with a month-day label below it and, optionally, an hour:minute label; bar heights
 * are scaled against maxValue. Touch events go through a GestureDetectorCompat that calls this
 * view's own gesture callbacks: drags call scrollBy, flings run on an OverScroller that
 * computeScroll steps, and every scroll step recomputes selectedIndex from scrollX. When a gesture
 * settles, scrollToSelected animates the selected item to the horizontal center and notifies the
 * listener. Geometry depends on onSizeChanged, which derives itemWidth, halfWidth and
 * visibleHalfCount from the width.
 */
package com.galrarix.view.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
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

import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：可横向滑动的历史数据柱状统计图
 */
public class DeviceHistoryChat extends View implements GestureDetector.OnGestureListener {
    //总时间条数
    private int itemCount;
    //视图高度
    private float viewHeight;
    /**
     * 测量高度时使用的基准尺寸
     */
    private float baseSize;
    /**
     * 竖线的宽度
     */
    private float barWidth;
    /**
     * Text size of the date and time labels under the bars.
     */
    private float smallTextSize;
    private float scaleRatio = 0.21f;
    private Context context;
    private int labelColor;
    private float gap;
    private float labelOffset;
    /**
     * 时间的高度
     */
    private float rowHeight;

    private Paint linePaint;
    private Paint textPaint;
    private Paint valuePaint;

    /**
     * 数值背景框的bitmap
     */
    private Bitmap frameBitmap;
    private float frameHeight;
    private float frameWidth;

    private RectF contentRect;

    private OverScroller scroller;
    private boolean flinging = false;
    private GestureDetectorCompat gestureDetector;
    private WheelItemSelectedListener listener;
    private int selectedIndex = -1;
    /**
     * Value that maps to the full bar area height; setItems and prependItems replace it with
     * findMaxValue, so 8000 only applies before any data is set.
     */
    private int maxValue = 8000;


    /**
     * The view's own list: setItems copies the given elements into it and prependItems inserts at
     * its front.
     */
    private List<HistoryChatItem> items;

    /**
     * Half the view width. Content x at the view center is scrollX + halfWidth, so item i is
     * centered when scrollX = i * itemWidth - halfWidth.
     */
    private float halfWidth;
    private float viewWidth;

    /**
     * Last index passed to onWheelItemSelected, so settling again on the same item does not notify
     * twice.
     */
    private int lastNotifiedIndex = -1;

    //第一条的位置，从0开始
    private int minIndex = Integer.MIN_VALUE;
    //最大一条的位置
    private int maxIndex = Integer.MAX_VALUE;

    /**
     * 是否显示用户的数值
     */
    private boolean showValues;
    /**
     * 是否显示日期下的时分
     */
    private boolean showTimes;
    /**
     * 是否显示高亮
     */
    private boolean highlightSelected;
    /**
     * Item的宽度
     */
    private float itemWidth;
    /**
     * 单侧可以显示的Item个数
     */
    private int visibleHalfCount;

    public DeviceHistoryChat(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public DeviceHistoryChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public DeviceHistoryChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * Sizes are in dp multiplied by density; on a density of 2, barWidth is 28px. itemWidth is
     * later overwritten by onSizeChanged as width / 7.5.
     */
    protected void init(AttributeSet attrs) {
        float dp = getResources().getDisplayMetrics().density;
        itemWidth = 30 * dp;
        rowHeight = 20 * dp;
        baseSize = 12 * dp;
        gap = 5 * dp;
        labelOffset = 25 * dp;
        smallTextSize = 11 * dp;
        barWidth = 14 * dp;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelColor = 0xFF666666;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(labelColor);
        textPaint.setTextSize(smallTextSize);
        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(0xFF666666);
        valuePaint.setTextSize(dp * 10f);
        scroller = new OverScroller(getContext());
        contentRect = new RectF();
        gestureDetector = new GestureDetectorCompat(getContext(), this);
        // The frame bitmap's pixel size positions the value box and shrinks the bar area when
        // values are shown.
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_data_frame);
        frameWidth = frameBitmap.getWidth();
        frameHeight = frameBitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only items near the center are drawn; max is exclusive. With visibleHalfCount 4 and
        // selectedIndex 10, this gives 6 up to 14.
        int min = selectedIndex - visibleHalfCount;
        int max = selectedIndex + visibleHalfCount + 1;
        //如果滑到了最左边和最右边，把左右各申请两个可视Item的空间给它
        min = Math.max(min, -visibleHalfCount * 2);
        max = Math.min(max, itemCount + visibleHalfCount * 2);

        //选中首条或末条时，向外多绘制visibleHalfCount个位置
        if (selectedIndex == maxIndex)
            max = max + visibleHalfCount;
        else if (selectedIndex == minIndex)
            min = min - visibleHalfCount;
        // The bar area is the height minus three label rows. When values are shown, the frame box
        // and two gaps are also removed so the box above the tallest bar stays inside the view.
        float lineHeight = viewHeight - rowHeight * 3;
        if (showValues)
            lineHeight = lineHeight - frameHeight - 2 * gap;
        // Background fill that runs four half-widths past the first and last item centers, so
        // overscrolled edges stay filled; its bottom depends on whether the time row is shown.
        Paint blur = new Paint();
        blur.setColor(0xFFFAFAFA);
        blur.setStyle(Paint.Style.FILL);

        if (showTimes) {

            canvas.drawRect(-halfWidth * 4, 0, (itemCount - 1) * itemWidth + halfWidth * 4, viewHeight + gap - 2 * rowHeight, blur);

        } else {
            canvas.drawRect(-halfWidth * 4, 0, (itemCount - 1) * itemWidth + halfWidth * 4, viewHeight - rowHeight, blur);
        }

        // Positions are in content coordinates; View applies scrollX to the canvas, so no offset
        // is subtracted here.
        float position = min * itemWidth;

        for (int i = min; i < max; i++, position += itemWidth) {
            // Out-of-range indices are skipped, but position still advances through the loop
            // update, so later items stay aligned.
            if (i < 0 || i >= itemCount)
                continue;

            float y = viewHeight;
            //绘制底部时间
            if (itemCount > 0 && i >= 0 && i < itemCount) {
                textPaint.setColor(labelColor);
                //如果需要显示时分，时间往上移一行
                if (showTimes) {
                    CharSequence sb = formatTime(items.get(i).getTime());
                    if (!sb.equals("")) {
                        // The baseline is shifted by the ascent minus descent of the paint so the
                        // label sits vertically within its row.
                        canvas.drawText(sb, 0, sb.length(), position, y + gap - (Math.abs(textPaint.ascent()) - Math.abs(textPaint.descent())), textPaint);
                    }
                    y = y - rowHeight + gap;
                }

                CharSequence sb2;
                // Times are decimal numbers whose leading digits are yyyyMMdd. When values are
                // hidden and those digits match yesterday's date, a string resource replaces the
                // month-day label.
                if (!showValues && (items.get(i).getTime() + "").startsWith(DYJavaUtil.getLastDate("yyyyMMdd", 1)))
                    sb2 = getContext().getString(R.string.yesternine);
                else
                    sb2 = formatDate(items.get(i).getTime());
                canvas.drawText(sb2, 0, sb2.length(), position, y - (Math.abs(textPaint.ascent()) - Math.abs(textPaint.descent())), textPaint);
                y -= rowHeight;
            }
            // Dashed baseline at the current y, which is above the label rows, drawn across the
            // whole content width.
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFC3E9F7);//设置颜色
            paint.setStrokeWidth(2);
            Path path = new Path();
            path.moveTo(-halfWidth * 2, y);
            path.lineTo((itemCount - 1) * itemWidth + halfWidth * 2, y);
            PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            paint.setPathEffect(effects);
            canvas.drawPath(path, paint);

            //---------绘制数值柱---------
            float top = y - items.get(i).getValue() * lineHeight / maxValue;
            if ((selectedIndex == i && highlightSelected))
                linePaint.setColor(0xFF73D8FD);
            else
                linePaint.setColor(0xFFC3E9F7);
            linePaint.setStrokeWidth(barWidth);
            canvas.drawLine(position, y, position, top, linePaint);

            //---------绘制叠加的数值柱---------
            if (items.get(i).getExtraValue() > 0) {
                if ((selectedIndex == i && highlightSelected))
                    linePaint.setColor(0xFF37BDEE);
                else
                    linePaint.setColor(0xFF8CD4EE);
                linePaint.setStrokeWidth(barWidth);
                canvas.drawLine(position, y, position, y - items.get(i).getExtraValue() * lineHeight / maxValue, linePaint);
            }

            if (showValues) {

                String text;

                // Whole numbers are printed without a decimal part, so 12.0 shows as "12" and 12.5
                // shows as "12.5".
                if (items.get(i).getValue() == (int) items.get(i).getValue())
                    text = (int) items.get(i).getValue() + "";
                else text = items.get(i).getValue() + "";
                //绘制数值的背景
                canvas.drawBitmap(frameBitmap, position - frameWidth / 2, top - gap - frameHeight, linePaint);
                // The baseline is set at the vertical middle of the frame box drawn just above it.
                canvas.drawText(text, 0, text.length(), position, top - gap - frameHeight / 2, valuePaint);

            }

        }
    }

    /**
     * Reads digits 5-6 and 7-8 of the time as month and day. parseInt drops leading zeros, so "05"
     * becomes "5". The time needs at least 8 digits or substring throws.
     */
    private String formatDate(long time) {
        String sb = String.valueOf(time);
        return Integer.parseInt(sb.substring(4, 6)) + "-" + Integer.parseInt(sb.substring(6, 8));
    }

    /**
     * Digits 9-10 and 11-12 become hour:minute without leading zeros, so "0930" gives "9:30".
     * Shorter values return an empty string, which onDraw checks to skip the row.
     */
    private String formatTime(long time) {
        String sb = String.valueOf(time);
        if (sb.length() >= 12) {
            return Integer.parseInt(sb.substring(8, 10)) + ":" + Integer.parseInt(sb.substring(10, 12));
        } else
            return "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Accepts the parent's size for AT_MOST and EXACTLY; only UNSPECIFIED falls back to the
     * suggested minimum width.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int suggestedMinimumWidth = getSuggestedMinimumWidth();

        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                // do nothing.
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                specSize = suggestedMinimumWidth;
                break;
        }


        return specSize;
    }

    /**
     * Desired height is twice baseSize (24dp). EXACTLY takes the larger of that and the given
     * size, so the result can exceed the parent's value.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int need = (int) (baseSize * 2);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(need, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = Math.max(need, specSize);
                break;
            default:
                result = need;
                break;
        }
        return result;

    }

    /**
     * 按给定的初速度惯性滚动
     * @param initialVelocityX
     * @param initialVelocityY
     */
    public void fling(int initialVelocityX, int initialVelocityY) {

        // minX centers item minIndex. maxX works out to itemCount * itemWidth - halfWidth when
        // maxIndex is itemCount - 1, which is one item past the last center. Vertical range is
        // pinned at 0, and overscroll of halfWidth is allowed horizontally.
        int startX = getScrollX();
        int startY = getScrollY();
        scroller.fling(startX, startY, initialVelocityX, initialVelocityY,
                (int) (-halfWidth + minIndex * itemWidth), (int) (contentRect.width() - (itemCount - 2 - maxIndex) * itemWidth - halfWidth),
                0, 0,
                (int) (halfWidth), 0);
        // Schedules the next frame, where computeScroll advances the scroller.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        DYUtilLog.d("in----------onSizeChanged+>" + oldw);
        super.onSizeChanged(w, h, oldw, oldh);

        // When the size is unchanged, the derived geometry already matches.
        if (w == oldw && h == oldh) {
            return;
        }
        viewHeight = h;
        viewWidth = w;
        halfWidth = w / 2f;
        // About 7.5 items fit across. For w = 750: itemWidth is 100, halfWidth is 375, and
        // visibleHalfCount is ceil(3.75) = 4.
        itemWidth = w / 7.5f;
        // Width equals the distance from the first item's center to the last one's.
        contentRect.set(0, 0, (itemCount - 1) * itemWidth, h);//滑动边界
        visibleHalfCount = (int) Math.ceil(halfWidth / itemWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data there is nothing to scroll, so the gesture is left to the parent.
        if (items == null || items.size() == 0)
            return false;
        if (!isEnabled()) {
            return false;
        }
        // The detector runs first, because onFling sets flinging during this same ACTION_UP event.
        // The snap below then only runs when no fling started.
        boolean handled = gestureDetector.onTouchEvent(event);
        if (!flinging && MotionEvent.ACTION_UP == event.getAction()) {
            scrollToSelected();
            handled = true;
        }
        if (handled || super.onTouchEvent(event)) {
            return true;
        }

        return false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves to the scroller's position and updates the selection. Once a fling
        // ends, flinging is cleared and a snap scroll starts; that scroll finishes with flinging
        // false, so it does not re-snap.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            syncSelectedToScroll();
            invalidate();
        } else if (flinging) {//fling完成 滚动至相应item
            flinging = false;
            scrollToSelected();
        }

    }

    /**
     * 滚动至选择的item
     */
    private void scrollToSelected() {
        int startX = getScrollX();
        // Distance that puts the selected center under the view center. For example, with selected
        // 5, itemWidth 100, halfWidth 375 and scrollX 120, the target is 125 and the distance is
        // 5.
        float distanceX = ((selectedIndex * itemWidth) - startX - halfWidth);
        scroller.startScroll(startX, 0, (int) distanceX, 0);
        postInvalidate();
        if (lastNotifiedIndex != selectedIndex) {
            lastNotifiedIndex = selectedIndex;
            if (listener != null) {
                listener.onWheelItemSelected(this, selectedIndex);
            }
        }
    }

    /**
     * Before setItems, the bounds are Integer.MIN_VALUE and Integer.MAX_VALUE, so any index
     * passes.
     */
    private int clampIndex(int index) {
        if (index < minIndex) {
            return minIndex;
        }
        if (index > maxIndex) {
            return maxIndex;

        }
        return index;
    }

    private void updateSelectedFromScroll(int scrollX) {
        // Picks the item nearest the center. For example, scrollX 180, halfWidth 375 and itemWidth
        // 100 give 555 / 100 = 5.55, which rounds to 6. onWheelItemChanged fires on every change
        // during movement.
        int snapIndex = Math.round((int) (scrollX + halfWidth) / itemWidth);
        snapIndex = clampIndex(snapIndex);
        if (selectedIndex != snapIndex) {
            selectedIndex = snapIndex;
            if (listener != null) {
                listener.onWheelItemChanged(this, selectedIndex);
            }
        }
    }

    private void syncSelectedToScroll() {
        updateSelectedFromScroll(getScrollX());
    }

    /**
     * 设置默认位置
     * @param position
     */

    public void setSelectedPosition(int position) {
        // The scroll is posted so it runs after layout has set itemWidth and halfWidth; syncing
        // afterwards clamps the index to the bounds.
        selectedIndex = position;
        post(new Runnable() {
            @Override
            public void run() {
                int selectedX = (int) (selectedIndex * itemWidth - halfWidth);

                scrollTo(selectedX, 0);
                invalidate();
                syncSelectedToScroll();
            }
        });

    }


    public void setItems(List<HistoryChatItem> items, boolean showValues) {
        setItems(items, showValues, false);
    }

    public void setItems(List<HistoryChatItem> items, boolean showValues, boolean showTimes) {
        setItems(items, showValues, showTimes, true);
    }

    /**
     * Replaces the content and resets the bounds to the whole list; selectedIndex and scroll
     * position are left as they were. An empty list gives itemCount 0, maxIndex -1 and maxValue 1.
     * contentRect uses the current itemWidth, and onSizeChanged recomputes it.
     */
    public void setItems(List<HistoryChatItem> items, boolean showValues, boolean showTimes, boolean highlightSelected) {
        this.showValues = showValues;
        this.showTimes = showTimes;
        this.highlightSelected = highlightSelected;
        if (this.items == null)
            this.items = new ArrayList<HistoryChatItem>();
        else
            this.items.clear();
        this.items.addAll(items);
        maxValue = findMaxValue(this.items);
        itemCount = this.items == null ? 0 : this.items.size();
        this.minIndex = 0;
        this.maxIndex = itemCount - 1;
        contentRect.set(0, 0, (itemCount - 1) * itemWidth, viewHeight);//滑动边界
        postInvalidate();
    }

    public void prependItems(List<HistoryChatItem> items) {
        // Shifting by the number of new items keeps the same item selected. Inserting from the end
        // at index 0 keeps the new items in their given order.
        selectedIndex += items.size();
        if (this.items != null)
            for (int i = items.size() - 1; i >= 0; i--) {
                this.items.add(0, items.get(i));
            }
        maxValue = findMaxValue(this.items);
        itemCount = this.items == null ? 0 : this.items.size();
        this.minIndex = Math.max(minIndex, 0);
        this.maxIndex = itemCount - 1;
        contentRect.set(0, 0, (itemCount - 1) * itemWidth, viewHeight);//滑动边界
        // Re-centers on the shifted index so the visible item does not jump.
        setSelectedPosition(selectedIndex);
    }

    /**
     * Only getValue is considered. 5% headroom is added and the result is at least 1, so it never
     * divides by zero: 1000 gives 1050, and 0.5 gives (int) 0.525 = 0, which becomes 1.
     */
    private int findMaxValue(List<HistoryChatItem> items) {
        float max = 0.0f;
        for (int i = 0; items != null && i < items.size(); i++) {
            max = items.get(i).getValue() > max ? items.get(i).getValue() : max;
        }
        return Math.max(1, (int) (max * 1.05));
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        //停止scroller的滚动
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        flinging = false;
        if (getParent() != null) {
            // Keeps the parent from intercepting horizontal drags.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;//return true之后才能收到Move事件
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        playSoundEffect(SoundEffectConstants.CLICK);
        // scrollX + e.getX() is the tapped content x; subtracting halfWidth turns it into the
        // scroll position that would center it, so the tapped item becomes selected.
        updateSelectedFromScroll((int) (getScrollX() + e.getX() - halfWidth));
        scrollToSelected();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float scrollX = getScrollX();
        DYUtilLog.i("1->" + (int) distanceX);
        // distanceX is positive when the finger moves left. Drags have no scroll bounds; only the
        // selected index is clamped.
        scrollBy((int) (distanceX), 0);//滚动
        syncSelectedToScroll();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float scrollX = getScrollX();
        // Refuses a fling once scrolled before the first item's center, or past the point that
        // centers the second-to-last item. flinging then stays false, and ACTION_UP snaps instead.
        if ((scrollX < -halfWidth + minIndex * itemWidth) || (scrollX > contentRect.width() - halfWidth - itemWidth))
            return false;
        flinging = true;
        // Velocity is negated because scroll offset moves opposite to the finger.
        fling((int) -velocityX, 0);
        return true;
    }

    /**
     * onWheelItemChanged fires whenever the centered item changes during movement;
     * onWheelItemSelected fires when a snap starts on a newly settled item.
     */
    public static interface WheelItemSelectedListener {
        void onWheelItemChanged(DeviceHistoryChat wheelView, int position);

        void onWheelItemSelected(DeviceHistoryChat wheelView, int position);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Saves the selection and bounds only; the items are not saved.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.selectedIndex = getSelectedPosition();
        ss.minIndex = minIndex;
        ss.maxIndex = maxIndex;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        minIndex = ss.minIndex;
        maxIndex = ss.maxIndex;
        // Goes through the posted scroll so the view is re-centered after layout.
        setSelectedPosition(ss.selectedIndex);
        requestLayout();
    }

    /**
     * Fields are written and read in the same order (selectedIndex, minIndex, maxIndex); both
     * sides must change together.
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
            this.selectedIndex = in.readInt();
            this.minIndex = in.readInt();
            this.maxIndex = in.readInt();

        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.selectedIndex);
            out.writeInt(this.minIndex);
            out.writeInt(this.maxIndex);
        }

        @Override
        public String toString() {
            return "WheelView.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " index=" + selectedIndex
                    + " min=" + minIndex
                    + " max=" + maxIndex
                    + "}";
        }

        /**
         * Parcelable requires this creator to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
