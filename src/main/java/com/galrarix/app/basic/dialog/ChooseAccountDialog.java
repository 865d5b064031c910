/*
 * Dialog that shows two existing accounts side by side and lets the user pick one to keep, then
 * sends a PUT merge request that keeps the chosen user id and removes the other. The list and
 * merge type come from the three-argument constructor. onCreate inflates the layout, initView
 * fills both rows and wires the clicks, and isChecked redraws both selection icons from two
 * boolean flags. On success the response goes to LoginUtil.loginSucceed, the optional
 * BindindListener is notified and the dialog closes. On error only the handler message that ends
 * the loading state is sent.
 */
package com.galrarix.app.basic.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.basic.dto.ChooseAccountDTO;
import com.galrarix.app.basic.util.LoginUtil;
import com.galrarix.bean.base.BeanPutMergeAccount;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.manger.BaseDialog;
import com.galrarix.sdk.shop.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 合并账户
 */
public class ChooseAccountDialog extends BaseDialog {

    private ArrayList<ChooseAccountDTO> mDatas;
    public static final int WEIXIN_MERGE = 1; //微信
    public static final int PHONE_MERGE = 2; //手机号

    /**
     * The click handlers keep these two flags from both being true; both false means nothing has
     * been chosen yet.
     */
    private boolean isChoiceOne = false;
    private boolean isChoiceTwo = false;
    private ImageView iv_dialog_choose_one, iv_dialog_choose_two;
    private BindindListener mBindindListener;
    /**
     * The title compares this field with 1, while loadData compares it with PHONE_MERGE, so any
     * value other than PHONE_MERGE uses the third-party endpoint.
     */
    private int type;//1:微信 2.手机号

    /**
     * This constructor leaves mDatas null and type 0. The rows are then left unfilled and the
     * title uses the non-WeChat string.
     */
    public ChooseAccountDialog(Activity activity) {
        super(activity, R.style.RC_Dialog_Fullscreen, true);
    }

    public ChooseAccountDialog(Activity activity, ArrayList<ChooseAccountDTO> datas, int type) {
        super(activity, R.style.RC_Dialog_Fullscreen, true);
        this.mDatas = datas;
        this.type = type;
    }

