package com.galrarix.deviceplatform.request.impl;

import android.content.Context;

import com.galrarix.deviceplatform.dto.questionnaire.HealthHistoryQuestionListDTO;
import com.galrarix.deviceplatform.request.bean.BeanQuestionnaire;
import com.galrarix.deviceplatform.request.listener.HealthHistoryQuestionListListener;
import com.galrarix.deviceplatform.request.listener.RCPostListener;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康问卷: the user's questionnaires, one questionnaire's questions and the answers to them.
 */
public class QuestionnaireRequestImpl {
    private final Context mContext;

    private QuestionnaireRequestImpl(Context context) {
        mContext = context;
    }

    public static QuestionnaireRequestImpl getInstance(Context context) {
        return new QuestionnaireRequestImpl(context);
    }

    public void queryHealthHistoryQuestionList(final HealthHistoryQuestionListListener listener) {
        BeanQuestionnaire bean = new BeanQuestionnaire();
        bean.setActionName("/p/questionnaire/list/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int code) {
                listener.getDataError(code, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject value) {
                JSONArray result = value.optJSONArray("result");
                List<HealthHistoryQuestionListDTO> list = new ArrayList<>();
                for (int i = 0; result != null && i < result.length(); i++) {
                    list.add(new Gson().fromJson(result.optJSONObject(i).toString(), HealthHistoryQuestionListDTO.class));
                }
                listener.getDataSuccess(list);
            }
        });
    }

    /**
     * The questions of a questionnaire: [{question_id, question_name, select_mode 1 one answer /
     * 2 several, selected "1,3" (the user's answer), options [...]}].
     */
    public void queryQuestions(int questionnaireId, IResponseData response) {
        BeanQuestionnaire bean = new BeanQuestionnaire();
        bean.setActionName("/p/questionnaire/" + questionnaireId + "/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, response);
    }

    public void saveAnswers(int questionnaireId, JSONArray answers, final RCPostListener listener) {
        BeanQuestionnaire bean = new BeanQuestionnaire();
        bean.setActionName("/p/questionnaire/" + questionnaireId + "/");
        bean.answers = answers.toString();
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.POST, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int code) {
                listener.getDataError(code, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject value) {
                listener.getDataSuccess();
            }
        });
    }
}
