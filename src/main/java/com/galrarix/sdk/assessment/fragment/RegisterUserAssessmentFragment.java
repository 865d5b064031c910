package com.galrarix.sdk.assessment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.lib.base.network.IRCPostListener;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseFragment;
import com.galrarix.network.IResponseData;
import com.galrarix.other.volley.Request;
import com.galrarix.sdk.assessment.R;
import com.galrarix.sdk.assessment.adapter.MultiChoiceAdapter;
import com.galrarix.sdk.assessment.adapter.SingleChoiceAdapter;
import com.galrarix.sdk.assessment.model.ChoiceItem;
import com.galrarix.sdk.assessment.request.AssessmentBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An assessment's questionnaire, one question at a time (single or multiple choice); at the end
 * the answers and their score, the sum of the chosen options' scores, go to the server.
 * Without an assessment id it is the questionnaire of the registration.
 */
public class RegisterUserAssessmentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assessment id used by the no-argument factory, for the registration questionnaire.
     */
    public static final String REGISTER = "register";

    /**
     * options, titles and multiple are parallel lists with one entry per question, all indexed by
     * the same position.
     */
    private final List<List<ChoiceItem>> options = new ArrayList<List<ChoiceItem>>();
    private final List<String> titles = new ArrayList<String>();
    private final List<Boolean> multiple = new ArrayList<Boolean>();
    /**
     * The index of the question on screen.
     */
    private int current;
    private IRCPostListener listener;
    private TextView titleView;
    private ListView optionList;
    private Button nextButton;

    public static RegisterUserAssessmentFragment newInstance() {
        return newInstance(REGISTER, "");
    }

    public static RegisterUserAssessmentFragment newInstance(String assessmentId, String memberId) {
        RegisterUserAssessmentFragment fragment = new RegisterUserAssessmentFragment();
        Bundle args = new Bundle();
        args.putString("assessment_id", assessmentId);
        args.putString("member_id", memberId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(IRCPostListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fragment_assessment, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_assessment_question);
        optionList = (ListView) view.findViewById(R.id.lv_assessment_options);
        nextButton = (Button) view.findViewById(R.id.btn_assessment_next);
        nextButton.setOnClickListener(this);
        // The button stays disabled until the first question shows and one of its options is
        // checked. If the reply holds no questions, it stays disabled.
        nextButton.setEnabled(false);
        loadQuestions();
        return view;
    }

    private void loadQuestions() {
        AssessmentBean bean = new AssessmentBean("assessment/questions/");
        bean.assessment_id = getArguments().getString("assessment_id");
        RCRequestNetwork.NetWorkGetData(mActivity, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject value) {
                // Each question's title, choice mode and options are appended together, which
                // keeps the three lists aligned.
                JSONArray questions = value.optJSONArray("result");
                for (int i = 0; questions != null && i < questions.length(); i++) {
                    JSONObject question = questions.optJSONObject(i);
                    titles.add(question.optString("title"));
                    multiple.add(question.optBoolean("multiple"));
                    List<ChoiceItem> items = new ArrayList<ChoiceItem>();
                    JSONArray choices = question.optJSONArray("options");
                    for (int j = 0; choices != null && j < choices.length(); j++) {
                        items.add(new ChoiceItem(choices.optJSONObject(j)));
                    }
                    options.add(items);
                }
                // With no questions nothing is shown, and submit can never be reached.
                if (!titles.isEmpty()) {
                    showQuestion(0);
                }
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                RCToast.Center(mActivity, message);
            }
        });
    }

    private void showQuestion(int index) {
        current = index;
        titleView.setText(titles.get(index));
        // The last question's button submits instead of moving on.
        nextButton.setText(index == titles.size() - 1 ? R.string.rc_assessment_submit : R.string.rc_assessment_next);
        // Checked state lives on each ChoiceItem, so the button's state follows whatever is
        // already checked.
        nextButton.setEnabled(answered(index));
        BaseAdapter adapter;
        if (multiple.get(index)) {
            MultiChoiceAdapter multi = new MultiChoiceAdapter(options.get(index), mActivity);
            multi.setListener(new MultiChoiceAdapter.OnPositionListener() {
                @Override
                public void onPosition(List<Integer> positions) {
                    // Reads current rather than index, and unchecking the last option disables the
                    // button again.
                    nextButton.setEnabled(answered(current));
                }
            });
            adapter = multi;
        } else {
            SingleChoiceAdapter single = new SingleChoiceAdapter(mActivity, options.get(index));
            single.setListener(new SingleChoiceAdapter.OnSingleSelectListener() {
                @Override
                public void onSelect(int position) {
                    // A single choice always leaves one option checked, so any select enables the
                    // button.
                    nextButton.setEnabled(true);
                }
            });
            adapter = single;
        }
        optionList.setAdapter(adapter);
    }

    /**
     * True when at least one option of the question is checked.
     */
    private boolean answered(int index) {
        for (ChoiceItem item : options.get(index)) {
            if (item.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /** The sum of the scores of every chosen option. */
    public int getScore() {
        // Counts every question, not only the one on screen. Checked options scored 2 and 3 on two
        // questions give 5.
        int score = 0;
        for (List<ChoiceItem> items : options) {
            for (ChoiceItem item : items) {
                score += item.isChecked() ? item.getScore() : 0;
            }
        }
        return score;
    }

    @Override
    public void onClick(View v) {
        // Only the next button uses this listener; the last question submits instead of advancing.
        if (current < titles.size() - 1) {
            showQuestion(current + 1);
        } else {
            submit();
        }
    }

    private void submit() {
        // One array of chosen option indexes per question, in question order. Checking option 0 of
        // the first question and options 1 and 3 of the second gives [[0],[1,3]].
        JSONArray answers = new JSONArray();
        for (List<ChoiceItem> items : options) {
            JSONArray chosen = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isChecked()) {
                    chosen.put(i);
                }
            }
            answers.put(chosen);
        }
        AssessmentBean bean = new AssessmentBean("assessment/answer/");
        bean.assessment_id = getArguments().getString("assessment_id");
        bean.member_id = getArguments().getString("member_id");
        bean.answers = answers.toString();
        bean.score = getScore();
        // Disabled while the post is pending so a second tap cannot send the answers twice.
        nextButton.setEnabled(false);
        RCRequestNetwork.NetWorkGetData(mActivity, bean, Request.Method.POST, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject value) {
                if (listener != null) {
                    listener.getDataSuccess();
                }
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                // Re-enabled on error so the user can send the same answers again.
                nextButton.setEnabled(true);
                RCToast.Center(mActivity, message);
                if (listener != null) {
                    listener.getDataError(code, message);
                }
            }
        });
    }
}
