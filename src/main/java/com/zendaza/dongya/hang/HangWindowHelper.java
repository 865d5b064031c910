package com.zendaza.dongya.hang;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.dongya.R;

/**
 * The pet that hangs over the screens in a small window of its own, and the speech bubble above
 * it with a tip.
 */
public class HangWindowHelper {
    /**
     * Static, so all callers share one pet and one bubble. Null means not yet added to the current
     * manager.
     */
    private static ImageView petWindow;
    private static TextView bubbleWindow;
    /** The window manager the windows were added to; another one (a new app process) has none of them. */
    private static WindowManager added;

    /**
     * Call this before touching the windows. A manager other than the last one drops both views,
     * so they are added to it anew.
     */
    private static WindowManager windowManager(Context context) {
        WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (manager != added) {
            petWindow = null;
            bubbleWindow = null;
            added = manager;
        }
        return manager;
    }

    /**
     * Both windows are pinned to the bottom right, y pixels above the bottom edge. Not focusable,
     * so the screen under them keeps key input.
     */
    private static WindowManager.LayoutParams params(int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.y = y;
        return params;
    }

    /** Shows the pet, adding its window the first time. */
    public static void show(Context context) {
        // Any reset of the views happens here, before the null check below.
        windowManager(context);
        if (petWindow == null) {
            petWindow = new ImageView(context.getApplicationContext());
            petWindow.setImageResource(R.drawable.zd_hang_pet);
            // 120 pixels up; the bubble sits at 300, above the pet.
            windowManager(context).addView(petWindow, params(120));
        }
        petWindow.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the pet; the window stays added, so show makes it visible without adding it
     * again.
     */
    public static void hide(Context context) {
        if (petWindow != null) {
            petWindow.setVisibility(View.GONE);
        }
    }

    /**
     * After this, the next show adds a fresh window.
     */
    public static void removeWindow(Context context) {
        windowManager(context);
        if (petWindow != null) {
            windowManager(context).removeView(petWindow);
            petWindow = null;
        }
    }

    /** Shows the tip in the bubble above the pet. */
    public static void showBubble(Context context, String text) {
        windowManager(context);
        if (bubbleWindow == null) {
            bubbleWindow = new TextView(context.getApplicationContext());
            bubbleWindow.setBackgroundResource(R.drawable.zd_hang_bubble);
            bubbleWindow.setPadding(24, 16, 24, 16);
            windowManager(context).addView(bubbleWindow, params(300));
        }
        // The window is reused: a new tip replaces the text of the last one.
        bubbleWindow.setText(text);
        bubbleWindow.setVisibility(View.VISIBLE);
    }

    public static void hideBubble(Context context) {
        if (bubbleWindow != null) {
            bubbleWindow.setVisibility(View.GONE);
        }
    }

    public static void removeBubbleWindow(Context context) {
        windowManager(context);
        if (bubbleWindow != null) {
            windowManager(context).removeView(bubbleWindow);
            bubbleWindow = null;
        }
    }

    /** The tip on show, or null when there is none. */
    public static String getBubbleText() {
        // A hidden or never-shown bubble counts as no tip.
        return bubbleWindow == null || bubbleWindow.getVisibility() != View.VISIBLE ? null : bubbleWindow.getText().toString();
    }
}
