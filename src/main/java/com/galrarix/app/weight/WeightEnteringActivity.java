/*
 * Screen for recording the current weight. A scale picker chooses a whole-number weight, and the
 * commit button uploads it with the stored height as a one-item JSON array through
 * RCSceneRequestImpl. The picker starts at the stored weight when it is above 1, and at 60
 * otherwise. A successful upload saves the new weight into the stored profile and closes the
 * screen; a failed one leaves it open.
 */
package com.galrarix.app.weight;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.lib.base.view.RCScaleChat;
import com.galrarix.manger.BaseActivity;
import com.galrarix.platform.base.listener.CPostListener;
import com.galrarix.platform.conduct.scene.request.impl.RCSceneRequestImpl;
import com.galrarix.platform.indicator.record.dto.RCIndicatorWeightEnteringDTO;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import org.json.JSONArray;

public class WeightEnteringActivity extends BaseActivity {

    @BindView(R.id.activity_weight_entering_tv)
    TextView activityWeightEnteringTv;

    @BindView(R.id.activity_weight_entering_chat)
    RCScaleChat activityWeightEnteringChat;

    @BindView(R.id.activity_weight_entering_commit)
    TextView activityWeightEnteringCommit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_entering);
        ButterKnife.bind(this);
        mRcHeadUtil.setTitle("体重录入");
        initView();
    }

    /**
     * Default shown when the stored profile weight is 1 or less.
     */
    private int chooseWeight = 60;

    private void initView() {
        UserInfoDTO mUserDTO = PreferncesUserInfo.getUserInfo();
        if (mUserDTO.getWeight() > 1)
            chooseWeight = mUserDTO.getWeight();
        activityWeightEnteringTv.setText(chooseWeight + "");
        activityWeightEnteringTv.setTypeface(RCFontCustom.getTf(mContext));
        activityWeightEnteringChat.setScaleChatChooseListener(new RCScaleChat.ScaleChatChooseListener() {
            @Override
            public void chooseData(String s, float v) {
                // The label shows the raw float, such as "72.5", while the stored choice is
                // truncated to 72. The label can therefore differ from the value that gets
                // uploaded.
                activityWeightEnteringTv.setText(v + "");
                chooseWeight = (int) v;
            }
        });
        activityWeightEnteringChat.selectIndex(chooseWeight);
        activityWeightEnteringCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRcHandler.sendMessage(1);
                RCIndicatorWeightEnteringDTO rcIndicatorWeightEnteringDTO = new RCIndicatorWeightEnteringDTO();
                rcIndicatorWeightEnteringDTO.setWeight(chooseWeight + "");
                // Height comes from the profile read when the view was set up, not from a fresh
                // read at click time.
                rcIndicatorWeightEnteringDTO.setHeight(mUserDTO.getHeight() + "");
                // A new request object is made on each click, and the DTO's JSON becomes the only
                // element of the array sent.
                new RCSceneRequestImpl(mContext).uploadSceneData(new CPostListener() {
                    @Override
                    public void getDataError(int errorno, String errormsg) {
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSuccess() {
                        mRcHandler.sendMessage(0);
                        // Only the weight is updated in the freshly reloaded profile before it is
                        // saved.
                        UserInfoDTO userInfoDTO = PreferncesUserInfo.getUserInfo();
                        userInfoDTO.setWeight(chooseWeight);
                        PreferncesUserInfo.saveUserInfo(userInfoDTO);
                        finishActivity();
                    }
                },new JSONArray().put(rcIndicatorWeightEnteringDTO.getJSON()));
            }
        });
    }
}
