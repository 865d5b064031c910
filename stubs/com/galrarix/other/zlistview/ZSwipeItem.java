/* Stand-in for the ZListView swipe list library's ZSwipeItem, which the app keeps in its own package (com.galrarix.other.zlistview). */
package com.galrarix.other.zlistview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A list row that slides aside to show what lies under it (e.g. a delete button): its first child
 * is the bottom view, on the drag edge's side, its last child the surface. Dragging the surface
 * toward the other side opens the row, past half of the bottom view it stays open; a tap on the
 * row clicks the list item. LayDown leaves the bottom view in place, PullOut pulls it along.
 */
public class ZSwipeItem extends FrameLayout {

    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge dragEdge = DragEdge.Right;
    private final ViewDragHelper dragHelper;
    private float downX;
    private boolean dragged;

    public ZSwipeItem(Context context) {
        this(context, null);
    }

    public ZSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int width = getBottomView().getWidth();
                return dragEdge == DragEdge.Left ? Math.max(0, Math.min(width, left)) : Math.max(-width, Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getBottomView().getWidth();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                layoutBottom(left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = Math.abs(releasedChild.getLeft()) > getBottomView().getWidth() / 2;
                dragHelper.settleCapturedViewAt(open ? openLeft() : 0, 0);
                invalidate();
            }
        });
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        requestLayout();
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
        requestLayout();
    }

    public boolean isOpen() {
        return getChildCount() > 1 && getSurfaceView().getLeft() == openLeft();
    }

    public void open() {
        moveSurface(openLeft());
    }

    public void close() {
        moveSurface(0);
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    private int openLeft() {
        int width = getBottomView().getWidth();
        return dragEdge == DragEdge.Left ? width : -width;
    }

    private void moveSurface(int left) {
        if (getChildCount() < 2) {
            return;
        }
        dragHelper.abort();
        View surface = getSurfaceView();
        surface.offsetLeftAndRight(left - surface.getLeft());
        layoutBottom(left);
        invalidate();
    }

    /** Places the bottom view for a surface at left. */
    private void layoutBottom(int left) {
        View bottom = getBottomView();
        int width = bottom.getMeasuredWidth();
        int bottomLeft;
        if (dragEdge == DragEdge.Left) {
            bottomLeft = showMode == ShowMode.LayDown ? 0 : left - width;
        } else {
            bottomLeft = showMode == ShowMode.LayDown ? getWidth() - width : getWidth() + left;
        }
        bottom.layout(bottomLeft, 0, bottomLeft + width, bottom.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            int surfaceLeft = getSurfaceView().getLeft();
            layoutBottom(surfaceLeft);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return getChildCount() > 1 && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() < 2) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > dragHelper.getTouchSlop()) {
                    dragged = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    if (isOpen()) {
                        close();
                    } else if (getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) getParent();
                        int position = list.getPositionForView(this);
                        if (position != AdapterView.INVALID_POSITION) {
                            list.performItemClick(this, position, list.getItemIdAtPosition(position));
                        }
                    }
                }
                break;
        }
        return true;
    }
}
