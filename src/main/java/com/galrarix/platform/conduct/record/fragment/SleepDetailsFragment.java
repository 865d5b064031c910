/*
 * Shows the details of one sleep record chosen by a timestamp passed in the fragment arguments.
 * onCreateView binds the views, gets the record request object and a config object, and styles the
 * views from that config. On every onResume with a positive timestamp it asks the request object
 * for the record asynchronously. On success the first returned sleep entry is kept in a field and
 * fills the header times, the before-sleep and dream status labels, the remark, a grid of tags,
 * the sleep-stage chart or its placeholder, and a heart-rate line chart. The kept entry also
 * supplies the arguments for the click handlers on the empty-status labels.
 */
package com.galrarix.platform.conduct.record.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.galrarix.lib.base.manage.RCBaseFragment;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.R2;
import com.galrarix.deviceplatform.app.behavior.SleepSelectStatusActivity;
import com.galrarix.platform.conduct.record.adapter.SleepDetailsTagAdapter;
import com.galrarix.platform.conduct.record.config.IConductSleepDetailsConfig;
import com.galrarix.platform.conduct.record.dto.RCConductRecordDTO;
import com.galrarix.platform.conduct.record.dto.RCConductRecordSleepDTO;
import com.galrarix.platform.conduct.record.dto.RCConductRecordSleepTagDTO;
import com.galrarix.platform.conduct.record.request.RCConductRecordRequest;
import com.galrarix.platform.conduct.record.request.impl.RCConductRecordImpl;
import com.galrarix.platform.conduct.record.request.listener.RCConductRecordListener;
import com.galrarix.platform.conduct.scene.dto.SceneHeartDTO;
import com.galrarix.platform.conduct.scene.utils.SceneDataDTOUtil;
import com.galrarix.platform.conduct.view.CGridView;
import com.galrarix.platform.conduct.view.SleepChat;
import com.galrarix.platform.unit.ReadPlatformConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The binding class injects views through the annotated package-private fields, and they are valid
 * only between onCreateView and onDestroyView.
 */
public class SleepDetailsFragment extends RCBaseFragment {

    @BindView(R2.id.sleep_particulars_chart_layout)
    LinearLayout sleepParticularsChartLayout;
    @BindView(R2.id.sleep_particulars_chart_text_deep)
    TextView sleepParticularsChartTextDeep;
    @BindView(R2.id.sleep_particulars_chart_text_low)
    TextView sleepParticularsChartTextLow;
    @BindView(R2.id.sleep_particulars_chart_text_awake)
    TextView sleepParticularsChartTextAwake;
    @BindView(R2.id.sleep_particulars_top_start_time)
    TextView sleepParticularsTopStartTime;
    @BindView(R2.id.sleep_particulars_top_end_time)
    TextView sleepParticularsTopEndTime;
    @BindView(R2.id.sleep_particulars_chart_color_deep)
    View sleepParticularsChartColorDeep;
    @BindView(R2.id.sleep_particulars_chart_color_low)
    View sleepParticularsChartColorLow;
    @BindView(R2.id.sleep_particulars_chart_color_awake)
    View sleepParticularsChartColorAwake;
    @BindView(R2.id.sleep_particulars_time)
    TextView sleepParticularsTime;
    @BindView(R2.id.sleep_particulars_top_chat)
    SleepChat sleepParticularsTopChat;
    @BindView(R2.id.sleep_particulars_chart_no)
    ImageView sleepParticularsChartNo;
    @BindView(R2.id.sleep_particulars_gridview)
    CGridView sleepParticularsGridview;
    @BindView(R2.id.sleep_particulars_sleep_status)
    TextView sleepParticularsSleepStatus;
    @BindView(R2.id.sleep_particulars_sleep_status_empty)
    TextView sleepParticularsSleepStatusEmpty;
    @BindView(R2.id.sleep_particulars_dream_status)
    TextView sleepParticularsDreamStatus;
    @BindView(R2.id.sleep_particulars_dream_status_empty)
    TextView sleepParticularsDreamStatusEmpty;
    @BindView(R2.id.sleep_particulars_sleep_remark)
    TextView sleepParticularsSleepRemark;
    @BindView(R2.id.sleep_particulars_heart_rate_chart)
    LineChart sleepParticularsHeartRateChart;


    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound
     * view fields.
     */
    Unbinder unbinder;


