/*
 * Shows one diet survey question. newInstance packs the question number and the current answer
 * into the fragment's arguments; onCreateView reads them, sets the number and title, and nests a
 * SurveyRadioFragment built from that question's option array and answer. The radio fragment
 * reports a chosen value through onValueSelect, which passes it on with the question number to the
 * OnQuestionSelectListener. The listener is kept only in a field and is not in the arguments, so a
 * fragment the system recreates from its arguments has none until setOnQuestionSelectListener is
 * called again. Until then, choices are dropped by the null check.
 */
package com.galrarix.app.find.huofar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.manger.BaseFragment;
import com.galrarix.util.DYUtilLog;
import com.zendaza.dongya.R;

public class DietSurveyFragment extends BaseFragment implements SurveyRadioFragment.OnSurveyRadioStr {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreateView, which reads them
     * back.
     */
    private static final String ANSWER = "ANSWER";
    private static final String QUESTION = "QUESTION";
    /**
     * Placeholders until onCreateView copies the arguments in; initView relies on questionNum
     * already being set.
     */
    private int questionNum = 0;
    private String answerStr = "";
    private TextView mTitle;
    private TextView mNum;
    private OnQuestionSelectListener onQuestionSelectListener;

    /**
     * Values go into the arguments Bundle rather than fields, so they are still there when the
     * fragment is rebuilt through the public no-argument constructor.
     */
    public static DietSurveyFragment newInstance(int question, String answer) {
        Bundle bundle = new Bundle();
        bundle.putInt(QUESTION, question);
        bundle.putString(ANSWER, answer);
        DietSurveyFragment fragment = new DietSurveyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View surveyView = inflater.inflate(R.layout.activity_huofar_fragment_sport_survey, container, false);
        // getArguments is only non-null when the fragment came from newInstance, so this page must
        // be created through that factory.
        questionNum = getArguments().getInt(QUESTION);
        answerStr = getArguments().getString(ANSWER);
        DYUtilLog.d("第几题：", questionNum + "");
        DYUtilLog.d("答案", answerStr + "");
        initView(surveyView);
        ((ImageView) surveyView.findViewById(R.id.fragment_survey_image)).setImageResource(R.mipmap.img_diet);
        return surveyView;
    }

    private void initView(View view) {
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mNum = (TextView) view.findViewById(R.id.tv_num);
        mNum.setText(questionNum + "");
        SurveyRadioFragment surveyRadioFragment;
        // The seven cases differ only in the title string and the option array; a number outside 1
        // to 7 leaves the title blank and shows no options.
        switch (questionNum) {
            case 1:
                mTitle.setText(getString(R.string.dietary_shape));
                surveyRadioFragment = SurveyRadioFragment.newInstance(getResources().getStringArray(R.array.dietary_shape_array), answerStr);
                surveyRadioFragment.setOnSurveyRadioStr(this);
                // Uses the child fragment manager so the radio list is nested in this page and
                // goes away with it when the activity replaces the page.
                getChildFragmentManager().beginTransaction().replace(R.id.container_bottom, surveyRadioFragment).commit();
                break;
            case 2:
                mTitle.setText(getString(R.string.dietary_weather));
                surveyRadioFragment = SurveyRadioFragment.newInstance(getResources().getStringArray(R.array.dietary_weather_array), answerStr);
                surveyRadioFragment.setOnSurveyRadioStr(this);
                getChildFragmentManager().beginTransaction().replace(R.id.container_bottom, surveyRadioFragment).commit();
                break;
            case 3:
                mTitle.setText(getString(R.string.dietary_character));
                surveyRadioFragment = SurveyRadioFragment.newInstance(getResources().getStringArray(R.array.dietary_character_array), answerStr);
                surveyRadioFragment.setOnSurveyRadioStr(this);
                getChildFragmentManager().beginTransaction().replace(R.id.container_bottom, surveyRadioFragment).commit();
                break;
            case 4:
                mTitle.setText(getString(R.string.dietary_big));
                surveyRadioFragment = SurveyRadioFragment.newInstance(getResources().getStringArray(R.array.dietary_big_array), answerStr);
                surveyRadioFragment.setOnSurveyRadioStr(this);
                getChildFragmentManager().beginTransaction().replace(R.id.container_bottom, surveyRadioFragment).commit();
                break;
            case 5:
                mTitle.setText(getString(R.string.dietary_small));
                surveyRadioFragment = SurveyRadioFragment.newInstance(getResources().getStringArray(R.array.dietary_small_array), answerStr);
                surveyRadioFragment.setOnSurveyRadioStr(this);
                getChildFragmentManager().beginTransaction().replace(R.id.container_bottom, surveyRadioFragment).commit();
                break;
            case 6:
                mTitle.setText(getString(R.string.dietary_observation));
                surveyRadioFragment = SurveyRadioFragment.newInstance(getResources().getStringArray(R.array.dietary_observation_array), answerStr);
                surveyRadioFragment.setOnSurveyRadioStr(this);
                getChildFragmentManager().beginTransaction().replace(R.id.container_bottom, surveyRadioFragment).commit();
                break;
            case 7:
                mTitle.setText(getString(R.string.dietary_describe));
                surveyRadioFragment = SurveyRadioFragment.newInstance(getResources().getStringArray(R.array.dietary_describe_array), answerStr);
                surveyRadioFragment.setOnSurveyRadioStr(this);
                getChildFragmentManager().beginTransaction().replace(R.id.container_bottom, surveyRadioFragment).commit();
                break;
        }
    }

    public DietSurveyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 回调是否选择
     *
     * @param onQuestionSelectListener
     */
    public void setOnQuestionSelectListener(OnQuestionSelectListener onQuestionSelectListener) {
        this.onQuestionSelectListener = onQuestionSelectListener;
    }

    @Override
    public void onValueSelect(String answer) {
        if (null != onQuestionSelectListener) {
            onQuestionSelectListener.onQuestionSelect(questionNum, answer);
        }
    }

    /**
     * Implemented by DietSurveyActivity, which stores the answer and enables its next button.
     */
    public interface OnQuestionSelectListener {
        void onQuestionSelect(int question, String answer);
    }
}
