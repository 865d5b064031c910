/* Stand-in for the pedometer library's LoadingDialog (com.tellatra.library.util). */
package com.tellatra.library.util;

import android.app.ProgressDialog;
import android.content.Context;

/** The spinner shown while a request runs, with its message given as text or as a string resource. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }
}
