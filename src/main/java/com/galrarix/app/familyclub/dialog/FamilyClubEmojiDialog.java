/*
 * Shows a full-screen picker of four emoji. Tapping one posts a barrage request that carries the
 * family member and time passed to the constructor, together with that option's template id.
 * mRcHandler receives message 1 before the request. In both callbacks the dialog is dismissed and
 * message 0 follows. On success the response's "result" object goes to the hosting
 * FamilyClubDetailsActivity, if that is the context.
 */
package com.galrarix.app.familyclub.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galrarix.app.familyclub.FamilyClubDetailsActivity;
import com.galrarix.bean.famliyclub.BeanPostSendEmoji;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.manger.BaseDialog;
import com.galrarix.sdk.shop.R;

import org.json.JSONObject;

public class FamilyClubEmojiDialog extends BaseDialog {
    /**
     * Both values are stored only to be sent with each request, converted to decimal strings.
     */
    private long user_id;
    private int date_time;
    public FamilyClubEmojiDialog(Activity context, long user_id,int date_time) {
        super(context, R.style.RC_Dialog_Fullscreen, true);
        this.user_id = user_id;
        this.date_time = date_time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zendaza.dongya.R.layout.dialog_family_club_emoji);

        findViewById(com.zendaza.dongya.R.id.view_emoji_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Template ids 1002 to 1005 are the same ids that FamilyClubImageEnum maps to emoji
        // images.
        findViewById(com.zendaza.dongya.R.id.ll_empji_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmoji(1002);
            }
        });
        findViewById(com.zendaza.dongya.R.id.ll_empji_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmoji(1003);
            }
        });
        findViewById(com.zendaza.dongya.R.id.ll_empji_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmoji(1004);
            }
        });

        findViewById(com.zendaza.dongya.R.id.ll_empji_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmoji(1005);
            }
        });
    }

    private void sendEmoji(int template_id){
        // Message 1 is sent before the request starts; each callback sends 0 only after
        // dismissing, so the two messages always come in that order.
        mRcHandler.sendMessage(1);
        BeanPostSendEmoji beanPostSendEmoji = new BeanPostSendEmoji();
        beanPostSendEmoji.setActionName("activity/family/club/barrage/");
        // String concatenation gives the decimal form, e.g. user_id 42 is sent as "42".
        beanPostSendEmoji.setFamily_user_id(""+user_id);
        beanPostSendEmoji.setData_time(""+date_time);
        beanPostSendEmoji.setTemplate_id(""+template_id);

        RCRequestNetwork.NetWorkGetData(mContext, beanPostSendEmoji, Request.Method.POST, new IResponseData() {
            @Override
            public void getDataErrorListener(String volleyError, int statusCode) {
                dismiss();
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject response) {
                dismiss();
                // The result is passed on only when the dialog's context is that activity; from
                // any other host it is dropped.
                if (mContext instanceof FamilyClubDetailsActivity) {
                    ((FamilyClubDetailsActivity) mContext).refreshEmoji(response.optJSONObject("result"));
                }
                mRcHandler.sendMessage(0);
            }
        });

    }
}
