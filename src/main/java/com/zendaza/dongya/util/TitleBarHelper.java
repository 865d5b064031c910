package com.zendaza.dongya.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendaza.dongya.R;

/**
 * Fills the title bar (layout title_bar) of a screen: the back button, which closes the screen,
 * the title, and an optional right-hand button.
 */
public class TitleBarHelper {

    public static void setup(Activity activity, String title) {
        // An empty back text still leaves a back button that closes the screen.
        setup(activity, "", title, null, 0, null);
    }

    public static void setup(Activity activity, String back, String title) {
        setup(activity, back, title, null, 0, null);
    }

    public static void setup(Activity activity, String title, int rightIcon, View.OnClickListener rightClick) {
        setup(activity, "", title, null, rightIcon, rightClick);
    }

    public static void setup(Activity activity, String title, String right, View.OnClickListener rightClick) {
        setup(activity, "", title, right, 0, rightClick);
    }

    /** A screen without a title bar (titleView null) hides the bar. */
    public static void setup(Activity activity, View titleView) {
        // Does nothing when a title view is given or the layout has no title bar.
        View bar = activity.findViewById(R.id.title_bar);
        if (bar != null && titleView == null) {
            bar.setVisibility(View.GONE);
        }
    }

    public static void setup(final Activity activity, String back, String title, String right, int rightIcon,
                             View.OnClickListener rightClick) {
        // The layout must have title_back, title_text and title_right, or the casts and calls
        // below fail.
        Button backButton = (Button) activity.findViewById(R.id.title_back);
        backButton.setText(back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ((TextView) activity.findViewById(R.id.title_text)).setText(title);
        Button rightButton = (Button) activity.findViewById(R.id.title_right);
        // The right button shows when it has text or an icon; rightIcon 0 means no icon.
        if (right != null || rightIcon != 0) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(right == null ? "" : right);
            // The icon goes left of the text; 0 removes any drawable.
            rightButton.setCompoundDrawablesWithIntrinsicBounds(rightIcon, 0, 0, 0);
            // A null rightClick leaves the button shown but clears its click handler.
            rightButton.setOnClickListener(rightClick);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }
}
