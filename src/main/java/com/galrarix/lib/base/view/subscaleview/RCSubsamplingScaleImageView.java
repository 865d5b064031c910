package com.galrarix.lib.base.view.subscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A full-size picture view: shows the picture of an {@link ImageSource} scaled to its width;
 * zooming is a setting that the guide pages switch off.
 */
public class RCSubsamplingScaleImageView extends ImageView {

    private boolean zoomEnabled = true;

    public RCSubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public RCSubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER with adjusted bounds lets a wrap_content height follow the picture's aspect
        // ratio at the given width.
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    public void setImage(ImageSource imageSource) {
        // The source must not be null.
        setImageResource(imageSource.getResource());
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }
}
