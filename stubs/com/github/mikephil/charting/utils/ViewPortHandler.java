/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

/**
 * The area a chart draws its content in, and the matrix that zooms it (a horizontal scale of 2
 * shows half of the data at a time).
 */
public class ViewPortHandler {
    private final Matrix mMatrixTouch = new Matrix();

    /** Takes the zoom of newMatrix and redraws the chart. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        // Ignores invalidate; the library redraws only when it's true.
        chart.invalidate();
        return mMatrixTouch;
    }

    public float getScaleX() {
        float[] values = new float[9];
        mMatrixTouch.getValues(values);
        return values[Matrix.MSCALE_X] <= 0 ? 1f : values[Matrix.MSCALE_X];
    }
}
