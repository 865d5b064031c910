package com.galrarix.base.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.galrarix.base.chart.dto.XBaseEntity;
import com.galrarix.base.chart.dto.XCoordColor;
import com.galrarix.base.chart.dto.XDotColor;
import com.galrarix.base.chart.dto.XLineBaseEntity;
import com.galrarix.base.chart.dto.XLineDataEntity;
import com.galrarix.base.chart.dto.YBaseEntity;
import com.galrarix.base.chart.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart that scrolls sideways over its x positions (one label each), with the y axis and its
 * reference values on the left. The y range is the data's and the marked values' range, padded by
 * MathUtil. A tap selects an x position and reports it; a drag that ends at the left or right end
 * asks the listener for more data, which addChatDataToLeft/Right then add without moving the view.
 * E is the chart's style, L the type of its data list.
 */
public abstract class RCBaseChart<E, L extends List<?>> extends View {

    /**
     * onClick is called on a tap at a position. onLoadLeft/onLoadRight are called when a drag or
     * fling stops at that end.
     */
    public interface RCBaseChartListener {
        void onClick(int position);

        void onLoadLeft();

        void onLoadRight();
    }

    protected E xEntity;
    protected YBaseEntity yEntity = new YBaseEntity();
    protected L data;
    /**
     * One label per x position; its size, not the data's, sets how many positions there are.
     */
    protected List<XBaseEntity> xBase = new ArrayList<>();
    /**
     * -1 means nothing is selected.
     */
    protected int selected = -1;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final MathUtil mathUtil = new MathUtil();

    private double max;
    private double min;
    /**
     * Pixels scrolled from the left: 0 shows the first position, maxOffset() the last.
     */
    private float offset;
    /**
     * A scroll to the selection that waits until the view has a width.
     */
    private boolean toSelect;
    private RCBaseChartListener listener;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFling;
    private float downX;
    private float lastX;
    private boolean dragging;
    private final float yAxisWidth;
    private final float itemWidth;
    private final float labelHeight;
    private final float topPadding;

    public RCBaseChart(Context context) {
        this(context, null);
    }

