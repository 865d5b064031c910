/*
 * Builds a themed dialog from an inflated custom layout with an optional message and up to two
 * buttons. Callers chain the Builder setters and then call create(), which reads the stored values
 * once. A title or button whose text is null is hidden. A click on a button is passed to the
 * stored DialogInterface listener through a View listener that holds both the builder and the
 * built dialog. Changing a setter after create() does not affect a dialog that was already built.
 */
package com.welvidex.ftconsult.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvidex.ftconsult.R;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * -1 means keep the gravity that comes from the layout; create() only calls setGravity for
         * other values.
         */
        private int gravity = -1;
        /**
         * Package-visible so that DialogButtonListener can read it when the positive button is
         * clicked.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * The listener is not wrapped with any dismiss call. It receives the dialog and
         * BUTTON_POSITIVE and must dismiss the dialog itself if the dialog should close.
         */
        public Builder setPositiveButton(String positiveText,final DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(final String negativeText,
                                         final DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;

            return this;
        }

        /**
         * Builds a new dialog with the NobackDialog style on every call, so two calls give two
         * separate dialogs. The context must be able to supply a LayoutInflater.
         */
        public CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(context, R.style.NobackDialog);
            View layout = inflater.inflate(R.layout.common_custom_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            if (title != null) {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            } else {
                layout.findViewById(R.id.title).setVisibility(View.GONE);
            }

            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // If a button has text but no listener, it is still shown, but this code attaches
                // no click handler to it.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new DialogButtonListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new DialogClickListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // set the content message

            if (message != null) {
                TextView msgText = ((TextView) layout.findViewById(R.id.message));
                msgText.setText(message);
                // The callers in this package pass 0x13, which is applied here; the default -1
                // skips setGravity and leaves the layout's gravity.
                if (gravity != -1) {
                    msgText.setGravity(gravity);
                }
            }

            dialog.setContentView(layout);
            return dialog;
        }


    }

}
