/*
 * Shows the details of one device passed in the "device_data" extra and offers two actions:
 * opening or downloading its companion app, and binding the device. A bind of type 1 goes through
 * MyDeviceWebViewActivity, started for a result, and forwards whichever caller positions this
 * screen received. A bind of type 2 opens the device's jump URL instead. When the web view returns
 * RESULT_OK, UpdataUI finds the calling screen on ScreenManger's activity stack and tells it which
 * item is now bound, and then this activity finishes.
 */
package com.galrarix.app.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.net.Uri;
import android.view.View;

import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.manger.ScreenManger;
import com.galrarix.manger.ApplicationController;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;
import com.galrarix.util.AppInstallUtil;
import com.galrarix.app.util.JumpActivityUtil;

import java.util.Stack;

public class MyDeviceBindingActivity extends BaseActivity {

    /**
     * Request code used to start MyDeviceWebViewActivity; the bind click listener starts it with
     * this code.
     */
    public static final int From_Selece_Data = 10010;

    /**
     * onCreate and initView dereference this without a check, so every caller has to supply the
     * "device_data" extra.
     */
    MyDeviceParticularsDTO mBindingData;

    private TextView device_function,//设备功能
            device_desc,//设备描述
            now_download,//立即下载
            now_binding,//立即绑定
            device_title,//副标题
            device_name;//标题

    private ImageView device_img;

    /**
     * Caller positions that are echoed back after a successful bind: select_data_possion goes to
     * SelectDataFromActivity, and group_possion with child_possion go to MyDeviceManagerActivity.
     * Each keeps the int default 0 when its extra is absent.
     */
    int select_data_possion;
    int group_possion;
    int child_possion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_binding);

        if (getIntent().hasExtra("device_data")) {
            mBindingData = (MyDeviceParticularsDTO) getIntent().getSerializableExtra("device_data");
        }

        if (getIntent().hasExtra("groupPosition")) {
            // childPosition is read only when groupPosition exists. It becomes -1 if groupPosition
            // arrived without it.
            group_possion = getIntent().getIntExtra("groupPosition", -1);
            child_possion = getIntent().getIntExtra("childPosition", -1);
        }

        if (getIntent().hasExtra("possion")) {
            select_data_possion = getIntent().getIntExtra("possion", -1);
        }

        HeadUtils.initHead(mContext, mBindingData.getDevice_name());

        initView();
    }

    private void initView() {
        device_img = (ImageView) findViewById(R.id.device_data_from_head);
        device_name = (TextView) findViewById(R.id.device_data_from_name);
        device_title = (TextView) findViewById(R.id.device_data_from_introduce);
        device_function = (TextView) findViewById(R.id.device_binding_desc);
        device_desc = (TextView) findViewById(R.id.device_particulars);
        now_download = (TextView) findViewById(R.id.device_now_download);
        now_binding = (TextView) findViewById(R.id.device_now_binding);

        device_name.setText(mBindingData.getDevice_name());
        device_title.setText(mBindingData.getDevice_title());
        device_function.setText(mBindingData.getDevice_function());
        device_desc.setText(mBindingData.getDevice_desc());

        ImageDownUtil.downLoaderImageFromUrl(mBindingData.getDevice_logo(), device_img, 1);


        /**
         * 下载点击
         */
        now_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If AppInstallUtil reports the app named by app_name as installed, that app is
                // launched. Otherwise app_addr is parsed as a URI and handed to the system to
                // view.
                if(AppInstallUtil.isInstalled(mContext, mBindingData.getApp_name()))
                {
                    AppInstallUtil.launchApp(mContext, mBindingData.getApp_name());
                    return;
                } else
                {
                    Uri uri = Uri.parse(mBindingData.getApp_addr());
                    // The action string equals Intent.ACTION_VIEW, so the system picks a handler
                    // by the URI's scheme.
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                    return;
                }
            }
        });

        /**
         * 绑定点击
         */
        now_binding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only bind types 1 and 2 do anything. Any other value, including 0 from a missing
                // field, makes the tap a no-op.
                if(mBindingData.getBind_type() == 1)
                {
                    Intent intent = new Intent(mContext, MyDeviceWebViewActivity.class);
                    intent.putExtra("web_data", mBindingData);
                    // Only one set of positions is forwarded, and groupPosition is checked first
                    // when both arrived.
                    if(getIntent().hasExtra("groupPosition"))
                    {
                        intent.putExtra("groupPosition", group_possion);
                        intent.putExtra("childPosition", child_possion);
                    } else
                    if(getIntent().hasExtra("possion"))
                        intent.putExtra("possion", select_data_possion);
                    // The outcome arrives in onActivityResult under From_Selece_Data.
                    startActivityForResult(intent, From_Selece_Data);
                    return;
                }
                if(mBindingData.getBind_type() == 2)
                    JumpActivityUtil.ActivityJump(mContext, mBindingData.getDevice_jump_url(), "HTMLother");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as RESULT_CANCELED after the user backs out, notifies no
        // caller and keeps this screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case From_Selece_Data:
                    // Which caller to notify is chosen by whether the "possion" extra is present,
                    // which matches the extras forwarded by the bind click listener.
                    if (getIntent().hasExtra("possion")) {
                        UpdataUI(0);
                    } else {
                        UpdataUI(1);
                    }
                    finishActivity();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dismisses the shared loading indicator, then walks the activity stack from bottom to top and
     * notifies only the first match. Type 0 targets SelectDataFromActivity with
     * select_data_possion, and any other type targets MyDeviceManagerActivity with the group and
     * child positions. If no matching activity is on the stack, nothing is notified. Exceptions,
     * such as an out-of-range index thrown from inside BindingSuccess, are caught and only
     * printed.
     */
    public void UpdataUI(int type) {
        try {
            ApplicationController.dismissLoading();

            Stack<Activity> activities = ScreenManger.getActivityStack();
            if (type == 0) {
                for (Activity activity : activities) {
                    if (activity instanceof SelectDataFromActivity) {
                        ((SelectDataFromActivity) activity).BindingSuccess(select_data_possion);
                        break;
                    }
                }
            } else {
                for (Activity activity : activities) {
                    if (activity instanceof MyDeviceManagerActivity) {
                        ((MyDeviceManagerActivity) activity).BindingSuccess(group_possion, child_possion);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
