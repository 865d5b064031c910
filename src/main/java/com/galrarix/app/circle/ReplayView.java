package com.galrarix.app.circle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.circle.dto.CircleCommentDTO;
import com.galrarix.app.circle.dto.CircleDynamicDTO;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.circle.BeanPostComment;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilToast;
import com.zendaza.dongya.R;

import org.json.JSONObject;

/**
 * The comment bar under a post: comments on the post (setCommect), or replies to a comment
 * (setCircleCommentDTO); a comment sent is handed to the listener as the list shows it.
 */
public class ReplayView {

    public interface ReplayListener {
        void sendRepalyOk(CircleCommentDTO commentDTO);

        void clickDelete(CircleCommentDTO commentDTO);
    }

    private final Activity mContext;
    private final LinearLayout layout;
    private final EditText input;
    private CircleDynamicDTO dynamicDTO;
    private CircleCommentDTO replyTo;
    private ReplayListener replayListener;

    public ReplayView(Activity context, LinearLayout layout) {
        this.mContext = context;
        this.layout = layout;
        View view = LayoutInflater.from(context).inflate(R.layout.view_replay, layout, false);
        layout.addView(view);
        input = (EditText) view.findViewById(R.id.view_replay_input);
        view.findViewById(R.id.view_replay_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    public void setCommect(CircleDynamicDTO dynamicDTO) {
        this.dynamicDTO = dynamicDTO;
        this.replyTo = null;
        input.setHint(R.string.comment);
    }

    public void setCircleCommentDTO(CircleCommentDTO commentDTO) {
        this.replyTo = commentDTO;
        input.setHint(mContext.getString(R.string.replay) + commentDTO.getCern());
    }

    public void setReplayListener(ReplayListener replayListener) {
        this.replayListener = replayListener;
    }

    public ReplayListener getReplayListener() {
        return replayListener;
    }

    public void showInput() {
        layout.setVisibility(View.VISIBLE);
        input.requestFocus();
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideAllInput() {
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(input.getWindowToken(), 0);
        replyTo = null;
        input.setHint(R.string.comment);
    }

    private void send() {
        final String text = input.getText().toString().trim();
        if (text.equals("") || dynamicDTO == null) {
            return;
        }
        final CircleCommentDTO to = replyTo;
        BeanPostComment bean = new BeanPostComment();
        bean.setActionName("message/comment/");
        bean.setToken(PreferncesBasicInfo.getAppLastToken());
        bean.setCircle_id(dynamicDTO.getCid() + "");
        bean.setMessage_id(dynamicDTO.getMid() + "");
        bean.setComment(text);
        if (to != null) {
            bean.setReplier_id(to.getCerid() + "");
        }
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.POST, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                JSONObject result = data.optJSONObject("result");
                UserInfoDTO user = PreferncesUserInfo.getUserInfo();
                CircleCommentDTO comment = new CircleCommentDTO();
                comment.setCid(result == null ? 0 : result.optLong("comment_id"));
                comment.setCom(text);
                comment.setCt(Long.parseLong(DYJavaUtil.getNowDate("yyyyMMddHHmmss")));
                comment.setCerid(PreferncesBasicInfo.getLastUserId());
                comment.setCern(user.getUser_name());
                comment.setCerp(user.getPortrait());
                comment.setCersex(user.getSex());
                if (to != null) {
                    comment.setRid(to.getCerid());
                    comment.setRn(to.getCern());
                }
                input.setText("");
                hideAllInput();
                if (replayListener != null) {
                    replayListener.sendRepalyOk(comment);
                }
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                DYUtilToast.Center(mContext, message, false);
            }
        });
    }
}
