/*
 * Centered help dialog whose title text depends on the type given to the constructor. It has two
 * buttons that copy fixed contact strings to the clipboard and confirm with a toast, and a close
 * button. onCreate sets the layout before initView, because initView looks up its views by id.
 */
package com.galrarix.app.basic.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

public class LoginHintDialog extends BaseDialog {
    /**
     * The title checks only LOGIN_HINT_VERIFICATION; any other type, including LOGIN_HINT_VOICE,
     * gets the customer-service message.
     */
    public static final int LOGIN_HINT_VERIFICATION = 10000;
    public static final int LOGIN_HINT_VOICE = 20000;
    private int type;
    private TextView tv_dialog_login_hint_title;

    public LoginHintDialog(Activity activity, int type) {
        super(activity, R.style.MyDialogStyle, Gravity.CENTER);
        this.type = type;
    }

    private void initView() {
        tv_dialog_login_hint_title = (TextView) findViewById(R.id.tv_dialog_login_hint_title);
        findViewById(R.id.tv_dialog_login_hint_qqcopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the text clipboard's setText, then shows a centered toast to confirm that
                // the text was copied.
                ClipboardManager cb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cb.setText("1000000001");
                RCToast.Center(mContext, "复制成功");
            }
        });
        findViewById(R.id.tv_dialog_login_hint_wxcopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cb.setText("example-service");
                RCToast.Center(mContext, "复制成功");

            }
        });
        findViewById(R.id.tv_dialog_login_hint_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Verification hints tell the user that at most three codes can be requested in a row;
        // every other type shows a general invitation to contact support.
        tv_dialog_login_hint_title.setText(type == LOGIN_HINT_VERIFICATION ? "您最多可连续获取3次验证码，如有疑问请联系客服：" : "亲，您可以添加动吖健康官方客服咨询哦～");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_hint);
        initView();
    }
}
