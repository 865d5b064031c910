/*
 * Image view that shows one of two themed images, picked by the choose flag, each given as a theme
 * key and a fallback drawable resource. The constructor and every setter end in updateImage. It
 * resolves the key through ThemeConfig.Images and hands the path to ImageLoader, or shows the
 * resource directly when the key or the path is empty. The overridden setImageResource only
 * records a placeholder, used when neither resource is set, so callers cannot replace the picture
 * through it.
 */
package com.galrarix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galrarix.base.ImageLoader;
import com.galrarix.theme.ThemeConfig;
import com.zendaza.dongya.R;

public class DYThemeImageView extends ImageView {

    private String defaultImageKey = null;
    private int defaultImageRes = -1;
    private String chooseImageKey = null;
    private int chooseImageRes = -1;
    private boolean choose = false;
    /**
     * -1 means no placeholder. Only setImageResource sets it, and it takes effect at the next
     * updateImage call rather than at once.
     */
    private int placeholderRes = -1;

    public DYThemeImageView(Context context) {
        super(context);
    }

    public DYThemeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYThemeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position: index 0 becomes the default key, 1 the default
        // resource, 2 the choose key, 3 the choose resource and 4 the choose flag.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DYThemeImageView, defStyle, 0);
        defaultImageKey = typedArray.getString(0);
        defaultImageRes = typedArray.getResourceId(1, -1);
        chooseImageKey = typedArray.getString(2);
        chooseImageRes = typedArray.getResourceId(3, -1);
        choose = typedArray.getBoolean(4, false);
        typedArray.recycle();
        updateImage();
    }

    public void setDefaultImageKey(String defaultImageKey) {
        this.defaultImageKey = defaultImageKey;
        updateImage();
    }

    public void setDefaultImageRes(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
        updateImage();
    }

    public void setChooseImageKey(String chooseImageKey) {
        this.chooseImageKey = chooseImageKey;
        updateImage();
    }

    public void setChooseImageRes(int chooseImageRes) {
        this.chooseImageRes = chooseImageRes;
        updateImage();
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
        updateImage();
    }

    private void updateImage() {
        if (choose) {
            // A resource counts as set only when it is positive; with chooseImageRes -1 and
            // placeholderRes 7, the fallback is 7.
            int imageRes = placeholderRes;
            if (chooseImageRes > 0) {
                imageRes = chooseImageRes;
            }
            if (chooseImageKey == null || chooseImageKey.equals("")) {
                // Calls super because this class's own setImageResource only stores the
                // placeholder.
                super.setImageResource(imageRes);
            } else {
                String choosePath = ThemeConfig.Images
                        .getImagePath(chooseImageKey);
                if (choosePath == null || choosePath.equals("")) {
                    super.setImageResource(imageRes);
                } else {
                    // The same fallback resource that the non-key branch would show is handed to
                    // the loader together with the theme path.
                    ImageLoader.displayImage(choosePath, this, 2, imageRes);
                }
            }
        } else {
            // Same resolution as the chosen branch, but with the default key and resource.
            int imageRes = placeholderRes;
            if (defaultImageRes > 0) {
                imageRes = defaultImageRes;
            }
            if (defaultImageKey == null || defaultImageKey.equals("")) {
                super.setImageResource(imageRes);
            } else {
                String defaultPath = ThemeConfig.Images
                        .getImagePath(defaultImageKey);
                if (defaultPath == null || defaultPath.equals("")) {
                    super.setImageResource(imageRes);
                } else {
                    ImageLoader.displayImage(defaultPath, this, 2, imageRes);
                }
            }
        }
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        // Calls neither super nor updateImage, so the displayed image stays as it is until a
        // setter runs.
        placeholderRes = resId;
    }
}
