/*
 * ListView that measures itself with a very large AT_MOST height, so it takes the height of all
 * its rows and can sit fully expanded inside a scrolling parent.
 */
package com.galrarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 在ScrollView中使用此类可把ListView完全展开
 */
public class ListViewFromScrollView extends ListView {

    public ListViewFromScrollView(Context context) {
        super(context);
    }

    public ListViewFromScrollView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ListViewFromScrollView(Context context, AttributeSet attr, int num) {
        super(context, attr, num);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting by 2 keeps the size within the bits a MeasureSpec leaves for the size after the
        // two mode bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
