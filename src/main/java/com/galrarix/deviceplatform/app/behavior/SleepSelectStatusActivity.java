/*
 * Lets the user tag one sleep record with a pre-sleep condition code, a dream code and an optional
 * note, then uploads that record. Callers start the screen through goActivity, which passes a
 * start time, stop time and device id, or through gotoActivity, which passes a JSON array holding
 * the record. Two radio-group listeners keep sleepStatus and dreamStatus in step with the checked
 * buttons. The confirm button builds an RCDeviceSleepDataDTO from whichever extra is present,
 * copies in both codes and the note, and posts it through RCUploadDevceData.
 */
package com.galrarix.deviceplatform.app.behavior;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.manger.BaseActivity;
import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.R2;
import com.galrarix.deviceplatform.app.RCUploadDevceData;
import com.galrarix.deviceplatform.dto.device.RCDeviceSleepDataDTO;
import com.galrarix.deviceplatform.request.callback.PostDataCallback;

import org.json.JSONArray;
import org.json.JSONException;

public class SleepSelectStatusActivity extends BaseActivity {


    /**
     * The intent keys used here must match the ones onCreate and the click handler read. On this
     * path a fresh record is built from these three values instead of being parsed from JSON.
     */
    public static void goActivity(Context context,long startTime,long stopTime,int device_id) {
        Intent intent = new Intent(context, SleepSelectStatusActivity.class);
        intent.putExtra("start_time",startTime);
        intent.putExtra("stop_time",stopTime);
        intent.putExtra("device_id",device_id);
        context.startActivity(intent);
    }

    /**
     * The array travels as its string form and is parsed again on confirm, and only its first
     * element is uploaded.
     */
    public static void gotoActivity(Context context, JSONArray array) {
        Intent intent = new Intent(context, SleepSelectStatusActivity.class);
        intent.putExtra("sleep_data", array.toString());
        context.startActivity(intent);
    }

