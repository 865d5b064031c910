/* Stand-in for the ZListView swipe list library's SwipeListAdapter, which the app keeps in its own package (com.galrarix.other.zlistview). */
package com.galrarix.other.zlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter of rows that hold a ZSwipeItem: generateView makes a row, fillValues fills it for a
 * position (also a row that the list hands back for reuse).
 */
public abstract class SwipeListAdapter extends BaseAdapter {

    /** The id of the ZSwipeItem in the row of the position. */
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : generateView(position, parent);
        View swipe = view.findViewById(getSwipeLayoutResourceId(position));
        if (convertView != null && swipe instanceof ZSwipeItem) {
            ((ZSwipeItem) swipe).close();
        }
        fillValues(position, view);
        return view;
    }
}
