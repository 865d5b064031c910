/*
 * Draws a vertical picker of strings, one row per entry, that the user drags or flings until a row
 * rests in the center band between two lines. Each WheelItem keeps a committed y and a temporary
 * extraOffset. Touch moves change only extraOffset, while settleAfterDrag, offsetItems and
 * smoothScrollTo commit shifts into y. Flings and the pixel-by-pixel settle run on new threads
 * that lock the view while moving rows and post MSG_INVALIDATE to redrawHandler. A row counts as
 * selected by its position alone, and the listener hears hovered rows during a drag and selected
 * rows after a settle.
 */
package com.galrarix.lib.base.view.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galrarix.lib.base.R;
import com.galrarix.lib.base.unit.RCLog;

import java.util.ArrayList;

public class RCPersonWheelView extends View {
    /**
     * May be null; every call site checks it before notifying.
     */
    private OnItemSelectListener selectListener;
    private ArrayList<String> dataList = new ArrayList<String>();
    private boolean touching = false;

    private static final int MSG_INVALIDATE = 1;
    private static final int SWIPE_UNITS = 5;

    private int touchStartY;
    private long touchDownTime = 0;
    /**
     * A release counts as a fling only when it comes less than flingTimeLimit ms after ACTION_DOWN
     * and the finger moved more than flingMinDistance pixels; otherwise the drag is settled in
     * place.
     */
    private long flingTimeLimit = 200; // milliseconds
    private int flingMinDistance = 100; // pixels

    /**
     * One WheelItem per dataList entry, in the same order; touch handling and the animation
     * threads both shift these rows, so changes go through methods synchronized on this view.
     */
    private ArrayList<WheelItem> wheelItems = new ArrayList<WheelItem>();

    /**
     * Width used to center text and to size the lines and masks; it stays zero until onLayout or
     * onMeasure sets it.
     */
    private float viewWidth;
    private Paint linePaint;
    private int lineColor = Color.BLACK;
    private float lineHeight = 2;

    private float normalTextSize = 14;
    private float selectedTextSize = 22;

    private int unitHeight = 50;
    private int itemNumber = 7;
    /**
     * Height of the visible wheel, itemNumber rows of unitHeight each; with the defaults 7 × 50 =
     * 350, the band's top edge sits at 350 / 2 - 50 / 2 = 150.
     */
    private float contentHeight;

    private int normalTextColor = Color.BLACK;
    private int selectedTextColor = 0xFF00D755;

    private float maskHeight = 48;

    private boolean enabled = true;
    /**
     * When false, snapToCenter does nothing, so the list may rest with no row in the center band.
     */
    private boolean noEmpty = true;

    /**
     * Set while rebuildItems refills wheelItems; drawItems skips drawing while it is true.
     */
    private boolean rebuilding = false;

    public RCPersonWheelView(Context context) {
        super(context);
        // Without attributes the field defaults apply, so contentHeight is computed here;
        // loadAttributes does it for the other constructors.
        contentHeight = itemNumber * unitHeight;
        rebuildItems();
    }

