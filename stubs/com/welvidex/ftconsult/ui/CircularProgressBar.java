/* Stand-in for the consult SDK's CircularProgressBar (com.welvidex.ftconsult.ui). */
package com.welvidex.ftconsult.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round progress shown in the consult screen's progress frame.
 */
public class CircularProgressBar extends ProgressBar {
    public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
