/*
 * Shows a screen of six health sign rows, each with a name, a value, a unit and a measurement
 * time, and opens a detail screen when a row is tapped. onCreate binds the views and colours each
 * row's border. Every onResume calls loadData, which issues a GET for "indicator/" with the stored
 * token. The success callback turns the "result" array into SignDataDTO objects and passes them to
 * showData, which fills the rows by list position. Row taps go through gotoIndexParticulars, which
 * starts CommonIndexActivity with a fixed integer id for each row.
 */
package com.galrarix.app.healthy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.healthy.dto.SignDataDTO;
import com.galrarix.app.index.CommonIndexActivity;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.platform.indicator.RCIndicatorID;
import com.galrarix.manger.BaseActivity;
import com.galrarix.bean.Bean;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps four TextViews per row and the six row containers as fields; initView sets them once, and
 * initBackground and showData read them later on the same instance.
 */
public class HealthySignDataActivity extends BaseActivity implements RCIndicatorID {
    /**
     * Each row has a name label, a value label (the "_index" view), a unit label and a time label,
     * and showData writes all four.
     */
    private TextView tv_sign_blood_pressure, tv_sign_blood_pressure_index, tv_sign_blood_pressure_unit, tv_sign_blood_pressure_time;
    private TextView tv_sign_heart_rate, tv_sign_heart_rate_index, tv_sign_heart_rate_unit, tv_sign_heart_rate_time;
    private TextView tv_sign_bmi, tv_sign_bmi_index, tv_sign_bmi_unit, tv_sign_bmi_time;
    private TextView tv_sign_blood_suger, tv_sign_blood_suger_index, tv_sign_blood_suger_unit, tv_sign_blood_suger_time;
    private TextView tv_sign_blood_oxygen, tv_sign_blood_oxygen_index, tv_sign_blood_oxygen_unit, tv_sign_blood_oxygen_time;
    private TextView tv_sign_fat, tv_sign_fat_index, tv_sign_fat_unit, tv_sign_fat_time;
    /**
     * The row containers are the click targets and carry the GradientDrawable background whose
     * stroke initBackground recolours.
     */
    private RelativeLayout rl_sign_blood_pressure, rl_sign_heart_rate, rl_sign_bmi, rl_sign_blood_suger, rl_sign_blood_oxygen, rl_sign_fat;
    /**
     * Puts the id under the extra key "index_id" and starts CommonIndexActivity from the given
     * context; the receiving screen must read that same key, so renaming it here breaks the link.
     */
    public static void gotoIndexParticulars(Context context, int id) {
        Intent intent = new Intent(context, CommonIndexActivity.class);
        intent.putExtra("index_id", id);
        context.startActivity(intent);
    }

