/*
 * Shows a guide screen after registration that slides five views in one after another and moves on
 * to username entry when the next button is tapped. If the stored user has no phone number (a
 * value below 1), a phone-binding screen is started first while this screen still builds
 * underneath. The views and the next-button click are wired by RegisterSuccessActivity_ViewBinding
 * through ButterKnife.
 */
package com.galrarix.app.basic;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

public class RegisterSuccessActivity extends BaseActivity {

    private int coin = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check does not return early, so the guide is still set up beneath the binding
        // screen.
        if(PreferncesUserInfo.getUserInfo().getPhone() < 1){
            startActivity(new Intent(mContext,BindingPhoneActivity.class));
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setNotAddHead(true);
        setSwipeBackFalse();
        setContentView(R.layout.activity_login_success_guide);
        // Binding must follow setContentView so the ids can be found, and must come before
        // showAnim, which uses the bound fields.
        ButterKnife.bind(this);
        // Missing extra yields 0.
        coin = getIntent().getIntExtra("coin", 0);

        showAnim();

    }

    @BindView(R.id.iv_register_success_one)
    ImageView ivRegisterSuccessOne;
    @BindView(R.id.iv_register_success_two)
    ImageView ivRegisterSuccessTwo;
    @BindView(R.id.iv_register_success_three)
    ImageView ivRegisterSuccessThree;
    @BindView(R.id.iv_register_success_four)
    ImageView ivRegisterSuccessFour;
    @BindView(R.id.tv_iv_register_success_next)
    TextView tvIvRegisterSuccessNext;

    @OnClick(R.id.tv_iv_register_success_next)
    public void onViewClicked() {
        RegisterUserNameActivity.gotoActivity(mContext);
    }

    /**
     * Each animation lasts 500 ms, and the start offsets step by 500 ms (0, 500, 1000, 1500,
     * 2000). The views therefore arrive one after another, and the last ends at 2500 ms. Only the
     * third image uses push_left_in.
     */
    public void showAnim() {
        Animation animi = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
        animi.setDuration(500);
        animi.setStartOffset(0);
        ivRegisterSuccessOne.startAnimation(animi);
        Animation animii = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
        animii.setDuration(500);
        animii.setStartOffset(500);
        ivRegisterSuccessTwo.startAnimation(animii);
        Animation animiii = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
        animiii.setDuration(500);
        animiii.setStartOffset(1000);
        ivRegisterSuccessThree.startAnimation(animiii);
        Animation animiv = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
        animiv.setDuration(500);
        animiv.setStartOffset(1500);
        ivRegisterSuccessFour.startAnimation(animiv);

        Animation animv = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
        animv.setDuration(500);
        animv.setStartOffset(2000);
        tvIvRegisterSuccessNext.startAnimation(animv);
    }
}
