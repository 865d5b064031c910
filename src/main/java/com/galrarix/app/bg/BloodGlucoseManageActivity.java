/*
 * Shows blood-glucose readings as a reading card plus two charts: every reading, and only the
 * readings whose exception level is non-zero. onResume clears the four reading lists and calls
 * initData, which fetches one page, reverses it and builds both chart pages. The card starts on
 * the list's last element. The label grid narrows both charts to one dim id through clickSetData,
 * which fills the mClick* lists. Scrolling a chart past either end makes addData fetch more, and
 * slideChartSetData merges the new readings into the lists and charts. Tap handlers choose between
 * the plain and mClick* lists using select_lable and chooseChatIndex.
 */
package com.galrarix.app.bg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.platform.indicator.record.adapter.IndexBloodGlucoseAdapter;
import com.galrarix.app.bg.dialog.BloodGlucoseTipsDialog;
import com.galrarix.base.chart.RCBaseChart;
import com.galrarix.base.chart.dto.XBaseEntity;
import com.galrarix.base.chart.dto.XDotColor;
import com.galrarix.base.chart.dto.XLineDataEntity;
import com.galrarix.base.chart.dto.YBaseEntity;
import com.galrarix.deviceplatform.app.devicelist.DeviceFunctionListActivity;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.manger.BaseActivity;
import com.galrarix.platform.indicator.record.adapter.MyPagerAdapter;
import com.galrarix.platform.indicator.record.chart.IndexChartFragment;
import com.galrarix.platform.indicator.record.dto.IndexBloodGlucoseLabelDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodSugarDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorDataDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorLineDTO;
import com.galrarix.platform.indicator.record.request.RCIndicatorRequest;
import com.galrarix.platform.indicator.record.request.impl.RCIndicatorImpl;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBloodSugarListener;
import com.galrarix.platform.indicator.view.IndexGridView;
import com.galrarix.platform.indicator.view.IndexNoScrollViewPager;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 血糖管理首页<br />
 */
public class BloodGlucoseManageActivity extends BaseActivity {

