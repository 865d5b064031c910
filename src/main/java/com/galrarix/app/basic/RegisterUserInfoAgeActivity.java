/*
 * Registration step for choosing a birth date, and it is also reused to edit the date. Without the
 * "my_edit" extra, the button forwards the incoming intent plus the chosen date to the stature
 * step. With that extra, it returns the picker's date as the result and finishes.
 */
package com.galrarix.app.basic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrarix.manger.BaseActivity;
import com.galrarix.other.wheelview.TimePicker;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

@Deprecated
public class RegisterUserInfoAgeActivity extends BaseActivity implements IRegisterInfo {
    private TextView next_click;
    private TimePicker timePicker;
    /**
     * Stays empty until the picker reports a choice; goNext_Age treats empty as meaning nothing
     * was chosen.
     */
    private String age = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_login_select_age);
        mRcHeadUtil.setTitle(getString(R.string.age));
        next_click = (TextView) findViewById(R.id.login_select_tag_age_next);
        timePicker = (TimePicker) findViewById(R.id.login_select_tag_age_date);
        timePicker.setmTimePickerListen(new TimePicker.OnTimePickerListener() {
            @Override
            public void chooseDate(final String date) {
                age = date;
            }
        });
        if (getIntent().hasExtra("my_edit")) {// 如果是从用户信息那里操作修改的话
            // Appending an empty string turns the stored birthday into the text form setDate
            // takes.
            timePicker.setDate(PreferncesUserInfo.getUserInfo().getBirthday() + "");
            next_click.setText(getString(R.string.sure));
        } else {
            next_click.setText(getString(R.string.login_success_next));
        }
    }

    public void goNext_Age(View view) {
        if (getIntent().hasExtra("my_edit")) {
            reback();
        } else {
            if (age.equals("")) {
                // Falls back to the picker's current value when the user never changed it, so the
                // listener never fired.
                age = timePicker.getNowChooseTime();
            }
            // Reusing the incoming intent carries the earlier steps' extras forward, along with
            // the age added here.
            Intent intent = getIntent();
            intent.setClass(this, RegisterUserInfoStatureActivity.class);
            intent.putExtra(CHOOSE_KEY_AGE, age);
            startActivity(intent);
        }
    }

    /**
     * 修改信息返回上一页
     */
    private void reback() {
        Intent intent = new Intent();
        if (getIntent().hasExtra("my_edit")) {
            // Reads the picker directly rather than the age field, so the result is correct even
            // if the listener never fired.
            intent.putExtra("age_data", timePicker.getNowChooseTime());
            setResult(RESULT_OK, intent);
        }
        finishActivity();
    }
}
