/*
 * Runs a seven-question diet survey one page at a time, swapping a DietSurveyFragment for the
 * current question number num into R.id.container. On creation it GETs any saved answers from the
 * questionnaire action, stores them in the seven int fields and rebuilds the page. When the user
 * picks an option, the page reports it back through onQuestionSelect into the same fields. The
 * next button moves num forward and is enabled only while the current question's answer is
 * non-zero, 0 meaning unanswered throughout. On the last question the next button POSTs all seven
 * answers as one JSON string and, on success, opens DietPlanActivity.
 */
package com.galrarix.app.find.huofar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.manger.BaseActivity;
import com.galrarix.bean.Bean;
import com.galrarix.network.databean.BeanPostDietSurvey;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DietSurveyActivity extends BaseActivity implements View.OnClickListener, DietSurveyFragment.OnQuestionSelectListener {

    /**
     * Keys "1" to "7" name the seven questions both in the "result" object read by initData and in
     * the object built by getSynthesize, so the same key must stay paired with the same field in
     * both places.
     */
    private static final String SHAPE = "1";
    private static final String WEATHER = "2";
    private static final String CHARACTER = "3";
    private static final String BIG = "4";
    private static final String SMALL = "5";
    private static final String OBSERVATION = "6";
    private static final String DESCRIBE = "7";
    /**
     * One stored answer per question; 0 is the optInt default for a missing key and the value
     * validate treats as unanswered, disabling the next button.
     */
    private int shapeItem = 0, weatherItem = 0, characterItem = 0, bigItem = 0, smallItem = 0, observationItem = 0, describeItem = 0;
    /**
     * Current question, 1 to 7; it selects which field dietSurveyReturn hands to the new page and
     * which field validate checks.
     */
    private int num = 1;
    private FragmentManager mFragmentManager = null;
    private Button mLast;
    private Button mNext;
    /**
     * Becomes true on the first onQuestionSelect; from then on the back arrow asks for
     * confirmation instead of finishing at once.
     */
    private boolean isModify=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houfar_survey);
        mRcHeadUtil.setTitle("体质测试")
                .setLeftBack(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isModify) {
                            new AlertDialog.Builder(mContext).setTitle("是否放弃填写？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();

                        } else {
                            finish();
                        }

                    }
                });
        mLast = (Button) findViewById(R.id.btn_last);
        mNext = (Button) findViewById(R.id.btn_next);
        mLast.setOnClickListener(this);
        mNext.setOnClickListener(this);

        // reload shows question 1 with every answer still 0; initData calls reload again once the
        // saved answers arrive, so the page is built twice when the request succeeds.
        reload();
        initData();
    }

    /**
     * Builds a fresh page for num with its stored answer and registers this activity as its
     * listener, because a new fragment starts with no listener and would drop selections.
     */
    public void reload() {
        DietSurveyFragment fragment = dietSurveyReturn();
        fragment.setOnQuestionSelectListener(this);
        // While num is 1 the page goes in through BaseActivity's showContent, which is also the
        // path taken by the second reload from initData; later questions replace the container
        // with a left-push animation.
        if (num == 1) {
            showContent(R.id.container, fragment, null);
        } else {
            if (mFragmentManager == null) {
                mFragmentManager = getSupportFragmentManager();
            }
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                    R.anim.push_left_in, R.anim.push_left_out);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }
    }

    /**
     * Counterpart of reload for stepping back: always replaces through the fragment manager, with
     * right-push animations so the page slides the other way.
     */
    private void lastReload() {
        DietSurveyFragment fragment = dietSurveyReturn();
        fragment.setOnQuestionSelectListener(this);
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out,
                R.anim.push_right_in, R.anim.push_right_out);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_last:
                // Pressing back on question 1 does nothing; otherwise the next button gets its
                // normal label back, undoing the label set when question 7 was reached, and is
                // enabled again.
                if (num > 1) {
                    num--;
                    lastReload();
                    mNext.setText("下一题");
                    mNext.setEnabled(true);

                }
                break;
            case R.id.btn_next:
                // Trace: from num 1 to 5 a press just advances; at 6 it moves to 7 and relabels
                // the button; at 7 the press submits through saveData instead of advancing.
                if (num < 6) {
                    num++;
                    reload();
                } else if (num < 7) {
                    num++;
                    reload();
                    mNext.setText(getString(R.string.v2_string_four_modules_look_program));
                } else if (num == 7) {
                    saveData();
                }
                // Recomputes the button state for the question now shown, e.g. moving to question
                // 3 with characterItem 0 disables next until a choice arrives through
                // onQuestionSelect.
                validate(num);
                break;
        }
    }

    /**
     * Hands the page its stored answer as a string, e.g. num 3 with characterItem 2 gives
     * newInstance(3, "2"); an unanswered question passes "0".
     */
    private DietSurveyFragment dietSurveyReturn() {
        String answer = "";
        switch (num) {
            case 1:
                answer = String.valueOf(shapeItem);
                break;
            case 2:
                answer = String.valueOf(weatherItem);
                break;
            case 3:
                answer = String.valueOf(characterItem);
                break;
            case 4:
                answer = String.valueOf(bigItem);
                break;
            case 5:
                answer = String.valueOf(smallItem);
                break;
            case 6:
                answer = String.valueOf(observationItem);
                break;
            case 7:
                answer = String.valueOf(describeItem);
                break;
        }
        return DietSurveyFragment.newInstance(num, answer);
    }

    private void initData() {
        // The handler gets 1 before the request and 0 in both callbacks, so each outcome sends the
        // closing message.
        mRcHandler.sendMessage(1);
        Bean dietPost = new Bean();
        dietPost.setActionName("solutions/questionnaire/1000/");
        dietPost.setToken(PreferncesBasicInfo.getAppLastToken());
        RCRequestNetwork.NetWorkGetData(mContext, dietPost, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                JSONObject selectJsonObject = jsonObject.optJSONObject("result");
                if (selectJsonObject != null) {
                    // Only question 1 touches the button here because the survey starts on
                    // question 1 with num equal to 1.
                    shapeItem = selectJsonObject.optInt(SHAPE, 0);
                    if (shapeItem != 0) {
                        mNext.setEnabled(true);
                    }
                    weatherItem = selectJsonObject.optInt(WEATHER, 0);
                    characterItem = selectJsonObject.optInt(CHARACTER, 0);
                    bigItem = selectJsonObject.optInt(BIG, 0);
                    smallItem = selectJsonObject.optInt(SMALL, 0);
                    observationItem = selectJsonObject.optInt(OBSERVATION, 0);
                    describeItem = selectJsonObject.optInt(DESCRIBE, 0);
                }
                // Rebuilds the current page so it shows the loaded answer instead of the 0 it was
                // first built with.
                reload();
                mRcHandler.sendMessage(0);

            }

            @Override
            public void getDataErrorListener(String errorMsg, int errorType) {
                // On failure the fields keep 0, so the user starts with every question unanswered.
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * Posts to the same action path the GET reads, with getSynthesize's JSON as the answer; on
     * error the user stays on the last page and can press again.
     */
    private void saveData() {
        BeanPostDietSurvey dietPost = new BeanPostDietSurvey();
        dietPost.setActionName("solutions/questionnaire/1000/");
        dietPost.setToken(PreferncesBasicInfo.getAppLastToken());
        dietPost.setAnswer(getSynthesize());
        RCRequestNetwork.NetWorkGetData(mContext, dietPost, Request.Method.POST, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                startActivity(new Intent(mContext, DietPlanActivity.class));
                finishActivity();
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataErrorListener(String errorMsg, int errorType) {
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * Builds an object keyed by the question constants, e.g. {"1":2,"2":1,...,"7":3}; if a put
     * throws, the empty string is returned.
     */
    private String getSynthesize() {
        String array = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SHAPE, shapeItem);
            jsonObject.put(WEATHER, weatherItem);
            jsonObject.put(CHARACTER, characterItem);
            jsonObject.put(BIG, bigItem);
            jsonObject.put(SMALL, smallItem);
            jsonObject.put(OBSERVATION, observationItem);
            jsonObject.put(DESCRIBE, describeItem);

            array = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Called from DietSurveyFragment.onValueSelect with that page's number and the chosen value as
     * text; Integer.valueOf throws NumberFormatException for a non-numeric answer. Any choice
     * enables next, since the question now has an answer.
     */
    @Override
    public void onQuestionSelect(int question, String answer) {
        isModify=true;
        switch (question) {
            case 1:
                shapeItem = Integer.valueOf(answer);
                mNext.setEnabled(true);

                break;
            case 2:
                weatherItem = Integer.valueOf(answer);
                mNext.setEnabled(true);

                break;
            case 3:
                characterItem = Integer.valueOf(answer);
                mNext.setEnabled(true);

                break;
            case 4:
                bigItem = Integer.valueOf(answer);
                mNext.setEnabled(true);

                break;
            case 5:
                smallItem = Integer.valueOf(answer);
                mNext.setEnabled(true);

                break;
            case 6:
                observationItem = Integer.valueOf(answer);
                mNext.setEnabled(true);

                break;
            case 7:
                describeItem = Integer.valueOf(answer);
                mNext.setEnabled(true);

                break;
        }
    }

    /**
     * The parameter shadows the num field and is always passed that field; next is enabled only
     * when the answer for that question is non-zero.
     */
    private void validate(int num) {
        switch (num) {
            case 1:
                if (shapeItem == 0) {
                    mNext.setEnabled(false);
                } else {
                    mNext.setEnabled(true);
                }
                break;
            case 2:
                if (weatherItem == 0) {
                    mNext.setEnabled(false);
                } else {
                    mNext.setEnabled(true);
                }
                break;
            case 3:
                if (characterItem == 0) {
                    mNext.setEnabled(false);
                } else {
                    mNext.setEnabled(true);
                }
                break;
            case 4:
                if (bigItem == 0) {
                    mNext.setEnabled(false);
                } else {
                    mNext.setEnabled(true);
                }
                break;
            case 5:
                if (smallItem == 0) {
                    mNext.setEnabled(false);
                } else {
                    mNext.setEnabled(true);
                }
                break;
            case 6:
                if (observationItem == 0) {
                    mNext.setEnabled(false);
                } else {
                    mNext.setEnabled(true);
                }
                break;
            case 7:
                if (describeItem == 0) {
                    mNext.setEnabled(false);
                } else {
                    mNext.setEnabled(true);
                }
                break;
        }
    }
}
