/*
 * Stand-in for the MaterialTabs library (it.neokree.materialtabs), which no registry serves: a row
 * of tabs, one of them selected; a tap on a tab selects it and tells the tabs' listeners.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {

    private final List<MaterialTab> tabs = new ArrayList<MaterialTab>();
    private int selected = -1;

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** A new tab; fill: the tabs share the row's width. */
    public MaterialTab newTab(boolean fill) {
        return new MaterialTab(getContext(), fill);
    }

    public void addTab(MaterialTab tab) {
        tab.attach(this, tabs.size());
        tabs.add(tab);
        addView(tab.getView(), tab.isFill() ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (selected < 0) {
            selected = 0;
            tab.setSelected(true);
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        tabs.clear();
        selected = -1;
    }

    public MaterialTab getCurrentTab() {
        return selected < 0 ? null : tabs.get(selected);
    }

    /** Marks the tab selected without telling its listener (the pager already shows it). */
    public void setSelectedNavigationItem(int position) {
        // An out-of-range position is silently ignored in this stub, unlike MaterialTabs, which
        // throws a RuntimeException.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        if (selected >= 0) {
            tabs.get(selected).setSelected(false);
        }
        selected = position;
        tabs.get(position).setSelected(true);
    }

    void select(int position) {
        MaterialTab tab = tabs.get(position);
        if (position == selected) {
            if (tab.getTabListener() != null) {
                tab.getTabListener().onTabReselected(tab);
            }
            return;
        }
        MaterialTab old = getCurrentTab();
        setSelectedNavigationItem(position);
        if (old != null && old.getTabListener() != null) {
            old.getTabListener().onTabUnselected(old);
        }
        if (tab.getTabListener() != null) {
            tab.getTabListener().onTabSelected(tab);
        }
    }
}
