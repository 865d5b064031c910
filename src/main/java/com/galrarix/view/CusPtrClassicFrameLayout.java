/*
 * Wraps the pull-to-refresh frame layout so that a gesture judged sideways on its first scroll
 * step is sent through the superclass's dispatchTouchEventSupper rather than its overridden
 * dispatchTouchEvent. Each non-up event first goes through a GestureDetector whose onScroll locks
 * the direction once per gesture. dispatchTouchEvent then routes the event by that lock. ACTION_UP
 * clears the lock and the recorded disallow flag before a normal dispatch.
 */
package com.galrarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CusPtrClassicFrameLayout extends PtrClassicFrameLayout {
    public CusPtrClassicFrameLayout(Context context) {
        super(context);
        initGestureDetector();
    }

    public CusPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public CusPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    private GestureDetector gestureDetector;

    private void initGestureDetector() {
        // Each constructor builds the detector. The listener field is already set by then, because
        // field initializers run before the rest of a constructor body.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    private boolean disallowIntercept = false;
    private boolean horizontalScroll = false;
    /**
     * Stays true until the first onScroll of a gesture decides the direction, so later scroll
     * steps in the same gesture cannot change horizontalScroll.
     */
    private boolean firstScroll = true;

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A step counts as sideways when its horizontal part is larger; for example, distanceX
            // -8 and distanceY 3 give 8 > 3. A gesture that starts this way stays horizontal even
            // if it later turns vertical.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                //判定为左右侧滑
                if (firstScroll) {
                    horizontalScroll = true;
                    firstScroll = false;
                }
            } else {
                if (firstScroll) {
                    horizontalScroll = false;
                    firstScroll = false;
                }
                // Vertical steps report unhandled, and that return value is what the detector
                // hands back to dispatchTouchEvent.
                return false;
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // Resetting on release lets the next gesture pick its direction afresh, and the up event
        // itself always takes the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            firstScroll = true;
            horizontalScroll = false;
            disallowIntercept = false;
            handled = super.dispatchTouchEvent(ev);
        } else {
            // The detector call comes first, so every non-up event is fed to it even when the
            // other conditions are false. Both branches send a horizontal gesture to
            // dispatchTouchEventSupper, so only horizontalScroll decides the route.
            if (gestureDetector.onTouchEvent(ev) && disallowIntercept && horizontalScroll) {
                handled = dispatchTouchEventSupper(ev);
            } else {
                handled = horizontalScroll ? dispatchTouchEventSupper(ev) : super.dispatchTouchEvent(ev);
            }
        }
        return handled;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Recorded so dispatchTouchEvent can see whether a child asked its parents not to
        // intercept; the flag is cleared again on ACTION_UP.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
