/*
 * Account-binding settings. onCreate reads the cached user info once, and initView styles the
 * phone and WeChat rows either as a blue bind button or as a right-aligned bound label showing the
 * bound value. Tapping the phone row while it is unbound opens BindingPhoneDialog. Tapping the
 * WeChat row while it is unbound asks the Umeng API for WeChat platform info and hands the result
 * to WeixinLoginUtil.bindingWeixin. The public setPhoneText and setWeixinText switch a row to the
 * bound style with a given value. The exit row resets the saved login, calls AppExit and opens
 * LoginActivity after a short delay.
 */
package com.galrarix.app.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galrarix.app.basic.LoginActivity;
import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.basic.util.WeixinLoginUtil;
import com.galrarix.app.my.dialog.BindingPhoneDialog;
import com.galrarix.lib.base.manage.RCSDKManage;
import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zendaza.dongya.R;

import java.util.Map;

/**
 * 设置 账号绑定
 */
public class MySettingBindingActivity extends BaseActivity {
    /**
     * A snapshot taken from PreferncesUserInfo in onCreate; initView and the click handlers read
     * it. setPhoneText and setWeixinText do not change it, so the click checks keep seeing the
     * values from onCreate.
     */
    private UserInfoDTO mUserDTO;
    private TextView phone_binding_click;
    private TextView weixin_binding_click;
    private TextView tv_show_my_phone;
    private TextView tv_show_my_weixin;
    private TextView exit_click;

    private void initView() {
        phone_binding_click = (TextView) findViewById(R.id.phone_binding_text_click);
        weixin_binding_click = (TextView) findViewById(R.id.weixin_binding_text_click);
        tv_show_my_phone = (TextView) findViewById(R.id.tv_show_my_phone);
        tv_show_my_weixin = (TextView) findViewById(R.id.tv_show_my_weixin);
        exit_click = (TextView) findViewById(R.id.exit_click);

        // A phone value of 0 or below counts as unbound. The value is numeric, so the bound branch
        // shows it through string concatenation.
        if (mUserDTO.getPhone() <= 0) {
            phone_binding_click.setText(getString(R.string.phone_binding));
            phone_binding_click.setTextColor(getResources().getColor(R.color
                    .white));
            phone_binding_click.setBackgroundResource(R.color.app_blue);
            phone_binding_click.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            phone_binding_click.setGravity(Gravity.CENTER);
        } else {
            phone_binding_click.setText(getString(R.string.sure_phone_binding));
            phone_binding_click.setTextColor(getResources().getColor(R.color
                    .app_blue));
            phone_binding_click.setGravity(Gravity.RIGHT);
            tv_show_my_phone.setText("" + mUserDTO.getPhone());
        }

        // An empty third-party open id means WeChat is not bound, and the row gets the same blue
        // button styling as an unbound phone.
        if (mUserDTO.getThird_open_id().equals("")) {
            weixin_binding_click.setText(getString(R.string.phone_binding));
            weixin_binding_click.setTextColor(getResources().getColor(R.color
                    .white));
            weixin_binding_click.setBackgroundResource(R.color.app_blue);
            weixin_binding_click.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            weixin_binding_click.setGravity(Gravity.CENTER);
        } else {
            weixin_binding_click.setText(getString(R.string.sure_phone_binding));
            weixin_binding_click.setTextColor(getResources().getColor(R.color
                    .app_blue));
            weixin_binding_click.setGravity(Gravity.RIGHT);
            tv_show_my_weixin.setText(mUserDTO.getThird_name());
        }
        phone_binding_click.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the snapshot again, so tapping a row shown as bound does nothing.
                if(mUserDTO.getPhone() <= 0){
                    new BindingPhoneDialog(MySettingBindingActivity.this).show();
                }
            }
        });
        exit_click.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the saved login info to id -1 and an empty string before the exit runs.
                PreferncesBasicInfo.setLoginUserInfo(-1L, "");
                RCSDKManage.getScreenManger().AppExit(mContext);
                // The 200 ms delay on mRcHandler starts LoginActivity after AppExit has been
                // called, not within the same click handling.
                mRcHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent mIntent = new Intent(mContext, LoginActivity.class);
                        startActivity(mIntent);
                    }
                }, 200);
            }
        });
        weixin_binding_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Authorization starts only when the open id is empty. onStart, onError and
                // onCancel do nothing, so a failed or cancelled authorization leaves the screen
                // unchanged.
                if (mUserDTO.getThird_open_id().equals("")) {
                    UMAuthListener umAuthListener = new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                        }
                        @Override
                        public void onComplete(SHARE_MEDIA platform, int action, Map<String,
                                String> data) {
                            // The returned platform data goes to WeixinLoginUtil together with
                            // mRcHandler, which carries out the binding.
                            WeixinLoginUtil.bindingWeixin(mContext, mRcHandler, data);
                        }
                        @Override
                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        }
                        @Override
                        public void onCancel(SHARE_MEDIA platform, int action) {
                        }
                    };
                    UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, umAuthListener);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_binding_phone);

        mRcHeadUtil.setTitle(getString(R.string.my_setting_binding));

        // Must be set before initView, which reads mUserDTO right away.
        mUserDTO = PreferncesUserInfo.getUserInfo();

        initView();
    }

    /**
     * Gives the phone row its bound look: blue text on white in place of the blue button. The
     * 12dip text size set for the unbound state is not reset. The given number goes to
     * tv_show_my_phone.
     */
    public void setPhoneText(String phone) {
        phone_binding_click.setText(getString(R.string.sure_phone_binding));
        phone_binding_click.setTextColor(getResources().getColor(R.color
                .app_blue));
        phone_binding_click.setBackgroundResource(R.color.white);
        phone_binding_click.setGravity(Gravity.RIGHT);
        tv_show_my_phone.setText(phone);
    }

    /**
     * Same bound restyling as setPhoneText, applied to the WeChat row, with the given name shown
     * in tv_show_my_weixin.
     */
    public void setWeixinText(String name) {
        weixin_binding_click.setText(getString(R.string.sure_phone_binding));
        weixin_binding_click.setTextColor(getResources().getColor(R.color
                .app_blue));
        weixin_binding_click.setBackgroundResource(R.color.white);
        weixin_binding_click.setGravity(Gravity.RIGHT);
        tv_show_my_weixin.setText(name);
    }

}
