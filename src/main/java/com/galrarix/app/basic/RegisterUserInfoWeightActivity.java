/*
 * Final registration step, where the user picks a weight in kilograms on a horizontal scale; the
 * same screen also edits an existing weight. The scale labels run from 300 down to 20 in steps of
 * 10. The wheel callbacks clamp the chosen value to 20–300 and write it into mTextView with a "kg"
 * suffix, and the save handler reads that text back. Outside edit mode it posts sex, birthday,
 * height and weight to the server, caches them locally on success and opens MainActivity; in edit
 * mode it only returns the weight to the caller.
 */
package com.galrarix.app.basic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.home.MainActivity;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.BaseActivity;
import com.galrarix.bean.base.BeanPostUserBasic;
import com.galrarix.view.scale.HorizontalScaleView;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class RegisterUserInfoWeightActivity extends BaseActivity implements IRegisterInfo {
    private HorizontalScaleView mScaleView;
    private TextView mTextView;
    /**
     * Labels built by inSetData: index 0 is "300" and index 28, the last, is "20".
     */
    List<String> items;

    private TextView next_click;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_login_select_weight);
        mRcHeadUtil.setTitle(getString(R.string.weight));

        mScaleView = (HorizontalScaleView) findViewById(R.id.login_select_tag_weight_select_scale);
        mTextView = (TextView) findViewById(R.id.login_select_tag_weight_select_show);
        next_click = (TextView) findViewById(R.id.login_select_tag_weight_next);
        // The "my_edit_weight" extra only switches the button text and the save path; the starting
        // weight always comes from the cached user info.
        if (getIntent().hasExtra("my_edit_weight"))
            next_click.setText(getString(R.string.sure));
        else
            next_click.setText(getString(R.string.save));

        // The text is primed before the scale moves, using the cached weight or 60kg when none is
        // stored, so the save handler has a value to read even before the user touches the scale.
        if (PreferncesUserInfo.getUserInfo().getWeight() > 0) {
            mTextView.setText(PreferncesUserInfo.getUserInfo().getWeight() + "kg");
        } else {
            mTextView.setText("60kg");
        }

        mScaleView.setItems(inSetData());
        mScaleView.setOnWheelItemSelectedListener(new HorizontalScaleView.OnWheelItemSelectedListener() {

            @Override
            public void onWheelItemChanged(HorizontalScaleView source, final int position, final int smallIndex) {
                mRcHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the label at position and subtracts smallIndex, so position 23
                        // ("70") with smallIndex 5 gives 65kg.
                        int temp = Integer.parseInt(items.get(position));
                        temp -= smallIndex;
                        // Values past either end snap back: below 20 to index 28 ("20"), and above
                        // 300 to index 0 ("300").
                        if (temp < 20) {
                            mScaleView.setPosition(28);
                            temp = 20;
                        } else if (temp > 300) {
                            mScaleView.setPosition(0);
                            temp = 300;
                        }
                        mTextView.setText(temp + "kg");

                    }
                });
            }

            @Override
            public void onWheelItemSelected(HorizontalScaleView source, final int position, final int smallIndex) {
                mRcHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int temp = Integer.parseInt(items.get(position));
                        temp -= smallIndex;

                        if (temp < 20) {
                            mScaleView.setPosition(28);
                            temp = 20;
                        } else if (temp > 300) {
                            mScaleView.setPosition(0);
                            temp = 300;
                        }
                        mTextView.setText(temp + "kg");
                    }
                });
            }
        });

        //体重
        if (PreferncesUserInfo.getUserInfo().getWeight() > 0) {
            int weight = PreferncesUserInfo.getUserInfo().getWeight();
            if (weight > 0) {
                // For 65, label = 23 and units = 5, giving
                // setPosition(23, 5), which reads "70" minus 5 steps, i.e. 65.
                int label = (300 - weight) / 10;
                int units = weight % 10;
                if (units == 0) units = 10;
                mScaleView.setPosition(label, 10 - units);
            } else
                mScaleView.setPosition(25);
        } else {
            // With no stored weight, the scale starts at index 25, label "50".
            mScaleView.setPosition(25);
        }

    }

    private List<String> inSetData() {
        items = new ArrayList<>();

        // Counts i from 30 down to 2, giving 29 labels from 300 to 20.
        for (int i = 30; i >= 2; i--) {
            items.add((i * 10) + "");
        }
        return items;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Save button handler: during registration it saves to the server, and in edit mode it returns
     * the value. The logged extras come from earlier steps and reach this screen because the
     * height step forwarded its own intent.
     */
    public void weigntSaveUserBasicData(View v) {
        if (!getIntent().hasExtra("my_edit_weight")) {
            DYUtilLog.d(mTextView.getText().toString().replace("kg", "") + "<->" + getIntent().getStringExtra("register_stature") + "<->" + getIntent().getStringExtra("register_age") + "<->" + getIntent().getIntExtra("register_sex", -1));
            saveUesrInfo();
        } else {
            reback();
        }
    }

    private void saveUesrInfo() {
        // Message 1 is sent before the request, and message 0 on both success and error,
        // bracketing the network call.
        mRcHandler.sendMessage(1);
        BeanPostUserBasic basic = new BeanPostUserBasic();
        basic.setActionName("user/info/health/");
        basic.setToken(PreferncesBasicInfo.getAppLastToken());
        basic.setBirthday(getIntent().getStringExtra("register_age"));
        basic.setHeight(getIntent().getStringExtra("register_stature"));
        // A missing "register_sex" is sent as "-1".
        basic.setSex(getIntent().getIntExtra("register_sex", -1) + "");
        basic.setWeight(mTextView.getText().toString().replace("kg", ""));
        RCRequestNetwork.NetWorkGetData(mContext, basic, Request.Method.POST, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject object) {
                mRcHandler.sendMessage(0);
                UserInfoDTO userInfoDTO = PreferncesUserInfo.getUserInfo();
                // These parses throw NumberFormatException unless "register_age" holds a number
                // and "register_stature" an integer, so the earlier steps must pass plain numeric
                // strings.
                userInfoDTO.setBirthday(Long.parseLong(getIntent().getStringExtra("register_age")));
                userInfoDTO.setHeight(Integer.parseInt(getIntent().getStringExtra("register_stature")));
                userInfoDTO.setSex(getIntent().getIntExtra("register_sex", -1));
                userInfoDTO.setWeight(Integer.parseInt(mTextView.getText().toString().replace("kg", "")));
                PreferncesUserInfo.saveUserInfo(userInfoDTO);
                gotoMain();
            }

            @Override
            public void getDataErrorListener(String msg, int status) {
                // On failure only message 0 is sent; the user stays on this screen and nothing is
                // cached.
                mRcHandler.sendMessage(0);
            }
        });

    }

    /**
     * Opens MainActivity without finishing this activity.
     */
    private void gotoMain() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Edit mode returns the stripped weight under "weight_data" with RESULT_OK and closes.
     */
    private void reback() {
        Intent intent = new Intent();
        intent.putExtra("weight_data", mTextView.getText().toString().replace("kg", ""));
        DYUtilLog.e("weight_data----1" + mTextView.getText().toString().replace("kg", ""));
        setResult(RESULT_OK, intent);
        finishActivity();
    }
}
