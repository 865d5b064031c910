package com.galrarix.app.home.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The sign-in rules dialog of the older task tab. TaskMainFragment only creates it (its rules
 * button is never bound), so it has no content of its own.
 */
public class SignInRulesDialog extends Dialog {

    /**
     * Only the context is passed on, and no layout or content is set here.
     */
    public SignInRulesDialog(Context context) {
        super(context);
    }
}
