/* Stand-in for the doctor chat SDK's DoctorChatMyinformation (com.alreria.healthtalk.ui.chatting). */
package com.alreria.healthtalk.ui.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreria.healthtalk.comm.BaseFragmentActivity;
import com.alreria.healthtalk.utils.MResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料: one field for each entry of the server's "modify_Content" (a JSON object of name to
 * value); the edited object goes back as "json".
 */
public class DoctorChatMyinformation extends BaseFragmentActivity implements View.OnClickListener {

	private final List<String> names = new ArrayList<String>();
	private final List<EditText> fields = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplicationContext(), "layout", "chat_doctor_myinformation"));
		initTitleViews();
		titleBackButton.setOnClickListener(this);
		setTitle("个人资料");
		LinearLayout list = (LinearLayout) findViewById(MResource.getIdByName(this, "id", "info_fields"));
		JSONObject content;
		try {
			content = new JSONObject(String.valueOf(getIntent().getStringExtra("modify_Content")));
		} catch (JSONException e) {
			content = new JSONObject();
		}
		for (Iterator<String> keys = content.keys(); keys.hasNext(); ) {
			String name = keys.next();
			TextView label = new TextView(this);
			label.setText(name);
			EditText field = new EditText(this);
			field.setText(content.optString(name));
			list.addView(label);
			list.addView(field);
			names.add(name);
			fields.add(field);
		}
		findViewById(MResource.getIdByName(this, "id", "info_submit")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(this, "id", "info_submit")) {
			JSONObject json = new JSONObject();
			try {
				for (int i = 0; i < names.size(); i++) {
					json.put(names.get(i), fields.get(i).getText().toString());
				}
			} catch (JSONException e) {
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra("json", json.toString()));
		}
		finish();
	}
}
