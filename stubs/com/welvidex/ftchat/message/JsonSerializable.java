/* Stand-in for the consult SDK's JsonSerializable (com.welvidex.ftchat.message). */
package com.welvidex.ftchat.message;

import org.json.JSONObject;

/**
 * A protocol object that travels as the JSON value of a business or login message.
 */
public interface JsonSerializable {
	void serialize(JSONObject param);

	void deserialize(JSONObject param);
}
