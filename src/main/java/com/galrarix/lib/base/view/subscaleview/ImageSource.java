package com.galrarix.lib.base.view.subscaleview;

/**
 * Where the picture of an {@link RCSubsamplingScaleImageView} comes from: a drawable resource.
 */
public final class ImageSource {

    private final int resource;

    /**
     * Only resource() makes one.
     */
    private ImageSource(int resource) {
        this.resource = resource;
    }

    public static ImageSource resource(int resId) {
        return new ImageSource(resId);
    }

    /**
     * The id as given; it is not checked here.
     */
    public int getResource() {
        return resource;
    }
}
