package com.galrarix.other.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A picture that the user can zoom with two fingers or a double tap and move about: PhotoView's
 * image view.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses the AttributeSet constructor; without it the view could not be
     * declared in XML.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
