/*
 * Displays a BMI result passed in the "bmi_data" extra and offers a share dialog for it. onCreate
 * finishes straight away when the extra is missing. Otherwise it reads the MyBMIDTO, sets a header
 * whose action builds the dialog from that same object, and initView copies the object's values
 * into four text views.
 */
package com.galrarix.app.my;

import android.os.Bundle;
import android.widget.TextView;
import android.view.View;

import com.galrarix.app.my.dialog.BMIShareDialog;
import com.galrarix.app.my.dto.MyBMIDTO;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.manger.BaseActivity;
import com.galrarix.view.myhandler.MyHandler;
import com.zendaza.dongya.R;

/**
 * BMI值
 */
public class MyBMIActivity extends BaseActivity {

    private MyHandler myHandler;

    private TextView my_bmi_main_value,//BMI值
            my_bmi_main_test,
            my_bmi_main_state,//状态
            my_bmi_main_content;//状态描述

    MyBMIDTO myDTO;

    BMIShareDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bmi_main);
        myHandler = new MyHandler(mContext);

        if(!getIntent().hasExtra("bmi_data")){
            // The return is needed: initView would otherwise dereference myDTO, which is still
            // null.
            finishActivity();
            return;
        }
        myDTO = (MyBMIDTO) getIntent().getSerializableExtra("bmi_data");

        HeadUtils.initHead(mContext, "BMI", "晒一下", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog from the current myDTO and replaces the previous
                // reference held in mDialog.
                mDialog = new BMIShareDialog(mContext, myDTO);
                mDialog.show();
            }
        });

        initView();
    }

    private void initView() {
        my_bmi_main_value = (TextView) findViewById(R.id.my_bmi_main_value);
        my_bmi_main_test = (TextView) findViewById(R.id.my_bmi_main_test);
        my_bmi_main_state = (TextView) findViewById(R.id.my_bmi_main_state);
        my_bmi_main_content = (TextView) findViewById(R.id.my_bmi_main_content);

        // A negative BMI is shown as the unknown string. Zero and above are formatted with
        // DYJavaUtil.formatValue.
        if (myDTO.getBmi() < 0){
            my_bmi_main_value.setText(mContext.getString(R.string.unknown));
        } else {
            my_bmi_main_value.setText(""+DYJavaUtil.formatValue(myDTO.getBmi()));
        }
        my_bmi_main_test.setText(myDTO.getAlarm_name());
        my_bmi_main_state.setText(myDTO.getAlarm_title());
        my_bmi_main_content.setText(myDTO.getAlarm_message());
    }
}