    public RCBaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        yAxisWidth = dp(44);
        // Each x position is 50dp wide, e.g. 150 px at density 3.
        itemWidth = dp(50);
        labelHeight = dp(40);
        topPadding = dp(28);
        paint.setTextSize(dp(11));
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * A copy of the data, so that the chart's own additions don't reach the caller's lists (here:
     * a list of values).
     */
    @SuppressWarnings("unchecked")
    protected L copy(L data) {
        // A shallow copy: the list is new, the entries are shared.
        return (L) new ArrayList<>(data);
    }

    /** Puts added data before (left) or after the chart's data (here: a list of values). */
    @SuppressWarnings("unchecked")
    protected void merge(L added, boolean left) {
        ((List<Object>) data).addAll(left ? 0 : data.size(), added);
    }

    /** {max, min} of the y axis for this data and these marked values (here: a list of values). */
    @SuppressWarnings("unchecked")
    protected double[] range(List<Double> marked) {
        // Both the data and the marked reference values fit in the y range, so no dashed line
        // falls outside the plot.
        return mathUtil.getMaxAndMin(marked, data);
    }

    /** Draws the data of the x positions first..last. */
    protected abstract void drawData(Canvas canvas, int first, int last);

    /** Colours of a plain (false) or of the selected (true) x position. */
    protected abstract XCoordColor coordColor(boolean focus);

    public RCBaseChart<E, L> setXEntity(E xEntity) {
        this.xEntity = xEntity;
        // Only a redraw is needed: the style doesn't change the y range.
        invalidate();
        return this;
    }

    public RCBaseChart<E, L> setYEntity(YBaseEntity yEntity) {
        this.yEntity = yEntity;
        // The marked values are part of the y range, so it is computed again.
        updateRange();
        return this;
    }

    public RCBaseChart<E, L> setChatData(L data, List<XBaseEntity> xBase) {
        // Copied, so that merge's later additions don't change the caller's list.
        this.data = copy(data);
        this.xBase = new ArrayList<>(xBase);
        selected = -1;
        // MAX_VALUE is clamped to maxOffset(), so new data opens at its right end. Before layout
        // it is kept until onSizeChanged clamps it.
        offset = Float.MAX_VALUE;
        // Stops a running fling so it doesn't move over the new data.
        scroller.forceFinished(true);
        updateRange();
        return this;
    }

    public void addChatDataToLeft(L added, List<XBaseEntity> xAdded) {
        merge(added, true);
        xBase.addAll(0, xAdded);
        if (selected >= 0) {
            // Positions shift right by the added count, so the same item stays selected.
            selected += xAdded.size();
        }
        // Grows by the added width so the same items stay in view, e.g. 5 added move it by 250dp.
        // Data and labels must be added in equal numbers.
        offset += xAdded.size() * itemWidth;
        updateRange();
    }

    public void addChatDataToRight(L added, List<XBaseEntity> xAdded) {
        merge(added, false);
        xBase.addAll(xAdded);
        // Data added on the right doesn't move the view, so the offset stays.
        updateRange();
    }

    /**
     * Selects the x position and scrolls it into view (without calling the listener).
     */
    public void setSelect(int position) {
        // A position outside the labels is ignored and the old selection stays.
        if (position < 0 || position >= xBase.size()) {
            return;
        }
        selected = position;
        // With no width yet, scrollToSelect waits and onSizeChanged does the scroll.
        toSelect = true;
        scrollToSelect();
        invalidate();
    }

    public int getSelect() {
        return selected;
    }

    public void setRcBaseChartListener(RCBaseChartListener listener) {
        this.listener = listener;
    }

    private void updateRange() {
        // Before setChatData there is no data, so only the offset is clamped.
        if (data != null) {
            double[] maxMin = range(yEntity.getShowDataList());
            max = maxMin[0];
            min = maxMin[1];
        }
        // Clamped again, because a change in label count changes maxOffset().
        setOffset(offset);
    }

    /** The y (px) at which a value is drawn. */
    protected float valueToY(double value) {
        float top = topPadding;
        float bottom = plotBottom();
        if (max <= min) {
            // With max equal to min the values go to mid height, which avoids a division by zero.
            return (top + bottom) / 2;
        }
        // Linear, max at the top and min at the bottom. E.g. max 100, min 0, top 28, bottom 200:
        // value 50 is at 114.
        return (float) (top + (max - value) / (max - min) * (bottom - top));
    }

    /** The y (px) of the chart's bottom line, above the x labels. */
    protected float plotBottom() {
        return getHeight() - labelHeight;
    }

    /** The x (px) of the middle of an x position. */
    protected float positionToX(int position) {
        // At offset 0, position 0 is centred at yAxisWidth + itemWidth / 2.
        return yAxisWidth + position * itemWidth + itemWidth / 2 - offset;
    }

    /** The x position under x (px), or -1. */
    protected int xToPosition(float x) {
        if (x < yAxisWidth) {
            return -1;
        }
        // The inverse of positionToX, floored to the position whose column holds x.
        int position = (int) Math.floor((x - yAxisWidth + offset) / itemWidth);
        return position < xBase.size() ? position : -1;
    }

    private float maxOffset() {
        // 0 when all positions fit the plot width, so then no scrolling is possible.
        return Math.max(0, xBase.size() * itemWidth - (getWidth() - yAxisWidth));
    }

    private void setOffset(float newOffset) {
        // Width 0 means not yet laid out, so maxOffset() is unknown and the value is kept
        // unclamped.
        offset = getWidth() == 0 ? newOffset : Math.max(0, Math.min(maxOffset(), newOffset));
        invalidate();
    }

    private void scrollToSelect() {
        if (getWidth() == 0 || !toSelect) {
            return;
        }
        // Used only once, so later layouts don't pull the view back to the selection.
        toSelect = false;
        float x = positionToX(selected);
        // Scrolls only if the selected column is partly hidden, then centres it in the plot area.
        if (x - itemWidth / 2 < yAxisWidth || x + itemWidth / 2 > getWidth()) {
            setOffset(selected * itemWidth + itemWidth / 2 - (getWidth() - yAxisWidth) / 2);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clamps with the real width, which turns the MAX_VALUE from setChatData into the right
        // end.
        setOffset(offset);
        scrollToSelect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 220dp high when the layout leaves the height open.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(220), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = lastX = event.getX();
                dragging = false;
                if (getParent() != null) {
                    // Keeps the parent from intercepting this gesture, so horizontal drags reach
                    // the chart.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within the touch slop still count as a tap.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving left raises the offset, which moves the content left.
                    setOffset(offset + lastX - event.getX());
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                if (!dragging) {
                    // A tap outside any position changes nothing.
                    int position = xToPosition(event.getX());
                    if (position >= 0) {
                        selected = position;
                        invalidate();
                        if (listener != null) {
                            listener.onClick(position);
                        }
                    }
                } else if (Math.abs(velocity) > minFling) {
                    // The velocity is negated because the offset grows as the finger moves left.
                    // The fling stays within 0..maxOffset(), and atEnd runs when it finishes in
                    // computeScroll.
                    scroller.fling((int) offset, 0, -velocity, 0, 0, (int) maxOffset(), 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    // A slow release stops here, so the ends are checked now.
                    atEnd();
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture neither selects nor asks for data.
                recycleTracker();
                break;
        }
        return true;
    }

    private void recycleTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /** After a drag: at the left end ask for older data, at the right end for newer. */
    private void atEnd() {
        if (listener == null) {
            return;
        }
        // Both calls can happen at once when all positions fit and maxOffset() is 0.
        if (offset <= 0) {
            listener.onLoadLeft();
        }
        if (offset >= maxOffset()) {
            listener.onLoadRight();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrX());
            if (scroller.isFinished()) {
                atEnd();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    protected void drawDot(Canvas canvas, XDotColor dot, float x, float y, boolean focus) {
        if (dot == null) {
            return;
        }
        // The selected position's dot is drawn 1.5 times as large.
        float scale = focus ? 1.5f : 1f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dot.getDefaultDotColor());
        // Drawn as a circle when isCircle is set or a width or height is 0. The radian is then the
        // radius; otherwise it is the corner radius.
        if (dot.isCircle() || dot.getDotWidth() == 0 || dot.getDotHeight() == 0) {
            canvas.drawCircle(x, y, dp(dot.getRadian()) * scale, paint);
        } else {
            float halfWidth = dp(dot.getDotWidth()) * scale / 2;
            float halfHeight = dp(dot.getDotHeight()) * scale / 2;
            canvas.drawRoundRect(new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight),
                    dp(dot.getRadian()), dp(dot.getRadian()), paint);
        }
    }

    /** One line and its dots; of RCLineChart and of each line of RCMultiLineChart. */
    protected void drawLine(Canvas canvas, List<XLineDataEntity> line, XLineBaseEntity style, int first, int last) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(style.getXLineColor());
        paint.setStrokeWidth(dp(style.getXLineWidth()));
        // Segment i joins i and i+1, so i stops before last and needs both points present.
        for (int i = first; i < last && i + 1 < line.size(); i++) {
            canvas.drawLine(positionToX(i), valueToY(line.get(i).getDataValue()),
                    positionToX(i + 1), valueToY(line.get(i + 1).getDataValue()), paint);
        }
        if (!style.isDrawDot()) {
            return;
        }
        // Dots run through last, unlike the segments.
        for (int i = first; i <= last && i < line.size(); i++) {
            XLineDataEntity point = line.get(i);
            // A point's own dot colour replaces the line's.
            drawDot(canvas, point.getXDotColor() != null ? point.getXDotColor() : style.getXDotColor(),
                    positionToX(i), valueToY(point.getDataValue()), i == selected);
        }
    }

    private String yText(double value) {
        double rounded = MathUtil.formatDouble(value);
        // Whole numbers show without ".0", e.g. 20.0 shows "20".
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both data and a style are set.
        if (data == null || xEntity == null) {
            return;
        }
        float bottom = plotBottom();
        // xToPosition gives -1 when there are no positions, so it is raised to 0.
        int first = Math.max(0, xToPosition(yAxisWidth));
        // The last position that is at least partly visible.
        int last = Math.min(xBase.size() - 1, (int) Math.floor((getWidth() - yAxisWidth + offset) / itemWidth));
        canvas.save();
        // Clipped so scrolled content doesn't draw over the y axis column.
        canvas.clipRect(yAxisWidth, 0, getWidth(), getHeight());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = first; i <= last; i++) {
            XCoordColor color = coordColor(i == selected);
            float x = positionToX(i);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color.getBackgroundColor());
            canvas.drawRoundRect(new RectF(x - itemWidth / 2 + dp(3), bottom + dp(2), x + itemWidth / 2 - dp(3),
                    getHeight() - dp(2)), dp(4), dp(4), paint);
            paint.setColor(color.getLineColor());
            paint.setStrokeWidth(dp(1));
            canvas.drawLine(x, topPadding, x, bottom, paint);
            // Label text is white on the selected position and grey on the others.
            paint.setColor(i == selected ? 0xffffffff : 0xff666666);
            XBaseEntity label = xBase.get(i);
            if (label.getTextTwo() == null) {
                canvas.drawText(label.getTextOne(), x, bottom + labelHeight / 2 + dp(4), paint);
            } else {
                canvas.drawText(label.getTextOne(), x, bottom + labelHeight / 2 - dp(2), paint);
                canvas.drawText(label.getTextTwo(), x, bottom + labelHeight / 2 + dp(11), paint);
            }
        }
        paint.setColor(0xffdfdfdf);
        // Dashed reference lines, 4dp dash and 3dp gap.
        paint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(3)}, 0));
        for (Double value : yEntity.getShowDataList()) {
            float y = valueToY(value);
            canvas.drawLine(yAxisWidth, y, getWidth(), y, paint);
        }
        // The paint is shared, so the dash is removed before the data is drawn.
        paint.setPathEffect(null);
        // One extra position on each side, so lines to off-screen points reach the edge.
        drawData(canvas, Math.max(0, first - 1), Math.min(xBase.size() - 1, last + 1));
        // Restored before the y labels, which lie left of the clip.
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(yEntity.getUnitColor());
        canvas.drawText(yEntity.getUnitShow(), dp(4), topPadding - dp(10), paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(yEntity.getDataTextColor());
        for (Double value : yEntity.getShowDataList()) {
            canvas.drawText(yText(value), yAxisWidth - dp(6), valueToY(value) + dp(4), paint);
        }
    }
}
