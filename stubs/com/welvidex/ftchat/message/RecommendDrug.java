/* Stand-in for the consult SDK's RecommendDrug (com.welvidex.ftchat.message). */
package com.welvidex.ftchat.message;

import org.json.JSONObject;

/**
 * A drug the doctor recommends (message 26), kept as the JSON it came in.
 */
public class RecommendDrug implements JsonSerializable{
	private JSONObject drug = new JSONObject();

	@Override
	public void deserialize(JSONObject param) {
		drug = param;
	}

	@Override
	public void serialize(JSONObject param) {
		for (java.util.Iterator<String> keys = drug.keys(); keys.hasNext(); ) {
			String key = keys.next();
			try {
				param.put(key, drug.opt(key));
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
