package com.galrarix.app.message;

import android.view.View;
import android.widget.AdapterView;

import com.galrarix.app.message.dto.MessageEventDTO;
import com.galrarix.app.util.JumpActivityUtil;

/**
 * Opens an item's link in the in-app HTML page; items whose url is empty do nothing.
 */
class MessageEventActivity$2 implements android.widget.AdapterView.OnItemClickListener {

	final MessageEventActivity this$0;
	
	MessageEventActivity$2(MessageEventActivity messageeventactivity) {
		super();
		this$0 = messageeventactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// A null url would throw here; only the empty string is treated as "no link".
		if (!((MessageEventDTO)this$0.mEventList.get(i)).getUrl().equals(""))
        {
            JumpActivityUtil.ActivityJump(this$0.mContext, ((MessageEventDTO)this$0.mEventList.get(i)).getUrl(), "HTMLother");
            return;
        } else
        {
            return;
        }
	}
}
