/*
 * Binds four views of StartActivity's ad screen into the activity's fields and clears them again
 * later. Each lookup uses findRequiredViewAsType, which fetches the view by id, casts it, and uses
 * the quoted field name in its error message. The one-argument constructor searches the window's
 * decor view. unbind nulls the fields and throws IllegalStateException if it is called a second
 * time.
 */
package com.galrarix.app.basic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.view.DYThemeImageView;
import com.zendaza.dongya.R;

public class StartActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null marks the bindings as already cleared.
     */
    private StartActivity target;

    @UiThread
    public StartActivity_ViewBinding(StartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartActivity_ViewBinding(StartActivity target, View source) {
        this.target = target;

        target.basicStartAdBg = Utils.findRequiredViewAsType(source, R.id.basic_start_ad_bg, "field 'basicStartAdBg'", DYThemeImageView.class);
        target.basicStartAdTime = Utils.findRequiredViewAsType(source, R.id.basic_start_ad_time, "field 'basicStartAdTime'", TextView.class);
        target.basicStartAdLayout = Utils.findRequiredViewAsType(source, R.id.basic_start_ad_layout, "field 'basicStartAdLayout'", RelativeLayout.class);
        target.basicStartAdJump = Utils.findRequiredViewAsType(source, R.id.basic_start_ad_jump, "field 'basicStartAdJump'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.basicStartAdBg = null;
        target.basicStartAdTime = null;
        target.basicStartAdLayout = null;
        target.basicStartAdJump = null;
    }
}