    private void initView() {
        iv_dialog_choose_one = (ImageView) findViewById(com.zendaza.dongya.R.id.iv_dialog_choose_one);
        iv_dialog_choose_two = (ImageView) findViewById(com.zendaza.dongya.R.id.iv_dialog_choose_two);

        CircleImageView iv_dialog_head_one = (CircleImageView) findViewById(com.zendaza.dongya.R.id.iv_dialog_head_one);
        CircleImageView iv_dialog_head_two = (CircleImageView) findViewById(com.zendaza.dongya.R.id.iv_dialog_head_two);

        TextView tv_dialog_username_one = (TextView) findViewById(com.zendaza.dongya.R.id.tv_dialog_username_one);
        TextView tv_dialog_time_one = (TextView) findViewById(com.zendaza.dongya.R.id.tv_dialog_time_one);
        TextView tv_dialog_gold_one = (TextView) findViewById(com.zendaza.dongya.R.id.tv_dialog_gold_one);

        TextView tv_dialog_username_two = (TextView) findViewById(com.zendaza.dongya.R.id.tv_dialog_username_two);
        TextView tv_dialog_time_two = (TextView) findViewById(com.zendaza.dongya.R.id.tv_dialog_time_two);
        TextView tv_dialog_gold_two = (TextView) findViewById(com.zendaza.dongya.R.id.tv_dialog_gold_two);

        TextView tv_account_merge_title = (TextView) findViewById(com.zendaza.dongya.R.id.tv_account_merge_title);
        tv_account_merge_title.setText(type == 1 ? mContext.getString(com.zendaza.dongya.R.string.dialog_already_registered_weixin) : mContext.getString(com.zendaza.dongya.R.string.dialog_already_registered));
        // Row one is filled from index 0 and row two from index 1; the rest of the dialog assumes
        // the list holds these two accounts in that order.
        if (mDatas != null && mDatas.size() > 0) {
            RCImageShow.loadUrl(mDatas.get(0).getPortrait(), iv_dialog_head_one, RCImageShow.MODE_CIRCLE);
            tv_dialog_username_one.setText(mDatas.get(0).getUser_name());
            // The register time is turned into a string, formatted as yyyy-MM-dd, and followed by
            // a fixed suffix string.
            tv_dialog_time_one.setText(RCDateUtil.formatTime(mDatas.get(0).getRegister_time() + "", "yyyy-MM-dd") + mContext.getString(com.zendaza.dongya.R.string.dialog_confirm_registered));
            tv_dialog_gold_one.setText(mDatas.get(0).getCoin() + "");

            RCImageShow.loadUrl(mDatas.get(1).getPortrait(), iv_dialog_head_two, RCImageShow.MODE_CIRCLE);
            tv_dialog_username_two.setText(mDatas.get(1).getUser_name());
            tv_dialog_time_two.setText(RCDateUtil.formatTime(mDatas.get(1).getRegister_time() + "", "yyyy-MM-dd") + mContext.getString(com.zendaza.dongya.R.string.dialog_confirm_registered));
            tv_dialog_gold_two.setText(mDatas.get(1).getCoin() + "");
        }
        ((ImageView) findViewById(com.zendaza.dongya.R.id.iv_dialog_choose_account_dismiss)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((TextView) findViewById(com.zendaza.dongya.R.id.tv_dialog_account_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChoiceOne || isChoiceTwo) {
                    // The account that is not chosen is removed. If the user ticked row two, keep
                    // is the id at index 1 and remove is the id at index 0; if they ticked row
                    // one, it is the reverse.
                    long merge = isChoiceTwo ? mDatas.get(0).getUser_id() : mDatas.get(1).getUser_id();
                    long sdId = isChoiceOne ? mDatas.get(0).getUser_id() : mDatas.get(1).getUser_id();
                    loadData(sdId, merge);
                } else {
                    RCToast.Center(mContext, "请选择一个账户", false);
                }
            }
        });
        ((ImageView) findViewById(com.zendaza.dongya.R.id.iv_dialog_choose_one)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a selected row deselects it, and tapping either row always clears the
                // other, so at most one row is selected.
                isChoiceOne = !isChoiceOne;
                isChoiceTwo = false;
                isChecked();
            }
        });

        ((ImageView) findViewById(com.zendaza.dongya.R.id.iv_dialog_choose_two)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChoiceTwo = !isChoiceTwo;
                isChoiceOne = false;
                isChecked();
            }
        });

    }

    /**
     * Redraws both icons from the flags. onCreate also calls it after initView so the dialog opens
     * with both rows shown as unselected.
     */
    private void isChecked() {
        if (isChoiceOne) {
            iv_dialog_choose_one.setBackgroundResource(com.zendaza.dongya.R.mipmap.ic_select_ok);
        } else {
            iv_dialog_choose_one.setBackgroundResource(com.zendaza.dongya.R.mipmap.ic_select_no);
        }
        if (isChoiceTwo) {
            iv_dialog_choose_two.setBackgroundResource(com.zendaza.dongya.R.mipmap.ic_select_ok);
        } else {
            iv_dialog_choose_two.setBackgroundResource(com.zendaza.dongya.R.mipmap.ic_select_no);
        }
    }

    private void loadData(long keep, long remove) {

        // Message 1 is sent before the request, and message 0 is sent on both success and error,
        // so whatever the first message starts is always ended.
        mRcHandler.sendMessage(1);
        BeanPutMergeAccount mergeAccount = new BeanPutMergeAccount();
        // Phone merges use the phone endpoint; every other type, including WeChat, uses the
        // third-party endpoint.
        mergeAccount.setActionName(type == PHONE_MERGE ? "user/merge/phone/" : "user/merge/third/");
        mergeAccount.setKeep(keep);
        mergeAccount.setRemove(remove);
        RCRequestNetwork.NetWorkGetData(mContext, mergeAccount, Request.Method.PUT, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {

                // The response is applied to the login state before the listener is called and the
                // dialog is dismissed.
                LoginUtil.loginSucceed(mContext, jsonObject);
                mRcHandler.sendMessage(0);
                if (mBindindListener != null) {
                    mBindindListener.bindingOk();
                }
                dismiss();
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                mRcHandler.sendMessage(0);
            }
        });

    }


    public interface BindindListener {
        void bindingOk();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zendaza.dongya.R.layout.dialog_login_choose_account);
        initView();
        isChecked();
    }

    public void setBindindListener(BindindListener bindindListener) {
        mBindindListener = bindindListener;
    }
}
