/*
 * Draws a horizontally scrolling bar chart with one column per label, five columns per view width,
 * and one or two bars per column scaled against the largest value. setData copies labels, values
 * and colour ids and finds the maximum. onSizeChanged fixes the column and content widths. onDraw
 * builds each column upward from time text to value text. Drags and flings keep scrollX between
 * zero and contentWidth - viewWidth + paddingLeft. The first draw with content jumps to that right
 * end. Release, tap or fling end call the listener when scrollX is at most viewWidth.
 */
package com.galrarix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class DataChatMoreView extends View implements
        GestureDetector.OnGestureListener {

    private int labelColor;
    private int valueColor;
    private int barColor = R.color.black;

    private float labelTextSize;
    private float valueTextSize;

    /**
     * Bar height is val / maxValue of maxBarHeight. getMaxData sets this value, using 100 when
     * every value is zero.
     */
    private float maxValue = 0;

    private TextPaint valuePaint;
    private TextPaint labelPaint;
    private Paint paint;
    private Bitmap frameBitmap;

    private OverScroller scroller;
    private RectF rect;
    private GestureDetectorCompat gestureDetector;
    private OnSelectedListener listener;
    private int selectedIndex = -1;//已选中的index
    private float itemWidth;//item的宽度
    private float barWidth;//柱是的宽度
    private float maxBarHeight;//柱的最大高度
    private float paddingLeft;//柱到左边边距
    private float spacing;//间距
    private float frameWidth;//框宽度
    private float frameHeight;//框的高度
    /**
     * Set when a fling starts and cleared on the next down or when the scroller stops. While it is
     * set, ACTION_UP does not report selection.
     */
    private boolean isScrolling = false;
    private int count = 0;//数量
    private List<String> labels;
    private List<List<Float>> values;
    private List<List<Integer>> barColors;
    private int viewWidth = 0;
    /**
     * Equals count * itemWidth, so it stays zero until both data and a size are known.
     */
    private int contentWidth = 0;
    private float gap;
    private int viewHeight = 0;
    private boolean showValueAsInt;

    public DataChatMoreView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DataChatMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataChatMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Bounds used by flingTo and onFling. They stay at the int extremes until setData receives at
     * least one label, then span 0 to count - 1.
     */
    private int startIndex = Integer.MIN_VALUE;
    private int endIndex = Integer.MAX_VALUE;
    private Context context;

    @SuppressWarnings("ResourceType")
    protected void init() {
        // The sizes below are dp values turned into pixels; at density 2, for example, barWidth is
        // 26 px and paddingLeft is 40 px.
        final float density = getResources().getDisplayMetrics().density;

        labelColor = 0xff565693;
        valueColor = 0xff333333;

        labelTextSize = 13 * density;
        valueTextSize = 11 * density;

        paddingLeft = 20 * density;

        barWidth = 13 * density;
        gap = 5 * density;
        spacing = 2.5f * density;
        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(valueColor);
        valuePaint.setTextSize(valueTextSize);
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);

        scroller = new OverScroller(getContext());
        rect = new RectF();
        gestureDetector = new GestureDetectorCompat(getContext(), this);
        // Only the bitmap's pixel size is kept, in frameWidth and frameHeight.
        frameBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_data_frame);
        frameWidth = frameBitmap.getWidth();
        frameHeight = frameBitmap.getHeight();
    }

    /**
     * Scans every series. When the values found are all zero or below, the scale falls back to
     * 100, so the divisions in onDraw never divide by zero.
     */
    private void getMaxData() {
        for (List<Float> value : values) {
            for (Float v : value) {
                maxValue = Math.max(v, maxValue);
            }
        }
        if (maxValue == 0)
            maxValue = 100;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pl = paddingLeft;
        String label, timeText, dateText;
        Paint paint = new Paint();
        Path path = new Path();
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(barColor);

        // Bar space is the height left after two label lines, the value line and their gaps. At
        // density 2 with a 400 px view, that is 400 - (52 + 20 + 22 + 10 + 10) = 286 px.
        maxBarHeight = viewHeight - (labelTextSize * 2 + 2 * gap
                + valueTextSize + gap + spacing * 2);
        for (int i = 0; labels != null && i < labels.size(); i++) {
            // Each column is built upward from the bottom edge. The time baseline sits at
            // viewHeight, the date one labelTextSize + gap above it, and the bars stand a further
            // labelTextSize + gap higher.
            float textY = viewHeight;
            label = labels.get(i);
            // The same label is formatted twice, once as hour and minute and once as month and
            // day.
            timeText = DYJavaUtil.formatSevierTime(label, "HH:mm");
            dateText = DYJavaUtil.formatSevierTime(label, "M.d");
            // 文字
            canvas.drawText(timeText, 0, timeText.length(), pl + itemWidth / 2,
                    textY, labelPaint);
            textY = textY - labelTextSize - gap;
            canvas.drawText(dateText, 0, dateText.length(), pl + itemWidth / 2,
                    textY, labelPaint);
            textY = textY - labelTextSize - gap;

            // Only one or two series are drawn; any other count leaves just the labels.
            if (values != null && values.size() == 1) {

                float ch = 0;
                // 画柱
                if (values.get(0).size() > i) {
                    // Example: value 50 with maxValue 200 and maxBarHeight 286 gives a bar 71.5 px
                    // high, barWidth wide and centred in the column.
                    float val = values.get(0).get(i);
                    float percent = val / maxValue;
                    ch = maxBarHeight * percent;
                    RectF rect = new RectF();
                    rect.left = pl + (itemWidth / 2) - barWidth / 2;
                    rect.top = textY - ch;
                    rect.right = pl + (itemWidth / 2) + barWidth / 2;
                    rect.bottom = textY;
                    // Colours are resource ids resolved per bar. When no entry exists for this
                    // index, the paint keeps whatever colour it last had.
                    if (barColors != null && barColors.size() > 0 && barColors.get(0).size() > i) {
                        paint.setColor(getResources().getColor(barColors.get(0).get(i)));
                    }
                    canvas.drawRoundRect(rect, 2, 2, paint);
                }
                // The grey marker is a triangle 24 px wide and 21 px tall. Its tip sits spacing
                // above the bar top, or above textY when the series has no value at this index.
                float tmpY = textY - ch - spacing;
                paint.setColor(0Xffe0e0e0);
                path.moveTo(pl + itemWidth / 2 - 12, tmpY - 21);
                path.lineTo(pl + itemWidth / 2 + 12, tmpY - 21);
                path.lineTo(pl + itemWidth / 2, tmpY);
                path.close();
                canvas.drawPath(path, paint);

                // The value text baseline goes another spacing + 24 px above the marker tip.
                tmpY -= spacing + 24;
                //画头部数据
                String valueText = "";
                if (values.get(0).size() > i) {
                    // The int cast truncates, so 12.7 shows as 12; otherwise Float's own string
                    // form, such as 12.7, is shown.
                    if (showValueAsInt) {
                        valueText = "" + (int) values.get(0).get(i).floatValue();
                    } else {
                        valueText = "" + values.get(0).get(i);
                    }
                }
                canvas.drawText(valueText, 0, valueText.length(), pl + itemWidth / 2, tmpY, valuePaint);


            } else if (values != null && values.size() == 2) {
                //画第一个
                float ch = 0;
                if (values.get(0).size() > i) {
                    float val = values.get(0).get(i);
                    float percent = val / maxValue;
                    ch = maxBarHeight * percent;
                    RectF rect = new RectF();
                    // With two series, the first bar fills the barWidth to the left of the column
                    // centre and the second fills the barWidth to its right.
                    rect.left = pl + (itemWidth / 2) - barWidth;
                    rect.top = textY - ch;
                    rect.right = pl + (itemWidth / 2);
                    rect.bottom = textY;
                    if (barColors != null && barColors.size() > 0 && barColors.get(0).size() > i) {
                        paint.setColor(getResources().getColor(barColors.get(0).get(i)));
                    }
                    canvas.drawRoundRect(rect, 2, 2, paint);
                }
                float tmpY = textY - ch - spacing;
                paint.setColor(0Xffe0e0e0);
                // This marker is centred over the first bar, barWidth / 2 to the left of the
                // column centre.
                path.moveTo(pl + itemWidth / 2 - barWidth / 2 - 12, tmpY - 21);
                path.lineTo(pl + itemWidth / 2 - barWidth / 2 + 12, tmpY - 21);
                path.lineTo(pl + itemWidth / 2 - barWidth / 2, tmpY);
                canvas.drawPath(path, paint);
                tmpY -= spacing + 24;
                //数据
                String valueText = "";
                if (values.get(0).size() > i) {
                    if (showValueAsInt) {
                        valueText = "" + (int) values.get(0).get(i).floatValue();
                    } else {
                        valueText = "" + values.get(0).get(i);
                    }
                }
                canvas.drawText(valueText, 0, valueText.length(), pl
                                + (itemWidth / 2) - barWidth / 2, tmpY,
                        valuePaint);
                //第二个
                if (values.get(1).size() > i) {
                    float val = values.get(1).get(i);
                    float percent = val / maxValue;
                    ch = maxBarHeight * percent;
                    RectF rect = new RectF();
                    rect.left = pl + (itemWidth / 2);
                    rect.top = textY - ch;
                    rect.right = pl + (itemWidth / 2) + barWidth;
                    rect.bottom = textY;
                    if (barColors != null && barColors.size() > 1 && barColors.get(1).size() > i) {
                        paint.setColor(getResources().getColor(barColors.get(1).get(i)));
                    }
                    canvas.drawRoundRect(rect, 2, 2, paint);
                }
                tmpY = textY - ch - spacing;
                paint.setColor(0Xffe0e0e0);
                // The second marker spans 2 to 26 px right of the second bar's centre, with its
                // tip 14 px right of that centre.
                path.moveTo(pl + itemWidth / 2 + barWidth / 2 + 2, tmpY - 21);
                path.lineTo(pl + itemWidth / 2 + barWidth / 2 + 26, tmpY - 21);
                path.lineTo(pl + itemWidth / 2 + barWidth / 2 + 14, tmpY);
                canvas.drawPath(path, paint);
                tmpY -= spacing + 24;
                //数据
                String secondValueText = "";
                if (values.get(1).size() > i) {
                    if (showValueAsInt) {
                        secondValueText = "" + (int) values.get(1).get(i).floatValue();
                    } else {
                        secondValueText = "" + values.get(1).get(i);
                    }
                }
                canvas.drawText(secondValueText, 0, secondValueText.length(), pl
                                + (itemWidth / 2) + barWidth - 4, tmpY,
                        valuePaint);
            }

            // Columns advance by itemWidth from paddingLeft, so column i starts at paddingLeft + i
            // * itemWidth.
            pl += itemWidth;
        }

        // The first draw with content jumps to the right end once. For example, count 10 and width
        // 1000 give itemWidth 200 and contentWidth 2000, so with paddingLeft 40 the view scrolls
        // to scrollX 1040.
        if (contentWidth > 0 && initialScrollDone < 0) {
            scrollToX((int) (contentWidth - viewWidth + paddingLeft));
            initialScrollDone = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measureWidth(widthMeasureSpec);
        int h = measureHeight(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY and AT_MOST both take the full offered width; only an unspecified spec falls
        // back to the suggested minimum.
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = getSuggestedMinimumWidth();
        }
        return result;
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // The suggested minimum is the base. Under AT_MOST the height never exceeds it, and under
        // EXACTLY it can grow past the spec when the minimum is larger.
        result = getSuggestedMinimumHeight();

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = Math.max(result, specSize);
                break;
            case MeasureSpec.AT_MOST:
                // Use height if it's going to be smaller
                result = Math.min(result, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
        }
        return result;
    }

    public void flingTo(int dx, int dy) {
        // minX is startIndex * itemWidth and maxX is rect.width() - (count - 2 - endIndex) *
        // itemWidth. With endIndex = count - 1, maxX lies one item past the content, for example
        // 2000 + 200 = 2200, and computeScroll clamps the overshoot. Both Y bounds are 0, so
        // flings stay horizontal.
        scroller.fling(getScrollX(), getScrollY(), dx, dy, (int) (startIndex
                        * itemWidth),
                (int) (rect.width() - (count - 2 - endIndex) * itemWidth), 0, 0, 0, 0);
        // Starts the frame loop in which computeScroll advances the fling.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Repeated calls with an unchanged size skip recomputing the layout values.
        if (w == oldw && h == oldh) {
            return;
        }

        viewHeight = h;
        viewWidth = w;
        // Integer division fits five columns into the view width; a width of 1001 gives itemWidth
        // 200.
        itemWidth = w / 5;
        contentWidth = (int) (count * itemWidth);

        // rect spans the full content and supplies the right bound for flings.
        rect.set(0, 0, (count) * itemWidth, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With no labels, or while disabled, touches are declined so they pass on to other views.
        if (labels == null || labels.size() == 0 || !isEnabled()) {
            return false;
        }
        boolean retVal = gestureDetector.onTouchEvent(e);

        // A release that ends a drag rather than a fling reports selection here. After a fling,
        // computeScroll reports it once the scroller stops.
        if (!isScrolling) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_UP:
                    notifySelected();
                    retVal = true;
                    break;
            }
        }

        // Falls back to View's own handling when neither the detector nor the release claimed the
        // event.
        retVal = retVal || super.onTouchEvent(e);
        return retVal;
    }

    @Override
    public void computeScroll() {
        DYUtilLog.d("TaskChatMoreView", "computeScroll->");
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            // The fling's current X is clamped to the right end; with the numbers used in onDraw,
            // 1100 becomes 1040.
            if (scroller.getCurrX() > contentWidth - viewWidth + paddingLeft) {
                scrollTo(
                        (int) (contentWidth - viewWidth + paddingLeft), scroller.getCurrY());
            } else {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            }
            invalidate();
        } else if (isScrolling) {
            isScrolling = false;
            notifySelected();
        }
    }

    public void setData(List<String> labels, List<List<Float>> values, List<List<Integer>> barColors, boolean showValueAsInt) {
        // The view keeps its own lists and refills them on later calls, so the caller's lists can
        // change afterwards without affecting the chart.
        if (this.labels == null) {
            this.labels = new ArrayList<String>();
            this.values = new ArrayList<List<Float>>();
            this.barColors = new ArrayList<List<Integer>>();
        } else {
            this.labels.clear();
            this.values.clear();
            this.barColors.clear();
        }
        this.labels.addAll(labels);
        this.values.addAll(values);
        this.barColors.addAll(barColors);
        this.showValueAsInt = showValueAsInt;
        this.count = labels == null ? 0 : labels.size();

        if (this.count > 0) {
            startIndex = 0;
            endIndex = this.count - 1;
        }
        // Keeps selectedIndex no larger than count.
        selectedIndex = Math.min(selectedIndex, count);
        // Before the first layout, itemWidth is 0, so contentWidth and rect stay empty until
        // onSizeChanged recomputes them from count.
        contentWidth = (int) (this.count * itemWidth);
        rect.set(0, 0, this.count * itemWidth, viewHeight);
        getMaxData();
        // Schedules a redraw, which also performs the one-time jump to the right end if that has
        // not happened yet.
        postInvalidate();
    }

    public void scrollToX(final int scrollX) {
        // Posted so the scroll runs after the current pass, since onDraw calls this method while
        // drawing.
        post(new Runnable() {

            @Override
            public void run() {
                scrollTo(scrollX, 0);
                invalidate();
            }
        });
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!scroller.isFinished()) {
            // forceFinished(true) stops the fling at its current position. isScrolling is then
            // cleared so a release reports selection.
            scroller.forceFinished(true);
        }
        isScrolling = false;
        if (getParent() != null) {
            // Asks ancestors not to take over a gesture once it has started in this view.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true keeps the detector delivering the rest of the gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap plays the click sound and reports selection.
        playSoundEffect(SoundEffectConstants.CLICK);
        notifySelected();

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        DYUtilLog.d("TaskChatMoreView", "onScroll->");
        // distanceX is positive when the finger moves left, which raises scrollX. The result is
        // clamped between 0 and contentWidth - viewWidth + paddingLeft, so 1030 + 30 becomes 1040.
        float currentScroll = getScrollX();
        currentScroll += distanceX;
        currentScroll = currentScroll < 0 ? 0 : currentScroll;
        currentScroll = currentScroll > contentWidth - viewWidth + paddingLeft ? (contentWidth - viewWidth + paddingLeft) : currentScroll;
        // Y comes from the scroller, which only flings with Y bounds of 0.
        scrollTo((int) (currentScroll), scroller.getCurrY());
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        float currentScroll = getScrollX();
        // Flings are refused when scrollX lies outside startIndex * itemWidth to rect.width() -
        // (count - 1 - endIndex) * itemWidth. With full bounds, that range is 0 to the content
        // width.
        if ((currentScroll < (startIndex * itemWidth))
                || (currentScroll > (rect.width() - ((count - 1) - endIndex)
                * itemWidth))) {
            return false;
        }

        isScrolling = true;
        // Velocity is negated because a rightward swipe must lower scrollX.
        flingTo((int) -velocityX, 0);
        return true;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    private void notifySelected() {
        // Only scroll positions up to one view width report selection; with viewWidth 1000,
        // scrollX 1040 stays silent.
        if (getScrollX() <= viewWidth) {
            if (this.listener != null) {
                this.listener.onSelected();
            }
        }
    }

    public interface OnSelectedListener {
        public void onSelected();
    }

    /**
     * Stays -1 until onDraw has made the one-time jump to the right end, then becomes 0.
     */
    private int initialScrollDone = -1;

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.minIndex = startIndex;
        ss.maxIndex = endIndex;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state object produced by onSaveInstanceState.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        startIndex = ss.minIndex;
        endIndex = ss.maxIndex;
        requestLayout();
    }

    /**
     * Carries the two index bounds across a save and restore.
     */
    static class SavedState extends BaseSavedState {
        int minIndex;
        int maxIndex;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Read in the same order that writeToParcel writes them: minIndex first, then
            // maxIndex.
            minIndex = in.readInt();
            maxIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(minIndex);
            dest.writeInt(maxIndex);
        }

        @Override
        public String toString() {
            return "WheelView.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " min=" + minIndex + " max=" + maxIndex + "}";
        }

        /**
         * Parcelable requires this CREATOR so the system can rebuild the state through the Parcel
         * constructor.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
