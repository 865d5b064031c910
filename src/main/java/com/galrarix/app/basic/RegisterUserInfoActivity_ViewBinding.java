/*
 * Binds the registration activity's views to its fields and routes clicks on the birthday, finish
 * and two sex views to the activity's onViewClicked. The constructor looks up each view by id
 * under the source view, and a lookup fails when the id is missing or the view has the wrong type.
 * The four clickable views are also kept here so unbind can detach their listeners. unbind clears
 * the target's fields and those listeners, and calling it a second time throws.
 */
package com.galrarix.app.basic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrarix.app.viewchat.ScaleChat;
import com.zendaza.dongya.R;

public class RegisterUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so it also marks whether the bindings are still live.
     */
    private RegisterUserInfoActivity target;

    /**
     * Held only so unbind can remove the click listener, since the target's own field is cleared
     * first.
     */
    private View birthdayView;
    private View overView;
    private View sexManView;
    private View sexWomanView;

    @UiThread
    public RegisterUserInfoActivity_ViewBinding(RegisterUserInfoActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set,
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterUserInfoActivity_ViewBinding(final RegisterUserInfoActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error raised when the id is absent or the
        // view has the wrong type.
        target.activityBasicRUINameInput = Utils.findRequiredViewAsType(source, R.id.activity_basic_r_u_i_name_input, "field 'activityBasicRUINameInput'", EditText.class);
        // Found untyped first so that one reference can be both cast into the typed field and
        // given the click listener.
        view = Utils.findRequiredView(source, R.id.activity_basic_r_u_i_birthday, "field 'activityBasicRUIBirthday' and method 'onViewClicked'");
        target.activityBasicRUIBirthday = Utils.castView(view, R.id.activity_basic_r_u_i_birthday, "field 'activityBasicRUIBirthday'", TextView.class);
        birthdayView = view;
        // The debouncing listener drops rapid repeated clicks, so quick double taps do not reach
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four clickable views share this one handler, so onViewClicked must tell them
                // apart by the clicked view's id.
                target.onViewClicked(v);
            }
        });
        // The text and scale views are bound as fields only, with no click handler attached here.
        target.activityBasicRUIStatureTv = Utils.findRequiredViewAsType(source, R.id.activity_basic_r_u_i_stature_tv, "field 'activityBasicRUIStatureTv'", TextView.class);
        target.activityBasicRUIStatureChat = Utils.findRequiredViewAsType(source, R.id.activity_basic_r_u_i_stature_chat, "field 'activityBasicRUIStatureChat'", ScaleChat.class);
        target.activityBasicRUIWeightTv = Utils.findRequiredViewAsType(source, R.id.activity_basic_r_u_i_weight_tv, "field 'activityBasicRUIWeightTv'", TextView.class);
        target.activityBasicRUIWeightChat = Utils.findRequiredViewAsType(source, R.id.activity_basic_r_u_i_weight_chat, "field 'activityBasicRUIWeightChat'", ScaleChat.class);
        view = Utils.findRequiredView(source, R.id.activity_basic_r_u_i_over, "field 'activityBasicRUIOver' and method 'onViewClicked'");
        target.activityBasicRUIOver = Utils.castView(view, R.id.activity_basic_r_u_i_over, "field 'activityBasicRUIOver'", TextView.class);
        overView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_basic_r_u_i_sex_man, "field 'activityBasicRUISexMan' and method 'onViewClicked'");
        target.activityBasicRUISexMan = Utils.castView(view, R.id.activity_basic_r_u_i_sex_man, "field 'activityBasicRUISexMan'", RadioButton.class);
        sexManView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_basic_r_u_i_sex_woman, "field 'activityBasicRUISexWoman' and method 'onViewClicked'");
        target.activityBasicRUISexWoman = Utils.castView(view, R.id.activity_basic_r_u_i_sex_woman, "field 'activityBasicRUISexWoman'", RadioButton.class);
        sexWomanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.activityBasicRUIScrollview = Utils.findRequiredViewAsType(source, R.id.activity_basic_r_u_i_scrollview, "field 'activityBasicRUIScrollview'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterUserInfoActivity target = this.target;
        // A second unbind fails here instead of running into the null fields cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityBasicRUINameInput = null;
        target.activityBasicRUIBirthday = null;
        target.activityBasicRUIStatureTv = null;
        target.activityBasicRUIStatureChat = null;
        target.activityBasicRUIWeightTv = null;
        target.activityBasicRUIWeightChat = null;
        target.activityBasicRUIOver = null;
        target.activityBasicRUISexMan = null;
        target.activityBasicRUISexWoman = null;
        target.activityBasicRUIScrollview = null;

        // Listeners are removed through the views held in this binding, because the target's
        // fields were already set to null above.
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        overView.setOnClickListener(null);
        overView = null;
        sexManView.setOnClickListener(null);
        sexManView = null;
        sexWomanView.setOnClickListener(null);
        sexWomanView = null;
    }
}
