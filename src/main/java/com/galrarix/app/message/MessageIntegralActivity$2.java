package com.galrarix.app.message;

import android.view.View;
import android.widget.AdapterView;

import com.galrarix.app.message.dto.MessageEventDTO;
import com.galrarix.app.util.JumpActivityUtil;

/**
 * Opens an item's link in the in-app HTML page only when its url is not the empty string.
 */
class MessageIntegralActivity$2 implements android.widget.AdapterView.OnItemClickListener {

	final MessageIntegralActivity this$0;
	
	MessageIntegralActivity$2(MessageIntegralActivity messageintegralactivity) {
		super();
		this$0 = messageintegralactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// The position i is used directly as an index into mList, so the list must not have a
		// header view that shifts positions.
		if (!((MessageEventDTO)this$0.mList.get(i)).getUrl().equals(""))
        {
            JumpActivityUtil.ActivityJump(this$0.mContext, ((MessageEventDTO)this$0.mList.get(i)).getUrl(), "HTMLother");
            return;
        } else
        {
            return;
        }
	}
}
