/* Stand-in for the doctor chat SDK's HumanBodyActivity (com.alreria.healthtalk.ui.chatting). */
package com.alreria.healthtalk.ui.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alreria.healthtalk.comm.BaseFragmentActivity;
import com.alreria.healthtalk.data.BoyBoady;
import com.alreria.healthtalk.data.FemaleBoady;
import com.alreria.healthtalk.data.GirlBoady;
import com.alreria.healthtalk.data.IBoady;
import com.alreria.healthtalk.data.ManBoady;
import com.alreria.healthtalk.utils.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 人体图: the figure for extra "sex" (0 man, 1 woman, 2 boy, 3 girl), front or back; each tap on a
 * body part adds (or takes back) its zone code. The chosen codes go back as "parame", joined by ",".
 */
public class HumanBodyActivity extends BaseFragmentActivity implements View.OnClickListener {

	private IBoady figure;
	/** 0 the front, 1 the back (IBoady.hitTestZone). */
	private int side = 0;
	private final List<Integer> zones = new ArrayList<Integer>();
	private TextView selectedText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplicationContext(), "layout", "chat_human_body"));
		initTitleViews();
		titleBackButton.setOnClickListener(this);
		setTitle("请点选不适的部位");
		IBoady[] figures = {new ManBoady(), new FemaleBoady(), new BoyBoady(), new GirlBoady()};
		figure = figures[Math.max(0, Math.min(figures.length - 1, getIntent().getIntExtra("sex", 0)))];
		selectedText = (TextView) findViewById(MResource.getIdByName(this, "id", "body_selected"));
		findViewById(MResource.getIdByName(this, "id", "body_turn")).setOnClickListener(this);
		findViewById(MResource.getIdByName(this, "id", "body_submit")).setOnClickListener(this);
		findViewById(MResource.getIdByName(this, "id", "human_body")).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					onZone(figure.hitTestZone(side, event.getX(), event.getY()));
				}
				return true;
			}
		});
	}

	void onZone(int zone) {
		if (zone < 0) {
			return;
		}
		if (!zones.remove(Integer.valueOf(zone))) {
			zones.add(zone);
		}
		selectedText.setText(joined());
	}

	private String joined() {
		StringBuilder text = new StringBuilder();
		for (Integer zone : zones) {
			text.append(text.length() > 0 ? "," : "").append(zone);
		}
		return text.toString();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == MResource.getIdByName(this, "id", "body_turn")) {
			side = 1 - side;
		} else if (id == MResource.getIdByName(this, "id", "body_submit")) {
			setResult(RESULT_OK, new Intent().putExtra("parame", joined()));
			finish();
		} else {
			finish();
		}
	}
}
