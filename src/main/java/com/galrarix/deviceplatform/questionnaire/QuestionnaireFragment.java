package com.galrarix.deviceplatform.questionnaire;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.dto.questionnaire.HealthHistoryQuestionOptionsDTO;
import com.galrarix.deviceplatform.questionnaire.view.QusetionItemView;
import com.galrarix.deviceplatform.request.impl.QuestionnaireRequestImpl;
import com.galrarix.deviceplatform.request.listener.RCPostListener;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseFragment;
import com.galrarix.network.IResponseData;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The questions of one questionnaire, each with its options (QusetionItemView), and the answers
 * the user picks.
 */
public class QuestionnaireFragment extends BaseFragment {

    LinearLayout fragmentQuestionnaireMainLayout;

    private Unbinder unbinder;
    private int questionnaireId;
    /**
     * question id -> the ids of the options chosen, in the order of the questions.
     */
    private final Map<Integer, List<Integer>> answers = new LinkedHashMap<>();

    /**
     * Arguments come back when the system recreates the fragment; the key must match the one read
     * in onCreateView.
     */
    public static QuestionnaireFragment newInstance(int questionnaireId) {
        Bundle bundle = new Bundle();
        bundle.putInt("questionnaire_id", questionnaireId);
        QuestionnaireFragment fragment = new QuestionnaireFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questionnaire, container, false);
        unbinder = ButterKnife.bind(this, view);
        questionnaireId = getArguments().getInt("questionnaire_id");
        loadQuestions();
        return view;
    }

    private void loadQuestions() {
        // 1 before the request, 0 in both callbacks, so the pair closes on success and on error.
        mRcHandler.sendMessage(1);
        QuestionnaireRequestImpl.getInstance(mActivity).queryQuestions(questionnaireId, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject value) {
                mRcHandler.sendMessage(0);
                JSONArray questions = value.optJSONArray("result");
                for (int i = 0; questions != null && i < questions.length(); i++) {
                    addQuestion(i, questions.optJSONObject(i));
                }
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                mRcHandler.sendMessage(0);
                RCToast.Center(mActivity, message);
            }
        });
    }

    private void addQuestion(int index, JSONObject question) {
        final int questionId = question.optInt("question_id");
        // A missing selected gives "", whose single empty piece is skipped, so chosen stays empty;
        // " 1, 3" gives [1, 3]. A piece that is not a number throws NumberFormatException.
        String selected = question.optString("selected", "");
        List<Integer> chosen = new ArrayList<>();
        for (String id : selected.split(",")) {
            if (!id.trim().equals("")) {
                chosen.add(Integer.parseInt(id.trim()));
            }
        }
        // Seeds the server's answer so save sends it even if nothing is tapped; a repeated
        // question id replaces the list but keeps its first place.
        answers.put(questionId, chosen);

        TextView title = new TextView(mActivity);
        title.setText((index + 1) + ". " + question.optString("question_name"));
        title.setTextColor(getResources().getColor(R.color.rcbase_app_text_default));
        // 12 dp in pixels, cut down to an int: density 1.5 gives 18, 2.0 gives 24.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, 0);
        fragmentQuestionnaireMainLayout.addView(title);

        List<HealthHistoryQuestionOptionsDTO> options = new ArrayList<>();
        JSONArray array = question.optJSONArray("options");
        for (int i = 0; array != null && i < array.length(); i++) {
            options.add(new Gson().fromJson(array.optJSONObject(i).toString(), HealthHistoryQuestionOptionsDTO.class));
        }
        QusetionItemView item = new QusetionItemView(mActivity);
        // select_mode defaults to 1, one answer; the raw selected string lets the view mark the
        // same choices.
        item.setData(options, question.optInt("select_mode", 1), selected);
        item.setOnClickListener(new QusetionItemView.OptionClickListener() {
            @Override
            public void onOptionClick(View view, int pos, List<Integer> selectedIds) {
                // Copied, so later changes the view makes to its own list leave the stored answer
                // alone.
                answers.put(questionId, new ArrayList<>(selectedIds));
            }
        });
        fragmentQuestionnaireMainLayout.addView(item);
    }

    /**
     * Sends the answers: [{question_id, option_ids "1,3"}].
     */
    public void save(RCPostListener listener) {
        JSONArray list = new JSONArray();
        try {
            for (Map.Entry<Integer, List<Integer>> answer : answers.entrySet()) {
                StringBuilder ids = new StringBuilder();
                for (Integer id : answer.getValue()) {
                    // [1, 3] gives "1,3"; no choice gives "".
                    ids.append(ids.length() > 0 ? "," : "").append(id);
                }
                list.put(new JSONObject().put("question_id", answer.getKey()).put("option_ids", ids.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends even after a JSONException, with only the entries built before it; with no
        // questions loaded it sends [].
        QuestionnaireRequestImpl.getInstance(mActivity).saveAnswers(questionnaireId, list, listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
