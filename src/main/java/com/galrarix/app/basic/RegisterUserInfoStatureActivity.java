/*
 * Lets the user pick a height in centimetres on a vertical scale, during registration or profile
 * editing. The scale shows labels from 300 down to 80 in steps of 10. Both wheel callbacks turn
 * the label index and the small-step offset into a value clamped to 80–300, which is shown in
 * mTextView with a "cm" suffix. Pressing next reads that text back: in edit mode it becomes the
 * result, otherwise it is forwarded with the intent to RegisterUserInfoWeightActivity.
 */
package com.galrarix.app.basic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.BaseActivity;
import com.galrarix.view.scale.VerticalScaleView;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RegisterUserInfoStatureActivity extends BaseActivity implements IRegisterInfo {

    private VerticalScaleView mScaleView;
    private TextView mTextView;
    /**
     * Filled by inSetData and read by the wheel callbacks to turn a position back into its label;
     * index 0 is "300" and the last index, 22, is "80".
     */
    List<String> items;

    private TextView next_click;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_login_select_stature);

        mRcHeadUtil.setTitle(getString(R.string.stature));

        next_click = (TextView) findViewById(R.id.login_select_tag_stature_next);
        mScaleView = (VerticalScaleView) findViewById(R.id.login_select_tag_stature_scale);
        mTextView = (TextView) findViewById(R.id.login_select_tag_stature_select_show);

        mScaleView.setItems(inSetData());
        mScaleView.setOnWheelItemSelectedListener(new VerticalScaleView.OnWheelItemSelectedListener() {

            @Override
            public void onWheelItemSelected(VerticalScaleView source, final int position, final int smallIndex) {
                // The update is posted to the handler rather than run inside the callback. The
                // shown value is the label minus smallIndex, so position 2 ("280") with smallIndex
                // 3 reads 277cm.
                mRcHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int temp = Integer.parseInt(items.get(position));
                        temp -= smallIndex;
                        DYUtilLog.d("aaa-temp->" + temp);
                        // Values past either end snap the scale back: below 80 it moves to the
                        // last label, "80", and above 300 to the first, "300".
                        if (temp < 80) {
                            mScaleView.setPosition(items.size() - 1);
                            temp = 80;
                        } else if (temp>300){
                            mScaleView.setPosition(0);
                            temp=300;
                        }
                        mTextView.setText(temp + "cm");
                    }
                });
            }

            @Override
            public void onWheelItemChanged(VerticalScaleView source, final int position, final int smallIndex) {
                mRcHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int temp = Integer.parseInt(items.get(position));
                        temp -= smallIndex;
                        DYUtilLog.d("aaa-temp->" + temp);
                        if (temp < 80) {
                            mScaleView.setPosition(items.size() - 1);
                            temp = 80;
                        } else if (temp>300){
                            mScaleView.setPosition(0);
                            temp=300;
                        }
                        mTextView.setText(temp + "cm");

                    }
                });
            }
        });
        // Edit mode starts the scale at the stored height. For 175, label = (300-175)/10 = 12 and
        // units = 5, giving setPosition(12, 5), which reads "180" less 5 small steps. An exact multiple
        // of 10 uses units = 10, so 170 gives setPosition(13, 0) on label "170".
        if (getIntent().hasExtra("my_edit_stature")) {
            //当前身高
            next_click.setText(getString(R.string.sure));
            int height = PreferncesUserInfo.getUserInfo().getHeight();
            if (height > 0) {
                int label = (300 - height) / 10;
                int units = height % 10;
                if (units == 0) units = 10;
                mScaleView.setPosition(label, 10 - units);
            } else
                mScaleView.setPosition(15);

        } else {
            next_click.setText(getString(R.string.login_success_next));
            // Index 15 holds label "150", the default starting height.
            mScaleView.setPosition(15);
        }
    }

    private List<String> inSetData() {
        items = new ArrayList<>();
        // Counts down from 30 to 8, so the 23 labels run 300, 290, and so on down to 80.
        for (int i = 30; i >= 8; i--) {
            items.add((i * 10) + "");
        }
        return items;
    }

    public void goNext_Stature(View v) {


        if (getIntent().hasExtra("my_edit_stature")) {
            reback();
        } else {
            // Reuses the incoming intent, so extras such as "register_sex" from the previous step
            // travel on together with the new "register_stature" value.
            Intent intent = getIntent();
            intent.setClass(RegisterUserInfoStatureActivity.this, RegisterUserInfoWeightActivity.class);
            // The height is sent as the shown text with "cm" stripped.
            intent.putExtra("register_stature", mTextView.getText().toString().replace("cm", ""));
            startActivity(intent);
        }
    }

    /**
     * Edit mode hands the stripped height back under "stature_data" with RESULT_OK and closes.
     */
    private void reback() {
        Intent intent = new Intent();
        intent.putExtra("stature_data", mTextView.getText().toString().replace("cm", ""));
        setResult(RESULT_OK, intent);
        finishActivity();
    }
}
