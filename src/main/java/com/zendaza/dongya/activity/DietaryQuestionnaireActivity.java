/*
 * Shows a seven-question single-choice questionnaire, reloads the user's earlier answers from the
 * server on every resume, and submits the current answers as a JSON string. Each answer is an int
 * code where 0 means unanswered and 1..n is the chosen option. The codes are written by
 * onCheckedChanged when a radio button is checked, and by loadSurvey's callback when the server
 * replies. restoreSelections turns codes back into checked buttons, which fires onCheckedChanged
 * again and keeps the finish button's enabled state in step. Clicking finish posts
 * buildSurveyJson's output; a successful reply closes the screen, and onDestroy may then open
 * TypeActivity.
 */
package com.zendaza.dongya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.ToastUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.util.TitleBarHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the click listener for the finish button and the checked-change listener
 * for all eight radio groups, so onClick and onCheckedChanged both dispatch on the id of the view
 * that fired.
 */
public class DietaryQuestionnaireActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * 问卷key值
     */
    private final static String KEY_SHAPE = "SHAPE" ;//体形
    /**
     * These keys, together with KEY_SHAPE above, are read in loadSurvey and written in
     * buildSurveyJson, so the saved and loaded JSON share the same names; renaming one side alone
     * breaks the round trip.
     */
    private final static String KEY_WEATHER = "WEATHER" ;//天气偏好
    private final static String KEY_CHARACTER = "CHARACTER" ;//性格
    private final static String KEY_BIG = "BIG" ;//大便
    private final static String KEY_SMALL = "SMALL" ;//小便
    private final static String KEY_OBSERVATION = "OBSERVATION" ;//观察
    private final static String KEY_DESCRIBE = "DESCRIBE" ;//状词


    /**
     * Assigned in initViews by casting getApplication(). It supplies the user id, the signed
     * request builder, the HTTP helper and the per-user first-time flag used in submitSurvey.
     */
    private AppContext appContext;
    private RadioGroup rgShape;//体形
    /**
     * The weather question is split over two groups: codes 1-3 live in rgWeather1 and 4-5 in
     * rgWeather2. onCheckedChanged clears the other group so that only one weather button stays
     * checked.
     */
    private RadioGroup rgWeather1, rgWeather2;//天气偏好
    private RadioGroup rgCharacter;//性格
    private RadioGroup rgBig;//大便
    private RadioGroup rgSmall;//小便
    private RadioGroup rgObservation;//观察
    private RadioGroup rgDescribe;//状词
    private Button finishButton;//完成问卷

    /**
     * Answer codes, all starting at 0 (unanswered). The ranges set by onCheckedChanged are: shape
     * 1-4, weather 1-5, character 1-8, big 1-4, small 1-4, observation 1-10, describe 1-14.
     * Because none is negative, the product test in onCheckedChanged is positive only when all
     * seven are nonzero.
     */
    private int selectedShape = 0;//体形
    private int selectedWeather = 0;//天气偏好
    private int selectedCharacter = 0;//性格
    private int selectedBig = 0;//大便
    private int selectedSmall = 0;//小便
    private int selectedObservation = 0;//观察
    private int selectedDescribe = 0;//状词

    /**
     * Read from the "huidiao" extra in onCreate; only the value 2 makes onDestroy open
     * TypeActivity.
     */
    private int sourceType = 0;//为2时，完成问卷后打开TypeActivity

    /**
     * Set to true only in submitSurvey's success path, and only when the user was answering for
     * the first time; onDestroy reads it.
     */
    private boolean surveyCompleted = false;//是否完成了问卷


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dietary_questionnaire);

        // Runs after setContentView because initViews looks up the radio groups and button in that
        // layout.
        initViews();

        // The launching Intent must carry an extras bundle. If the "huidiao" key is absent, getInt
        // gives 0 and TypeActivity is never opened.
        sourceType = getIntent().getExtras().getInt("huidiao");
    }

    private void initViews() {
        // Requires the application class to be AppContext; otherwise the cast throws.
        appContext = (AppContext) getApplication();
        TitleBarHelper.setup(this, getString(R.string.dietary_title));

        rgShape = (RadioGroup) findViewById(R.id.dietary_rg_shape);//体型
        rgWeather1 = (RadioGroup) findViewById(R.id.dietary_rg_weather_1);//天气偏好
        rgWeather2 = (RadioGroup) findViewById(R.id.dietary_rg_weather_2);//天气偏好
        rgCharacter = (RadioGroup) findViewById(R.id.dietary_rg_character);//性格
        rgBig = (RadioGroup) findViewById(R.id.dietary_rg_big);//大便
        rgSmall = (RadioGroup) findViewById(R.id.dietary_rg_small);//小便
        rgObservation = (RadioGroup) findViewById(R.id.dietary_rg_observation);//观察
        rgDescribe = (RadioGroup) findViewById(R.id.dietary_rg_describe);//状词

        finishButton = (Button) findViewById(R.id.btn_finish_dietary);//完成问卷

        //监听器
        finishButton.setOnClickListener(DietaryQuestionnaireActivity.this);//完成问卷
        // All groups share one listener, so any check, whether by the user or by
        // restoreSelections, goes through onCheckedChanged.
        rgShape.setOnCheckedChangeListener(DietaryQuestionnaireActivity.this);//体型
        rgWeather1.setOnCheckedChangeListener(DietaryQuestionnaireActivity.this);//天气偏好
        rgWeather2.setOnCheckedChangeListener(DietaryQuestionnaireActivity.this);//天气偏好
        rgCharacter.setOnCheckedChangeListener(DietaryQuestionnaireActivity.this);//性格
        rgBig.setOnCheckedChangeListener(DietaryQuestionnaireActivity.this);//大便
        rgSmall.setOnCheckedChangeListener(DietaryQuestionnaireActivity.this);//小便
        rgObservation.setOnCheckedChangeListener(DietaryQuestionnaireActivity.this);//观察
        rgDescribe.setOnCheckedChangeListener(DietaryQuestionnaireActivity.this);//状词
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because the load sits in onResume, every return to this screen refetches the answers and
        // overwrites the local codes with the server's values.
        loadSurvey();//请求问卷结果
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both conditions must hold: the survey was saved for the first time, and the screen was
        // opened with "huidiao" 2. A non-first save or any other source just closes.
        if (surveyCompleted && sourceType == 2) {
            Intent intent = new Intent(DietaryQuestionnaireActivity.this, TypeActivity.class);
            intent.putExtra("extra_pos", 1);
            startActivity(intent);

            Log.e("完成", "");
        } else {
            Log.e("未完成", "");
        }
    }

    //加载问卷
    private void loadSurvey() {
        final String url = "https://survey.example/action/twojson/userSurver.jsp";
        // GET request asking for the saved answers of this user for survey type 2; the same type 2
        // is sent when saving.
        RequestParams request = appContext.createSignedRequest(url, "GET")
                .addParam("action", "getUserSurver")
                .addParam("surver_type", 2)
                .addParam("userid", appContext.getUserId())
                .build();
        appContext.getHttpHelper().request(url, request, false,false, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean success, JSONObject response) {
                // A null response shows the network toast. A reply whose "type" is false, or whose
                // content is missing or empty, leaves the current selections untouched and shows
                // nothing.
                if (null != response) {
                    if (response.optBoolean("type", false)) {
                        JSONObject surverJson = response.optJSONObject("surverJson");
                        // An empty surverJson object counts as no saved survey, so nothing is
                        // restored.
                        if (surverJson != null && surverJson.length() > 0) {
                            JSONObject surveyContent = surverJson.optJSONObject("surverContent");
                            if (surveyContent != null) {
                                // optInt defaults to 0, so a missing key leaves that question
                                // unanswered. These assignments replace any answers the user
                                // picked before the reply arrived.
                                selectedShape = surveyContent.optInt(KEY_SHAPE, 0);//体形
                                selectedWeather = surveyContent.optInt(KEY_WEATHER, 0);//天气偏好
                                selectedCharacter = surveyContent.optInt(KEY_CHARACTER, 0);//性格
                                selectedBig = surveyContent.optInt(KEY_BIG, 0);//大便
                                selectedSmall = surveyContent.optInt(KEY_SMALL, 0);//小便
                                selectedObservation = surveyContent.optInt(KEY_OBSERVATION, 0);//观察
                                selectedDescribe = surveyContent.optInt(KEY_DESCRIBE, 0);//状词

                                // Each check() inside restoreSelections fires onCheckedChanged,
                                // which re-derives the same code and re-evaluates whether the
                                // finish button is enabled.
                                restoreSelections();//恢复已选项
                            }
                        }
                    }
                } else {
                    ToastUtil.show(appContext, R.string.app_unknow_wifi);
                }
            }

            @Override
            public void onFailure(boolean success, JSONObject response) {
                // A failed request shows the same toast as a null response and keeps the local
                // selections.
                ToastUtil.show(appContext, R.string.app_unknow_wifi);
            }
        });
    }

    //恢复已选项
    private void restoreSelections() {
        //1.体形
        switch (selectedShape) {
            // A code outside 1-4, including 0, matches no case, so the group keeps whatever it had
            // checked before.
            case 1:
                rgShape.check(R.id.dietary_rb_shape_1);
                break;
            case 2:
                rgShape.check(R.id.dietary_rb_shape_2);
                break;
            case 3:
                rgShape.check(R.id.dietary_rb_shape_3);
                break;
            case 4:
                rgShape.check(R.id.dietary_rb_shape_4);
                break;
        }

        //2.天气偏好
        switch (selectedWeather) {
            // Codes 1-3 check a button in rgWeather1 and 4-5 in rgWeather2. For example, code 4
            // checks weather_4, and onCheckedChanged then clears rgWeather1.
            case 1:
                rgWeather1.check(R.id.dietary_rb_weather_1);
                break;
            case 2:
                rgWeather1.check(R.id.dietary_rb_weather_2);
                break;
            case 3:
                rgWeather1.check(R.id.dietary_rb_weather_3);
                break;
            case 4:
                rgWeather2.check(R.id.dietary_rb_weather_4);
                break;
            case 5:
                rgWeather2.check(R.id.dietary_rb_weather_5);
                break;
        }

        //3.性格
        switch (selectedCharacter) {
            // Character codes run 1-8; any other value leaves the group unchanged.
            case 1:
                rgCharacter.check(R.id.dietary_rb_character_1);
                break;
            case 2:
                rgCharacter.check(R.id.dietary_rb_character_2);
                break;
            case 3:
                rgCharacter.check(R.id.dietary_rb_character_3);
                break;
            case 4:
                rgCharacter.check(R.id.dietary_rb_character_4);
                break;
            case 5:
                rgCharacter.check(R.id.dietary_rb_character_5);
                break;
            case 6:
                rgCharacter.check(R.id.dietary_rb_character_6);
                break;
            case 7:
                rgCharacter.check(R.id.dietary_rb_character_7);
                break;
            case 8:
                rgCharacter.check(R.id.dietary_rb_character_8);
                break;
        }

        //4.大便
        switch (selectedBig) {
            case 1:
                rgBig.check(R.id.dietary_rb_big_1);
                break;
            case 2:
                rgBig.check(R.id.dietary_rb_big_2);
                break;
            case 3:
                rgBig.check(R.id.dietary_rb_big_3);
                break;
            case 4:
                rgBig.check(R.id.dietary_rb_big_4);
                break;
        }

        //5.小便
        switch (selectedSmall) {
            case 1:
                rgSmall.check(R.id.dietary_rb_small_1);
                break;
            case 2:
                rgSmall.check(R.id.dietary_rb_small_2);
                break;
            case 3:
                rgSmall.check(R.id.dietary_rb_small_3);
                break;
            case 4:
                rgSmall.check(R.id.dietary_rb_small_4);
                break;
        }

        //6.观察
        switch (selectedObservation) {
            // Observation codes run 1-10; any other value leaves the group unchanged.
            case 1:
                rgObservation.check(R.id.dietary_rb_observation_1);
                break;
            case 2:
                rgObservation.check(R.id.dietary_rb_observation_2);
                break;
            case 3:
                rgObservation.check(R.id.dietary_rb_observation_3);
                break;
            case 4:
                rgObservation.check(R.id.dietary_rb_observation_4);
                break;
            case 5:
                rgObservation.check(R.id.dietary_rb_observation_5);
                break;
            case 6:
                rgObservation.check(R.id.dietary_rb_observation_6);
                break;
            case 7:
                rgObservation.check(R.id.dietary_rb_observation_7);
                break;
            case 8:
                rgObservation.check(R.id.dietary_rb_observation_8);
                break;
            case 9:
                rgObservation.check(R.id.dietary_rb_observation_9);
                break;
            case 10:
                rgObservation.check(R.id.dietary_rb_observation_10);
                break;
        }

        //7.状词
        switch (selectedDescribe) {
            // Describe codes run 1-14; any other value leaves the group unchanged.
            case 1:
                rgDescribe.check(R.id.dietary_rb_describe_1);
                break;
            case 2:
                rgDescribe.check(R.id.dietary_rb_describe_2);
                break;
            case 3:
                rgDescribe.check(R.id.dietary_rb_describe_3);
                break;
            case 4:
                rgDescribe.check(R.id.dietary_rb_describe_4);
                break;
            case 5:
                rgDescribe.check(R.id.dietary_rb_describe_5);
                break;
            case 6:
                rgDescribe.check(R.id.dietary_rb_describe_6);
                break;
            case 7:
                rgDescribe.check(R.id.dietary_rb_describe_7);
                break;
            case 8:
                rgDescribe.check(R.id.dietary_rb_describe_8);
                break;
            case 9:
                rgDescribe.check(R.id.dietary_rb_describe_9);
                break;
            case 10:
                rgDescribe.check(R.id.dietary_rb_describe_10);
                break;
            case 11:
                rgDescribe.check(R.id.dietary_rb_describe_11);
                break;
            case 12:
                rgDescribe.check(R.id.dietary_rb_describe_12);
                break;
            case 13:
                rgDescribe.check(R.id.dietary_rb_describe_13);
                break;
            case 14:
                rgDescribe.check(R.id.dietary_rb_describe_14);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The finish button is the only view registered for clicks, so this is the only id
        // handled.
        switch (view.getId()) {
            case R.id.btn_finish_dietary://完成问卷
                submitSurvey();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // When a group is cleared, checkedId is -1 and matches no inner case, so the stored code
        // keeps its old value. Inner cases turn each button id into its 1-based code.
        switch (group.getId()) {
            case R.id.dietary_rg_shape://体型
                switch (checkedId) {
                    case R.id.dietary_rb_shape_1:
                        selectedShape = 1;
                        break;
                    case R.id.dietary_rb_shape_2:
                        selectedShape = 2;
                        break;
                    case R.id.dietary_rb_shape_3:
                        selectedShape = 3;
                        break;
                    case R.id.dietary_rb_shape_4:
                        selectedShape = 4;
                        break;
                }
                break;
            case R.id.dietary_rg_weather_1://天气偏好
                switch (checkedId) {
                    case R.id.dietary_rb_weather_1:
                        // Clearing rgWeather2 fires this method again for that group with -1,
                        // which changes nothing. The code is then set for the button just chosen.
                        // For example, choosing weather_2 after weather_4 clears weather_4 and
                        // leaves selectedWeather at 2.
                        rgWeather2.clearCheck();
                        selectedWeather = 1;
                        rgWeather1.check(R.id.dietary_rb_weather_1);
                        break;
                    case R.id.dietary_rb_weather_2:
                        rgWeather2.clearCheck();
                        selectedWeather = 2;
                        rgWeather1.check(R.id.dietary_rb_weather_2);
                        break;
                    case R.id.dietary_rb_weather_3:
                        rgWeather2.clearCheck();
                        selectedWeather = 3;
                        rgWeather1.check(R.id.dietary_rb_weather_3);
                        break;
                }
                break;
            case R.id.dietary_rg_weather_2://天气偏好
                switch (checkedId) {
                    case R.id.dietary_rb_weather_4:
                        // Mirror of the rgWeather1 branch: choosing 4 or 5 clears the first
                        // weather group, so only one code between 1 and 5 stays in effect.
                        rgWeather1.clearCheck();
                        selectedWeather = 4;
                        rgWeather2.check(R.id.dietary_rb_weather_4);
                        break;
                    case R.id.dietary_rb_weather_5:
                        rgWeather1.clearCheck();
                        selectedWeather = 5;
                        rgWeather2.check(R.id.dietary_rb_weather_5);
                        break;
                }
                break;
            case R.id.dietary_rg_character://性格
                switch (checkedId) {
                    case R.id.dietary_rb_character_1:
                        selectedCharacter = 1;
                        break;
                    case R.id.dietary_rb_character_2:
                        selectedCharacter = 2;
                        break;
                    case R.id.dietary_rb_character_3:
                        selectedCharacter = 3;
                        break;
                    case R.id.dietary_rb_character_4:
                        selectedCharacter = 4;
                        break;
                    case R.id.dietary_rb_character_5:
                        selectedCharacter = 5;
                        break;
                    case R.id.dietary_rb_character_6:
                        selectedCharacter = 6;
                        break;
                    case R.id.dietary_rb_character_7:
                        selectedCharacter = 7;
                        break;
                    case R.id.dietary_rb_character_8:
                        selectedCharacter = 8;
                        break;
                }
                break;
            case R.id.dietary_rg_big://大便
                switch (checkedId) {
                    case R.id.dietary_rb_big_1:
                        selectedBig = 1;
                        break;
                    case R.id.dietary_rb_big_2:
                        selectedBig = 2;
                        break;
                    case R.id.dietary_rb_big_3:
                        selectedBig = 3;
                        break;
                    case R.id.dietary_rb_big_4:
                        selectedBig = 4;
                        break;
                }
                break;
            case R.id.dietary_rg_small://小便
                switch (checkedId) {
                    case R.id.dietary_rb_small_1:
                        selectedSmall = 1;
                        break;
                    case R.id.dietary_rb_small_2:
                        selectedSmall = 2;
                        break;
                    case R.id.dietary_rb_small_3:
                        selectedSmall = 3;
                        break;
                    case R.id.dietary_rb_small_4:
                        selectedSmall = 4;
                        break;
                }
                break;
            case R.id.dietary_rg_observation://观察
                switch (checkedId) {
                    case R.id.dietary_rb_observation_1:
                        selectedObservation = 1;
                        break;
                    case R.id.dietary_rb_observation_2:
                        selectedObservation = 2;
                        break;
                    case R.id.dietary_rb_observation_3:
                        selectedObservation = 3;
                        break;
                    case R.id.dietary_rb_observation_4:
                        selectedObservation = 4;
                        break;
                    case R.id.dietary_rb_observation_5:
                        selectedObservation = 5;
                        break;
                    case R.id.dietary_rb_observation_6:
                        selectedObservation = 6;
                        break;
                    case R.id.dietary_rb_observation_7:
                        selectedObservation = 7;
                        break;
                    case R.id.dietary_rb_observation_8:
                        selectedObservation = 8;
                        break;
                    case R.id.dietary_rb_observation_9:
                        selectedObservation = 9;
                        break;
                    case R.id.dietary_rb_observation_10:
                        selectedObservation = 10;
                        break;
                }
                break;
            case R.id.dietary_rg_describe://状词
                switch (checkedId) {
                    case R.id.dietary_rb_describe_1:
                        selectedDescribe = 1;
                        break;
                    case R.id.dietary_rb_describe_2:
                        selectedDescribe = 2;
                        break;
                    case R.id.dietary_rb_describe_3:
                        selectedDescribe = 3;
                        break;
                    case R.id.dietary_rb_describe_4:
                        selectedDescribe = 4;
                        break;
                    case R.id.dietary_rb_describe_5:
                        selectedDescribe = 5;
                        break;
                    case R.id.dietary_rb_describe_6:
                        selectedDescribe = 6;
                        break;
                    case R.id.dietary_rb_describe_7:
                        selectedDescribe = 7;
                        break;
                    case R.id.dietary_rb_describe_8:
                        selectedDescribe = 8;
                        break;
                    case R.id.dietary_rb_describe_9:
                        selectedDescribe = 9;
                        break;
                    case R.id.dietary_rb_describe_10:
                        selectedDescribe = 10;
                        break;
                    case R.id.dietary_rb_describe_11:
                        selectedDescribe = 11;
                        break;
                    case R.id.dietary_rb_describe_12:
                        selectedDescribe = 12;
                        break;
                    case R.id.dietary_rb_describe_13:
                        selectedDescribe = 13;
                        break;
                    case R.id.dietary_rb_describe_14:
                        selectedDescribe = 14;
                        break;
                }
                break;
        }

        //如果都选择了，就可以完成问卷
        if (selectedShape * selectedWeather * selectedCharacter * selectedBig * selectedSmall * selectedObservation * selectedDescribe > 0) {
            finishButton.setEnabled(true);
        } else {
            finishButton.setEnabled(false);
        }
    }


    //提交问卷
    private void submitSurvey() {
        final String url = "https://survey.example/action/twojson/userSurver.jsp";
        // POST that saves the answers as the JSON string from buildSurveyJson, for the same user
        // and survey type 2 that loadSurvey reads.
        RequestParams request = appContext.createSignedRequest(url, "POST")
                .addParam("action", "saveUserSurver")
                .addParam("userid", appContext.getUserId())
                .addParam("surverContent", buildSurveyJson())
                .addParam("surver_type", 2)
                .build();
        appContext.getHttpHelper().request(url, request, false, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean success, JSONObject response) {
                // A reply with "type" false neither closes the screen nor shows a message; only a
                // null reply or a failure shows the toast.
                if (null != response) {
                    if (response.optBoolean("type", false)) {
                        // isDiet marks the user's first time answering. The flag is cleared so
                        // later saves take the else branch. surveyCompleted can be set after
                        // finish() because finish only schedules destruction, so onDestroy still
                        // sees true.
                        if (appContext.isDiet(appContext.getUserId())) {//首次答题
                            finish();
                            appContext.setDiet(appContext.getUserId(), false);//标记为非首次答题
                            surveyCompleted = true;
                        } else {//非首次答题
                            // Non-first saves close the screen without setting surveyCompleted, so
                            // onDestroy does not open TypeActivity.
                            finish();
                        }
                    }
                } else {
                    ToastUtil.show(appContext, R.string.app_unknow_wifi);
                }
            }

            @Override
            public void onFailure(boolean success, JSONObject response) {
                ToastUtil.show(appContext, R.string.app_unknow_wifi);
            }
        });
    }

    //构建问卷json
    private String buildSurveyJson() {
        // Stays empty, and is sent as such, if building the object throws.
        String surveyJson = "";
        JSONObject surveyObject = new JSONObject();
        try {
            // Writes the same seven keys loadSurvey reads, so a saved survey reloads into the same
            // buttons. Unanswered questions would be stored as 0, but submission is only reachable
            // once all seven are nonzero.
            surveyObject.put(KEY_SHAPE, selectedShape);//体形
            surveyObject.put(KEY_WEATHER, selectedWeather);//天气偏好
            surveyObject.put(KEY_CHARACTER, selectedCharacter);//性格
            surveyObject.put(KEY_BIG, selectedBig);//大便
            surveyObject.put(KEY_SMALL, selectedSmall);//小便
            surveyObject.put(KEY_OBSERVATION, selectedObservation);//观察
            surveyObject.put(KEY_DESCRIBE, selectedDescribe);//状词
            surveyJson = surveyObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return surveyJson;
    }
}
