/*
 * Stand-in for the MaterialTabs library (it.neokree.materialtabs), which no registry serves: one tab
 * of a MaterialTabHost, a text that shows whether it is the selected one.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MaterialTab {

    private final TextView view;
    private final boolean fill;
    private MaterialTabListener listener;
    private MaterialTabHost host;
    private int position;
    private String iconUrl;

    MaterialTab(Context context, boolean fill) {
        this.fill = fill;
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 16, 24, 16);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    host.select(position);
                }
            }
        });
        setSelected(false);
    }

    public MaterialTab setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    /** The tab's name and the address of its picture. */
    public MaterialTab setViewInfo(String name, String iconUrl) {
        this.iconUrl = iconUrl;
        return setText(name);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public MaterialTabListener getTabListener() {
        return listener;
    }

    public int getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }

    boolean isFill() {
        return fill;
    }

    void attach(MaterialTabHost host, int position) {
        this.host = host;
        this.position = position;
    }

    void setSelected(boolean selected) {
        view.setTextColor(selected ? Color.rgb(0x7B, 0x61, 0xFF) : Color.DKGRAY);
        view.setSelected(selected);
    }
}
