package com.galrarix.app.message;

import com.galrarix.app.message.dto.MessageEventDTO;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.manger.DeviceBindJumper;
import com.galrarix.network.IResponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageEventActivity$3 implements IResponseData {

	final MessageEventActivity this$0;
	
	MessageEventActivity$3(MessageEventActivity messageeventactivity) {
		super();
		this$0 = messageeventactivity;
	}

	@Override
	public void getDataErrorListener(String s, int i) {
		this$0.myHandler.sendMessage(0);
	}

	@Override
	public void getDataSucceedListener(JSONObject jsonobject) {
		if(jsonobject.has("result"))
		{
			try {
				JSONArray jsonarray = jsonobject.getJSONArray("result");
				// Any missing key makes the getters throw, which skips the rest of the page,
				// leaves pn unchanged and so lets the same page be requested again.
				for(int i=0; i<jsonarray.length();i++)
				{
					JSONObject jsonobject1 = jsonarray.getJSONObject(i);
					MessageEventDTO messageeventdto = new MessageEventDTO();
					messageeventdto.setContent(jsonobject1.getString("c"));
					messageeventdto.setImage(jsonobject1.getString("i"));
					messageeventdto.setUrl(jsonobject1.getString("u"));
					messageeventdto.setTime(jsonobject1.getLong("t"));
					messageeventdto.setCoin(jsonobject1.getInt("coin"));
					this$0.mEventList.add(messageeventdto);
				}
				this$0.messageEventAdapter.notifyDataSetChanged();
				MessageEventActivity messageeventactivity = this$0;
				messageeventactivity.pn = 1 + messageeventactivity.pn;
				PullOnLoading pullonloading = this$0.pullOnLoading;
				boolean flag;
				// A full page, exactly PAGE_SIZE items, means there may be another page; a shorter
				// one, including an empty one, ends the paging.
				if(jsonarray.length() == DeviceBindJumper.PAGE_SIZE)
					flag = true;
				else
					flag = false;
				pullonloading.loadOver(flag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs on every success path, including a missing "result" or a parse failure, so the
		// loading state always clears.
		this$0.myHandler.sendMessage(0);
	}
}
