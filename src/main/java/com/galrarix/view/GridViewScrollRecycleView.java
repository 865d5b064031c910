/*
 * A GridView that measures itself tall enough to show all of its rows, for use inside a scrolling
 * parent.
 */
package com.galrarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewScrollRecycleView extends GridView {

    public GridViewScrollRecycleView(Context context) {
        super(context);

    }

    public GridViewScrollRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写 onMeasure 强制显示所有item，解决在scorll中的显示问题
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The passed width is kept; the large AT_MOST height lets the grid take the full height of
        // all rows, so it never scrolls on its own.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
