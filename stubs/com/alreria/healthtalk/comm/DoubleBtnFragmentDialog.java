/* Stand-in for the doctor chat SDK's DoubleBtnFragmentDialog (com.alreria.healthtalk.comm). */
package com.alreria.healthtalk.comm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * A message with two buttons: the left one cancels, the right one confirms.
 */
public class DoubleBtnFragmentDialog extends DialogFragment {

	public interface OnDilaogClickListener {
		/** The right button; view is that button. */
		void onClick(DialogFragment dialog, View view);

		/** The left button. */
		void onCancel(DialogFragment dialog);
	}

	private String message, leftText, rightText;
	private OnDilaogClickListener listener;

	public static DoubleBtnFragmentDialog show(FragmentManager manager, String message, String leftText, String rightText,
			OnDilaogClickListener listener) {
		DoubleBtnFragmentDialog dialog = new DoubleBtnFragmentDialog();
		dialog.message = message;
		dialog.leftText = leftText;
		dialog.rightText = rightText;
		dialog.listener = listener;
		dialog.show(manager, DoubleBtnFragmentDialog.class.getName());
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setMessage(message)
				.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onCancel(DoubleBtnFragmentDialog.this);
						}
					}
				}).setPositiveButton(rightText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onClick(DoubleBtnFragmentDialog.this, ((AlertDialog) dialog).getButton(which));
						}
					}
				}).create();
	}
}
