package com.galrarix.app.message;

import com.galrarix.app.message.dto.MessageEventDTO;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.manger.DeviceBindJumper;
import com.galrarix.network.IResponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageIntegralActivity$3 implements IResponseData {

	final MessageIntegralActivity this$0;
	
	MessageIntegralActivity$3(MessageIntegralActivity messageintegralactivity) {
		super();
		this$0 = messageintegralactivity;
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
				// A missing key throws JSONException and abandons the rest of the page, so items
				// added before it stay in the list and pn is not advanced.
				for(int i=0; i<jsonarray.length();i++)
				{
					JSONObject jsonobject1 = jsonarray.getJSONObject(i);
					MessageEventDTO messageeventdto = new MessageEventDTO();
					messageeventdto.setContent(jsonobject1.getString("c"));
					messageeventdto.setImage(jsonobject1.getString("i"));
					messageeventdto.setUrl(jsonobject1.getString("u"));
					messageeventdto.setTime(jsonobject1.getLong("t"));
					messageeventdto.setCoin(jsonobject1.getInt("coin"));
					this$0.mList.add(messageeventdto);
				}
				this$0.messageIntegralAdapter.notifyDataSetChanged();
				MessageIntegralActivity messageintegralactivity = this$0;
				messageintegralactivity.pn = 1 + messageintegralactivity.pn;
				PullOnLoading pullonloading = this$0.pullOnLoading;
				boolean flag;
				// Only a page of exactly PAGE_SIZE items keeps loading enabled.
				if(jsonarray.length() == DeviceBindJumper.PAGE_SIZE)
					flag = true;
				else
					flag = false;
				pullonloading.loadOver(flag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Clears the loading state whether or not parsing succeeded.
		this$0.myHandler.sendMessage(0);
	}
}
