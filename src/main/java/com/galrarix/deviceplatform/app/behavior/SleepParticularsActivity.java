/*
 * Shows one sleep record, chosen by a start time passed in the launching intent. onCreate binds
 * the views, sets the title and wires the two "empty status" labels. onResume reads the time from
 * the intent and calls initData, which asks BehaviorLibraryRequest for behavior data with type
 * "2002". From the first returned sleep entry it fills the date, the fall and wake times, the
 * status labels, the remark, a grid of detail items and the sleep chart. That entry is kept in
 * behaviorLibrarySleepDTO, which the click handlers read to open SleepSelectStatusActivity; the
 * data is fetched again each time the screen comes back to the foreground.
 */
package com.galrarix.deviceplatform.app.behavior;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.manger.BaseActivity;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.R2;
import com.galrarix.deviceplatform.app.behavior.adapter.SleepParticularsAdapter;
import com.galrarix.deviceplatform.app.behavior.chart.SleepChat;
import com.galrarix.deviceplatform.app.behavior.dto.BehaviorLibrarySleepDetialDTO;
import com.galrarix.deviceplatform.app.view.MyGridView;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibraryDTO;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibrarySleepDTO;
import com.galrarix.deviceplatform.request.impl.BehaviorLibraryRequest;
import com.galrarix.deviceplatform.request.listener.behaviorlibrary.BehaviorLibraryCallback;

import java.util.ArrayList;
import java.util.List;

public class SleepParticularsActivity extends BaseActivity {
    @BindView(R2.id.sleep_particulars_grid_view)
    MyGridView sleepParticularsGridview;
    @BindView(R2.id.sleep_particulars_sleep_status)
    TextView sleepParticularsSleepStatus;
    @BindView(R2.id.sleep_particulars_dream_status)
    TextView sleepParticularsDreamStatus;
    @BindView(R2.id.sleep_particulars_sleep_remark)
    TextView sleepParticularsSleepRemark;
    @BindView(R2.id.sleep_particulars_sleep_status_empty)
    TextView sleepParticularsSleepStatusEmpty;
    @BindView(R2.id.sleep_particulars_dream_status_empty)
    TextView sleepParticularsDreamStatusEmpty;
    @BindView(R2.id.sleep_particulars_time)
    TextView sleepParticularsTime;
    @BindView(R2.id.sleep_particulars_chart_no)
    ImageView sleepParticularsChartNo;
    @BindView(R2.id.sleep_particulars_top_chat)
    SleepChat sleepParticularsTopChat;
    @BindView(R2.id.sleep_particulars_top_start_time)
    TextView sleepParticularsTopStartTime;
    @BindView(R2.id.sleep_particulars_top_end_time)
    TextView sleepParticularsTopEndTime;

    /**
     * Shared request helper, fetched once in onCreate and reused by every initData call.
     */
    private BehaviorLibraryRequest rcBehaviorLibrary;
    /**
     * First sleep entry from the last successful response; it stays null until one arrives, and
     * the click handlers in initView check for that.
     */
    private RCBehaviorLibrarySleepDTO behaviorLibrarySleepDTO;
    /**
     * Start time taken from the "start_time" extra; it is sent to the server as its decimal
     * string.
     */
    private long data_time;

    private SleepParticularsAdapter mAdapter;
    /**
     * Backing list for the grid adapter; it is cleared and refilled on each successful load rather
     * than replaced.
     */
    private List<BehaviorLibrarySleepDetialDTO> mDetialList = new ArrayList<BehaviorLibrarySleepDetialDTO>();

