/*
 * Collects the user's height and weight on two scale rulers, sends them to the server with a PUT,
 * and caches them in the stored user info. The activity then either continues registration or
 * hands the values back to the caller. The ruler listeners keep chooseStature and chooseWeight in
 * step with the two value labels, and the next button starts the save. In edit mode (isRegister
 * false) the rulers start from the cached values. During registration they start at 170 and 60,
 * and a successful save opens RegisterUserWorkActivity. Otherwise the labels' text is returned as
 * the activity result.
 */
package com.galrarix.app.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.bean.base.BeanPostUserBasic;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.lib.base.view.RCScaleChat;
import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

/**
 * 用户身高体重
 * <p/>
 */
public class RegisterUserHeightActivity extends BaseActivity {

    /**
     * 是否为注册用户
     */
    private boolean isRegister;

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null before that call.
     */
    @BindView(R.id.activity_user_height_value)
    TextView activityUserHeightValue;
    @BindView(R.id.activity_user_height_value_chat)
    RCScaleChat activityUserHeightValueChat;
    @BindView(R.id.activity_user_weight_value)
    TextView activityUserWeightValue;
    @BindView(R.id.activity_user_weight_value_chat)
    RCScaleChat activityUserWeightValueChat;
    @BindView(R.id.activity_user_height_next)
    TextView activityUserHeightNext;

    /**
     * 默认的身高体重
     */
    private int chooseWeight = 60;
    /**
     * Default height. In initView it is replaced by the cached height only in edit mode and only
     * when that value is above 1.
     */
    private int chooseStature = 170;

    /**
     * 跳转过来的方法
     *
     * @param activity
     * @param isRegister
     * @param requestCode
     */
    public static void goActivity(Activity activity, boolean isRegister, int requestCode) {
        // The "is_register" extra is read back in onCreate. Because this starts for a result, the
        // caller receives "weight_data" and "stature_data" strings from reback.
        Intent intent = new Intent(activity, RegisterUserHeightActivity.class);
        intent.putExtra("is_register", isRegister);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without a request code, so no result goes back to the caller. The name page uses this
     * overload with true.
     */
    public static void goActivity(Context context, boolean isRegister) {
        Intent intent = new Intent(context, RegisterUserHeightActivity.class);
        intent.putExtra("is_register", isRegister);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user_height);
        ButterKnife.bind(this);
        // A missing extra gives false, which selects edit mode with cached values preselected.
        isRegister = getIntent().getBooleanExtra("is_register", false);
        // Must follow ButterKnife.bind, because initView uses every bound view.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        /**
         * 获取用户信息，如果存在身高体重，则选择在上面
         */
        if (!isRegister) {
            UserInfoDTO dto = PreferncesUserInfo.getUserInfo();
            // Only values above 1 count as set. For example, a cached height of 0 keeps the 170
            // default.
            if (dto.getHeight() > 1) {
                chooseStature = dto.getHeight();
            }
            if (dto.getWeight() > 1) {
                chooseWeight = dto.getWeight();
            }
            mRcHeadUtil.setTitle("身高 & 体重");
        } else {
            mRcHeadUtil.setTitle("完善信息(2/3)");
        }

        // 显示默认身高体重
        activityUserHeightValue.setText("" + chooseStature);
        activityUserHeightValue.setTypeface(RCFontCustom.getTf(mContext));

        // 设置刻度尺点击滑动之后的监听，显示
        activityUserHeightValueChat.setScaleChatChooseListener(new RCScaleChat.ScaleChatChooseListener() {
            @Override
            public void chooseData(String leftDate, float num) {
                // The ruler reports a float that is truncated, not rounded. For example, 172.6 is
                // shown and saved as 172.
                activityUserHeightValue.setText("" + (int) num);
                chooseStature = (int) num;
            }
        });
        // 设置默认的刻度
        activityUserHeightValueChat.selectIndex(chooseStature);

        // 设置体重
        activityUserWeightValue.setText("" + chooseWeight);
        activityUserWeightValue.setTypeface(RCFontCustom.getTf(mContext));
        // 设置刻度尺点击滑动之后的监听，显示
        activityUserWeightValueChat.setScaleChatChooseListener(new RCScaleChat.ScaleChatChooseListener() {
            @Override
            public void chooseData(String leftDate, float num) {
                activityUserWeightValue.setText("" + (int) num);
                chooseWeight = (int) num;
            }
        });
        // 设置默认的刻度
        activityUserWeightValueChat.selectIndex(chooseWeight);

        // This is the only path that saves. Leaving with back sends nothing and sets no result.
        activityUserHeightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUesrInfo();
            }
        });

    }

    /**
     * 带回所选身高体重并返回上一页
     */
    private void reback() {
        Intent intent = new Intent();
        // The result carries the labels' trimmed text rather than the int fields. The listeners
        // keep the two equal, so a height of 172 goes back as "172".
        intent.putExtra("weight_data", activityUserWeightValue.getText().toString().trim());
        intent.putExtra("stature_data", activityUserHeightValue.getText().toString().trim());
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }


    /**
     * 保存身高体重
     */
    private void saveUesrInfo() {
        // Paired with sendMessage(0) in both callbacks, so the handler state set here is reset
        // whether the request fails or succeeds.
        mRcHandler.sendMessage(1);
        BeanPostUserBasic bean = new BeanPostUserBasic();
        bean.setActionName("user/info/");
        // Both values are sent as decimal strings built from the int fields.
        bean.setHeight(chooseStature + "");
        bean.setWeight(chooseWeight + "");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.PUT, new IResponseData() {
            @Override
            public void getDataErrorListener(String errorMessage, int errorCode) {
                // On failure nothing is cached and the page stays open, so pressing next again
                // retries.
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject response) {
                mRcHandler.sendMessage(0);
                // 保存身高体重
                UserInfoDTO dto = PreferncesUserInfo.getUserInfo();
                dto.setHeight(chooseStature);
                dto.setWeight(chooseWeight);
                PreferncesUserInfo.saveUserInfo(dto);
                if (isRegister) {
                    startActivity(new Intent(mContext, RegisterUserWorkActivity.class));
                    // Finishing here removes this page from the back stack, so back from the work
                    // page does not return to it.
                    finish();
                } else {
                    reback();
                }
            }
        });
    }
}
