/*
 * Runs an exercise questionnaire made of 15 disease check boxes, single-choice radio groups for
 * strength, frequency, duration, long-term, distance and objective, and 8 preference check boxes.
 * Each resume fetches the user's saved answers for survey type 3 and replays them into the widgets
 * through applySurvey. The change listeners write every tap back into the shared answer fields and
 * recompute whether the finish button is enabled. Tapping finish serializes those fields with
 * buildSurveyJson and posts them. A successful save closes the screen, and onDestroy may then open
 * TypeActivity depending on the launch mode and the saved flag.
 */
package com.zendaza.dongya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.HttpHelper.Callback;
import com.tellatra.library.util.ToastUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.util.TitleBarHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动问卷
 */
public class ExerciseQuestionnaireActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

	// 问卷字段
	private final static String keyDisease = "DISEASE";
	/**
	 * Together with DISEASE above, these keys name the fields that loadSurvey reads from
	 * surverContent and buildSurveyJson writes, so both sides must use the same names; DISEASE and
	 * LIKE hold comma-joined flag lists, and the others hold single integer codes.
	 */
	private final static String keyStrength = "STRENGTH";
	private final static String keyFrequency = "FREQUENCY";
	private final static String keyDuration = "DURATION";
	private final static String keyLong = "LONG";
	private final static String keyFar = "FAR";
	private final static String keyObjective = "OBJECTIVE";
	private final static String keyLike = "LIKE";

	/**
	 * Application object used for signed requests, the HTTP helper, the user id and the per-user
	 * sport flag; initViews sets it, and loadSurvey in onResume depends on it being set.
	 */
	private AppContext appContext;
	/**
	 * The long-term question is split across rgLongTop (codes 1–4) and rgLongBottom (codes 5–7),
	 * and the group listener keeps only one of the two selected.
	 */
	private RadioGroup rgStrength, rgFrequency, rgDuration, rgLongTop, rgLongBottom, rgFar, rgObjective;
	/**
	 * rbFar5 sits outside rgFar, so its exclusivity with rgFar is kept by hand in both listeners;
	 * it is registered as a compound button, not through a group.
	 */
	private RadioButton rbFar5;
	private Button btnFinish;
	private CheckBox cbDisease1, cbDisease2, cbDisease3, cbDisease4, cbDisease5;
	private CheckBox cbDisease6, cbDisease7, cbDisease8, cbDisease9, cbDisease10;
	private CheckBox cbDisease11, cbDisease12, cbDisease13, cbDisease14, cbDisease15;
	private CheckBox cbLike1, cbLike2, cbLike3, cbLike4, cbLike5, cbLike6, cbLike7, cbLike8;

	/**
	 * Answer codes: 0 means unanswered, otherwise the 1-based option of the chosen radio button
	 * (strength 1–3, frequency and duration 1–4, longTerm 1–7, farDistance and objective 1–5).
	 * loadSurvey and the listeners write them; applySurvey, the enable checks and buildSurveyJson
	 * read them.
	 */
	private int strength = 0;
	private int frequency = 0;
	private int duration = 0;
	private int longTerm = 0;
	private int farDistance = 0;
	private int objective = 0;

	/**
	 * Launch mode taken from the "huidiao" extra; only the value 1 changes what onDestroy does.
	 */
	private int callbackMode = 0;

	/**
	 * Set only after a successful save for a user whose sport flag was set; read in onDestroy.
	 */
	private boolean finished = false;

	/**
	 * One 0/1 flag per box: slot i belongs to cbDisease(i+1) or cbLike(i+1). The lengths must
	 * match the box counts, because applySurvey walks the arrays in parallel with the boxes and
	 * buildSurveyJson joins every slot.
	 */
	private int[] diseaseAnswers = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private int[] likeAnswers = { 0, 0, 0, 0, 0, 0, 0, 0 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_questionnaire);
		initViews();
		// getInt returns 0 when the extra is absent from the bundle, which onDestroy treats the
		// same as any value other than 1.
		callbackMode = getIntent().getExtras().getInt("huidiao");
	}

	private void initViews() {
		appContext = (AppContext) getApplication();
		TitleBarHelper.setup(this, getString(R.string.exercise_title));
		rgStrength = (RadioGroup) findViewById(R.id.exercise_rg_strength);
		rgFrequency = (RadioGroup) findViewById(R.id.exercise_rg_frequency);
		rgDuration = (RadioGroup) findViewById(R.id.exercise_rg_duration);
		rgLongTop = (RadioGroup) findViewById(R.id.exercise_rg_long_top);
		rgLongBottom = (RadioGroup) findViewById(R.id.exercise_rg_long_bottom);
		rgFar = (RadioGroup) findViewById(R.id.exercise_rg_far);
		rgObjective = (RadioGroup) findViewById(R.id.exercise_rg_objective);
		rbFar5 = (RadioButton) findViewById(R.id.exercise_rb_far_5);
		btnFinish = (Button) findViewById(R.id.btn_finish_exercise);
		cbDisease1 = (CheckBox) findViewById(R.id.cb_disease_1);
		cbDisease2 = (CheckBox) findViewById(R.id.cb_disease_2);
		cbDisease3 = (CheckBox) findViewById(R.id.cb_disease_3);
		cbDisease4 = (CheckBox) findViewById(R.id.cb_disease_4);
		cbDisease5 = (CheckBox) findViewById(R.id.cb_disease_5);
		cbDisease6 = (CheckBox) findViewById(R.id.cb_disease_6);
		cbDisease7 = (CheckBox) findViewById(R.id.cb_disease_7);
		cbDisease8 = (CheckBox) findViewById(R.id.cb_disease_8);
		cbDisease9 = (CheckBox) findViewById(R.id.cb_disease_9);
		cbDisease10 = (CheckBox) findViewById(R.id.cb_disease_10);
		cbDisease11 = (CheckBox) findViewById(R.id.cb_disease_11);
		cbDisease12 = (CheckBox) findViewById(R.id.cb_disease_12);
		cbDisease13 = (CheckBox) findViewById(R.id.cb_disease_13);
		cbDisease14 = (CheckBox) findViewById(R.id.cb_disease_14);
		cbDisease15 = (CheckBox) findViewById(R.id.cb_disease_15);
		cbLike1 = (CheckBox) findViewById(R.id.cb_like_1);
		cbLike2 = (CheckBox) findViewById(R.id.cb_like_2);
		cbLike3 = (CheckBox) findViewById(R.id.cb_like_3);
		cbLike4 = (CheckBox) findViewById(R.id.cb_like_4);
		cbLike5 = (CheckBox) findViewById(R.id.cb_like_5);
		cbLike6 = (CheckBox) findViewById(R.id.cb_like_6);
		cbLike7 = (CheckBox) findViewById(R.id.cb_like_7);
		cbLike8 = (CheckBox) findViewById(R.id.cb_like_8);
		// Radio groups report to the (RadioGroup, int) handler; the check boxes and rbFar5 report
		// to the (CompoundButton, boolean) handler.
		btnFinish.setOnClickListener(this);
		rgStrength.setOnCheckedChangeListener(this);
		rgFrequency.setOnCheckedChangeListener(this);
		rgDuration.setOnCheckedChangeListener(this);
		rgLongTop.setOnCheckedChangeListener(this);
		rgLongBottom.setOnCheckedChangeListener(this);
		rgFar.setOnCheckedChangeListener(this);
		rbFar5.setOnCheckedChangeListener(this);
		rgObjective.setOnCheckedChangeListener(this);
		cbDisease1.setOnCheckedChangeListener(this);
		cbDisease2.setOnCheckedChangeListener(this);
		cbDisease3.setOnCheckedChangeListener(this);
		cbDisease4.setOnCheckedChangeListener(this);
		cbDisease5.setOnCheckedChangeListener(this);
		cbDisease6.setOnCheckedChangeListener(this);
		cbDisease7.setOnCheckedChangeListener(this);
		cbDisease8.setOnCheckedChangeListener(this);
		cbDisease9.setOnCheckedChangeListener(this);
		cbDisease10.setOnCheckedChangeListener(this);
		cbDisease11.setOnCheckedChangeListener(this);
		cbDisease12.setOnCheckedChangeListener(this);
		cbDisease13.setOnCheckedChangeListener(this);
		cbDisease14.setOnCheckedChangeListener(this);
		cbDisease15.setOnCheckedChangeListener(this);
		cbLike1.setOnCheckedChangeListener(this);
		cbLike2.setOnCheckedChangeListener(this);
		cbLike3.setOnCheckedChangeListener(this);
		cbLike4.setOnCheckedChangeListener(this);
		cbLike5.setOnCheckedChangeListener(this);
		cbLike6.setOnCheckedChangeListener(this);
		cbLike7.setOnCheckedChangeListener(this);
		cbLike8.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so when the server returns saved content, it overwrites
		// whatever was changed on screen before the activity left the foreground.
		loadSurvey();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// finish() in the save callback only schedules destruction, so finished is already true by
		// the time this runs. With callbackMode 1, TypeActivity is then started at position 0; in
		// every other case the screen just closes.
		if (finished && callbackMode == 1) {
			Intent intent = new Intent(this, TypeActivity.class);
			intent.putExtra("extra_pos", 0);
			startActivity(intent);
			Log.e("完成", "");
		} else {
			Log.e("未完成", "");
		}
	}

	/**
	 * 加载问卷
	 */
	private void loadSurvey() {
		// Signed GET for survey type 3 of the current user; submitSurvey posts to the same address
		// with the same type.
		RequestParams request = appContext.createSignedRequest("https://survey.example/action/twojson/userSurver.jsp", "GET").addParam("action", "getUserSurver").addParam("surver_type", 3)
				.addParam("userid", appContext.getUserId()).build();
		appContext.getHttpHelper().request("https://survey.example/action/twojson/userSurver.jsp", request, false, false, new Callback() {
			@Override
			public void onSuccess(boolean system, JSONObject msg) {
				// A null body shows the same app_unknow_wifi toast as a failure. A body whose type
				// is false, an empty surverJson or a missing surverContent is ignored silently,
				// leaving the widgets as they are.
				if (msg != null) {
					if (msg.optBoolean("type", false)) {
						JSONObject data = msg.optJSONObject("surverJson");
						if (data.length() > 0) {
							JSONObject content = data.optJSONObject("surverContent");
							if (content != null) {
								// The list arrives in the comma-joined form buildSurveyJson
								// writes, e.g. "1,0,0,...,0", and each entry is parsed into the
								// slot with the same index.
								String[] diseases = content.optString(keyDisease).split(",");
								for (int i = 0; i < diseases.length; i++) {
									diseaseAnswers[i] = Integer.valueOf(diseases[i]);
								}
								strength = content.optInt(keyStrength);
								frequency = content.optInt(keyFrequency);
								duration = content.optInt(keyDuration);
								longTerm = content.optInt(keyLong);
								farDistance = content.optInt(keyFar);
								objective = content.optInt(keyObjective);
								// Parsed the same way as the disease list, one entry per
								// preference slot.
								String[] likes = content.optString(keyLike).split(",");
								for (int i = 0; i < likes.length; i++) {
									likeAnswers[i] = Integer.valueOf(likes[i]);
								}
								// Runs only after every field has been loaded, because applySurvey
								// reads the fields directly rather than taking them as arguments.
								applySurvey();
							}
						}
					}
				} else {
					ToastUtil.show(appContext, R.string.app_unknow_wifi);
				}
			}
			
			@Override
			public void onFailure(boolean system, JSONObject msg) {
				ToastUtil.show(appContext, R.string.app_unknow_wifi);	
			}
		});
	}

	/**
	 * 应用之前填的问卷
	 */
	private void applySurvey() {
		// Both arrays list the boxes in the same order as their answer slots.
		CheckBox[] diseaseBoxes = { cbDisease1, cbDisease2, cbDisease3, cbDisease4, cbDisease5, cbDisease6, cbDisease7, cbDisease8,
				cbDisease9, cbDisease10, cbDisease11, cbDisease12, cbDisease13, cbDisease14, cbDisease15 };
		CheckBox[] likeBoxes = { cbLike1, cbLike2, cbLike3, cbLike4, cbLike5, cbLike6, cbLike7, cbLike8 };
		// Boxes whose slot is 0 are unchecked before any box is checked. setChecked fires the
		// check-box listener only when the state actually changes, and that listener rewrites the
		// slot. Replaying the saved answers therefore also replays the exclusion rules: box 1
		// unchecks all the others, and the pairs 2/5, 3/6 and 4/7 exclude each other.
		for (int i = 0; i < diseaseBoxes.length; i++) {
			if (diseaseAnswers[i] == 0) {
				diseaseBoxes[i].setChecked(false);
			}
		}
		for (int i = 0; i < likeBoxes.length; i++) {
			if (likeAnswers[i] == 0) {
				likeBoxes[i].setChecked(false);
			}
		}
		for (int i = 0; i < diseaseAnswers.length; i++) {
			if (diseaseAnswers[i] == 1) {
				switch (i) {
				case 0:
					cbDisease1.setChecked(true);
					break;
				case 1:
					cbDisease2.setChecked(true);
					break;
				case 2:
					cbDisease3.setChecked(true);
					break;
				case 3:
					cbDisease4.setChecked(true);
					break;
				case 4:
					cbDisease5.setChecked(true);
					break;
				case 5:
					cbDisease6.setChecked(true);
					break;
				case 6:
					cbDisease7.setChecked(true);
					break;
				case 7:
					cbDisease8.setChecked(true);
					break;
				case 8:
					cbDisease9.setChecked(true);
					break;
				case 9:
					cbDisease10.setChecked(true);
					break;
				case 10:
					cbDisease11.setChecked(true);
					break;
				case 11:
					cbDisease12.setChecked(true);
					break;
				case 12:
					cbDisease13.setChecked(true);
					break;
				case 13:
					cbDisease14.setChecked(true);
					break;
				case 14:
					cbDisease15.setChecked(true);
					break;
				}
			}
		}
		// Any code outside a switch's cases, including 0, leaves that group untouched.
		switch (strength) {
		case 1:
			rgStrength.check(R.id.exercise_rb_strength_1);
			break;
		case 2:
			rgStrength.check(R.id.exercise_rb_strength_2);
			break;
		case 3:
			rgStrength.check(R.id.exercise_rb_strength_3);
			break;
		}
		switch (frequency) {
		case 1:
			rgFrequency.check(R.id.exercise_rb_frequency_1);
			break;
		case 2:
			rgFrequency.check(R.id.exercise_rb_frequency_2);
			break;
		case 3:
			rgFrequency.check(R.id.exercise_rb_frequency_3);
			break;
		case 4:
			rgFrequency.check(R.id.exercise_rb_frequency_4);
			break;
		}
		switch (duration) {
		case 1:
			rgDuration.check(R.id.exercise_rb_duration_1);
			break;
		case 2:
			rgDuration.check(R.id.exercise_rb_duration_2);
			break;
		case 3:
			rgDuration.check(R.id.exercise_rb_duration_3);
			break;
		case 4:
			rgDuration.check(R.id.exercise_rb_duration_4);
			break;
		}
		// Checking a button in one half fires the group listener, which clears the other half.
		switch (longTerm) {
		case 1:
			rgLongTop.check(R.id.exercise_rb_long_1);
			break;
		case 2:
			rgLongTop.check(R.id.exercise_rb_long_2);
			break;
		case 3:
			rgLongTop.check(R.id.exercise_rb_long_3);
			break;
		case 4:
			rgLongTop.check(R.id.exercise_rb_long_4);
			break;
		case 5:
			rgLongBottom.check(R.id.exercise_rb_long_5);
			break;
		case 6:
			rgLongBottom.check(R.id.exercise_rb_long_6);
			break;
		case 7:
			rgLongBottom.check(R.id.exercise_rb_long_7);
			break;
		}
		switch (farDistance) {
		case 1:
			rgFar.check(R.id.exercise_rb_far_1);
			break;
		case 2:
			rgFar.check(R.id.exercise_rb_far_2);
			break;
		case 3:
			rgFar.check(R.id.exercise_rb_far_3);
			break;
		case 4:
			rgFar.check(R.id.exercise_rb_far_4);
			break;
		// Distance 5 is the separate rbFar5; its listener clears rgFar and records 5.
		case 5:
			rbFar5.setChecked(true);
			break;
		}
		switch (objective) {
		case 1:
			rgObjective.check(R.id.exercise_rb_objective_1);
			break;
		case 2:
			rgObjective.check(R.id.exercise_rb_objective_2);
			break;
		case 3:
			rgObjective.check(R.id.exercise_rb_objective_3);
			break;
		case 4:
			rgObjective.check(R.id.exercise_rb_objective_4);
			break;
		case 5:
			rgObjective.check(R.id.exercise_rb_objective_5);
			break;
		}
		for (int i = 0; i < likeAnswers.length; i++) {
			if (likeAnswers[i] == 1) {
				switch (i) {
				case 0:
					cbLike1.setChecked(true);
					break;
				case 1:
					cbLike2.setChecked(true);
					break;
				case 2:
					cbLike3.setChecked(true);
					break;
				case 3:
					cbLike4.setChecked(true);
					break;
				case 4:
					cbLike5.setChecked(true);
					break;
				case 5:
					cbLike6.setChecked(true);
					break;
				case 6:
					cbLike7.setChecked(true);
					break;
				case 7:
					cbLike8.setChecked(true);
					break;
				}
			}
		}
		// hasDisease and hasLike become 1 when at least one box in the section is flagged.
		// Multiplying them with every answer code gives a positive product only when no factor is
		// 0. The largest possible value, 1*1*3*4*4*7*5*5 = 8400, stays far from int overflow. For
		// example, objective 0 makes the product 0 no matter what else is set.
		int hasDisease = 0;
		for (int i = 0; i < diseaseAnswers.length; i++) {
			if (diseaseAnswers[i] > 0) {
				hasDisease = 1;
			}
		}
		int hasLike = 0;
		for (int i = 0; i < likeAnswers.length; i++) {
			if (likeAnswers[i] > 0) {
				hasLike = 1;
			}
		}
		if (hasDisease * hasLike * strength * frequency * duration * longTerm * farDistance * objective > 0) {
			btnFinish.setEnabled(true);
		} else {
			// When farDistance is 0, the button is still enabled if rbFar5 is checked and every
			// other section is answered.
			if (hasDisease * hasLike * strength * frequency * duration * longTerm * objective > 0 && rbFar5.isChecked()) {
				btnFinish.setEnabled(true);
			} else {
				btnFinish.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish_exercise:
			submitSurvey();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.exercise_rg_strength:
			switch (checkedId) {
			case R.id.exercise_rb_strength_1:
				strength = 1;
				break;
			case R.id.exercise_rb_strength_2:
				strength = 2;
				break;
			case R.id.exercise_rb_strength_3:
				strength = 3;
				break;
			}
			break;
		case R.id.exercise_rg_frequency:
			switch (checkedId) {
			case R.id.exercise_rb_frequency_1:
				frequency = 1;
				break;
			case R.id.exercise_rb_frequency_2:
				frequency = 2;
				break;
			case R.id.exercise_rb_frequency_3:
				frequency = 3;
				break;
			case R.id.exercise_rb_frequency_4:
				frequency = 4;
				break;
			}
			break;
		case R.id.exercise_rg_duration:
			switch (checkedId) {
			case R.id.exercise_rb_duration_1:
				duration = 1;
				break;
			case R.id.exercise_rb_duration_2:
				duration = 2;
				break;
			case R.id.exercise_rb_duration_3:
				duration = 3;
				break;
			case R.id.exercise_rb_duration_4:
				duration = 4;
				break;
			}
			break;
		// rgLongTop and rgLongBottom act as one seven-option question: picking in one clears the
		// other, and the following check re-asserts the choice in this group. The clearCheck on
		// the other group re-enters this method with -1, which changes nothing.
		case R.id.exercise_rg_long_top:
			switch (checkedId) {
			case R.id.exercise_rb_long_1:
				rgLongBottom.clearCheck();
				longTerm = 1;
				rgLongTop.check(R.id.exercise_rb_long_1);
				break;
			case R.id.exercise_rb_long_2:
				rgLongBottom.clearCheck();
				longTerm = 2;
				rgLongTop.check(R.id.exercise_rb_long_2);
				break;
			case R.id.exercise_rb_long_3:
				rgLongBottom.clearCheck();
				longTerm = 3;
				rgLongTop.check(R.id.exercise_rb_long_3);
				break;
			case R.id.exercise_rb_long_4:
				rgLongBottom.clearCheck();
				longTerm = 4;
				rgLongTop.check(R.id.exercise_rb_long_4);
				break;
			}
			break;
		case R.id.exercise_rg_long_bottom:
			switch (checkedId) {
			case R.id.exercise_rb_long_5:
				rgLongTop.clearCheck();
				longTerm = 5;
				rgLongBottom.check(R.id.exercise_rb_long_5);
				break;
			case R.id.exercise_rb_long_6:
				rgLongTop.clearCheck();
				longTerm = 6;
				rgLongBottom.check(R.id.exercise_rb_long_6);
				break;
			case R.id.exercise_rb_long_7:
				rgLongTop.clearCheck();
				longTerm = 7;
				rgLongBottom.check(R.id.exercise_rb_long_7);
				break;
			}
			break;
		// A choice inside rgFar unchecks the separate rbFar5. That uncheck reaches the check-box
		// handler, whose far_5 case ignores unchecking, so farDistance is then set here.
		case R.id.exercise_rg_far:
			switch (checkedId) {
			case R.id.exercise_rb_far_1:
				rbFar5.setChecked(false);
				farDistance = 1;
				break;
			case R.id.exercise_rb_far_2:
				rbFar5.setChecked(false);
				farDistance = 2;
				break;
			case R.id.exercise_rb_far_3:
				rbFar5.setChecked(false);
				farDistance = 3;
				break;
			case R.id.exercise_rb_far_4:
				rbFar5.setChecked(false);
				farDistance = 4;
				break;
			}
			break;
		case R.id.exercise_rg_objective:
			switch (checkedId) {
			case R.id.exercise_rb_objective_1:
				objective = 1;
				break;
			case R.id.exercise_rb_objective_2:
				objective = 2;
				break;
			case R.id.exercise_rb_objective_3:
				objective = 3;
				break;
			case R.id.exercise_rb_objective_4:
				objective = 4;
				break;
			case R.id.exercise_rb_objective_5:
				objective = 5;
				break;
			}
			break;
		}
		// Same test as the first branch in applySurvey: every section must hold a positive value.
		int hasDisease = 0;
		for (int i = 0; i < diseaseAnswers.length; i++) {
			if (diseaseAnswers[i] > 0) {
				hasDisease = 1;
			}
		}
		int hasLike = 0;
		for (int i = 0; i < likeAnswers.length; i++) {
			if (likeAnswers[i] > 0) {
				hasLike = 1;
			}
		}
		if (hasDisease * hasLike * strength * frequency * duration * longTerm * farDistance * objective > 0) {
			btnFinish.setEnabled(true);
		} else {
			btnFinish.setEnabled(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Box 1 excludes every other disease box. Each setChecked(false) on a box that was checked
		// re-enters this method and clears that box's slot before box 1's own slot is set to 1.
		case R.id.cb_disease_1:
			if (isChecked) {
				cbDisease2.setChecked(false);
				cbDisease3.setChecked(false);
				cbDisease4.setChecked(false);
				cbDisease5.setChecked(false);
				cbDisease6.setChecked(false);
				cbDisease7.setChecked(false);
				cbDisease8.setChecked(false);
				cbDisease9.setChecked(false);
				cbDisease10.setChecked(false);
				cbDisease11.setChecked(false);
				cbDisease12.setChecked(false);
				cbDisease13.setChecked(false);
				cbDisease14.setChecked(false);
				cbDisease15.setChecked(false);
				diseaseAnswers[0] = 1;
			} else {
				diseaseAnswers[0] = 0;
			}
			break;
		// Boxes 2 and 5 exclude each other, as do 3 and 6, and 4 and 7; checking any of them also
		// unchecks box 1.
		case R.id.cb_disease_2:
			if (isChecked) {
				cbDisease1.setChecked(false);
				cbDisease5.setChecked(false);
				diseaseAnswers[1] = 1;
				break;
			} else {
				diseaseAnswers[1] = 0;
			}
			break;
		case R.id.cb_disease_3:
			if (isChecked) {
				cbDisease1.setChecked(false);
				cbDisease6.setChecked(false);
				diseaseAnswers[2] = 1;
			} else {
				diseaseAnswers[2] = 0;
			}
			break;
		case R.id.cb_disease_4:
			if (isChecked) {
				cbDisease1.setChecked(false);
				cbDisease7.setChecked(false);
				diseaseAnswers[3] = 1;
			} else {
				diseaseAnswers[3] = 0;
			}
			break;
		case R.id.cb_disease_5:
			if (isChecked) {
				cbDisease1.setChecked(false);
				cbDisease2.setChecked(false);
				diseaseAnswers[4] = 1;
			} else {
				diseaseAnswers[4] = 0;
			}
			break;
		case R.id.cb_disease_6:
			if (isChecked) {
				cbDisease1.setChecked(false);
				cbDisease3.setChecked(false);
				diseaseAnswers[5] = 1;
			} else {
				diseaseAnswers[5] = 0;
			}
			break;
		case R.id.cb_disease_7:
			if (isChecked) {
				cbDisease1.setChecked(false);
				cbDisease4.setChecked(false);
				diseaseAnswers[6] = 1;
			} else {
				diseaseAnswers[6] = 0;
			}
			break;
		// Boxes 8 to 15 exclude only box 1.
		case R.id.cb_disease_8:
			if (isChecked) {
				cbDisease1.setChecked(false);
				diseaseAnswers[7] = 1;
			} else {
				diseaseAnswers[7] = 0;
			}
			break;
		case R.id.cb_disease_9:
			if (isChecked) {
				cbDisease1.setChecked(false);
				diseaseAnswers[8] = 1;
			} else {
				diseaseAnswers[8] = 0;
			}
			break;
		case R.id.cb_disease_10:
			if (isChecked) {
				cbDisease1.setChecked(false);
				diseaseAnswers[9] = 1;
			} else {
				diseaseAnswers[9] = 0;
			}
			break;
		case R.id.cb_disease_11:
			if (isChecked) {
				cbDisease1.setChecked(false);
				diseaseAnswers[10] = 1;
			} else {
				diseaseAnswers[10] = 0;
			}
			break;
		case R.id.cb_disease_12:
			if (isChecked) {
				cbDisease1.setChecked(false);
				diseaseAnswers[11] = 1;
			} else {
				diseaseAnswers[11] = 0;
			}
			break;
		case R.id.cb_disease_13:
			if (isChecked) {
				cbDisease1.setChecked(false);
				diseaseAnswers[12] = 1;
			} else {
				diseaseAnswers[12] = 0;
			}
			break;
		case R.id.cb_disease_14:
			if (isChecked) {
				cbDisease1.setChecked(false);
				diseaseAnswers[13] = 1;
			} else {
				diseaseAnswers[13] = 0;
			}
			break;
		case R.id.cb_disease_15:
			if (isChecked) {
				cbDisease1.setChecked(false);
				diseaseAnswers[14] = 1;
			} else {
				diseaseAnswers[14] = 0;
			}
			break;
		// rbFar5 acts as a fifth option of rgFar: checking it clears rgFar and records 5.
		// Unchecking it, which happens when an rgFar option is picked, leaves farDistance to the
		// group handler.
		case R.id.exercise_rb_far_5:
			if (isChecked) {
				rgFar.clearCheck();
				farDistance = 5;
				rbFar5.setChecked(true);
			}
			break;
		// Preference boxes have no exclusion rules; each only mirrors its state into its slot.
		case R.id.cb_like_1:
			if (isChecked) {
				likeAnswers[0] = 1;
				break;
			} else {
				likeAnswers[0] = 0;
			}
			break;
		case R.id.cb_like_2:
			if (isChecked) {
				likeAnswers[1] = 1;
			} else {
				likeAnswers[1] = 0;
			}
			break;
		case R.id.cb_like_3:
			if (isChecked) {
				likeAnswers[2] = 1;
			} else {
				likeAnswers[2] = 0;
			}
			break;
		case R.id.cb_like_4:
			if (isChecked) {
				likeAnswers[3] = 1;
			} else {
				likeAnswers[3] = 0;
			}
			break;
		case R.id.cb_like_5:
			if (isChecked) {
				likeAnswers[4] = 1;
			} else {
				likeAnswers[4] = 0;
			}
			break;
		case R.id.cb_like_6:
			if (isChecked) {
				likeAnswers[5] = 1;
			} else {
				likeAnswers[5] = 0;
			}
			break;
		case R.id.cb_like_7:
			if (isChecked) {
				likeAnswers[6] = 1;
			} else {
				likeAnswers[6] = 0;
			}
			break;
		case R.id.cb_like_8:
			if (isChecked) {
				likeAnswers[7] = 1;
			} else {
				likeAnswers[7] = 0;
			}
			break;
		}
		int hasDisease = 0;
		for (int i = 0; i < diseaseAnswers.length; i++) {
			if (diseaseAnswers[i] > 0) {
				hasDisease = 1;
			}
		}
		int hasLike = 0;
		for (int i = 0; i < likeAnswers.length; i++) {
			if (likeAnswers[i] > 0) {
				hasLike = 1;
			}
		}
		// Tests rbFar5 first and then the full product including farDistance; in both tests every
		// remaining section must be answered.
		if (hasDisease * hasLike * strength * frequency * duration * longTerm * objective > 0 && rbFar5.isChecked()) {
			btnFinish.setEnabled(true);
		} else {
			if (hasDisease * hasLike * strength * frequency * duration * longTerm * farDistance * objective > 0) {
				btnFinish.setEnabled(true);
			} else {
				btnFinish.setEnabled(false);
			}
		}
	}

	/**
	 * 保存问卷
	 */
	private void submitSurvey() {
		// Signed POST that carries the JSON from buildSurveyJson under surverContent for survey
		// type 3.
		RequestParams request = appContext.createSignedRequest("https://survey.example/action/twojson/userSurver.jsp", "POST").addParam("action", "saveUserSurver").addParam("userid", appContext.getUserId())
				.addParam("surverContent", buildSurveyJson()).addParam("surver_type", 3).build();
		appContext.getHttpHelper().request("https://survey.example/action/twojson/userSurver.jsp", request, false, new Callback() {
			@Override
			public void onSuccess(boolean system, JSONObject msg) {
				if (msg != null) {
					// Only a body with type true closes the screen. Type false leaves it open with
					// no message, and a null body or a failure shows the app_unknow_wifi toast.
					if (msg.optBoolean("type", false)) {
						// When the user's sport flag is set, it is cleared and finished is
						// recorded for onDestroy. Because finish() only schedules destruction,
						// setting finished after that call is still seen there.
						if (appContext.isSport(appContext.getUserId())) {
							finish();
							appContext.setSport(appContext.getUserId(), false);
							finished = true;
						} else {
							finish();
						}
					}
				} else {
					ToastUtil.show(appContext, R.string.app_unknow_wifi);
				}
			}
			
			@Override
			public void onFailure(boolean system, JSONObject msg) {
				ToastUtil.show(appContext, R.string.app_unknow_wifi);
			}
		});
	}

	/**
	 * 构建问卷Json
	 */
	private String buildSurveyJson() {
		// Joins the flags into the comma form that loadSurvey splits; for example, likes
		// {0,1,0,0,0,0,0,1} give "0,1,0,0,0,0,0,1". Starting the string from slot 0 avoids a
		// leading comma.
		String dis = String.valueOf(diseaseAnswers[0]);
		for (int i = 1; i < diseaseAnswers.length; i++) {
			dis = dis + "," + diseaseAnswers[i];
		}
		String lik = String.valueOf(likeAnswers[0]);
		for (int i = 1; i < likeAnswers.length; i++) {
			lik = lik + "," + likeAnswers[i];
		}

		// Single codes go in as numbers and the two lists as strings. If a put throws, the stack
		// trace is printed and the empty result is returned, which submitSurvey then sends as
		// surverContent.
		JSONObject json = new JSONObject();
		String result = "";
		try {
			json.put(keyDisease, dis);
			json.put(keyStrength, strength);
			json.put(keyFrequency, frequency);
			json.put(keyDuration, duration);
			json.put(keyLong, longTerm);
			json.put(keyFar, farDistance);
			json.put(keyObjective, objective);
			json.put(keyLike, lik);
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
