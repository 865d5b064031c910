/*
 * Lets the user pick a sex, either during registration or while editing a profile. Tapping either
 * option records the choice, swaps the two option backgrounds and moves on at once. When the
 * intent carries "my_edit_sex", the choice goes back to the caller as a result; otherwise it is
 * forwarded to RegisterUserInfoAgeActivity as "register_sex".
 */
package com.galrarix.app.basic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

@Deprecated
public class RegisterUserInfoSexActivity extends BaseActivity implements IRegisterInfo {

    /**
     * -1 means nothing is chosen yet; showEdit only paints the stored value and leaves this at -1
     * until the user taps an option.
     */
    private int choose = -1;
    private ImageView sex_man;
    private ImageView sex_woman;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_login_select_sex);
        mRcHeadUtil.setTitle(getString(R.string.sex));
        if (getIntent().hasExtra("my_edit_sex"))
            showEdit();
    }

    /**
     * Click handler for the man option: v is the tapped view, and the other option is looked up by
     * id so it can be cleared. Tapping the same option again skips the background swap, but goNext
     * still runs every time.
     */
    public void chooseMan(View v) {
        if (choose != SEX_CHOOSE_MAN) {
            choose = SEX_CHOOSE_MAN;
            v.setBackgroundResource(R.drawable.login_select_sex_ok);
            findViewById(R.id.activity_basic_login_select_sex_women).setBackgroundResource(R.drawable.login_select_sex_no);
        }
        goNext();

    }

    public void chooseWomen(View v) {
        if (choose != SEX_CHOOSE_WOMEN) {
            choose = SEX_CHOOSE_WOMEN;
            v.setBackgroundResource(R.drawable.login_select_sex_ok);
            findViewById(R.id.activity_basic_login_select_sex_man).setBackgroundResource(R.drawable.login_select_sex_no);
        }
        goNext();
    }

    private void goNext() {

        if (getIntent().hasExtra("my_edit_sex")) {
            reback();
        } else {
            Intent intent = new Intent(RegisterUserInfoSexActivity.this, RegisterUserInfoAgeActivity.class);
            intent.putExtra("register_sex", choose);
            startActivity(intent);
        }
    }

    /**
     * Returns the choice under "sex_data" with RESULT_OK, then closes through the base class.
     */
    private void reback() {
        Intent intent = new Intent();
        intent.putExtra("sex_data", choose);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    private void showEdit() {
        int sex = getIntent().getIntExtra("my_edit_sex", -1);
        sex_man = (ImageView) findViewById(R.id.activity_basic_login_select_sex_man);
        sex_woman = (ImageView) findViewById(R.id.activity_basic_login_select_sex_women);
        // The preselected value comes from the "my_edit_sex" extra; -1 and unknown values leave
        // both backgrounds untouched.
        switch (sex) {
            case -1:
                break;
            case SEX_CHOOSE_WOMEN:
                sex_man.setBackgroundResource(R.drawable.login_select_sex_no);
                sex_woman.setBackgroundResource(R.drawable.login_select_sex_ok);
                break;
            case SEX_CHOOSE_MAN:
                sex_man.setBackgroundResource(R.drawable.login_select_sex_ok);
                sex_woman.setBackgroundResource(R.drawable.login_select_sex_no);
                break;
            default:
                break;
        }
    }


}