    /**
     * Also used as ViewPager page indexes: initViewPager adds the all-readings page first (0) and
     * the abnormal page second (1), so the two sets must stay in step.
     */
    private static final int CHAT_CHOOSE_ALL = 0, CHAT_CHOOSE_ERROR = 1;
    @BindView(R.id.activity_blood_glucose_measure)
    TextView activityBloodGlucoseMeasure;
    @BindView(R.id.activity_blood_glucose_data_from)
    TextView activityBloodGlucoseDataFrom;
    @BindView(R.id.activity_blood_glucose_abnormality)
    TextView activityBloodGlucoseAbnormality;
    @BindView(R.id.activity_blood_glucose_gridview)
    IndexGridView activityBloodGlucoseGridview;
    @BindView(R.id.activity_blood_glucose_all)
    RadioButton activityBloodGlucoseAll;
    @BindView(R.id.activity_blood_glucose_error)
    RadioButton activityBloodGlucoseError;
    @BindView(R.id.activity_blood_glucose_tips)
    TextView activityBloodGlucoseTips;
    @BindView(R.id.activity_blood_glucose_value)
    TextView activityBloodGlucoseValue;
    @BindView(R.id.activity_blood_glucose_value_name)
    TextView activityBloodGlucoseValueName;
    @BindView(R.id.activity_blood_glucose_value_rl)
    RelativeLayout activityBloodGlucoseValueRl;
    @BindView(R.id.activity_blood_glucose_content)
    TextView activityBloodGlucoseContent;
    @BindView(R.id.activity_blood_glucose_viewpager)
    IndexNoScrollViewPager activityBloodGlucoseViewpager;
    /**
     * Filled from the launch Intent in onCreate and passed unchanged to every getBloodSugarData
     * call; from_time is used only for the first page in initData.
     */
    private int source_id;
    private long from_time, user_id;
    private RCIndicatorRequest rcIndicatorData;
    private IndexBloodGlucoseAdapter indexBloodGlucoseAdapter;
    private BloodGlucoseTipsDialog tipsDialog;
    /**
     * Parallel reading lists. mAllList holds every loaded reading and mErrorList holds the subset
     * with a non-zero exception level. The mClick* pair holds the same split, limited to the
     * selected label. Chart point indexes map straight into whichever list is active, so items
     * must stay in chart order. initData replaces mAllList with the response list instead of
     * filling the instance created here.
     */
    private List<RCIndicatorBloodSugarDTO.ValueDTO> mAllList = new ArrayList<>(),
            mClickAllList = new ArrayList<>(),
            mErrorList = new ArrayList<>(),
            mClickErrorList = new ArrayList<>();
    /**
     * Y-axis setup shared by both chart pages; initData sets it from the default line list, and
     * clickSetData replaces it for labels 1000–1008.
     */
    private YBaseEntity yBaseEntity = new YBaseEntity();
    /**
     * Created once in initViewPager and reused on later loads, so the chart listener and the click
     * and slide updates always reach the same two objects.
     */
    private IndexChartFragment mAllFragment, mErrorFragment;
    /**
     * Holds exactly two page views (all, abnormal), cleared and rebuilt on every initViewPager
     * call.
     */
    private ArrayList<View> alllistViews = new ArrayList<>();
    private List<IndexBloodGlucoseLabelDTO> mLabelList = new ArrayList<>();
    private MyPagerAdapter pagerAdapter;
    /**
     * Mirrors the indicator value shown on the card; setNoData resets it to empty.
     */
    private String bloodGlucoseValue = "";
    /**
     * Last full response from initData, kept for the per-label threshold lists; while it is null,
     * clickSetData does nothing.
     */
    private RCIndicatorBloodSugarDTO allDTO;
    /**
     * 当前选中的图表（全部 / 异常）
     */
    private int chooseChatIndex = CHAT_CHOOSE_ALL;
    /**
     * Per-side guards for paging requests; each is reset only by the addData callback for the same
     * side, chosen by the sign of pointer.
     */
    private boolean inLoadLeft = false;
    private boolean inLoadRight = false;
    /**
     * One listener shared by both chart fragments and attached in initBaseView; the index it
     * receives is a point position in the chart that raised it.
     */
    private RCBaseChart.RCBaseChartListener chartListener =
            new RCBaseChart.RCBaseChartListener() {
                @Override
                public void onClick(int index) {
                    // The list read here must match the data the visible chart was built from.
                    // With a label chosen (select_lable > 0) the charts hold the mClick* lists,
                    // otherwise the unfiltered ones.
                    switch (chooseChatIndex) {
                        case CHAT_CHOOSE_ALL:
                            if (select_lable > 0) {
                                initBaseView(mClickAllList.get(index));
                            } else {
                                initBaseView(mAllList.get(index));
                            }
                            break;
                        case CHAT_CHOOSE_ERROR:
                            if (select_lable > 0) {
                                initBaseView(mClickErrorList.get(index));
                            } else {
                                initBaseView(mErrorList.get(index));
                            }
                            break;
                    }
                }

                @Override
                public void onLoadLeft() {
                    // The flag stops a second request for the same side while one is running. It
                    // is cleared in addData's success and error callbacks.
                    if (inLoadLeft) {
                        return;
                    }
                    inLoadLeft = true;
                    // Asks for data before the earliest loaded reading (pointer -1), so mAllList
                    // must not be empty here; the first element is the leftmost chart point.
                    RCIndicatorBloodSugarDTO.ValueDTO valueDTO = mAllList.get(0);
                    addData(-1, valueDTO.getConductDTO().getDate());
                }

                @Override
                public void onLoadRight() {
                    if (inLoadRight) {
                        return;
                    }
                    inLoadRight = true;
                    // Uses the last element's date with pointer 1 to ask for readings beyond the
                    // right edge of the chart.
                    int count = mAllList.size();
                    RCIndicatorBloodSugarDTO.ValueDTO valueDTO = mAllList.get(count - 1);
                    addData(1, valueDTO.getConductDTO().getDate());

                }
            };

    /**
     * Fetches one more page next to the loaded range: a negative pointer means the left side, a
     * positive one means the right. The result is merged by slideChartSetData, using the label
     * selected at the moment the response arrives.
     */
    private void addData(final int pointer, long date) {
        // Sends 1 before the request and 0 in both callbacks, so every request leaves the handler
        // with a matching pair.
        mRcHandler.sendMessage(1);
        rcIndicatorData.getBloodSugarData(pointer, source_id, date, user_id, new
                RCIndicatorBloodSugarListener() {
                    @Override
                    public void getDataError(int code, String msg) {
                        mRcHandler.sendMessage(0);
                        // Only the guard for the side that was requested is cleared, so a pending
                        // request on the other side still blocks repeats there.
                        if (pointer > 0) {
                            inLoadRight = false;
                        } else {
                            inLoadLeft = false;
                        }
                    }

                    @Override
                    public void getDataSuccess(RCIndicatorBloodSugarDTO dto) {
                        mRcHandler.sendMessage(0);
                        List<RCIndicatorBloodSugarDTO.ValueDTO> list = dto.getDtoList();
                        // Reversed to the same order initData gives mAllList, so appending or
                        // prepending keeps the lists and chart points in one order.
                        Collections.reverse(list);
                        slideChartSetData(select_lable, list, pointer);
                        if (pointer > 0) {
                            inLoadRight = false;
                        } else {
                            inLoadLeft = false;
                        }
                    }
                });
    }