    /**
     * The order matters: initView assigns the row fields that initBackground dereferences, so
     * swapping the two calls would reach null fields. Data is not loaded here because onResume
     * runs after onCreate and does it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy_sign_data);
        mRcHeadUtil.setTitle(getString(R.string.my_health__sign_data)).apply();
        initView();
        initBackground();
    }

    /**
     * Because loading happens on every resume rather than once, the rows are fetched again
     * whenever the user comes back, for example from the detail screen opened by a row tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Looks up every view from activity_healthy_sign_data; the layout must contain all these ids,
     * or the later calls on the resulting null fields fail.
     */
    private void initView() {
        rl_sign_blood_pressure = (RelativeLayout) findViewById(R.id.rl_sign_blood_pressure);
        rl_sign_heart_rate = (RelativeLayout) findViewById(R.id.rl_sign_heart_rate);
        rl_sign_bmi = (RelativeLayout) findViewById(R.id.rl_sign_bmi);
        rl_sign_blood_suger = (RelativeLayout) findViewById(R.id.rl_sign_blood_suger);
        rl_sign_blood_oxygen = (RelativeLayout) findViewById(R.id.rl_sign_blood_oxygen);
        rl_sign_fat = (RelativeLayout) findViewById(R.id.rl_sign_fat);

        tv_sign_blood_pressure = (TextView) findViewById(R.id.tv_sign_blood_pressure);
        tv_sign_blood_pressure_index = (TextView) findViewById(R.id.tv_sign_blood_pressure_index);
        tv_sign_blood_pressure_unit = (TextView) findViewById(R.id.tv_sign_blood_pressure_unit);
        tv_sign_blood_pressure_time = (TextView) findViewById(R.id.tv_sign_blood_pressure_time);

        tv_sign_heart_rate = (TextView) findViewById(R.id.tv_sign_heart_rate);
        tv_sign_heart_rate_index = (TextView) findViewById(R.id.tv_sign_heart_rate_index);
        tv_sign_heart_rate_unit = (TextView) findViewById(R.id.tv_sign_heart_rate_unit);
        tv_sign_heart_rate_time = (TextView) findViewById(R.id.tv_sign_heart_rate_time);

        tv_sign_bmi = (TextView) findViewById(R.id.tv_sign_bmi);
        tv_sign_bmi_index = (TextView) findViewById(R.id.tv_sign_bmi_index);
        tv_sign_bmi_unit = (TextView) findViewById(R.id.tv_sign_bmi_unit);
        tv_sign_bmi_time = (TextView) findViewById(R.id.tv_sign_bmi_time);

        tv_sign_blood_suger = (TextView) findViewById(R.id.tv_sign_blood_suger);
        tv_sign_blood_suger_index = (TextView) findViewById(R.id.tv_sign_blood_suger_index);
        tv_sign_blood_suger_unit = (TextView) findViewById(R.id.tv_sign_blood_suger_unit);
        tv_sign_blood_suger_time = (TextView) findViewById(R.id.tv_sign_blood_suger_time);

        tv_sign_blood_oxygen = (TextView) findViewById(R.id.tv_sign_blood_oxygen);
        tv_sign_blood_oxygen_index = (TextView) findViewById(R.id.tv_sign_blood_oxygen_index);
        tv_sign_blood_oxygen_unit = (TextView) findViewById(R.id.tv_sign_blood_oxygen_unit);
        tv_sign_blood_oxygen_time = (TextView) findViewById(R.id.tv_sign_blood_oxygen_time);

        tv_sign_fat = (TextView) findViewById(R.id.tv_sign_fat);
        tv_sign_fat_index = (TextView) findViewById(R.id.tv_sign_fat_index);
        tv_sign_fat_unit = (TextView) findViewById(R.id.tv_sign_fat_unit);
        tv_sign_fat_time = (TextView) findViewById(R.id.tv_sign_fat_time);

        // Each listener passes a fixed id tied to its row container, not to a list position, so a
        // row opens the same id whatever order the server returns.
        rl_sign_blood_pressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoIndexParticulars(mContext, 4012);
            }
        });
        rl_sign_heart_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoIndexParticulars(mContext, 4013);
            }
        });
        rl_sign_bmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoIndexParticulars(mContext, 4014);
            }
        });
        rl_sign_blood_suger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoIndexParticulars(mContext, 4016);
            }
        });
        rl_sign_blood_oxygen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoIndexParticulars(mContext, 4011);
            }
        });
        rl_sign_fat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoIndexParticulars(mContext, 4018);
            }
        });
    }

    /**
     * Each cast assumes the row's background, as inflated from the layout, is a GradientDrawable;
     * any other drawable type throws ClassCastException. setStroke draws a 1-pixel border in the
     * row's own colour resource.
     */
    private void initBackground() {
        GradientDrawable gradientDrawable = (GradientDrawable) rl_sign_blood_pressure.getBackground();
        gradientDrawable.setStroke(1, getResources().getColor(R.color.my_healthy_blood_pressure_bg));

        gradientDrawable = (GradientDrawable) rl_sign_heart_rate.getBackground();
        gradientDrawable.setStroke(1, getResources().getColor(R.color.my_healthy_heart_rate_bg));

        gradientDrawable = (GradientDrawable) rl_sign_bmi.getBackground();
        gradientDrawable.setStroke(1, getResources().getColor(R.color.my_healthy_bmi_bg));

        gradientDrawable = (GradientDrawable) rl_sign_blood_suger.getBackground();
        gradientDrawable.setStroke(1, getResources().getColor(R.color.my_healthy_blood_suger_bg));

        gradientDrawable = (GradientDrawable) rl_sign_blood_oxygen.getBackground();
        gradientDrawable.setStroke(1, getResources().getColor(R.color.my_healthy_blood_oxygen_bg));

        gradientDrawable = (GradientDrawable) rl_sign_fat.getBackground();
        gradientDrawable.setStroke(1, getResources().getColor(R.color.my_healthy_blood_fat_bg));
    }

    /**
     * Sends message 1 on mRcHandler before the request and message 0 from both callbacks, so each
     * answered request ends with a 0 whether it succeeded or failed.
     */
    private void loadData() {
        mRcHandler.sendMessage(1);
        Bean bean = new Bean();
        bean.setActionName("indicator/");
        // The token is read from PreferncesBasicInfo at call time, so the next load uses a token
        // that has changed since the last resume.
        bean.setToken(PreferncesBasicInfo.getAppLastToken());
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject result) {
                // Only the "result" array of the response is read, and each element supplies
                // value, name, unit and time.
                JSONArray jsonArray = result.optJSONArray("result");
                ArrayList<SignDataDTO> dtos = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    SignDataDTO signDataDTO = new SignDataDTO();
                    // optString yields an empty string for a missing key, so an item with no
                    // "value" shows blank text instead of failing.
                    signDataDTO.setValue(item.optString("value"));
                    signDataDTO.setName(item.optString("name"));
                    signDataDTO.setUnit(item.optString("unit"));
                    // optLong gives 0 when "time" is missing or not numeric, and 0 is not
                    // negative, so showData treats it as a measured time rather than as no data.
                    signDataDTO.setTime(item.optLong("time"));
                    dtos.add(signDataDTO);
                }
                // showData runs before message 0 is sent, so the rows are already filled when the
                // 0 goes out.
                showData(dtos);
                mRcHandler.sendMessage(0);
            }

            // On error the rows keep whatever they showed before, and only message 0 is sent.
            @Override
            public void getDataErrorListener(String resultMsg, int errorCode) {
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * List position picks the row: index 0 fills the tv_sign_blood_pressure views, 1 heart rate, 2
     * bmi, 3 tv_sign_blood_suger, 4 blood oxygen and 5 fat. Entries past index 5 are walked but
     * not shown, and a shorter list leaves the remaining rows unchanged.
     */
    private void showData(ArrayList<SignDataDTO> dtos) {
        // j holds the size, so the list length is read once for the loop bound.
        for (int i = 0, j = dtos.size(); i < j; i++) {
            SignDataDTO tag = dtos.get(i);
            if (i == 0) {
                tv_sign_blood_pressure.setText(tag.getName());
                tv_sign_blood_pressure_index.setText(tag.getValue());
                // The unit is wrapped in full-width parentheses with spaces, so a unit "kg" shows
                // as "（ kg ）", and an empty unit still shows the brackets.
                tv_sign_blood_pressure_unit.setText("（ " + tag.getUnit() + " ）");
                // A negative time shows the my_sign_data_nodata string. Zero or a positive time
                // shows the my_sign_data_measure label followed by DYJavaUtil.convertTime, applied
                // to the time's decimal digits with the two pattern strings. For time -1 the label
                // is the no-data text; for time 0 convertTime receives "0".
                tv_sign_blood_pressure_time.setText(tag.getTime() < 0 ? mContext.getString(R.string.my_sign_data_nodata) :
                        mContext.getString(R.string.my_sign_data_measure) + DYJavaUtil.convertTime("" + tag.getTime(), "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss"));
            }
            // Same four-field fill as the first row, aimed at the heart rate views for list index
            // 1.
            if (i == 1) {
                tv_sign_heart_rate.setText(tag.getName());
                tv_sign_heart_rate_index.setText(tag.getValue());
                tv_sign_heart_rate_unit.setText("（ " + tag.getUnit() + " ）");
                tv_sign_heart_rate_time.setText(tag.getTime() < 0 ? mContext.getString(R.string.my_sign_data_nodata) :
                        mContext.getString(R.string.my_sign_data_measure) + DYJavaUtil.convertTime("" + tag.getTime(), "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss"));
            }
            if (i == 2) {
                tv_sign_bmi.setText(tag.getName());
                tv_sign_bmi_index.setText(tag.getValue());
                tv_sign_bmi_unit.setText("（ " + tag.getUnit() + " ）");
                tv_sign_bmi_time.setText(tag.getTime() < 0 ? mContext.getString(R.string.my_sign_data_nodata) :
                        mContext.getString(R.string.my_sign_data_measure) + DYJavaUtil.convertTime("" + tag.getTime(), "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss"));
            }
            // Index 3 goes to the tv_sign_blood_suger views, and the same negative-time rule
            // chooses between the no-data text and the formatted time.
            if (i == 3) {
                tv_sign_blood_suger.setText(tag.getName());
                tv_sign_blood_suger_index.setText(tag.getValue());
                tv_sign_blood_suger_unit.setText("（ " + tag.getUnit() + " ）");
                tv_sign_blood_suger_time.setText(tag.getTime() < 0 ? mContext.getString(R.string.my_sign_data_nodata) :
                        mContext.getString(R.string.my_sign_data_measure) + DYJavaUtil.convertTime("" + tag.getTime(), "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss"));
            }
            if (i == 4) {
                tv_sign_blood_oxygen.setText(tag.getName());
                tv_sign_blood_oxygen_index.setText(tag.getValue());
                tv_sign_blood_oxygen_unit.setText("（ " + tag.getUnit() + " ）");
                tv_sign_blood_oxygen_time.setText(tag.getTime() < 0 ? mContext.getString(R.string.my_sign_data_nodata) :
                        mContext.getString(R.string.my_sign_data_measure) + DYJavaUtil.convertTime("" + tag.getTime(), "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss"));
            }
            // Index 5 is the last row filled. When rows are reordered, the row's click id in
            // initView, its stroke colour in initBackground and its index here must move together.
            if (i == 5) {
                tv_sign_fat.setText(tag.getName());
                tv_sign_fat_index.setText(tag.getValue());
                tv_sign_fat_unit.setText("（ " + tag.getUnit() + " ）");
                tv_sign_fat_time.setText(tag.getTime() < 0 ? mContext.getString(R.string.my_sign_data_nodata) :
                        mContext.getString(R.string.my_sign_data_measure) + DYJavaUtil.convertTime("" + tag.getTime(), "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss"));
            }
        }
    }
}
