package com.galrarix.lib.base.unit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zendaza.dongya.R;

/**
 * The RC library's prompt: texts are {title, message, left button, right button}. A null title
 * hides the title; a null or missing button label hides that button, "" keeps its default text
 * (取消 / 确定); with neither button a single 确定 closes it. A null listener just closes it.
 */
public class RCDialog extends Dialog {

    public RCDialog(Context context, String[] texts, View.OnClickListener leftListener,
            View.OnClickListener rightListener) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.view_messagedialog);
        TextView title = (TextView) findViewById(R.id.messgagedialog_text_title);
        TextView message = (TextView) findViewById(R.id.messgagedialog_text_message);
        TextView left = (TextView) findViewById(R.id.messgagedialog_button_left);
        TextView right = (TextView) findViewById(R.id.messgagedialog_button_right);
        TextView single = (TextView) findViewById(R.id.messgagedialog_button_certen);
        View leftLayout = findViewById(R.id.messgagedialog_button_left_layout);
        View rightLayout = findViewById(R.id.messgagedialog_button_right_layout);

        // A shorter array leaves the later texts null. An empty array gives a bare dialog with a
        // single OK.
        String titleText = texts.length > 0 ? texts[0] : null;
        String messageText = texts.length > 1 ? texts[1] : null;
        String leftText = texts.length > 2 ? texts[2] : null;
        String rightText = texts.length > 3 ? texts[3] : null;
        if (titleText != null) {
            title.setVisibility(View.VISIBLE);
            title.setText(titleText);
        }
        // A null message keeps whatever the layout holds.
        if (messageText != null) {
            message.setText(messageText);
        }
        // Every missing listener falls back to this, which only dismisses.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // With neither label, the single button takes rightListener and leftListener is never
        // used.
        if (leftText == null && rightText == null) {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            single.setVisibility(View.VISIBLE);
            single.setText(R.string.ok);
            // A listener passed in replaces close, so it must dismiss the dialog itself if it
            // should close.
            single.setOnClickListener(rightListener != null ? rightListener : close);
        } else {
            setButton(leftLayout, left, leftText, leftListener != null ? leftListener : close);
            setButton(rightLayout, right, rightText, rightListener != null ? rightListener : close);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
    }

    private static void setButton(View layout, TextView button, String text, View.OnClickListener listener) {
        if (text == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        // "" keeps the layout's default label.
        if (!text.equals("")) {
            button.setText(text);
        }
        // The listener goes on the surrounding layout, not on the label.
        layout.setOnClickListener(listener);
    }

    /**
     * Told when a loading dialog is closed by the user.
     */
    public interface DialogDismissListener {
        void onDismiss();
    }
}