    /**
     * Nine grid labels. initLabelData gives entry i the label id 1000 + i, so 全选 (index 8) becomes
     * 1008, the value clickSetData treats as no filter.
     */
    private String[] labelName = {"早餐前", "早餐后两小时", "午餐前", "午餐后两小时", "晚餐前",
            "晚餐后两小时", "睡前", "凌晨", "全选"};
    /**
     * -1 until a grid item is tapped; after that it holds a label id (1000–1008), and every value
     * above zero makes the handlers read the mClick* lists.
     */
    private int select_lable = -1;

    /**
     * 点击设置单项数据
     *
     * @param labelID 标签ID，1008 为全选
     */
    private void clickSetData(int labelID) {
        // Returns before the first successful load; initData calls this again after building the
        // pager whenever a label is already chosen.
        if (allDTO == null || mAllFragment == null || mErrorFragment == null) {
            return;
        }
        // Rebuilt from scratch each time, so switching labels never leaves readings from the
        // previous filter behind.
        mClickAllList.clear();
        mClickErrorList.clear();
        // Label 1008 copies every reading; any other id keeps only readings whose dim id equals
        // it. Example: with labelID 1002, only readings with dim id 1002 go into mClickAllList.
        if (labelID == 1008) {
            for (int i = 0; i < mAllList.size(); i++) {
                // New ValueDTO wrappers that share the same dim, data and conduct objects with the
                // mAllList entry; only the wrapper is new.
                RCIndicatorBloodSugarDTO.ValueDTO valueDTO = new RCIndicatorBloodSugarDTO
                        .ValueDTO();
                valueDTO.setDimDTO(mAllList.get(i).getDimDTO());
                valueDTO.setDataDTO(mAllList.get(i).getDataDTO());
                valueDTO.setAssessment(mAllList.get(i).getAssessment());
                valueDTO.setConductDTO(mAllList.get(i).getConductDTO());
                // A reading goes into mClickErrorList only when its exception level is non-zero,
                // so that list is always a subset of mClickAllList, in the same order.
                if (mAllList.get(i).getDataDTO().getException_level() != 0) {
                    mClickErrorList.add(valueDTO);
                }
                mClickAllList.add(valueDTO);
            }
        } else {

            for (int i = 0; i < mAllList.size(); i++) {
                if (labelID == mAllList.get(i).getDimDTO().getDim_id()) {
                    RCIndicatorBloodSugarDTO.ValueDTO valueDTO = new RCIndicatorBloodSugarDTO
                            .ValueDTO();
                    valueDTO.setDimDTO(mAllList.get(i).getDimDTO());
                    valueDTO.setDataDTO(mAllList.get(i).getDataDTO());
                    valueDTO.setAssessment(mAllList.get(i).getAssessment());
                    valueDTO.setConductDTO(mAllList.get(i).getConductDTO());
                    if (mAllList.get(i).getDataDTO().getException_level() != 0) {
                        mClickErrorList.add(valueDTO);
                    }
                    mClickAllList.add(valueDTO);
                }
            }

        }
        // Shows the newest filtered reading for the chart in view. If the active list is empty,
        // the card gets the no-data text instead, even when the other list has readings.
        if (mClickAllList.size() > 0 && chooseChatIndex == CHAT_CHOOSE_ALL) {
            initBaseView(mClickAllList.get(mClickAllList.size() - 1));
        } else {
            if (mClickErrorList.size() > 0 && chooseChatIndex == CHAT_CHOOSE_ERROR) {
                initBaseView(mClickErrorList.get(mClickErrorList.size() - 1));
            } else {
                setNoData();
            }
        }
        // The unsuffixed lists feed the all-readings chart and the ones ending in 1 feed the
        // abnormal chart. Each chart point pairs a value with an x label of day (M/d) and time
        // (H:mm) taken from the same conduct date.
        List<XLineDataEntity> lineDataEntities = new ArrayList<>();
        List<XBaseEntity> xBaseEntities = new ArrayList<>();
        List<XLineDataEntity> lineDataEntities1 = new ArrayList<>();
        List<XBaseEntity> xBaseEntities1 = new ArrayList<>();
        for (int i = 0; i < mClickAllList.size(); i++) {
            if (mClickAllList.get(i).getDataDTO().getException_level() != 0) {
                lineDataEntities1.add(getXLineData(mClickAllList.get(i).getDataDTO()));
                String tempDay = RCDateUtil.formatTime(mClickAllList.get(i).getConductDTO().getDate()
                        + "", "M/d");
                String tempHour = RCDateUtil.formatTime(mClickAllList.get(i).getConductDTO()
                        .getDate() + "", "H:mm");
                xBaseEntities1.add(new XBaseEntity(tempDay, tempHour));
            }

            lineDataEntities.add(getXLineData(mClickAllList.get(i).getDataDTO()));
            String tempDay = RCDateUtil.formatTime(mClickAllList.get(i).getConductDTO().getDate()
                    + "", "M/d");
            String tempHour = RCDateUtil.formatTime(mClickAllList.get(i).getConductDTO().getDate()
                    + "", "H:mm");
            xBaseEntities.add(new XBaseEntity(tempDay, tempHour));
        }
        List<RCIndicatorLineDTO> rcIndicatorLineDTOs;
        // Picks the threshold lines that become the y-axis labels for the chosen label; an unknown
        // id leaves the y axis unchanged.
        switch (labelID) {

            case 1000:
                rcIndicatorLineDTOs = allDTO.getBeforetBreakfastLineList();
                yBaseEntity = getYBaseData(rcIndicatorLineDTOs);
                break;
            case 1001:
                rcIndicatorLineDTOs = allDTO.getAfterBreakfastLineList();
                yBaseEntity = getYBaseData(rcIndicatorLineDTOs);
                break;
            case 1002:
                rcIndicatorLineDTOs = allDTO.getBeforeLunchLineList();
                yBaseEntity = getYBaseData(rcIndicatorLineDTOs);
                break;
            case 1003:
                rcIndicatorLineDTOs = allDTO.getAfterLunchLineList();
                yBaseEntity = getYBaseData(rcIndicatorLineDTOs);
                break;
            case 1004:
                rcIndicatorLineDTOs = allDTO.getBeforeDinnerLineList();
                yBaseEntity = getYBaseData(rcIndicatorLineDTOs);
                break;
            case 1005:
                rcIndicatorLineDTOs = allDTO.getAfterDinnerLineList();
                yBaseEntity = getYBaseData(rcIndicatorLineDTOs);
                break;
            case 1006:
                rcIndicatorLineDTOs = allDTO.getSleepLineList();
                yBaseEntity = getYBaseData(rcIndicatorLineDTOs);
                break;
            case 1007:
                rcIndicatorLineDTOs = allDTO.getWeeHoursLineList();
                yBaseEntity = getYBaseData(rcIndicatorLineDTOs);
                break;
            case 1008:
                rcIndicatorLineDTOs = allDTO.getDefaultLineList();
                yBaseEntity = getYBaseData(rcIndicatorLineDTOs);
                break;
            default:
                break;
        }
        // Both charts get the same y axis, so the abnormal chart keeps the scale of the full
        // chart.
        mAllFragment.setClickChartData(yBaseEntity, lineDataEntities,
                xBaseEntities);
        mErrorFragment.setClickChartData(yBaseEntity, lineDataEntities1,
                xBaseEntities1);
    }

