/*
 * Screen for entering one blood glucose reading: a value from a scale chart, a measurement time
 * from a time dialog, and one of eight timing labels in a grid. The label is preselected from the
 * time of day and chosen again whenever a new time is picked, and grid taps override it. Value,
 * label id and time live in fields that the save button reads. Saving shows a loading state,
 * uploads one JSON record through RCSceneRequestImpl.uploadSceneData, and closes the screen on
 * success.
 */
package com.galrarix.app.bg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.platform.indicator.record.adapter.IndexBloodGlucoseAdapter;
import com.galrarix.lib.base.dialog.PersonClickListener;
import com.galrarix.lib.base.dialog.PersonTimeDialog;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.base.view.RCScaleChat;
import com.galrarix.manger.BaseActivity;
import com.galrarix.platform.base.listener.CPostListener;
import com.galrarix.platform.conduct.scene.request.impl.RCSceneRequestImpl;
import com.galrarix.platform.indicator.record.dto.IndexBloodGlucoseLabelDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodGlucoseEnteringDTO;
import com.galrarix.platform.indicator.view.IndexGridView;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BloodGlucoseEnteringActivity extends BaseActivity {
    /**
     * Grid entries rebuilt by initTimeLabel; position i carries label id 1000 + i.
     */
    private List<IndexBloodGlucoseLabelDTO> mLabelList = new ArrayList<>();

    /**
     * Current value, starting at 7 and updated by the scale chart. String concatenation shows it
     * as "7.0".
     */
    private float chooseValue = 7;
    /**
     * Chosen label id, in 1000–1007 once initTimeLabel has run and -1 before that; it is checked
     * before saving.
     */
    private int select_lable = -1;
    private PersonTimeDialog personTimeDialog;
    /**
     * Measurement time as yyyyMMddHHmmss, starting at creation time. It is replaced by the
     * dialog's pick and sent as the record's date.
     */
    private String date = RCDateUtil.getFormatNow("yyyyMMddHHmmss");
    @BindView(R.id.activity_blood_glucose_entering_gridview)
    IndexGridView activityBloodGlucoseEnteringGridview;
    @BindView(R.id.activity_blood_glucose_entering_value)
    TextView activityBloodGlucoseEnteringValue;
    @BindView(R.id.activity_blood_glucose_entering_value_chat)
    RCScaleChat activityBloodGlucoseEnteringValueChat;
    @BindView(R.id.activity_blood_glucose_entering_over)
    TextView activityBloodGlucoseEnteringOver;
    @BindView(R.id.blood_glucose_entering_time)
    TextView bloodGlucoseEnteringTime;
    @BindView(R.id.blood_glucose_entering_time_rl)
    RelativeLayout bloodGlucoseEnteringTimeRl;
    private IndexBloodGlucoseAdapter indexBloodGlucoseAdapter;
    public static void gotoActivity(Context activity){
        activity.startActivity(new Intent(activity,BloodGlucoseEnteringActivity.class));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_glucose_entering);
        // Must run after setContentView and before initTimeLabel and initView, which both use the
        // bound views.
        ButterKnife.bind(this);
        mRcHeadUtil.setTitle("血糖录入");
        initTimeLabel(RCDateUtil.getFormatNow("yyyyMMddHHmmss"));
        initView();
    }

    /**
     * Names in grid order, so id 1000 is the first name and 1007 the last, matching the ranges in
     * initTimeLabel.
     */
    private String[] labelName = new String[]{"早餐前","早餐后两小时","午餐前","午餐后两小时","晚餐前","晚餐后两小时","睡前","凌晨"};

    /**
     * 页面初始化数据
     */
    private void initTimeLabel(String date) {
        mLabelList.clear();
        // The time becomes an HHmmss integer, e.g. 13:05:00 gives 130500, which lies between
        // 124500 and 151500 and picks 1003, the fourth label. Times from 04:00:01 through 07:45:00
        // match no range and fall to 1000.
        String time = RCDateUtil.formatTime(date,"HHmmss");
        int timeInt = Integer.parseInt(time);
        if (timeInt > 74500 && timeInt < 101500)
            select_lable = 1001;
        else if (101500 <= timeInt && timeInt <= 124500)
            select_lable = 1002;
        else if (timeInt > 124500 && timeInt < 151500)
            select_lable = 1003;
        else if (151500 <= timeInt && timeInt <= 184500)
            select_lable = 1004;
        else if (timeInt > 184500 && timeInt < 211500)
            select_lable = 1005;
        else if (timeInt >= 211500 && timeInt <= 235959)
            select_lable = 1006;
        else if (timeInt >= 0 && timeInt <= 40000)
            select_lable = 1007;
        else select_lable = 1000;

        // Rebuilds all eight entries, marking only the one whose id equals select_lable. The "100"
        // + i concatenation yields 1000–1007 because i stays a single digit.
        for (int i =0 ; i < 8;i++){
            IndexBloodGlucoseLabelDTO lb = new IndexBloodGlucoseLabelDTO();
            lb.setName(labelName[i]);
            lb.setLabelID(Integer.parseInt("100"+i));
            if (Integer.parseInt("100"+i) == select_lable) {
                lb.setSelect(true);
            }else  lb.setSelect(false);
            mLabelList.add(lb);
        }
        // Each call installs a new adapter and click listener, so a new time replaces the grid
        // state, including any tapped label.
        indexBloodGlucoseAdapter = new IndexBloodGlucoseAdapter(mContext, mLabelList);
        activityBloodGlucoseEnteringGridview.setAdapter(indexBloodGlucoseAdapter);
        indexBloodGlucoseAdapter.notifyDataSetChanged();

        activityBloodGlucoseEnteringGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the already selected entry leaves the grid unchanged. Tapping another
                // clears every flag, marks that one and redraws.
                select_lable = mLabelList.get(i).getLabelID();
                if (!mLabelList.get(i).isSelect()) {
                    for (int j = 0; j < mLabelList.size(); j++)
                        mLabelList.get(j).setSelect(false);
                    mLabelList.get(i).setSelect(true);
                    indexBloodGlucoseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView(){
        bloodGlucoseEnteringTime.setText(RCDateUtil.getFormatNow("yyyy-MM-dd  HH:mm"));
        bloodGlucoseEnteringTimeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap only, with the date held at that moment;
                // later taps reuse it.
                if (personTimeDialog == null)
                    personTimeDialog = new PersonTimeDialog(mContext, date, new PersonClickListener() {
                        @Override
                        public void onclick(String time) {
                            // The shown text changes only for a non-empty pick.
                            if (!time.equals(""))
                                bloodGlucoseEnteringTime.setText(RCDateUtil.formatTime(time,
                                        "yyyy-MM-dd  HH:mm"));
                            date = time;
                            // A new time reselects the label by time of day, overriding an earlier
                            // tap.
                            initTimeLabel(time);
                            personTimeDialog.dismiss();
                        }
                    }, 37378);
                personTimeDialog.show();
            }
        });
        activityBloodGlucoseEnteringValue.setText(""+chooseValue);
        activityBloodGlucoseEnteringValue.setTypeface(RCFontCustom.getTf(mContext));
        activityBloodGlucoseEnteringValueChat.setScaleChatChooseListener(new RCScaleChat.ScaleChatChooseListener() {
            @Override
            public void chooseData(String value, float select) {
                activityBloodGlucoseEnteringValue.setText(""+select);
                chooseValue = select;
            }
        });
        // Moves the chart to the starting value after its listener is attached.
        activityBloodGlucoseEnteringValueChat.selectIndex(chooseValue);
        activityBloodGlucoseEnteringOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_lable < 0){
                    RCToast.Center(mContext,"请选择血糖类型",false);
                    return;
                }
                // Shows loading; both upload callbacks clear it.
                mRcHandler.sendMessage(1);
                RCIndicatorBloodGlucoseEnteringDTO dto = new RCIndicatorBloodGlucoseEnteringDTO();
                // Sent as the displayed string form, e.g. "7.0".
                dto.setBlood_glucose_value(""+chooseValue);
                dto.setTiming_sequence_id(select_lable);
                dto.setDate(date);
                RCSceneRequestImpl rcSceneRequest = new RCSceneRequestImpl(mContext);
                // The single record is wrapped in a one-element JSONArray.
                rcSceneRequest.uploadSceneData(new CPostListener() {
                    @Override
                    public void getDataSuccess() {
                        RCToast.Center(mContext,"保存成功",false);
                        mRcHandler.sendMessage(0);
                        // Only a successful save closes the screen; on failure the entered values
                        // stay for another try.
                        finishActivity();
                    }

                    @Override
                    public void getDataError(int status,String msg) {
                        RCToast.Center(mContext,"保存失败",false);
                        mRcHandler.sendMessage(0);
                    }
                },new JSONArray().put(dto.getJSON()));
            }
        });
    }
}