    /**
     * ButterKnife.bind assigns these fields through SleepSelectStatusActivity_ViewBinding, so they
     * are non-private and stay null until that call.
     */
    @BindView(R2.id.activity_sleep_status_no_have)
    RadioButton activitySleepStatusNoHave;
    @BindView(R2.id.activity_sleep_status_drink)
    RadioButton activitySleepStatusDrink;
    @BindView(R2.id.activity_sleep_status_high_pressure)
    RadioButton activitySleepStatusHighPressure;
    @BindView(R2.id.activity_sleep_status_unfamiliar)
    RadioButton activitySleepStatusUnfamiliar;
    @BindView(R2.id.activity_sleep_status_eat_night_snack)
    RadioButton activitySleepStatusEatNightSnack;
    @BindView(R2.id.activity_sleep_status_no_have_dream)
    RadioButton activitySleepStatusNoHaveDream;
    @BindView(R2.id.activity_sleep_status_fond_dream)
    RadioButton activitySleepStatusFondDream;
    @BindView(R2.id.activity_sleep_status_nightmare)
    RadioButton activitySleepStatusNightmare;
    @BindView(R2.id.activity_sleep_status_edit)
    EditText activitySleepStatusEdit;
    @BindView(R2.id.activity_sleep_status_ok)
    TextView activitySleepStatusOk;
    @BindView(R2.id.activity_sleep_status_group)
    RadioGroup activitySleepStatusGroup;
    @BindView(R2.id.activity_sleep_drea_status_group)
    RadioGroup activitySleepDreaStatusGroup;
    /**
     * The default of 5 equals the code the listener assigns for the no_have button, so an
     * untouched group still sends that code.
     */
    private int sleepStatus = 5;
    /**
     * The default of 3 equals the code assigned for the no_have_dream button.
     */
    private int dreamStatus = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_select_status);
        // Must follow setContentView, because the binding searches the window's view hierarchy for
        // each id.
        ButterKnife.bind(this);
        setSwipeBackFalse();
        mRcHeadUtil.initHead();
        // With neither extra present, the confirm button would have no record to build, so
        // finishActivity is called.
        if (!getIntent().hasExtra("sleep_data") && !getIntent().hasExtra("start_time"))
            finishActivity();
        mRcHeadUtil.setTitle("请选择睡眠状态");
        activitySleepStatusGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup,
                                                 @IdRes int i) {
                        // Maps the checked button id to a numeric code. An id matching none of the
                        // five branches leaves sleepStatus unchanged.
                        if (i == R.id.activity_sleep_status_no_have)
                            sleepStatus = 5;
                        else if (i == R.id.activity_sleep_status_drink)
                            sleepStatus = 1;
                        else if (i == R.id.activity_sleep_status_high_pressure)
                            sleepStatus = 2;
                        else if (i == R.id.activity_sleep_status_unfamiliar)
                            sleepStatus = 3;
                        else if (i == R.id.activity_sleep_status_eat_night_snack)
                            sleepStatus = 4;
                    }
                });
        activitySleepDreaStatusGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup,
                                                 @IdRes int i) {
                        // Nightmare maps to 1, fond dream to 2 and no dream to 3, and any other id
                        // keeps the previous value.
                        if (i == R.id.activity_sleep_status_no_have_dream)
                            dreamStatus = 3;
                        else if (i == R.id.activity_sleep_status_fond_dream)
                            dreamStatus = 2;
                        else if (i == R.id.activity_sleep_status_nightmare)
                            dreamStatus = 1;
                    }
                });
        activitySleepStatusOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message 1 goes out before any work. Each way this handler can end later sends 0
                // to pair with it: no record, upload failure, or the delayed success task.
                mRcHandler.sendMessage(1);
                RCDeviceSleepDataDTO rcDeviceSleepDataDTO = null;
                if (getIntent().hasExtra("sleep_data")) {
                    try {
                        // Only the first object of the array is used. An empty array or a parse
                        // error leaves the DTO null, and the check below then returns early.
                        JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("sleep_data"));
                        if (jsonArray.length() > 0)
                            rcDeviceSleepDataDTO = RCDeviceSleepDataDTO
                                    .fromJson(jsonArray.optJSONObject(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (getIntent().hasExtra("start_time")){
                    rcDeviceSleepDataDTO = new RCDeviceSleepDataDTO();
                    // A missing extra reads as -1, so a record built from a partial intent carries
                    // -1 instead of failing.
                    rcDeviceSleepDataDTO.setStartTime(getIntent().getLongExtra("start_time",-1));
                    rcDeviceSleepDataDTO.setStopTime(getIntent().getLongExtra("stop_time",-1));
                    rcDeviceSleepDataDTO.setDeviceId(getIntent().getIntExtra("device_id",-1));

                }
                if (rcDeviceSleepDataDTO != null) {
                    rcDeviceSleepDataDTO.setSleepBeforeStatus(sleepStatus);
                    rcDeviceSleepDataDTO.setSleepDreamStatus(dreamStatus);
                    // Whitespace-only input skips the note, but non-blank text is stored
                    // untrimmed, so "  late meal " keeps its spaces.
                    if (!activitySleepStatusEdit.getText().toString().trim().equals(""))
                        rcDeviceSleepDataDTO.setSleepNote(activitySleepStatusEdit.getText().toString());
                } else {
                    // nothing to upload
                    mRcHandler.sendMessage(0);
                    return;
                }
                // Wraps the single record in a one-element JSON array before posting it.
                RCUploadDevceData.postDeviceData(mContext, new JSONArray().put(rcDeviceSleepDataDTO.getJSON()), new PostDataCallback() {
                    @Override
                    public void onSuccess() {
                        // Waits 2000 ms before finishing. SleepRecordActivity is opened only when
                        // the record arrived as JSON through gotoActivity.
                        mRcHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getIntent().hasExtra("sleep_data"))
                                    startActivity(new Intent(mContext, SleepRecordActivity.class));
                                finishActivity();
                                mRcHandler.sendMessage(0);
                            }
                        }, 2000);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Nothing finishes on failure, so the screen keeps its selections and
                        // confirm can be pressed again.
                        mRcHandler.sendMessage(0);
                    }
                });

            }
        });

    }

}
