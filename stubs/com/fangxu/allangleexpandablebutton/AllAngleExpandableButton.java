/*
 * Stand-in for the AllAngleExpandableButton library's widget
 * (com.fangxu.allangleexpandablebutton.AllAngleExpandableButton). Button 0 is the main button: a
 * tap expands or collapses the others, shown in a column above it; a tap on another button reports
 * its index and collapses the column.
 */
package com.fangxu.allangleexpandablebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AllAngleExpandableButton extends LinearLayout {
    private final List<ImageView> buttons = new ArrayList<>();
    private ButtonEventListener listener;
    private boolean expanded = false;

    public AllAngleExpandableButton(Context context) {
        this(context, null);
    }

    public AllAngleExpandableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain column with no animation, unlike the library, which spreads the buttons at
        // angles around the main one.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setButtonDatas(List<ButtonData> datas) {
        removeAllViews();
        buttons.clear();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < datas.size(); i++) {
            final int index = i;
            ImageView button = new ImageView(getContext());
            button.setImageResource(datas.get(i).getIconResId());
            int pad = (int) (Math.abs(datas.get(i).getIconPaddingDp()) * density);
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButton(index);
                }
            });
            buttons.add(button);
        }
        // the main button sits at the bottom, the others above it
        for (int i = buttons.size() - 1; i >= 0; i--) {
            addView(buttons.get(i));
        }
        showState();
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void onButton(int index) {
        if (index == 0) {
            expanded = !expanded;
            showState();
            if (listener != null) {
                if (expanded) {
                    listener.onExpand();
                } else {
                    listener.onCollapse();
                }
            }
            return;
        }
        expanded = false;
        showState();
        if (listener != null) {
            listener.onButtonClicked(index);
            listener.onCollapse();
        }
    }

    private void showState() {
        for (int i = 1; i < buttons.size(); i++) {
            buttons.get(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
