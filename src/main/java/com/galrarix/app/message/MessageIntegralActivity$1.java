package com.galrarix.app.message;

import com.galrarix.lib.base.view.loading.PullOnLoading;

/**
 * Pull-to-load listener: each pull asks for the next page of type 11 notices.
 */
class MessageIntegralActivity$1 implements PullOnLoading.OnPullOnLoadingListener {

	final MessageIntegralActivity this$0;
	
	MessageIntegralActivity$1(MessageIntegralActivity messageintegralactivity) {
		super();
		this$0 = messageintegralactivity;
	}

	@Override
	public void loading() {
		this$0.getMessageData(11);
	}
}
