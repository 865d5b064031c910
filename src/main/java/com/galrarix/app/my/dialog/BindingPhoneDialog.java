package com.galrarix.app.my.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.bean.base.BeanPostUserLoginPhone;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseDialog;
import com.galrarix.network.IResponseData;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.util.DYPhoneNumberCheckout;
import com.zendaza.dongya.R;

import org.json.JSONObject;

/**
 * 绑定手机号: binds a mainland phone number to the signed-in account from the my-page screens.
 * It asks for a code the way the binding screen does ("user/verification/bind/"), binds with it
 * ("user/bind/phone/"), stores the number in the user info and tells the listener.
 */
public class BindingPhoneDialog extends BaseDialog {

    public interface BingListener {
        void bindingOk();
    }

    private BingListener bingListener;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCode;

    public BindingPhoneDialog(Context context) {
        super(context, R.style.MyDialogStyle, Gravity.CENTER);
    }

    public void setBingListener(BingListener bingListener) {
        this.bingListener = bingListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_binding_phone);
        phoneEdit = (EditText) findViewById(R.id.dialog_binding_phone_number);
        codeEdit = (EditText) findViewById(R.id.dialog_binding_phone_code);
        getCode = (TextView) findViewById(R.id.dialog_binding_phone_get_code);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = checkedPhone();
                if (phone != null) {
                    send("user/verification/bind/", phone, null);
                }
            }
        });
        findViewById(R.id.dialog_binding_phone_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = checkedPhone();
                if (phone == null) {
                    return;
                }
                if (codeEdit.getText().toString().trim().length() < 4) {
                    RCToast.Center(mContext, "请输入正确的验证码", false);
                    return;
                }
                send("user/bind/phone/", phone, codeEdit.getText().toString().trim());
            }
        });
        findViewById(R.id.dialog_binding_phone_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The number typed, or null (with a message) when it is not a mainland mobile number. */
    private String checkedPhone() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            RCToast.Center(mContext, "请输入手机号码", false);
            return null;
        }
        if (!DYPhoneNumberCheckout.isMobileNO(phone)) {
            RCToast.Center(mContext, "请输入正确的手机号码", false);
            return null;
        }
        return phone;
    }

    private void send(String action, final String phone, final String verification) {
        mRcHandler.sendMessage(1);
        BeanPostUserLoginPhone bean = new BeanPostUserLoginPhone();
        bean.setActionName(action);
        bean.setPhone(phone);
        bean.setArea_code("86");
        if (verification != null) {
            bean.setVerification(verification);
        }
        RCRequestNetwork.NetWorkGetData(mContext, bean, verification == null ? Request.Method.GET : Request.Method.PUT, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject response) {
                mRcHandler.sendMessage(0);
                if (verification == null) {
                    RCToast.Center(mContext, " 短信验证码发送成功", false);
                    getCode.setEnabled(false);
                    return;
                }
                UserInfoDTO userInfo = PreferncesUserInfo.getUserInfo();
                userInfo.setPhone(Long.parseLong(phone));
                PreferncesUserInfo.saveUserInfo(userInfo);
                RCToast.Center(mContext, mContext.getString(R.string.binding_phone_success), false);
                dismiss();
                if (bingListener != null) {
                    bingListener.bindingOk();
                }
            }

            @Override
            public void getDataErrorListener(String errorMessage, int errorCode) {
                mRcHandler.sendMessage(0);
                RCToast.Center(mContext, errorMessage, false);
            }
        });
    }
}
