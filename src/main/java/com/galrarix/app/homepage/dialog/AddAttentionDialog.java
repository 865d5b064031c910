/*
 * A full-screen dialog lets the user edit a family member's relation name and phone number, then
 * sends both in a PUT request. initView fills the fields from the constructor values and wires the
 * submit button, the dismiss icon and a length-limiting watcher on the name field. The submit
 * handler validates the input, then calls updateData. updateData sends the request through
 * RCRequestNetwork. On success it shows the server message, notifies the optional listener,
 * dismisses the dialog and asks the host activity to reload through refreshDataList. The phone
 * passed in must not be null, because initView calls equals on it.
 */
package com.galrarix.app.homepage.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.homepage.LoverFamilyActivity;
import com.galrarix.app.device.MultiDeviceListActivity;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYPhoneNumberCheckout;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseDialog;
import com.galrarix.network.databean.family.BeanPostAddParent;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

/**
 * 加关注弹窗
 */
public class AddAttentionDialog extends BaseDialog {

    /**
     * Holds the relation name the user types; the watcher below caps its length at 12 as measured
     * by DYJavaUtil.getTextChatLength.
     */
    private EditText tv_add_attention_name;
    /**
     * Phone input; whether it can be edited depends on the phone value passed to the constructor.
     */
    private EditText et_add_attention_phone;
    private TextView tv_add_attention_close, tv_add_attention_title;
    private ImageView iv_add_attention_dismiss;
    /**
     * Optional callback; it is called only after a successful request, and only for a phone longer
     * than one character.
     */
    private AddPhoneNumberLister mAddPhoneNumberLister;
    /**
     * Sent as related_user in the request; userName prefills the name field, and phone decides
     * whether the phone field is locked.
     */
    private long userId;
    private String userName;
    private String phone;

    /**
     * The constructor only stores the values; the views are looked up later, in onCreate.
     */
    public AddAttentionDialog(Activity mContext,
                              long userId,
                              String userName,
                              String phone) {
        super(mContext, R.style.Dialog_Fullscreen, true);
        this.userId = userId;
        this.userName = userName;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_attention_dialog);
        initView();
    }

    private void initView() {
        tv_add_attention_name = (EditText) findViewById(R.id.tv_add_attention_name);
        et_add_attention_phone = (EditText) findViewById(R.id.et_add_attention_phone);
        tv_add_attention_close = (TextView) findViewById(R.id.tv_add_attention_close);
        iv_add_attention_dismiss = (ImageView) findViewById(R.id.iv_add_attention_dismiss);
        tv_add_attention_title = (TextView) findViewById(R.id.tv_add_attention_title);
        tv_add_attention_title.setText(mContext.getResources().getString(R.string.home_update_attention));
        tv_add_attention_name.setText(userName);
        // An empty string or "-1" counts as no phone, so the field stays empty and editable; any
        // other value is shown and locked, so the request carries that number unchanged.
        if (phone.equals("") || phone.equals("-1")) {
            et_add_attention_phone.setEnabled(true);
        } else {
            et_add_attention_phone.setEnabled(false);
            et_add_attention_phone.setText(phone);
        }
        tv_add_attention_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order, and the first failure shows a toast and stops. The name
                // must be non-blank, the phone non-blank, then the phone must pass
                // DYPhoneNumberCheckout.isMobileNO.
                if (TextUtils.isEmpty(tv_add_attention_name.getText())
                        || tv_add_attention_name.getText().toString().trim().equals("")) {
                    DYUtilToast.Center(mContext, "请填写家人称呼", false);
                    return;
                }
                if (et_add_attention_phone.getText().toString().trim().equals("")) {
                    DYUtilToast.Center(mContext, "请填写家人手机号码", false);
                    return;
                }
                // The two blank checks repeat conditions already passed above, so at this point
                // only isMobileNO decides.
                if (!TextUtils.isEmpty(et_add_attention_phone.getText())
                        && !et_add_attention_phone.getText().toString().trim().equals("") && !DYPhoneNumberCheckout.isMobileNO(et_add_attention_phone.getText().toString().trim())) {
                    DYUtilToast.Center(mContext, "请输入正确的手机号码", false);
                    return;
                }
                // The texts are passed untrimmed, so spaces around a value that passed the trimmed
                // checks still reach the request.
                updateData(userId, et_add_attention_phone.getText().toString(), tv_add_attention_name.getText().toString());
            }
        });
        tv_add_attention_name.addTextChangedListener(new TextWatcher() {
            //记录光标的位置
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read after the edit, so for a single typed character
                // selectionStart is the position just past it.
                selectionStart = tv_add_attention_name.getSelectionStart();
                selectionEnd = tv_add_attention_name.getSelectionEnd();
                // Once the length passes 12, the character just before the cursor is removed. The
                // text is then set back, and the cursor is put at the start of the deleted range.
                if (DYJavaUtil.getTextChatLength(s.toString()) > 12) {
                    // 删除多余输入的字（不会显示出来）
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    // setText runs this watcher again before the next line restores the cursor.
                    tv_add_attention_name.setText(s);
                    tv_add_attention_name.setSelection(tempSelection);
                }
            }
        });
        iv_add_attention_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * rela is sent as relation_name; phone is final because the success callback reads it.
     */
    private void updateData(long userId, final String phone, String rela) {

        // Message 1 before the request is paired with message 0 in both callbacks, so each request
        // ends by sending 0.
        mRcHandler.sendMessage(1);
        BeanPostAddParent bean = new BeanPostAddParent();
        // The token is read from stored preferences at call time, not when the dialog was built.
        bean.setActionName("user/relation/3400/");
        bean.setToken(PreferncesBasicInfo.getAppLastToken());
        bean.setPhone(phone);
        bean.setRelated_user(userId);
        bean.setRelation_name(rela);
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.PUT, new IResponseData() {

            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                mRcHandler.sendMessage(0);
                DYUtilToast.Center(mContext, jsonObject.optString("msg"), false);
                // The null and length checks apply to the submitted phone, not to the constructor
                // value.
                if (mAddPhoneNumberLister != null && phone != null
                        && phone.length() > 1) {
                    mAddPhoneNumberLister.onAddPhoneNumber(phone);
                }
                // The dialog is dismissed before the host reloads, so the reload runs with the
                // dialog already closed.
                dismiss();
                refreshDataList();
            }

            @Override
            public void getDataErrorListener(String msg, int code) {
                // On error only the handler message is sent; the dialog stays open with no toast,
                // so the user can submit again.
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * Only the two activity types checked here reload; with any other host, nothing is refreshed.
     */
    private void refreshDataList() {
        if (mContext instanceof LoverFamilyActivity) {
            ((LoverFamilyActivity) mContext).loadData();
        } else if (mContext instanceof MultiDeviceListActivity) {
            ((MultiDeviceListActivity) mContext).loadData();
        }
    }

    public void setAddPhoneNumberLister(AddPhoneNumberLister addPhoneNumberLister) {
        this.mAddPhoneNumberLister = addPhoneNumberLister;
    }

    /**
     * The interface is implemented by callers of setAddPhoneNumberLister to receive the submitted
     * phone after success.
     */
    public interface AddPhoneNumberLister {

        void onAddPhoneNumber(String phone);

    }

}
