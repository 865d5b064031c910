/*
 * Shows one single-choice question. newInstance packs the options and the saved answer into the
 * arguments. onCreateView turns a non-empty answer into a 1-based index for SurveyRadioAdapter and
 * registers itself as the adapter's listener. Each choice is then relayed as a 1-based number
 * string to OnSurveyRadioStr.
 */
package com.galrarix.app.find.huofar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galrarix.manger.BaseFragment;
import com.zendaza.dongya.R;

/**
 * 单选试题界面
 *
 */
public class SurveyRadioFragment extends BaseFragment implements SurveyRadioAdapter.OnSurveyRadioAdapterPosition {

    private static final String OPTION = "OPTION";
    private static final String ANSWER = "ANSWER";
    private String[] mOption;

    /**
     * Remains 0, meaning no preselection, unless ANSWER holds a number.
     */
    private int index;


    private String mAnswer = "";

    private ListView mListView;
    private SurveyRadioAdapter mAdapter;

    private OnSurveyRadioStr onSurveyRadioStr;

    /**
     * answer is the decimal 1-based option number, for example "2" to preselect the second option;
     * null or "" preselects nothing.
     */
    public static SurveyRadioFragment newInstance(String[] option, String answer) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(OPTION, option);
        bundle.putString(ANSWER, answer);
        SurveyRadioFragment fragment = new SurveyRadioFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_huofar_survey_bottom_radio,
                container, false);
        mOption = getArguments().getStringArray(OPTION);
        mAnswer = getArguments().getString(ANSWER);
        // A non-numeric answer makes Integer.valueOf throw NumberFormatException here.
        if (mAnswer != null && !mAnswer.equals(""))
            index = Integer.valueOf(mAnswer);
        mListView = (ListView) view.findViewById(R.id.listView);
        mAdapter = new SurveyRadioAdapter(mActivity, mOption, index);
        // Registered before the list is shown, so every click reaches onPosition.
        mAdapter.setOnSurveyRadioAdapterPosition(this);
        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return view;
    }

    public interface OnSurveyRadioStr {
        public void onValueSelect(String str);
    }

    @Override
    public void onPosition(int position) {
        // Forwards the 1-based position as text, for example "3". With no listener set, the choice
        // is dropped.
        if (onSurveyRadioStr != null)
            onSurveyRadioStr.onValueSelect(String.valueOf(position));
    }

    public void setOnSurveyRadioStr(OnSurveyRadioStr onSurveyRadioStr) {
        this.onSurveyRadioStr = onSurveyRadioStr;
    }
}
