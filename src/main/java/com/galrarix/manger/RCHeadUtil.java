package com.galrarix.manger;

import android.view.View;
import android.widget.TextView;

import com.zendaza.dongya.R;

/**
 * The title bar that BaseActivity puts above a screen's layout (R.layout.rc_view_head): a back
 * button that finishes the screen, the title, and a right button. Each setter returns this so that
 * calls chain; without a head (setNotAddHead(true)) they do nothing.
 */
public class RCHeadUtil {

    private final BaseActivity activity;
    /**
     * Null until bind. Every setter checks its view, so calls made before bind are dropped, not
     * deferred.
     */
    private View head;
    private TextView back;
    private TextView title;
    private TextView right;

    RCHeadUtil(BaseActivity activity) {
        this.activity = activity;
    }

    void bind(View head) {
        this.head = head;
        // The three ids must exist in the head layout. A missing one stays null and its setters
        // then do nothing.
        back = (TextView) head.findViewById(R.id.tv_head_back);
        title = (TextView) head.findViewById(R.id.tv_head_title);
        right = (TextView) head.findViewById(R.id.tv_head_right);
        // A bound head starts with a back button that finishes the screen, before any caller's
        // setter runs.
        setLeftBack();
    }

    /**
     * The head in its first state: the back button that finishes the screen, no right button.
     */
    public RCHeadUtil initHead() {
        return setLeftBack().setRightButtonGone();
    }

    public RCHeadUtil setTitle(String text) {
        if (title != null) {
            title.setText(text);
        }
        return this;
    }

    public RCHeadUtil setLeftBack() {
        return setLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finishActivity();
            }
        });
    }

    public RCHeadUtil setLeftBack(View.OnClickListener listener) {
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(listener);
        }
        return this;
    }

    public RCHeadUtil setLeftButtonGone() {
        if (back != null) {
            back.setVisibility(View.GONE);
        }
        return this;
    }

    public RCHeadUtil setRightButton(String text, View.OnClickListener listener) {
        if (right != null) {
            right.setText(text);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * An image instead of a text on the right button.
     */
    public RCHeadUtil setRightButton(int imageRes, View.OnClickListener listener) {
        if (right != null) {
            // Clears text left by the text version, so only the image shows.
            right.setText("");
            // The image goes on the left side; the three zeros leave top, right and bottom empty.
            right.setCompoundDrawablesWithIntrinsicBounds(imageRes, 0, 0, 0);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(listener);
        }
        return this;
    }

    public RCHeadUtil setRightButtonGone() {
        if (right != null) {
            right.setVisibility(View.GONE);
        }
        return this;
    }

    public void layoutGone() {
        if (head != null) {
            head.setVisibility(View.GONE);
        }
    }

    /**
     * Ends a chain of setters: shows the head with what they set.
     */
    public void apply() {
        // Only makes the head visible; the setters already changed their views.
        layoutVisible();
    }

    public void layoutVisible() {
        if (head != null) {
            head.setVisibility(View.VISIBLE);
        }
    }
}
