package com.galrarix.manger;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.galrarix.lib.base.unit.RCHandler;
import com.zendaza.dongya.R;

/**
 * The base of the app's screens: puts the title bar (mRcHeadUtil) above the layout unless
 * setNotAddHead(true) comes first, holds the loading handler (mRcHandler), keeps the screen in the
 * ScreenManger stack, shows fragments (showContent) and finishes on a swipe from the left edge.
 */
public class BaseActivity extends AppCompatActivity {

    public BaseActivity mContext;
    public RCHandler mRcHandler;
    public RCHeadUtil mRcHeadUtil;
    protected LayoutInflater layoutInflater;

    private boolean notAddHead;
    private boolean swipeBack = true;
    private GestureDetector swipeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        layoutInflater = LayoutInflater.from(this);
        // Both come before a subclass's setContentView, which binds mRcHeadUtil, so super.onCreate
        // must run first.
        mRcHandler = new RCHandler(this);
        mRcHeadUtil = new RCHeadUtil(this);
        // Taken off the stack again in onDestroy.
        ScreenManger.getScreenManger().addActivity(this);
        swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int width = getWindow().getDecorView().getWidth();
                // Start in the left tenth, travel right over a third of the width, more across
                // than down. Example: width 1080 needs x < 108 and over 360 px.
                if (e1 != null && e1.getX() < width / 10f && e2.getX() - e1.getX() > width / 3f
                        && Math.abs(velocityX) > Math.abs(velocityY)) {
                    onSwipeBackLayoutExecuted();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only has an effect when called before setContentView.
     */
    public void setNotAddHead(boolean notAddHead) {
        this.notAddHead = notAddHead;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (notAddHead) {
            super.setContentView(layoutResID);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View head = layoutInflater.inflate(R.layout.rc_view_head, root, false);
        root.addView(head);
        View content = layoutInflater.inflate(layoutResID, root, false);
        // Height 0 with weight 1 gives the layout all the height left under the title bar.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        // Binds after the title bar is in the window.
        mRcHeadUtil.bind(head);
    }

    public void showContent(int containerId, Fragment fragment) {
        showContent(containerId, fragment, null);
    }

    public void showContent(int containerId, Fragment fragment, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        // Commits even after the state is saved, without throwing; the change can be lost if the
        // state is restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void finishActivity() {
        ScreenManger.getScreenManger().finishActivity(this);
    }

    public boolean isSupportSwipeBack() {
        return swipeBack;
    }

    public void setSwipeBackFalse() {
        swipeBack = false;
    }

    public void onSwipeBackLayoutExecuted() {
        finishActivity();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A fling taken as a swipe back is consumed and never reaches the views.
        if (isSupportSwipeBack() && swipeDetector != null && swipeDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Message 0 is handled at once, not queued; then everything still queued is dropped.
        mRcHandler.handleMessage(mRcHandler.obtainMessage(0));
        mRcHandler.removeCallbacksAndMessages(null);
        if (ScreenManger.getActivityStack() != null) {
            ScreenManger.getActivityStack().remove(this);
        }
        super.onDestroy();
    }
}