    /*
     坐标线
     */
    private XLineDataEntity getXLineData(RCIndicatorDataDTO dataDTO) {
        // Turns one reading into a chart point; throws NumberFormatException if the indicator
        // value is not numeric text.
        XLineDataEntity tempEntity = new XLineDataEntity();
        tempEntity.setDataValue(Double.parseDouble(dataDTO.getIndicator_value()));
        // Only abnormal readings get a custom 8x8 orange dot; normal ones keep the chart's default
        // dot.
        if (dataDTO.getException_level() != 0) {
            XDotColor xDotColor = new XDotColor();
            xDotColor.setDefaultDotColor(Color.parseColor("#ff6c00"));
            xDotColor.setRadian(5);
            xDotColor.setDotWidth(8);
            xDotColor.setDotHeight(8);
            tempEntity.setXDotColor(xDotColor);
        }
        return tempEntity;
    }

    /*
   Y轴
    */
    private YBaseEntity getYBaseData(List<RCIndicatorLineDTO> lineDTOs) {
        // Builds y-axis labels by parsing each line's value as a double, in list order; an empty
        // list gives an axis with no value labels.
        YBaseEntity yBaseEntity = new YBaseEntity();
        yBaseEntity.setUnitShow("单位: mmol");
        yBaseEntity.setUnitColor(Color.parseColor("#999999"));
        List<Double> yTitle = new ArrayList<>();
        for (int i = 0; i < lineDTOs.size(); i++) {
            yTitle.add(Double.parseDouble(lineDTOs.get(i).getValue()));
        }
        yBaseEntity.setShowDataList(yTitle);
        yBaseEntity.setDataTextColor(Color.parseColor("#333333"));
        return yBaseEntity;
    }

