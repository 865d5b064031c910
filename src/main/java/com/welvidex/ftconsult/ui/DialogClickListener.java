/*
 * Forwards a view click to the builder's negative-button listener, passing this dialog and
 * BUTTON_NEGATIVE as the button pressed.
 */
package com.welvidex.ftconsult.ui;

import android.content.DialogInterface;
import android.view.View;

class DialogClickListener implements View.OnClickListener{
	final CommonDialog.Builder listener;
    final CommonDialog dialog;
    
    DialogClickListener(CommonDialog.Builder lis,CommonDialog dlg){
    	listener = lis;
    	dialog = dlg;
    }
    
	@Override
	public void onClick(View v) {
		listener.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
