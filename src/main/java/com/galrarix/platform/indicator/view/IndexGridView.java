/*
 * GridView that measures itself tall enough to show all of its rows.
 */
package com.galrarix.platform.indicator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class IndexGridView extends GridView {

    public IndexGridView(Context context , AttributeSet attrs){
        super(context,attrs);
    }

    /**
     * MAX_VALUE >> 2 keeps the size inside the 30 bits a MeasureSpec leaves below its two mode
     * bits. AT_MOST then lets the grid take the height its rows need.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so every row is laid out
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST));
    }
}