    public RCPersonWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        rebuildItems();
    }

    public RCPersonWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
        rebuildItems();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RCPersonWheelView);
        // Dimensions come back in pixels, and a fallback such as 32 is returned unchanged as a
        // pixel value when the attribute is absent.
        unitHeight = (int) ta.getDimension(R.styleable.RCPersonWheelView_rc_unitHight, 32);
        normalTextSize = ta.getDimension(R.styleable.RCPersonWheelView_rc_normalTextSize, 14);
        selectedTextSize = ta.getDimension(R.styleable.RCPersonWheelView_rc_selectedTextSize, 22);
        itemNumber = ta.getInt(R.styleable.RCPersonWheelView_rc_itemNumber, 7);
        normalTextColor = ta.getColor(R.styleable.RCPersonWheelView_rc_normalTextColor, Color.BLACK);
        selectedTextColor = ta.getColor(R.styleable.RCPersonWheelView_rc_selectedTextColor, Color.RED);
        lineColor = ta.getColor(R.styleable.RCPersonWheelView_rc_lineColor, Color.BLACK);
        lineHeight = ta.getDimension(R.styleable.RCPersonWheelView_rc_lineHeight, 2);
        maskHeight = ta.getDimension(R.styleable.RCPersonWheelView_rc_maskHight, 48);
        noEmpty = ta.getBoolean(R.styleable.RCPersonWheelView_rc_noEmpty, true);
        enabled = ta.getBoolean(R.styleable.RCPersonWheelView_rc_isEnable, true);

        ta.recycle();

        // Recomputed after reading itemNumber and unitHeight so the selection band and measured
        // height follow the attributes.
        contentHeight = itemNumber * unitHeight;
    }

    private class WheelItem {
        public int index = 0;
        public String text = "";
        public int x = 0;
        public int y = 0;
        /**
         * Added to y for drawing and selection tests; each drag move replaces it, and applyShift
         * clears it when a shift is committed.
         */
        public int extraOffset = 0;

        public void setExtraOffset(int offset) {
            extraOffset = offset;
        }

        private TextPaint textPaint;
        private Rect textBounds;

        public void drawItem(Canvas canvas, int widthLimit) {
            if (textPaint == null) {
                textPaint = new TextPaint();
                textPaint.setAntiAlias(true);
            }

            if (textBounds == null) {
                textBounds = new Rect();
            }

            if (isSelected()) {
                textPaint.setColor(selectedTextColor);
                float distanceToCenter = getDistanceToCenter();
                // Turns the distance into its absolute value.
                if (!(distanceToCenter > 0)) {
                    distanceToCenter *= -1;
                }

                // Size grows toward selectedTextSize as the row nears the band's top edge: with
                // sizes 14 and 22, unitHeight 50 and a distance of 25, the size is 14 + 8 × 0.5 =
                // 18. A selected row lies at most 48 pixels away, so the factor stays positive.
                float sizeDiff = (selectedTextSize - normalTextSize) * (1 - distanceToCenter / unitHeight);
                textPaint.setTextSize(normalTextSize + sizeDiff);

            } else {
                textPaint.setColor(normalTextColor);
                textPaint.setTextSize(normalTextSize);
            }

            // The ellipsized string replaces text, so getItemText, getSelectedText and listener
            // calls see the shortened form after the first draw.
            this.text = (String) TextUtils.ellipsize(this.text, textPaint, widthLimit, TextUtils.TruncateAt.END);
            textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);


            // Bounds are measured before this check because isVisible reads textBounds.
            if (!isVisible()) {
                return;
            }

            //text居中
            canvas.drawText(this.text, this.x + viewWidth / 2 - textBounds.width() / 2,
                    this.y + extraOffset + unitHeight / 2 + textBounds.height() / 2, textPaint);

        }

        public boolean isVisible() {
            // Hidden when the row's top is below the wheel or its text baseline is above the top
            // edge.
            if (y + extraOffset > contentHeight) {
                return false;
            }


            if (y + extraOffset + unitHeight / 2 + textBounds.height() / 2 < 0) {
                return false;
            }

            return true;
        }

        /**
         * Commits an offset into y and drops any drag offset, so the row's position is y alone
         * afterwards.
         */
        public void applyShift(int offset) {
            extraOffset = 0;
            y += offset;
        }

        //通过坐标判断是否为当前数据
        public boolean isSelected() {
            //如果在内部(露出都是内部)
            if (y + extraOffset >= contentHeight / 2 - unitHeight / 2 + 2 && y + extraOffset <= contentHeight / 2 + unitHeight / 2 - 2
                    ) {
                return true;
            }
            //顶部与偏移后的底部之间为选中区域
            else if (y + extraOffset + unitHeight >= contentHeight / 2 - unitHeight / 2 + 2 && y + extraOffset + unitHeight <= contentHeight / 2 + unitHeight / 2 - 2) {
                return true;
            }
            //原始底部与终点之间为选中区域
            else if (y + extraOffset <= contentHeight / 2 - unitHeight / 2 + 2 && y + extraOffset + unitHeight >= contentHeight / 2 + unitHeight / 2 - 2) {
                return true;
            }
            // With the defaults the inset band edges are 152 and 198, and the three tests together
            // accept a row top (y + extraOffset) from 102 to 198; rows 50 apart can then give two
            // selected rows at once, such as tops 110 and 160.
            return false;
        }

        public float getDistanceToCenter() {
            // Signed pixels from the row's top to the band's top edge, positive when the row sits
            // above it; adding this to every row brings this row's top to that edge. unitHeight /
            // 2 is integer division, so odd heights round down.
            return contentHeight / 2 - unitHeight / 2 - (y + extraOffset);
        }
    }

    private synchronized void drawItems(Canvas canvas) {
        if (rebuilding) {
            return;
        }

        // An exception while drawing ends this frame's item drawing without propagating.
        try {
            for (WheelItem item : wheelItems) {
                item.drawItem(canvas, this.getMeasuredWidth());
            }
        } catch (Exception e) {
        }
    }

    private synchronized void flingBy(final int direction) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int i;
                // Moves the rows in 10-pixel steps every 5 ms across SWIPE_UNITS rows; with
                // unitHeight 50 the loop applies offsets 0, 10, …, 240 and exits with i = 250.
                for (i = 0; i < unitHeight * SWIPE_UNITS; i += 10) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Only extraOffset changes, each step replacing the last; animateBy posts the
                    // redraw because this runs on the new thread.
                    animateBy(direction > 0 ? i : i * -1);
                }
                // Passes the last offset actually shown (i - 10, e.g. 240), with the drag's sign,
                // so the committed shift matches the screen.
                settleAfterDrag(direction > 0 ? i - 10 : i * -1 + 10);
                snapToCenter();
            }
        });
        t.start();
    }

    private void drawIndicatorLines(Canvas canvas) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(lineHeight);
        }
        //偏移两个像素
        canvas.drawLine(0, contentHeight / 2 - unitHeight / 2 + 2, viewWidth, contentHeight / 2 - unitHeight / 2 + 2, linePaint);
        canvas.drawLine(0, contentHeight / 2 + unitHeight / 2 - 2, viewWidth, contentHeight / 2 + unitHeight / 2 - 2, linePaint);
    }

    /**
     * Snap to the nearest unit.
     * 贴近中心
     */
    private synchronized void snapToCenter() {
        try {
            if (!noEmpty) {
                return;
            }

            // If any row already falls in the band, nothing moves and no selection is reported
            // here.
            for (WheelItem item : wheelItems) {
                if (item.isSelected()) {
                    return;
                }
            }

            // if the first item lies below the center line, shift to it;
            // otherwise shift to the last item
            int centerShift = (int) wheelItems.get(0).getDistanceToCenter();
            // A negative distance means row 0 sits below the band, so shifting by it lifts row 0
            // into place; otherwise the last row's distance is used. With an empty list get(0)
            // throws and the catch below logs it.
            if (centerShift < 0) {
                offsetItems(centerShift);
            } else {
                centerShift = (int) wheelItems.get(wheelItems.size() - 1).getDistanceToCenter();
                offsetItems(centerShift);
            }

            for (WheelItem item : wheelItems) {
                if (item.isSelected()) {
                    if (selectListener != null) {
                        // Reports the first row from the top that now lies in the band.
                        selectListener.onItemSelected(item.index, item.text);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            RCLog.e("滑动了占位的view报错，不用处理");
        }
    }

    private synchronized void scrollItems(int offset) {
        for (WheelItem item : wheelItems) {
            // Each row's drag offset becomes the distance since ACTION_DOWN, and invalidate is
            // called directly because this runs on the touch thread.
            item.setExtraOffset(offset);
        }
        invalidate();
    }

    private void drawMasks(Canvas canvas) {
        // Both strips are painted after the rows in onDraw, so they cover the top and bottom
        // maskHeight pixels of the content area.
        Shader shaderTop = new LinearGradient(0, 0, 0, maskHeight,
                0xF2F2F2, 0xF2F2F2, Shader.TileMode.MIRROR);
        Paint p = new Paint();
        p.setShader(shaderTop);
        canvas.drawRect(0, 0, viewWidth, maskHeight, p);

        Shader shaderBottom = new LinearGradient(0, contentHeight - maskHeight, 0, contentHeight,
                0xF2F2F2, 0xF2F2F2, Shader.TileMode.MIRROR);
        Paint p2 = new Paint();
        p2.setShader(shaderBottom);
        canvas.drawRect(0, contentHeight - maskHeight, viewWidth, contentHeight, p2);
    }

    private synchronized void rebuildItems() {
        rebuilding = true;
        wheelItems.clear();

        for (int i = 0; i < dataList.size(); i++) {
            WheelItem item = new WheelItem();
            item.index = i;
            item.text = dataList.get(i);
            item.x = 0;
            // Rows stack from the top with no scroll offset, so with 7 rows of 50 pixels the row
            // at y 150, index 3, starts in the band.
            item.y = i * unitHeight;
            wheelItems.add(item);
        }
        rebuilding = false;
    }

    private synchronized void animateBy(int offset) {
        for (WheelItem item : wheelItems) {
            item.setExtraOffset(offset);
        }

        // Posts the redraw instead of calling invalidate, since the fling thread calls this.
        Message msg = new Message();
        msg.what = MSG_INVALIDATE;
        redrawHandler.sendMessage(msg);
    }

    private synchronized void notifyItemHovered() {
        if (selectListener == null) {
            return;
        }
        for (WheelItem item : wheelItems) {
            // Called for every row in the band, so one move can report two hovered rows.
            if (item.isSelected()) {
                selectListener.onItemHovered(item.index, item.text);
            }
        }
    }

    private synchronized void settleAfterDrag(int lastSwiped) {
        int swipeCount = 0;
        int swipeResidual = 0;
        int index = -1;

        //向下滑动
        if (lastSwiped > 0) {
            // A downward drag picks the first selected row from the top, and an upward or zero
            // drag picks the first from the bottom; this decides between two rows that both touch
            // the band.
            for (int i = 0; i < wheelItems.size(); i++) {
                if (wheelItems.get(i).isSelected()) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                // Read from y + extraOffset, which already holds the drag; applyShift below
                // commits the same amount, so the distance still holds. A row at 150 dragged down
                // 30 gives 150 − 180 = −30.
                swipeCount = (int) wheelItems.get(index).getDistanceToCenter();

                if (selectListener != null) {
                    // Reported before the scroll ends; smoothScrollTo reports the row again when
                    // it finishes.
                    selectListener.onItemSelected(wheelItems.get(index).index, wheelItems.get(index).text);
                }
            }
        }
        //向上滑动
        else {
            for (int i = wheelItems.size() - 1; i >= 0; i--) {
                if (wheelItems.get(i).isSelected()) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                swipeCount = (int) wheelItems.get(index).getDistanceToCenter();

                if (selectListener != null) {
                    selectListener.onItemSelected(wheelItems.get(index).index, wheelItems.get(index).text);
                }
            }
        }

        for (WheelItem item : wheelItems) {
            // Commits the drag distance into y for every row; if no row was in the band,
            // swipeCount stays 0.
            item.applyShift(swipeResidual + lastSwiped);
        }

        //平稳滑动到中心点
        smoothScrollTo(swipeCount);

        // Posted rather than invalidated directly because the fling thread also calls this method.
        Message msg = new Message();
        msg.what = MSG_INVALIDATE;
        redrawHandler.sendMessage(msg);
    }

    private synchronized void smoothScrollTo(final int offset) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int delta = 1;
                int multiplier = 1;
                int distance;
                // Moves one pixel every 2 ms in the direction of offset's sign, locking the view
                // for each shift so drawing and touch handling see whole shifts.
                if (offset > 0) {
                    distance = offset;
                } else {
                    distance = offset * -1;
                }
                if (offset > 0) {
                    multiplier = 1;
                } else {
                    multiplier = -1;
                }
                while (--distance > 0) {
                    synchronized (RCPersonWheelView.this) {
                        for (WheelItem item : wheelItems) {
                            item.applyShift(delta * multiplier);
                        }
                    }
                    Message msg = new Message();
                    msg.what = MSG_INVALIDATE;
                    redrawHandler.sendMessage(msg);

                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // apply whatever is left of the step counter
                synchronized (RCPersonWheelView.this) {
                    for (WheelItem item : wheelItems) {
                        item.applyShift(distance * multiplier);
                    }
                }
                Message msg = new Message();
                msg.what = MSG_INVALIDATE;
                redrawHandler.sendMessage(msg);

                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Reports the first row in the band once the scroll has ended.
                synchronized (RCPersonWheelView.this) {
                    for (WheelItem item : wheelItems) {
                        if (item.isSelected()) {
                            if (selectListener != null) {
                                selectListener.onItemSelected(item.index, item.text);
                            }
                            break;
                        }
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Commits a shift and posts the redraw, so any thread may call it.
     */
    private synchronized void offsetItems(int offset) {
        for (WheelItem item : wheelItems) {
            item.applyShift(offset);
        }

        Message msg = new Message();
        msg.what = MSG_INVALIDATE;
        redrawHandler.sendMessage(msg);
    }

    /**
     * onItemHovered fires during drags and onItemSelected after a row settles.
     */
    public interface OnItemSelectListener {
        public void onItemSelected(int index, String name);

        public void onItemHovered(int index, String name);
    }

    public String getItemText(int index) {
        if (wheelItems == null) {
            return "";
        } else {
            // The index must be within the rows or get throws; the text may already be ellipsized.
            return wheelItems.get(index).text;
        }
    }

    public void updateData(ArrayList<String> list) {
        setData(list);
        this.invalidate();
    }

    public boolean isTouching() {
        return touching;
    }

    public boolean isWheelEnabled() {
        return enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops the parent from intercepting, so a scrolling container does not take over vertical
        // drags on the wheel.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    // ==================
    // Public interfaces
    // ==================
    public int getListSize() {
        if (wheelItems == null) {
            return 0;
        }
        return wheelItems.size();
    }

    public int getSelected() {
        // Returns the first row in the band from the top, or -1 when no row is in it or the list
        // is empty.
        for (WheelItem item : wheelItems) {
            if (item.isSelected()) {
                return item.index;
            }
        }
        return -1;
    }

    public String getSelectedText() {
        for (WheelItem item : wheelItems) {
            if (item.isSelected()) {
                return item.text;
            }
        }

        return "";
    }

    /**
     * Handler used to trigger View redraw at proper time
     */
    @SuppressLint("HandlerLeak")
    Handler redrawHandler = new Handler() {
        // The handler is created on the thread that builds the view and uses that thread's looper,
        // so MSG_INVALIDATE posted from animation threads runs invalidate there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines first, then rows, then masks on top.
        drawIndicatorLines(canvas);
        drawItems(canvas);
        drawMasks(canvas);
    }

    /**
     * 改变尺寸
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout sets the width; onMeasure updates it later.
        if (viewWidth == 0) {
            viewWidth = right - left;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Before the first layout getWidth() is 0 and viewWidth may still be 0, so the default
        // measurement stands; after that the height is fixed to itemNumber × unitHeight.
        if (getWidth() > 0) {
            viewWidth = getWidth();
        }

        if (viewWidth != 0.0f) {
            setMeasuredDimension(this.getWidth(), itemNumber * unitHeight);
            viewWidth = getWidth();
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel still consumes every event, so nothing moves.
        if (!enabled) {
            return true;
        }
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                touchStartY = (int) event.getY();
                touchDownTime = System.currentTimeMillis();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from ACTION_DOWN, so it replaces the rows' drag offset
                // rather than adding to it.
                scrollItems(y - touchStartY);
                /**
                 * 滑动过程中 反馈当前选中项
                 */
                notifyItemHovered();
                break;
            case MotionEvent.ACTION_UP:
                // For example, 150 pixels in 120 ms is a fling; 80 pixels, or any drag lasting 200
                // ms or more, is settled directly.
                if (Math.abs(y - touchStartY) <= flingMinDistance ||
                        (System.currentTimeMillis() - touchDownTime) >= flingTimeLimit) {
                    settleAfterDrag(y - touchStartY);
                } else {
                    flingBy(y - touchStartY);
                }
                // Runs at once on the UI thread, while a fling may still be moving rows on its own
                // thread.
                snapToCenter();
                //触摸完成
                touching = false;
                break;
        }
        return true;
    }

    public void setData(ArrayList<String> list) {
        // Keeps the given list itself and rebuilds rows from it, dropping any scroll position.
        this.dataList = list;
        rebuildItems();
    }

    public void setDefault(int index) {
        // Indexes past the end are ignored and a negative one makes get throw; the move does not
        // notify the listener.
        if (index > wheelItems.size() - 1) {
            return;
        }
        // For example, index 5 at y 250 gives 150 − 250 = −100, moving every row up 100 pixels so
        // row 5 starts at the band's top edge.
        int distance = (int) wheelItems.get(index).getDistanceToCenter();
        offsetItems(distance);
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    public void setOnSelectListener(OnItemSelectListener lis) {
        this.selectListener = lis;
    }
}
