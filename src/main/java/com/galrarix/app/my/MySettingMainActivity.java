/*
 * Settings menu that opens the binding and About screens, shows and clears the cache size, and
 * starts an update check. onCreate creates V2_UpdateUtil before initView so the update row's
 * handler finds it set. The cache row opens an RCDialog whose confirm action clears all cache
 * through DataCleanManager, sets the size label to 0K and shows a toast.
 */
package com.galrarix.app.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.unit.DataCleanManager;
import com.galrarix.unit.V2_UpdateUtil;
import com.zendaza.dongya.R;

/**
 * 设置
 */
public class MySettingMainActivity extends BaseActivity {
    private RelativeLayout binding_phone_rl;
    private RelativeLayout about_dy_rl;
    private RelativeLayout clear_rl;
    private TextView clear_cache_number;
    // 数据清理
    private RCDialog mClearDialog;
    private RelativeLayout examine_rl;
    private V2_UpdateUtil dyUpdateUtil;
    private int chooseIndex = -1;

    private void initView() {
        binding_phone_rl = (RelativeLayout) findViewById(R.id
                .my_setting_binding_phone_rl);
        binding_phone_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, MySettingBindingActivity
                        .class);
                startActivity(mIntent);
            }
        });
        about_dy_rl = (RelativeLayout) findViewById(R.id
                .my_setting_about_dy_rl);
        about_dy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, MySettingAboutDYActivity.class);
                startActivity(mIntent);
            }
        });

        clear_rl = (RelativeLayout) findViewById(R.id
                .my_setting_clear_rl);
        clear_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap and kept in mClearDialog so its own confirm
                // listener can dismiss it. The button array passes null first, then the
                // confirmation message, then two empty strings.
                mClearDialog = new RCDialog(mContext, new String[]{null,
                        getString(R.string.my_clear_sure), "", ""}, null, new View.OnClickListener
                        () {
                    @Override
                    public void onClick(View v) {
                        DataCleanManager.clearAllCache(mContext);
                        // Sets the label straight to 0K rather than measuring the cache again
                        // after clearing.
                        clear_cache_number.setText("0K");
                        mClearDialog.dismiss();
                        RCToast.Center(mContext, getString(R.string.my_data_clean), false);

                    }
                });
                mClearDialog.show();
            }
        });
        // Looked up during initView, before any tap, so the clear listener finds the field set
        // when it runs.
        clear_cache_number = (TextView) findViewById(R.id
                .my_setting_clear_text);
        try {
            // getTotalCacheSize is called twice, once for the null check and once for the text. A
            // null result leaves the label as the layout defines it.
            if (DataCleanManager.getTotalCacheSize(mContext) == null) return;
            clear_cache_number.setText(DataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //升级
        examine_rl = (RelativeLayout) findViewById(R.id.my_setting_examine_rl);
        examine_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true to check on the util that onCreate created before initView.
                dyUpdateUtil.check(true);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting_main);
        mRcHeadUtil.setTitle(getString(R.string.my_setting));
        dyUpdateUtil = new V2_UpdateUtil(mContext);
        initView();
    }

}