    /**
     * Extra keys here must match the ones read in onCreate; user_id is put as a long.
     */
    public static void gotoActivity(Context context, int source_id, long from_time, long user_id) {
        Intent intent = new Intent(context, BloodGlucoseManageActivity.class);
        intent.putExtra("source_id", source_id);
        intent.putExtra("from_time", from_time);
        intent.putExtra("user_id", user_id);//用户id
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_glucose_main);
        ButterKnife.bind(this);
        rcIndicatorData = RCIndicatorImpl.getInstance(mContext);
        mRcHeadUtil.setTitle("血糖管理");
        mRcHeadUtil.setRightButton("绑定硬件", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceFunctionListActivity.gotoActivity(mContext, 4016);
            }
        });
        // -1 is the fallback for each value when the Intent lacks it.
        source_id = getIntent().getIntExtra("source_id", -1);
        from_time = getIntent().getLongExtra("from_time", -1);
        // Reads user_id as a long first. When the extra was stored as an int, Bundle returns the
        // long default, which is the int value read by getIntExtra, so both kinds of caller work.
        user_id = getIntent().getLongExtra("user_id", getIntent().getIntExtra("user_id", -1));//用户id (int from a jump URL)
        // Only the grid and click handlers are set up here; data is loaded in onResume, which runs
        // after onCreate and again on each return to the screen.
        initLabelData();
        initView();
    }



    /**
     * 界面初始化
     */
    private void initView() {
        // A new dialog is built on each tap.
        activityBloodGlucoseTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog = new BloodGlucoseTipsDialog(mContext);
                tipsDialog.show();
            }
        });
        // Opens manual entry; when the user returns, onResume reloads all data so the new reading
        // appears.
        activityBloodGlucoseValueRl.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                BloodGlucoseEnteringActivity.gotoActivity(mContext);
            }
        });
    }

    /**
     * 请求历史数据 血糖
     */
    private void initData() {
        // Loads the first page (pointer -1) from from_time. Success replaces allDTO, mAllList and
        // the y axis, then rebuilds the pager.
        mRcHandler.sendMessage(1);
        rcIndicatorData.getBloodSugarData(-1, source_id, from_time, user_id, new
                RCIndicatorBloodSugarListener() {
                    @Override
                    public void getDataError(int errorCode, String msg) {
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSuccess(RCIndicatorBloodSugarDTO
                                                       rcIndicatorBloodSugarDTO) {
                        mRcHandler.sendMessage(0);
                        allDTO = rcIndicatorBloodSugarDTO;
                        yBaseEntity = getYBaseData(rcIndicatorBloodSugarDTO.getDefaultLineList());
                        // Swaps in the response list, so the list cleared in onResume is dropped;
                        // mErrorList is instead refilled in initViewPager.
                        mAllList = rcIndicatorBloodSugarDTO.getDtoList();
                        Collections.reverse(mAllList);
                        // Must run before initBaseView so the fragments exist when initBaseView
                        // attaches chartListener to them.
                        initViewPager();
                        if (mAllList.size() > 0) {
                            // The last element after reversal is the reading shown on the card
                            // when the page opens.
                            initBaseView(mAllList.get(mAllList.size() - 1));
                        } else {
                            setNoData();
                        }
                        // Re-applies a label chosen before this reload so the charts and card keep
                        // the filtered view.
                        if (select_lable > 0) {
                            clickSetData(select_lable);
                        }
                    }
                });
    }

    /**
     * 初始化 底层血糖标签
     */
    private void initLabelData() {

        // Loops a fixed 9 times, matching labelName's length; only the last entry (i = 8) starts
        // selected.
        for (int i = 0; i < 9; i++) {
            IndexBloodGlucoseLabelDTO indexBloodGlucoseLabelDTO = new
                    IndexBloodGlucoseLabelDTO();
            indexBloodGlucoseLabelDTO.setName(labelName[i]);
            // Builds the id from text: i = 3 gives "1003", parsed to 1003.
            indexBloodGlucoseLabelDTO.setLabelID(Integer.parseInt("100" + i));
            if (i == labelName.length - 1) {
                indexBloodGlucoseLabelDTO.setSelect(true);
            } else {
                indexBloodGlucoseLabelDTO.setSelect(false);
            }
            mLabelList.add(indexBloodGlucoseLabelDTO);
        }
        indexBloodGlucoseAdapter = new IndexBloodGlucoseAdapter(mContext,
                mLabelList);
        activityBloodGlucoseGridview.setAdapter(indexBloodGlucoseAdapter);
        indexBloodGlucoseAdapter.notifyDataSetChanged();
        activityBloodGlucoseGridview.setOnItemClickListener(new
                                                                    AdapterView
                                                                            .OnItemClickListener() {
                                                                        @Override
                                                                        public void onItemClick
                                                                                (AdapterView<?>
                                                                                         parent,
                                                                                 View view, int
                                                                                         position, long id) {
                                                                            // select_lable is set even when the tapped label is
                                                                            // already selected; in that case nothing else runs.
                                                                            select_lable = mLabelList
                                                                                    .get
                                                                                            (position)
                                                                                    .getLabelID();
                                                                            // Clears every selection and then marks only the
                                                                            // tapped one, so exactly one label is selected after
                                                                            // a change.
                                                                            if (!mLabelList
                                                                                    .get
                                                                                            (position)
                                                                                    .isSelect()) {
                                                                                for (int i = 0;
                                                                                     i <
                                                                                             mLabelList
                                                                                                     .size();
                                                                                     i++) {
                                                                                    mLabelList
                                                                                            .get(i)
                                                                                            .setSelect
                                                                                                    (false);
                                                                                }
                                                                                mLabelList.get
                                                                                        (position)
                                                                                        .setSelect
                                                                                                (true);
                                                                                indexBloodGlucoseAdapter
                                                                                        .notifyDataSetChanged();
                                                                                // The name is set right away, and clickSetData may
                                                                                // set it again through initBaseView from the newest
                                                                                // matching reading.
                                                                                setLableName(mLabelList
                                                                                        .get
                                                                                                (position)
                                                                                        .getLabelID());
                                                                                clickSetData(mLabelList
                                                                                        .get
                                                                                                (position)
                                                                                        .getLabelID());
                                                                            }
                                                                        }
                                                                    });
    }

    /*
    生成滑动页面
     */
    private void initViewPager() {
        activityBloodGlucoseViewpager.setScanScroll(false);
        // Fragments are created only once; later loads reuse them so existing listeners and
        // references stay valid.
        if (mAllFragment == null) {
            mAllFragment = new IndexChartFragment();
        }
        if (mErrorFragment == null) {
            mErrorFragment = new IndexChartFragment();
        }
        if (alllistViews.size() > 0) {
            alllistViews.clear();
        }
        List<XLineDataEntity> lineDataEntities = new ArrayList<>();
        List<XBaseEntity> xBaseEntities = new ArrayList<>();
        List<XLineDataEntity> lineDataEntities1 = new ArrayList<>();
        List<XBaseEntity> xBaseEntities1 = new ArrayList<>();
        // Fills mErrorList by appending, so onResume must have cleared it first. Each abnormal
        // reading adds to both the abnormal and the full chart data.
        for (int i = 0; i < mAllList.size(); i++) {
            if (mAllList.get(i).getDataDTO().getException_level() != 0) {
                mErrorList.add(mAllList.get(i));
                lineDataEntities1.add(getXLineData(mAllList.get(i).getDataDTO()));
                String tempDay = RCDateUtil.formatTime(mAllList.get(i).getConductDTO().getDate()
                        + "", "M/d");
                String tempHour = RCDateUtil.formatTime(mAllList.get(i).getConductDTO().getDate()
                        + "", "H:mm");
                xBaseEntities1.add(new XBaseEntity(tempDay, tempHour));
            }

            lineDataEntities.add(getXLineData(mAllList.get(i).getDataDTO()));
            String tempDay = RCDateUtil.formatTime(mAllList.get(i).getConductDTO().getDate() +
                    "", "M/d");
            String tempHour = RCDateUtil.formatTime(mAllList.get(i).getConductDTO().getDate() +
                    "", "H:mm");
            xBaseEntities.add(new XBaseEntity(tempDay, tempHour));
        }
        // Page order fixes the index mapping: position 0 is the full chart and position 1 is the
        // abnormal chart.
        alllistViews.add(mAllFragment.loadView(mContext, yBaseEntity,
                lineDataEntities, xBaseEntities));
        alllistViews.add(mErrorFragment.loadView(mContext, yBaseEntity,
                lineDataEntities1, xBaseEntities1));
        pagerAdapter = new MyPagerAdapter(alllistViews);
        activityBloodGlucoseViewpager.setAdapter(pagerAdapter);
        // Restores the chart chosen before a reload instead of always returning to the first page.
        activityBloodGlucoseViewpager.setCurrentItem(chooseChatIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before initData stops mErrorList and the mClick* lists from holding duplicates
        // when initViewPager and clickSetData rebuild them.
        mAllList.clear();
        mClickAllList.clear();
        mErrorList.clear();
        mClickErrorList.clear();
        initData();
    }

    /**
     * 初始化显示组件
     *
     * @param valueDTO 数据
     */
    private void initBaseView(RCIndicatorBloodSugarDTO.ValueDTO valueDTO) {
        // Fills the card from one reading: label name from its dim id, full date-time, source
        // name, value and assessment text.
        setLableName(valueDTO.getDimDTO().getDim_id());
        activityBloodGlucoseMeasure.setText("测量于 : " + RCDateUtil.formatTime
                (valueDTO.getConductDTO().getDate() + "", "yyyy-MM-dd HH:mm:ss"));
        activityBloodGlucoseDataFrom.setText("来源 : " +
                valueDTO.getConductDTO().getSource_name());
        activityBloodGlucoseValue.setText(valueDTO.getDataDTO()
                .getIndicator_value() + "");
        activityBloodGlucoseValue.setTypeface(RCFontCustom.getTf(mContext));
        bloodGlucoseValue = valueDTO.getDataDTO().getIndicator_value();
        // The background reflects the exception level: 0 uses the normal image and anything else
        // uses the error image.
        if (valueDTO.getDataDTO().getException_level() == 0) {
            activityBloodGlucoseValueRl.setBackgroundResource(R.mipmap
                    .bloodg_bg_value);
        } else {
            activityBloodGlucoseValueRl.setBackgroundResource(R.mipmap
                    .bloodg_bg_value_error);
        }
        activityBloodGlucoseContent.setText(valueDTO.getAssessment());
        // Listeners are set again on every initBaseView call; each call replaces the one before.
        activityBloodGlucoseAll.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                activityBloodGlucoseViewpager.setCurrentItem(CHAT_CHOOSE_ALL);
                // Shows the newest reading of the list that backs the full chart, or the no-data
                // text if that list is empty.
                if (select_lable > 0) {
                    if (mClickAllList.size() <= 0) {
                        setNoData();
                    } else {
                        initBaseView(mClickAllList.get(mClickAllList.size() - 1));
                    }
                } else {
                    if (mAllList.size() <= 0) {
                        setNoData();
                    } else {
                        initBaseView(mAllList.get(mAllList.size() - 1));
                    }
                }
                // Set after the card is updated, so later chart taps read the list that matches
                // this page.
                chooseChatIndex = CHAT_CHOOSE_ALL;
            }
        });
        // Same steps as the full-chart button, using the abnormal lists and page index 1.
        activityBloodGlucoseError.setOnClickListener(new
                                                             View
                                                                     .OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View view) {
                                                                     activityBloodGlucoseViewpager
                                                                             .setCurrentItem
                                                                                     (CHAT_CHOOSE_ERROR);
                                                                     if (select_lable > 0) {
                                                                         if (mClickErrorList.size()
                                                                                 <= 0) {
                                                                             setNoData();
                                                                         } else {
                                                                             initBaseView
                                                                                     (mClickErrorList
                                                                                             .get
                                                                                                     (mClickErrorList
                                                                                                             .size
                                                                                                                     () -
                                                                                                             1));
                                                                         }
                                                                     } else {
                                                                         if (mErrorList.size() <= 0) {
                                                                             setNoData();
                                                                         } else {
                                                                             initBaseView
                                                                                     (mErrorList
                                                                                             .get
                                                                                                     (mErrorList
                                                                                                             .size
                                                                                                                     () -
                                                                                                             1));
                                                                         }
                                                                     }
                                                                     chooseChatIndex =
                                                                             CHAT_CHOOSE_ERROR;
                                                                 }
                                                             });
        // Re-attached on each call because initBaseView may run before initViewPager has created
        // the fragments.
        if (mAllFragment != null) {
            mAllFragment.setOnItemClickListener(chartListener);
        }
        if (mErrorFragment != null) {
            mErrorFragment.setOnItemClickListener(chartListener);
        }
    }

    private void setLableName(int labelID) {
        // Ids of zero or below are ignored, and an id with no matching label leaves the current
        // name in place.
        if (labelID > 0) {
            for (int i = 0; i < mLabelList.size(); i++) {
                if (labelID == mLabelList.get(i).getLabelID()) {
                    activityBloodGlucoseValueName.setText(mLabelList.get(i).getName
                            ());
                }
            }
        }
    }

    /**
     * 没有数据时的提示
     */
    private void setNoData() {
        // Resets the text fields and bloodGlucoseValue only; the background and label name stay as
        // the last reading left them.
        activityBloodGlucoseContent.setText("您的血糖数据为空，请您先去测量血糖");
        activityBloodGlucoseMeasure.setText("测量于 : - -");
        activityBloodGlucoseDataFrom.setText("来源 : - -");
        activityBloodGlucoseValue.setText("- -");
        bloodGlucoseValue = "";
    }

    /*
    滑动图表处理
     */
    private void slideChartSetData(int selectLable,
                                   List<RCIndicatorBloodSugarDTO.ValueDTO> valueDTOs, int pointer) {
        // Merges one paged batch into the lists and charts. A positive pointer appends on the
        // right; otherwise items go in front while keeping batch order. Example: mAllList [C, D]
        // with batch [A, B] becomes [A, B, C, D].
        List<XLineDataEntity> allLineDatas = new ArrayList<>();
        List<XLineDataEntity> errorLineDatas = new ArrayList<>();
        List<XBaseEntity> allBaseLists = new ArrayList<>();
        List<XBaseEntity> errorBaseLists = new ArrayList<>();

        // Separate insert positions per list, because each filtered list takes only some batch
        // items. Their counts can fall behind i, so i cannot serve as the index.
        int clickErrorIndex = 0;
        int clickIndex = 0;
        int errorIndex = 0;
        // An empty batch changes nothing, including the charts.
        if (valueDTOs.size() > 0) {
            for (int i = 0; i < valueDTOs.size(); i++) {
                RCIndicatorBloodSugarDTO.ValueDTO valueDTO = new RCIndicatorBloodSugarDTO
                        .ValueDTO();
                valueDTO.setAssessment(valueDTOs.get(i).getAssessment());
                valueDTO.setConductDTO(valueDTOs.get(i).getConductDTO());
                valueDTO.setDimDTO(valueDTOs.get(i).getDimDTO());
                valueDTO.setDataDTO(valueDTOs.get(i).getDataDTO());
                // With a label chosen, only matching readings (or every reading for 1008) go into
                // the charts and the mClick* lists, so the chart's point indexes keep matching
                // those lists.
                if (selectLable > 0) {

                    // Abnormal readings are added to the abnormal chart data and to
                    // mClickErrorList in the same order, so the abnormal chart stays aligned with
                    // that list.
                    if (selectLable == valueDTOs.get(i).getDimDTO().getDim_id() ||
                            selectLable == 1008) {
                        if (valueDTOs.get(i).getDataDTO().getException_level() != 0) {
                            errorLineDatas.add(getXLineData(valueDTOs.get(i).getDataDTO()));
                            if (pointer > 0) {
                                mClickErrorList.add(valueDTO);
                            } else {
                                // Inserting at a running index keeps prepended batch items in
                                // their batch order: the first goes to 0, the next to 1, and so
                                // on.
                                mClickErrorList.add(clickErrorIndex, valueDTO);
                                clickErrorIndex++;
                            }
                            String tempDay = RCDateUtil.formatTime(valueDTOs.get(i).getConductDTO
                                    ().getDate() + "", "M/d");
                            String tempHour = RCDateUtil.formatTime(valueDTOs.get(i)
                                    .getConductDTO().getDate() + "", "H:mm");
                            errorBaseLists.add(new XBaseEntity(tempDay, tempHour));
                        }
                        allLineDatas.add(getXLineData(valueDTOs.get(i).getDataDTO()));
                        String tempDay = RCDateUtil.formatTime(valueDTOs.get(i).getConductDTO
                                ().getDate() + "", "M/d");
                        String tempHour = RCDateUtil.formatTime(valueDTOs.get(i).getConductDTO
                                ().getDate() + "", "H:mm");
                        allBaseLists.add(new XBaseEntity(tempDay, tempHour));
                        if (pointer > 0) {
                            mClickAllList.add(valueDTO);
                        } else {
                            mClickAllList.add(clickIndex, valueDTO);
                            clickIndex++;
                        }
                    }

                } else {
                    // Without a label filter every reading goes to the full chart, and abnormal
                    // ones also go to the abnormal chart.
                    String tempDay = RCDateUtil.formatTime(valueDTOs.get(i).getConductDTO
                            ().getDate() + "", "M/d");
                    String tempHour = RCDateUtil.formatTime(valueDTOs.get(i).getConductDTO
                            ().getDate() + "", "H:mm");
                    if (valueDTOs.get(i).getDataDTO().getException_level() != 0) {
                        errorLineDatas.add(getXLineData(valueDTOs.get(i).getDataDTO()));
                        errorBaseLists.add(new XBaseEntity(tempDay, tempHour));
                    }
                    allLineDatas.add(getXLineData(valueDTOs.get(i).getDataDTO()));
                    allBaseLists.add(new XBaseEntity(tempDay, tempHour));
                }
                // mErrorList and mAllList get every batch item whatever the label, so switching
                // back to 全选 or reloading the filter sees the full range.
                if (valueDTO.getDataDTO().getException_level() != 0) {
                    if (pointer > 0) {
                        mErrorList.add(valueDTO);
                    } else {
                        mErrorList.add(errorIndex, valueDTO);
                        errorIndex++;
                    }
                }
                if (pointer > 0) {
                    mAllList.add(valueDTO);
                } else {
                    // Uses i directly because every batch item enters mAllList, so the insert
                    // position always equals the batch position.
                    mAllList.add(i, valueDTO);
                }
            }
            // The chart side matches the list side, so a tap index keeps pointing at the same
            // reading after the merge.
            if (pointer > 0) {
                mAllFragment.addChatDataToRight(allLineDatas, allBaseLists);
                mErrorFragment.addChatDataToRight(errorLineDatas, errorBaseLists);
            } else {
                mAllFragment.addChatDataToLeft(allLineDatas, allBaseLists);
                mErrorFragment.addChatDataToLeft(errorLineDatas, errorBaseLists);
            }

        }
    }
}