    /**
     * 行为库的类
     */
    private RCConductRecordRequest rcBehaviorLibrary;
    /**
     * 时间戳
     */
    private long dataTime;
    /**
     * 适配
     */
    private SleepDetailsTagAdapter mAdapter;
    /**
     * 睡眠的类
     */
    private RCConductRecordSleepDTO behaviorLibrarySleepDTO;

    /**
     * Holds copies of the first entry's tags for the grid adapter; it is cleared and refilled on
     * each successful load, so repeated loads do not stack duplicates.
     */
    private List<RCConductRecordSleepTagDTO> mDetialList = new ArrayList<RCConductRecordSleepTagDTO>();

    /**
     * Supplies the colors, placeholder image and icons applied in initChatView, so it must be set
     * before that call.
     */
    private IConductSleepDetailsConfig sleepDetailsConfig;

    /**
     * Stores the timestamp under the key that onCreateView reads back; a fragment created without
     * these arguments gives onCreateView nothing to read.
     */
    public static SleepDetailsFragment newInstance(long dataTime) {
        Bundle bundle = new Bundle();
        bundle.putLong("data_time", dataTime);
        SleepDetailsFragment mFragment = new SleepDetailsFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_deatils, null);
        // Binding must come first, because every later step in this method touches the injected
        // views.
        unbinder = ButterKnife.bind(this, view);
        rcBehaviorLibrary = RCConductRecordImpl.getInstance(mActivity);
        // Read before initChatView, which dereferences it for every color and icon.
        sleepDetailsConfig = ReadPlatformConfig.getSleepDetailsClass();
        // Bundle.getLong yields 0 when the key is absent, and onResume skips loading for any value
        // not above 0.
        dataTime = getArguments().getLong("data_time");
        initView();
        initChatView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields set by the binding; calling unbind twice on the same binder
        // throws.
        unbinder.unbind();

    }

    /**
     * Gives the four status labels the same rounded main-color background and makes both empty
     * labels open the status selection screen.
     */
    private void initView() {
        sleepParticularsSleepStatus.setBackground(RCDrawableUtil.getMainColorDrawableBaseRadius(mActivity));
        sleepParticularsSleepStatusEmpty.setBackground(RCDrawableUtil.getMainColorDrawableBaseRadius(mActivity));
        sleepParticularsDreamStatus.setBackground(RCDrawableUtil.getMainColorDrawableBaseRadius(mActivity));
        sleepParticularsDreamStatusEmpty.setBackground(RCDrawableUtil.getMainColorDrawableBaseRadius(mActivity));

        sleepParticularsSleepStatusEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is set only after a successful load with at least one sleep entry, so
                // taps before that do nothing.
                if (behaviorLibrarySleepDTO != null) {
                    // The selection screen receives this entry's fall time, wake time and device
                    // id.
                    SleepSelectStatusActivity.goActivity(mActivity, behaviorLibrarySleepDTO
                            .getFall_time(), behaviorLibrarySleepDTO
                            .getWake_time(), behaviorLibrarySleepDTO.getDevice_id());
                }
            }
        });
        // Has the same target as the sleep-status handler: both empty labels open one screen with
        // identical arguments.
        sleepParticularsDreamStatusEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (behaviorLibrarySleepDTO != null) {
                    SleepSelectStatusActivity.goActivity(mActivity, behaviorLibrarySleepDTO
                            .getFall_time(), behaviorLibrarySleepDTO.getWake_time(), behaviorLibrarySleepDTO
                            .getDevice_id());
                }
            }
        });
    }

    /**
     * Applies the config to the top chart area: the background, the placeholder image, the three
     * stage colors on both the chart and its legend swatches, one text color for every header
     * text, and moon and sun icons to the left of the start and end times.
     */
    private void initChatView() {
        sleepParticularsChartLayout.setBackgroundColor(sleepDetailsConfig.topViewBgColor());
        sleepParticularsChartNo.setImageResource(sleepDetailsConfig.defaultChartBg());
        // The chart and the legend swatches below read the same three config getters, so each
        // swatch matches its stage color in the chart.
        sleepParticularsTopChat.setColors(sleepDetailsConfig.deepChartColor(), sleepDetailsConfig.lowChartColor(),
                sleepDetailsConfig.awakeChartColor());
        sleepParticularsChartColorDeep.setBackgroundColor(sleepDetailsConfig.deepChartColor());
        sleepParticularsChartColorLow.setBackgroundColor(sleepDetailsConfig.lowChartColor());
        sleepParticularsChartColorAwake.setBackgroundColor(sleepDetailsConfig.awakeChartColor());
        sleepParticularsTime.setTextColor(sleepDetailsConfig.topViewTextColor());
        sleepParticularsTopStartTime.setTextColor(sleepDetailsConfig.topViewTextColor());
        sleepParticularsTopEndTime.setTextColor(sleepDetailsConfig.topViewTextColor());
        sleepParticularsChartTextDeep.setTextColor(sleepDetailsConfig.topViewTextColor());
        sleepParticularsChartTextLow.setTextColor(sleepDetailsConfig.topViewTextColor());
        sleepParticularsChartTextAwake.setTextColor(sleepDetailsConfig.topViewTextColor());

        sleepParticularsTopStartTime.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(sleepDetailsConfig.moonChartIcon()),
                null, null, null);
        sleepParticularsTopEndTime.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(sleepDetailsConfig.sunChartIcon()),
                null, null, null);
    }

    /**
     * Maps the entry's numeric status codes to labels; a code of 0 or less counts as not set and
     * shows the tappable empty label instead.
     */
    private void statusShow(RCConductRecordSleepDTO sleepDTO) {
        /**
         * 睡前状态
         */
        if (sleepDTO.getBefore_sleep_status() > 0) {
            sleepParticularsSleepStatusEmpty.setVisibility(View.GONE);
            sleepParticularsSleepStatus.setVisibility(View.VISIBLE);
            // Example: a before-sleep status of 3 hides the empty label and sets the text from
            // conduct_sleep_unfamiliar. Codes above 5 show the label but leave its text as it was.
            switch (sleepDTO.getBefore_sleep_status()) {
                case 1:
                    sleepParticularsSleepStatus.setText(getString(R.string.conduct_sleep_drink));
                    break;
                case 2:
                    sleepParticularsSleepStatus.setText(getString(R.string.conduct_sleep_high_pressure));
                    break;
                case 3:
                    sleepParticularsSleepStatus.setText(getString(R.string.conduct_sleep_unfamiliar));
                    break;
                case 4:
                    sleepParticularsSleepStatus.setText(getString(R.string.conduct_sleep_eat_night_snack));
                    break;
                // Code 5 maps to the generic conduct_no string rather than a sleep-specific one.
                case 5:
                    sleepParticularsSleepStatus.setText(getString(R.string.conduct_no));
                    break;
                default:
                    break;
            }
        } else {
            sleepParticularsSleepStatusEmpty.setVisibility(View.VISIBLE);
            sleepParticularsSleepStatus.setVisibility(View.GONE);
        }

        /**
         * 梦的状态
         */
        if (sleepDTO.getDream_status() > 0) {
            sleepParticularsDreamStatusEmpty.setVisibility(View.GONE);
            sleepParticularsDreamStatus.setVisibility(View.VISIBLE);
            // Dream codes run from 1 to 3; a positive code outside that range shows the label with
            // its text unchanged.
            switch (sleepDTO.getDream_status()) {
                case 1:
                    sleepParticularsDreamStatus.setText(getString(R.string.conduct_sleep_nightmare));
                    break;
                case 2:
                    sleepParticularsDreamStatus.setText(getString(R.string.conduct_sleep_fond_dream));
                    break;
                case 3:
                    sleepParticularsDreamStatus.setText(getString(R.string.conduct_sleep_no_have_dream));
                    break;
                default:
                    break;
            }
        } else {
            sleepParticularsDreamStatusEmpty.setVisibility(View.VISIBLE);
            sleepParticularsDreamStatus.setVisibility(View.GONE);
        }

    }

    /**
     * Data is fetched again each time the fragment returns to the foreground, for example after
     * the status selection screen closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dataTime > 0) {
            initData();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Message 1 goes to the base class handler before the request, and both callbacks send 0,
        // including a success with an empty list.
        mRcHandler.sendMessage(1);
        // The timestamp is sent as its decimal string, and the first two arguments are fixed for
        // every call.
        rcBehaviorLibrary.getBehaviorListDetailData("", "2002", dataTime +
                    "", new RCConductRecordListener() {
            @Override
            public void getDataSuccess(RCConductRecordDTO data) {
                // Sent before the view check so that message 0 follows message 1 even when the
                // screen is already gone.
                mRcHandler.sendMessage(0);
                // The views are unbound once the screen is left before the answer comes.
                if (getView() == null) return;
                final List<RCConductRecordSleepDTO> sleepDTOList = data.getSleepList();
                // An empty list changes nothing: the views keep what they showed before, and the
                // stored entry keeps its previous value.
                if (sleepDTOList.size() > 0) {
                    /**
                     * 赋值
                     */
                    behaviorLibrarySleepDTO = sleepDTOList.get(0);
                    /**
                     * 时间
                     */
                    sleepParticularsTime.setText(RCDateUtil.formatTime(sleepDTOList.get(0).getData_time() +
                            "",
                            "yyyy-M-dd"));
                    // Fall and wake times are formatted as hours and minutes only, while the
                    // record date above uses an unpadded month and a two-digit day.
                    sleepParticularsTopStartTime.setText(RCDateUtil.formatTime(sleepDTOList.get(0)
                                    .getFall_time() +
                                    "",
                            "HH:mm"));
                    sleepParticularsTopEndTime.setText(RCDateUtil.formatTime(sleepDTOList.get(0)
                                    .getWake_time() +
                                    "",
                            "HH:mm"));
                    // statusShow decides which label of each status pair is visible.
                    statusShow(sleepDTOList.get(0));
                    sleepParticularsSleepRemark.setText(sleepDTOList.get(0).getSleep_remark());
                    // Each tag is copied field by field (level, name, time, title) into a new
                    // object, so the adapter holds its own instances rather than the entry's.
                    mDetialList.clear();
                    for (int k = 0; k < sleepDTOList.get(0).getmDetialList().size(); k++) {
                        RCConductRecordSleepTagDTO conductRecordSleepTagDTO = new RCConductRecordSleepTagDTO();
                        conductRecordSleepTagDTO.setException_level(sleepDTOList.get(0).getmDetialList().get(k)
                                .getException_level());
                        conductRecordSleepTagDTO.setException_name(sleepDTOList.get(0).getmDetialList().get
                                (k).getException_name());
                        conductRecordSleepTagDTO.setTime(sleepDTOList.get(0).getmDetialList().get(k).getTime());
                        conductRecordSleepTagDTO.setTitle(sleepDTOList.get(0).getmDetialList().get(k)
                                .getTitle());
                        mDetialList.add(conductRecordSleepTagDTO);
                    }
                    // A new adapter is created and set on each load, over the same shared list.
                    mAdapter = new SleepDetailsTagAdapter(mActivity, mDetialList);
                    sleepParticularsGridview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                    // With no stage segments, the placeholder image replaces the stage chart.
                    if (sleepDTOList.get(0).getmList().size() > 0) {
                        sleepParticularsChartNo.setVisibility(View.GONE);
                        sleepParticularsTopChat.setVisibility(View.VISIBLE);
                        // sleep_time arrives as a string and is parsed to an int for the chart.
                        sleepParticularsTopChat.setTimeList(sleepDTOList.get(0).getmList(),
                                Integer.parseInt(sleepDTOList.get(0).getSleep_time
                                        ()));
                    } else {
                        sleepParticularsChartNo.setVisibility(View.VISIBLE);
                        sleepParticularsTopChat.setVisibility(View.GONE);
                    }
                    // Uses the stored entry, which is the same object as the first list element.
                    initHeartRawrapChart(behaviorLibrarySleepDTO.getHeart_rate_locus());
                }
            }

            @Override
            public void getDataError(int errorCode, String msg) {
                // On failure only the handler message is sent, and every view keeps its current
                // content.
                mRcHandler.sendMessage(0);
            }


        });
    }


    /**
     * Sets up the heart-rate chart for display only and then loads points: touch and drag are off,
     * the legend and right axis are hidden, and the left axis is fixed.
     */
    private void initHeartRawrapChart(String heart_rate_locus) {
        sleepParticularsHeartRateChart.setTouchEnabled(false);
        sleepParticularsHeartRateChart.setDragEnabled(false);

        Description description = new Description();
        description.setText("");
        sleepParticularsHeartRateChart.setDescription(description);
        // Shown while the chart has no data, which stays the case when the parsed heart list is
        // empty.
        sleepParticularsHeartRateChart.setNoDataText("这是一张图表 - 暂无数据");
        sleepParticularsHeartRateChart.setNoDataTextColor(0xff999999);
        sleepParticularsHeartRateChart.getLegend().setEnabled(false);

        sleepParticularsHeartRateChart.getAxisRight().setEnabled(false);


        YAxis leftAxis = sleepParticularsHeartRateChart.getAxisLeft();

        leftAxis.setEnabled(true);
        // The left axis is pinned to 0–200 regardless of the data.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(200f);
        leftAxis.setTextColor(0xff888888);


        XAxis xAxis = sleepParticularsHeartRateChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Keeps the first and last x labels inside the chart edges.
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(0xff888888);
        xAxis.setDrawLabels(true);
        xAxis.setTextSize(12);
        xAxis.setTextColor(0xffffffff);

        // Data is set before invalidate so that the redraw includes it.
        setHeartRawrapData(heart_rate_locus);

        sleepParticularsHeartRateChart.invalidate();
    }

    /**
     * Turns the heart-rate string into one chart entry per parsed sample; an empty parse leaves
     * the chart's data untouched.
     */
    private void setHeartRawrapData(String heart_rate_locus) {


        List<SceneHeartDTO> sceneHeartDTOList = SceneDataDTOUtil.praseHeartListData(heart_rate_locus);
        if (sceneHeartDTOList.size() > 0) {
            ArrayList<Entry> values = new ArrayList<Entry>();
            for (int i = 0; i < sceneHeartDTOList.size(); i++) {
                // The x value is the sample's index, not its time: samples 72, 68 and 65 become
                // (0,72), (1,68) and (2,65).
                values.add(new Entry(i, sceneHeartDTOList.get(i).getHeart()));
            }

            // create a dataset
            LineDataSet set1 = new LineDataSet(values, "");
            set1.setDrawCircles(false);
            set1.setColor(0xffAB3258);
            set1.setDrawFilled(true);
            // Draws a filled cubic curve without point circles, and the fill uses a drawable
            // rather than a flat color.
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setFillDrawable(ContextCompat.getDrawable(mActivity, R.drawable.c_bg_sleep_heart_fade));

            // Returning an empty string hides the value label drawn next to each point.
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return "";
                }
            });
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            sleepParticularsHeartRateChart.setData(data);
        }

    }
}
