/* Stand-in for the doctor chat SDK's AppTools (com.alreria.healthtalk.ui.app). */
package com.alreria.healthtalk.ui.app;

import android.content.Context;
import android.content.Intent;

import com.alreria.healthtalk.ui.chatting.DoctorChatActivity;

public class AppTools {

	/** Goes back into the host health app: the screen that opened the chat (DoctorChatActivity.classNameExtra). */
	public static void openHealthApp(Context context) {
		if (DoctorChatActivity.intentClassName == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(context, DoctorChatActivity.intentClassName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
