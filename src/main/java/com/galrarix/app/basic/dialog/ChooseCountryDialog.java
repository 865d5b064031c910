/*
 * Bottom-entering dialog that offers two country dial codes. Tapping one closes the dialog and
 * then reports the code and display name to the listener registered through
 * setChooseCountryListener. The close button only dismisses, without a callback.
 */
package com.galrarix.app.basic.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.galrarix.manger.BaseDialog;
import com.galrarix.sdk.shop.R;

public class ChooseCountryDialog extends BaseDialog {

    private ChooseCountryListener mChooseCountryListener;

    public ChooseCountryDialog(Activity activity) {
        super(activity, R.style.RC_Dialog_Fullscreen, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zendaza.dongya.R.layout.dialog_login_choose_country);
        LinearLayout linearLayout = (LinearLayout) findViewById(com.zendaza.dongya.R.id.dialog_choose_country);
        // Applies the slide-in-from-bottom animation to the container so the sheet enters from the
        // bottom edge.
        linearLayout.setAnimation(AnimationUtils.loadAnimation(mContext, com.zendaza.dongya.R.anim.push_bottom_enter));
        findViewById(com.zendaza.dongya.R.id.dialog_choose_country_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(com.zendaza.dongya.R.id.dialog_choose_country_china).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is optional; when it is unset, choosing a country just closes the
                // dialog. When it is set, it is called after dismiss.
                if (mChooseCountryListener != null) {
                    mChooseCountryListener.success("+86", "中国");
                }
            }
        });
        findViewById(com.zendaza.dongya.R.id.dialog_choose_country_usa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mChooseCountryListener != null) {
                    mChooseCountryListener.success("+1", "美国");
                }
            }
        });
    }

    public void setChooseCountryListener(ChooseCountryListener chooseCountryListener) {
        mChooseCountryListener = chooseCountryListener;
    }

    public interface ChooseCountryListener {
        /**
         * countryCode is the dial prefix, such as "+86" or "+1", and byName is the Chinese display
         * name that goes with it.
         */
        void success(String countryCode, String byName);
    }
}