    /**
     * Entry point that stores start_time as a long extra under the same "start_time" key that
     * onCreate and onResume test.
     */
    public static void gotoActivity(Context mContext, long start_time) {
        Intent intent = new Intent(mContext, SleepParticularsActivity.class);
        intent.putExtra("start_time", start_time);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_particulars_main);
        ButterKnife.bind(this);
        mRcHeadUtil.setTitle(mContext.getString(R.string.rcdevice_record_sleep_particulars));
        rcBehaviorLibrary = BehaviorLibraryRequest.getInstance(mContext);
        // There is no return after finishActivity(), so initView() still runs; onResume then skips
        // loading because it tests the same extra.
        if (!getIntent().hasExtra("start_time")) {
            finishActivity();
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the record is requested again whenever this
        // screen returns to the foreground.
        if (getIntent().hasExtra("start_time")) {
            data_time = getIntent().getLongExtra("start_time", -1);
            initData();
        }
    }

    private void initData() {
        // Handler message 1 is sent before the request, and message 0 is sent from both onSuccess
        // and onFail.
        mRcHandler.sendMessage(1);
        // Arguments are an empty string, the literal "2002" and data_time turned into text, so a
        // stored time of 0 is sent as "0".
        rcBehaviorLibrary.requestBehaviorLibrary("",
                "2002", data_time + "", new BehaviorLibraryCallback() {
                    @Override
                    public void onSuccess(RCBehaviorLibraryDTO data) {
                        mRcHandler.sendMessage(0);
                        List<RCBehaviorLibrarySleepDTO> sleepList = data.getSleepList();
                        // Only the first entry of the list is used; an empty list leaves every
                        // view and behaviorLibrarySleepDTO as they were from the previous load.
                        if (sleepList.size() > 0) {
                            behaviorLibrarySleepDTO = sleepList.get(0);
                            // Each timestamp is turned into a string and formatted by RCDateUtil
                            // with a pattern: a date pattern for the record day and "HH:mm" for
                            // fall and wake times.
                            sleepParticularsTime.setText(RCDateUtil.formatTime(sleepList.get(0).getData_time() + "", "yyyy-M-dd"));
                            sleepParticularsTopStartTime.setText(RCDateUtil.formatTime(sleepList.get(0).getFall_time() + "", "HH:mm"));
                            sleepParticularsTopEndTime.setText(RCDateUtil.formatTime(sleepList.get(0).getWake_time() + "", "HH:mm"));

                            statusShow(sleepList.get(0));

                            sleepParticularsSleepRemark.setText(sleepList.get(0).getSleep_remark());

                            // Clearing first stops repeated resumes from appending the same detail
                            // items twice.
                            mDetialList.clear();

                            // Copies four fields (exception level, exception name, time and title)
                            // from each server detail item into a new
                            // BehaviorLibrarySleepDetialDTO for the adapter.
                            for (int i = 0; i < sleepList.get(0).getmDetialList().size(); i++) {
                                BehaviorLibrarySleepDetialDTO model = new BehaviorLibrarySleepDetialDTO();
                                model.setException_level(sleepList.get(0).getmDetialList().get(i).getException_level());
                                model.setException_name(sleepList.get(0).getmDetialList().get(i).getException_name());
                                model.setTime(sleepList.get(0).getmDetialList().get(i).getTime());
                                model.setTitle(sleepList.get(0).getmDetialList().get(i).getTitle());
                                mDetialList.add(model);
                            }
                            // A new adapter is built and attached on every successful load, and it
                            // wraps the same mDetialList instance.
                            mAdapter = new SleepParticularsAdapter(mContext, mDetialList);
                            sleepParticularsGridview.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();

                            // The chart is shown only when the entry has timeline items, and the
                            // "no chart" image is shown otherwise. Sleep_time is parsed with
                            // Integer.parseInt, so text that is not an integer throws
                            // NumberFormatException.
                            if (sleepList.get(0).getmList().size() > 0) {
                                sleepParticularsChartNo.setVisibility(View.GONE);
                                sleepParticularsTopChat.setVisibility(View.VISIBLE);
                                sleepParticularsTopChat.setTimeList(sleepList.get(0).getmList(), Integer.parseInt(sleepList.get(0).getSleep_time()));
                            } else {
                                sleepParticularsChartNo.setVisibility(View.VISIBLE);
                                sleepParticularsTopChat.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // On failure only message 0 is sent, and the views keep whatever the last
                        // successful load put there.
                        mRcHandler.sendMessage(0);
                    }
                });
    }


    private void initView() {
        // Both empty labels open the same picker, passing fall time, wake time and device id. A
        // tap does nothing until a load has set behaviorLibrarySleepDTO.
        sleepParticularsSleepStatusEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (behaviorLibrarySleepDTO != null)
                    SleepSelectStatusActivity.goActivity(mContext, behaviorLibrarySleepDTO.getFall_time(),
                            behaviorLibrarySleepDTO.getWake_time(), behaviorLibrarySleepDTO.getDevice_id());
            }
        });
        sleepParticularsDreamStatusEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (behaviorLibrarySleepDTO != null)
                    SleepSelectStatusActivity.goActivity(mContext, behaviorLibrarySleepDTO.getFall_time(),
                            behaviorLibrarySleepDTO.getWake_time(), behaviorLibrarySleepDTO.getDevice_id());
            }
        });

    }

    /**
     * 睡前状态、梦境状态display
     *
     * @param rcBehaviorLibrarySleepDTO
     */
    private void statusShow(RCBehaviorLibrarySleepDTO rcBehaviorLibrarySleepDTO) {
        // A status above zero shows the text label and hides the empty one. Codes 1 to 5 map to
        // strings; any other positive code shows the label but keeps its earlier text. Zero or a
        // negative code shows the clickable empty label instead.
        if (rcBehaviorLibrarySleepDTO.getBefore_sleep_status() > 0) {
            sleepParticularsSleepStatusEmpty.setVisibility(View.GONE);
            sleepParticularsSleepStatus.setVisibility(View.VISIBLE);
            switch (rcBehaviorLibrarySleepDTO.getBefore_sleep_status()) {
                case 1:
                    sleepParticularsSleepStatus.setText(mContext.getString(R.string.rcdevice_record_drink));
                    break;
                case 2:
                    sleepParticularsSleepStatus.setText(mContext.getString(R.string.rcdevice_record_high_pressure));
                    break;
                case 3:
                    sleepParticularsSleepStatus.setText(mContext.getString(R.string.rcdevice_record_unfamiliar));
                    break;
                case 4:
                    sleepParticularsSleepStatus.setText(mContext.getString(R.string.rcdevice_record_eat_night_snack));
                    break;
                case 5:
                    sleepParticularsSleepStatus.setText(mContext.getString(R.string.rcdevice_record_not_have));
                    break;
                default:
                    break;
            }
        } else {
            sleepParticularsSleepStatusEmpty.setVisibility(View.VISIBLE);
            sleepParticularsSleepStatus.setVisibility(View.GONE);
        }
        // Dream status works the same way with codes 1 to 3. For example, a code of 2 hides the
        // empty label and shows the fond-dream string.
        if (rcBehaviorLibrarySleepDTO.getDream_status() > 0) {
            sleepParticularsDreamStatusEmpty.setVisibility(View.GONE);
            sleepParticularsDreamStatus.setVisibility(View.VISIBLE);
            switch (rcBehaviorLibrarySleepDTO.getDream_status()) {
                case 1:
                    sleepParticularsDreamStatus.setText(mContext.getString(R.string.rcdevice_record_nightmare));
                    break;
                case 2:
                    sleepParticularsDreamStatus.setText(mContext.getString(R.string.rcdevice_record_fond_dream));
                    break;
                case 3:
                    sleepParticularsDreamStatus.setText(mContext.getString(R.string.rcdevice_record_no_have_dream));
                    break;
                default:
                    break;
            }
        } else {
            sleepParticularsDreamStatusEmpty.setVisibility(View.VISIBLE);
            sleepParticularsDreamStatus.setVisibility(View.GONE);
        }
    }
}
