/*
 * Shows the About screen title and a text line built by formatting the dy_version string resource
 * with the version code from RCAndroid.getVerCode.
 */
package com.galrarix.app.my;

import android.os.Bundle;
import android.widget.TextView;

import com.galrarix.lib.base.unit.RCAndroid;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

/**
 * 关于东鸦
 */
public class MySettingAboutDYActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_about_dy);

        mRcHeadUtil.setTitle(getString(R.string.my_setting_about_dy));

        TextView abut = (TextView) findViewById(R.id.activity_my_about_dy_text);
        abut.setText(String.format(getString(R.string.dy_version), RCAndroid.getVerCode(mContext)));// 加载版本号
    }

}
