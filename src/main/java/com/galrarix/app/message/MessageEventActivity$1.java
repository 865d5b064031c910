package com.galrarix.app.message;

import com.galrarix.lib.base.view.loading.PullOnLoading;

/**
 * Pull-to-load listener: each pull fetches the next page of type 13 notices using the current pn.
 */
class MessageEventActivity$1 implements PullOnLoading.OnPullOnLoadingListener {

	final MessageEventActivity this$0;
	
	MessageEventActivity$1(MessageEventActivity messageeventactivity) {
		super();
		this$0 = messageeventactivity;
	}

	@Override
	public void loading() {
		this$0.getMessageData(13);
	}
}
