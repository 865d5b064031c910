/*
 * Shows a user's blood-sugar records in a detail panel and two chart pages: one chart holds every
 * record and the other holds only abnormal records, meaning those with a nonzero exception level.
 * onCreateView reads the arguments from newInstance, styles the views, builds nine filter labels
 * and requests the first page. The success callback fills mAllList, builds both charts in
 * initViewPager and shows the last record in the detail panel. Picking a label rebuilds filtered
 * copies in the click lists and redraws both charts, and scrolling a chart to either edge fetches
 * another page and merges it into the full and filtered lists. Two fields steer every read:
 * select_lable picks the full or filtered lists, and chooseChatIndex picks the all or abnormal
 * page.
 */
package com.galrarix.platform.indicator.record.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galrarix.base.chart.RCBaseChart;
import com.galrarix.base.chart.dto.XBaseEntity;
import com.galrarix.base.chart.dto.XDotColor;
import com.galrarix.base.chart.dto.XLineDataEntity;
import com.galrarix.base.chart.dto.YBaseEntity;
import com.galrarix.lib.base.manage.RCBaseFragment;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.galrarix.lib.base.unit.RCJavaUtil;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.R2;
import com.galrarix.platform.drawables.IndicatorDrawable;
import com.galrarix.platform.indicator.record.adapter.IndexBloodGlucoseAdapter;
import com.galrarix.platform.indicator.record.adapter.MyPagerAdapter;
import com.galrarix.platform.indicator.record.chart.IndexChartFragment;
import com.galrarix.platform.indicator.record.config.IIndicatorConfig;
import com.galrarix.platform.indicator.record.dto.IndexBloodGlucoseLabelDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodSugarDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorDataDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorLineDTO;
import com.galrarix.platform.indicator.record.request.RCIndicatorRequest;
import com.galrarix.platform.indicator.record.request.impl.RCIndicatorImpl;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBloodSugarListener;
import com.galrarix.platform.indicator.view.IndexGridView;
import com.galrarix.platform.indicator.view.IndexNoScrollViewPager;
import com.galrarix.platform.unit.ReadPlatformConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 血糖
 */
public class RCIndexBloodSugarFragment extends RCBaseFragment {

    /**
     * ButterKnife binds the views below in onCreateView and releases them in onDestroyView, so
     * they can only be used between those two calls.
     */
    @BindView(R2.id.index_blood_glucose_value)
    TextView indexBloodGlucoseValue;
    @BindView(R2.id.index_blood_glucose_value_unit)
    TextView indexBloodGlucoseValueUnit;
    @BindView(R2.id.index_blood_glucose_value_from)
    TextView indexBloodGlucoseValueFrom;
    @BindView(R2.id.index_blood_glucose_ll)
    LinearLayout indexBloodGlucoseLl;
    @BindView(R2.id.index_blood_glucose_gridview)
    IndexGridView indexBloodGlucoseGridview;
    @BindView(R2.id.index_blood_glucose_viewpager)
    IndexNoScrollViewPager indexBloodGlucoseViewpager;
    @BindView(R2.id.activity_index_all)
    RadioButton activityIndexAll;
    @BindView(R2.id.activity_index_error)
    RadioButton activityIndexError;
    @BindView(R2.id.activity_behavial_index_abnormality_tv)
    TextView activityBehavialIndexAbnormalityTv;
    @BindView(R2.id.activity_behavial_index_normal_tv)
    TextView activityBehavialIndexNormalTv;
    @BindView(R2.id.activity_behavial_index_content_no_data)
    TextView activityBehavialIndexContentNoData;
    @BindView(R2.id.activity_behavial_index_content_no_data_ll)
    RelativeLayout activityBehavialIndexContentNoDataLl;
    @BindView(R2.id.activity_behavial_index_measure)
    TextView activityBehavialIndexMeasure;
    @BindView(R2.id.activity_behavial_index_data_from)
    TextView activityBehavialIndexDataFrom;
    @BindView(R2.id.activity_behavial_index_content_one)
    TextView activityBehavialIndexContentOne;
    @BindView(R2.id.activity_behavial_index_content_pulldown_iv)
    ImageView activityBehavialIndexContentPulldownIv;
    @BindView(R2.id.activity_behavial_index_content_two)
    TextView activityBehavialIndexContentTwo;
    @BindView(R2.id.activity_behavial_index_content_pack_up_iv)
    ImageView activityBehavialIndexContentPackUpIv;
    @BindView(R2.id.activity_behavial_index_content_rl)
    RelativeLayout activityBehavialIndexContentRl;
    /**
     * Request object used by both initData and addData to fetch pages; it is set in onCreateView.
     */
    private RCIndicatorRequest rcIndicatorData;
    Unbinder unbinder;

    /**
     * Every loaded record in display order. initData reverses the first page, and
     * slideChartSetData appends or prepends later pages. The first and last entries supply the
     * anchor dates for edge loads.
     */
    private List<RCIndicatorBloodSugarDTO.ValueDTO> mAllList = new ArrayList<>();

    /**
     * Filtered copies of the records that match the selected label. Whenever select_lable is
     * positive, these are read instead of mAllList, and they stay index-aligned with the charts
     * drawn from them.
     */
    private List<RCIndicatorBloodSugarDTO.ValueDTO> mClickAllList = new ArrayList<>();

    /**
     * Records from mAllList whose exception level is nonzero, kept in the same relative order.
     */
    private List<RCIndicatorBloodSugarDTO.ValueDTO> mErrorList = new ArrayList<>();

    /**
     * Abnormal subset of mClickAllList, which backs the abnormal chart while a label is selected.
     */
    private List<RCIndicatorBloodSugarDTO.ValueDTO> mClickErrorList = new ArrayList<>();

    /**
     * Y-axis settings shared by both charts. getYBaseData replaces them when the first page
     * arrives and when a label with a known id is clicked.
     */
    private YBaseEntity yBaseEntity = new YBaseEntity();

    /**
     * Chart pages for all records and for abnormal records. Both stay null until the first page
     * succeeds, and a chart tap reports a position into the list that matches the active page.
     */
    private IndexChartFragment mAllFragment;
    private IndexChartFragment mErrorFragment;

    /**
     * Page views handed to the pager: index 0 holds all records and index 1 holds abnormal
     * records, matching the setCurrentItem calls of the two radio buttons.
     */
    private ArrayList<View> alllistViews = new ArrayList<>();


    private MyPagerAdapter pagerAdapter;

    /**
     * The nine filter labels built by initLabelData, with ids 1000 to 1008 in labelName order.
     */
    private List<IndexBloodGlucoseLabelDTO> mLabelList = new ArrayList<>();

    /**
     * Start date sent with the first request; it comes from the fragment arguments.
     */
    private long from_time = 0;

    private IndexBloodGlucoseAdapter indexBloodGlucoseAdapter;

    /**
     * The pager page currently chosen. It tells chartListener and clickSetData which list a chart
     * position or the detail panel refers to.
     */
    private static final int CHAT_CHOOSE_ALL = 0;
    private static final int CHAT_CHOOSE_ERROR = 1;
    private int chooseChatIndex = CHAT_CHOOSE_ALL;

    private IIndicatorConfig indicatorConfig;

    private int source_id;

    private long user_id;

    /**
     * Per-side in-flight flags for edge loads. chartListener sets them, and either addData
     * callback clears them.
     */
    private boolean inLoadLeft = false, inLoadRight = false;

    /**
     * 全部数据
     */
    private RCIndicatorBloodSugarDTO allDTO;


    /**
     * Routes chart events. A tap shows that record in the detail panel, and reaching an edge
     * fetches one more page on that side.
     */
    private RCBaseChart.RCBaseChartListener chartListener = new RCBaseChart.RCBaseChartListener() {
        @Override
        public void onClick(int position) {
            switch (chooseChatIndex) {
                case CHAT_CHOOSE_ALL:
                    // A chart position indexes the list that chart was drawn from. Any positive
                    // select_lable, including 1008, means the filtered copies; -1 means the full
                    // lists. Example: with label 1002 picked and the abnormal page active,
                    // position 0 reads mClickErrorList.get(0).
                    if (select_lable > 0) {
                        initBaseView(mClickAllList.get(position));
                    } else {
                        initBaseView(mAllList.get(position));
                    }
                    break;
                case CHAT_CHOOSE_ERROR:
                    if (select_lable > 0) {
                        initBaseView(mClickErrorList.get(position));
                    } else {
                        initBaseView(mErrorList.get(position));
                    }
                    break;
            }
        }

        @Override
        public void onLoadLeft() {
            // This guard stops a second left-side request while one is already in flight. The flag
            // is cleared in both callbacks of addData, so a failed request allows another try.
            if (inLoadLeft) {
                return;
            }
            inLoadLeft = true;
            // Pointer -1 marks a left-side load anchored at the date of the first record;
            // slideChartSetData prepends the result.
            addData(-1, mAllList.get(0).getConductDTO().getDate());
        }

        @Override
        public void onLoadRight() {
            if (inLoadRight) {
                return;
            }
            inLoadRight = true;
            // Pointer 1 marks a right-side load anchored at the last record's date; the results
            // are appended. inLoadRight blocks overlapping right loads in the same way the left
            // flag does.
            addData(1, mAllList.get(mAllList.size() - 1).getConductDTO().getDate());
        }
    };

    /**
     * Label texts indexed 0 to 8. initLabelData parses "100" followed by the index into the label
     * id, so the last entry becomes 1008, which clickSetData treats as every record.
     */
    private String[] labelName = {"早餐前", "早餐后两小时", "午餐前", "午餐后两小时", "晚餐前", "晚餐后两小时", "睡前", "凌晨", "全选"};

    /**
     * -1 全选
     */
    private int select_lable = -1;

    /**
     * Fetches one more page on one side of the chart. The handler gets 1 before the request and 0
     * in each callback. The sign of pointer decides which in-flight flag is cleared, and it is
     * cleared whether the request succeeds or fails.
     */
    private void addData(int pointer, long date) {
        mRcHandler.sendMessage(1);
        rcIndicatorData.getBloodSugarData(pointer, source_id, date,user_id, new RCIndicatorBloodSugarListener() {
            @Override
            public void getDataError(int errorCode, String description) {
                mRcHandler.sendMessage(0);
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
                // Reversed in the same way initData reverses the first page, so new records share
                // mAllList's order before they are merged.
                Collections.reverse(list);
                // Passes the current label so that matching new records also reach the filtered
                // lists and charts.
                slideChartSetData(select_lable, list, pointer);
                //pointer<0，加入到左边
                if (pointer > 0) {
                    inLoadRight = false;
                } else {
                    inLoadLeft = false;
                }
            }
        });
    }

    /**
     * Rebuilds the filtered lists for a clicked label and redraws both charts from them. Label
     * 1008 copies every record; any other id keeps the records whose dim id equals it. Example:
     * for records with dim ids 1000, 1002 and 1002 where only the last is abnormal, labelid 1002
     * gives two entries in mClickAllList and one in mClickErrorList.
     */
    private void clickSetData(int labelid) {
        mClickAllList.clear();
        mClickErrorList.clear();
        if (labelid == 1008) {
            for (int i = 0; i < mAllList.size(); i++) {
                // Each match becomes a new ValueDTO that shares the same nested objects, and the
                // same instance goes into both filtered lists.
                RCIndicatorBloodSugarDTO.ValueDTO valueDTO = new RCIndicatorBloodSugarDTO.ValueDTO();
                valueDTO.setDimDTO(mAllList.get(i).getDimDTO());
                valueDTO.setDataDTO(mAllList.get(i).getDataDTO());
                valueDTO.setAssessment(mAllList.get(i).getAssessment());
                valueDTO.setConductDTO(mAllList.get(i).getConductDTO());
                if (mAllList.get(i).getDataDTO().getException_level() != 0) {
                    mClickErrorList.add(valueDTO);
                }
                mClickAllList.add(valueDTO);
            }
        } else {
            for (int i = 0; i < mAllList.size(); i++) {
                if (labelid == mAllList.get(i).getDimDTO().getDim_id()) {
                    RCIndicatorBloodSugarDTO.ValueDTO valueDTO = new RCIndicatorBloodSugarDTO.ValueDTO();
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
        // Shows the last entry of the list behind the current page, or the empty state when that
        // list is empty.
        if (mClickAllList.size() > 0 && chooseChatIndex == CHAT_CHOOSE_ALL) {
            initBaseView(mClickAllList.get(mClickAllList.size() - 1));
        } else if (mClickErrorList.size() > 0 && chooseChatIndex == CHAT_CHOOSE_ERROR) {
            initBaseView(mClickErrorList.get(mClickErrorList.size() - 1));
        } else {
            setNoData();
        }
        /**
         * 全部 图表数据
         */
        List<XLineDataEntity> mLineAllData = new ArrayList<>();
        List<XBaseEntity> mBaseAllData = new ArrayList<>();

        /**
         * 异常 图表数据
         */
        List<XLineDataEntity> mLineErrorData = new ArrayList<>();
        List<XBaseEntity> mBaseErrorData = new ArrayList<>();
        // Each axis label pairs an M/d date with an H:mm time taken from the record's date.
        // Abnormal records feed both charts and all records feed the all chart, in list order, so
        // chart positions match list indexes.
        for (int i = 0; i < mClickAllList.size(); i++) {

            if (mClickAllList.get(i).getDataDTO().getException_level() != 0) {
                mLineErrorData.add(getXLineData(mClickAllList.get(i).getDataDTO()));
                String m = RCDateUtil.formatTime(mClickAllList.get(i).getConductDTO().getDate() + "", "M/d");
                String s = RCDateUtil.formatTime(mClickAllList.get(i).getConductDTO().getDate() + "", "H:mm");
                mBaseErrorData.add(new XBaseEntity(m, s));
            }
            mLineAllData.add(getXLineData(mClickAllList.get(i).getDataDTO()));
            String m = RCDateUtil.formatTime(mClickAllList.get(i).getConductDTO().getDate() + "", "M/d");
            String s = RCDateUtil.formatTime(mClickAllList.get(i).getConductDTO().getDate() + "", "H:mm");
            mBaseAllData.add(new XBaseEntity(m, s));
        }


        List<RCIndicatorLineDTO> lineDTOs;
        // Each label id selects its own line list for the Y axis. An id outside 1000 to 1008
        // leaves yBaseEntity unchanged.
        switch (labelid) {
            case 1000:
                lineDTOs = allDTO.getBeforetBreakfastLineList();
                yBaseEntity = getYBaseData(lineDTOs);
                break;
            case 1001:
                lineDTOs = allDTO.getAfterBreakfastLineList();
                yBaseEntity = getYBaseData(lineDTOs);
                break;
            case 1002:
                lineDTOs = allDTO.getBeforeLunchLineList();
                yBaseEntity = getYBaseData(lineDTOs);
                break;
            case 1003:
                lineDTOs = allDTO.getAfterLunchLineList();
                yBaseEntity = getYBaseData(lineDTOs);
                break;
            case 1004:
                lineDTOs = allDTO.getBeforeDinnerLineList();
                yBaseEntity = getYBaseData(lineDTOs);
                break;
            case 1005:
                lineDTOs = allDTO.getAfterDinnerLineList();
                yBaseEntity = getYBaseData(lineDTOs);
                break;
            case 1006:
                lineDTOs = allDTO.getSleepLineList();
                yBaseEntity = getYBaseData(lineDTOs);
                break;
            case 1007:
                lineDTOs = allDTO.getWeeHoursLineList();
                yBaseEntity = getYBaseData(lineDTOs);
                break;
            case 1008:
                lineDTOs = allDTO.getDefaultLineList();
                yBaseEntity = getYBaseData(lineDTOs);
                break;
        }
        // Both charts get the same Y axis, so they share one scale.
        mAllFragment.setClickChartData(yBaseEntity, mLineAllData, mBaseAllData);
        mErrorFragment.setClickChartData(yBaseEntity, mLineErrorData, mBaseErrorData);
    }

    /**
     * Converts one record into a chart point. The value string is parsed with Double.parseDouble,
     * so a non-numeric value throws NumberFormatException. An abnormal record gets an 8 by 8 dot
     * with radian 5 in the config's error color; a normal record keeps the chart's default dot.
     */
    private XLineDataEntity getXLineData(RCIndicatorDataDTO dataDTO) {
        XLineDataEntity xLineDataEntity = new XLineDataEntity();
        xLineDataEntity.setDataValue(Double.parseDouble(dataDTO.getIndicator_value()));
        if (dataDTO.getException_level() != 0) {
            XDotColor dotColor = new XDotColor();
            dotColor.setDefaultDotColor(indicatorConfig.errorColor());
            dotColor.setRadian(5);
            dotColor.setDotHeight(8);
            dotColor.setDotWidth(8);
            xLineDataEntity.setXDotColor(dotColor);
        }
        return xLineDataEntity;
    }

    /**
     * Builds the Y-axis marks by parsing each line value string as a double, in list order, with a
     * fixed unit caption and gray text colors. An empty list gives no marks.
     */
    private YBaseEntity getYBaseData(List<RCIndicatorLineDTO> dtoList) {
        YBaseEntity yBaseEntity = new YBaseEntity();
        yBaseEntity.setUnitShow("单位: mmol");
        yBaseEntity.setUnitColor(Color.parseColor("#999999"));
        List<Double> mData = new ArrayList<>();
        for (int i = 0; i < dtoList.size(); i++) {
            mData.add(Double.parseDouble(dtoList.get(i).getValue()));
        }
        yBaseEntity.setShowDataList(mData);
        yBaseEntity.setDataTextColor(Color.parseColor("#333333"));
        return yBaseEntity;
    }

    /**
     * Fills the detail panel for one record and hides the empty state. It also re-registers the
     * expand, collapse and radio listeners and hooks chartListener to both charts; that hook only
     * takes effect once initViewPager has created the charts.
     */
    private void initBaseView(RCIndicatorBloodSugarDTO.ValueDTO valueDTO) {
        setLableName(valueDTO.getDimDTO().getDim_id());
        activityBehavialIndexContentRl.setVisibility(View.VISIBLE);
        activityBehavialIndexContentNoDataLl.setVisibility(View.GONE);
        activityBehavialIndexMeasure.setText("测量于 : "
                + RCDateUtil.formatTime(valueDTO.getConductDTO().getDate() + "",
                "yyyy-M-d HH:mm:ss"));
        activityBehavialIndexDataFrom.setText("数据来源 : " + valueDTO.getConductDTO().getSource_name());

        indexBloodGlucoseValue.setText(valueDTO.getDataDTO().getIndicator_value()
                + "");
        // The value color follows the exception level: zero uses the normal color and any other
        // value uses the error color.
        if (valueDTO.getDataDTO().getException_level() == 0) {
            indexBloodGlucoseValue.setTextColor(indicatorConfig
                    .normalColor());
        } else {
            indexBloodGlucoseValue.setTextColor(indicatorConfig
                    .errorColor());
        }

        // Both text views hold the same assessment; only their visibility switches between the
        // short and full forms.
        activityBehavialIndexContentOne.setText(valueDTO.getAssessment());
        activityBehavialIndexContentTwo.setText(valueDTO.getAssessment());

        // When textCount returns true, the short form and the unfold icon are shown. Otherwise the
        // full text is shown and the pack-up icon is INVISIBLE, which keeps its layout space
        // without drawing it.
        if (RCJavaUtil.textCount(valueDTO.getAssessment(), 3, 25, 13)) {
            activityBehavialIndexContentOne.setVisibility(View.VISIBLE);
            activityBehavialIndexContentPulldownIv.setVisibility(View.VISIBLE);
            activityBehavialIndexContentTwo.setVisibility(View.GONE);
            activityBehavialIndexContentPackUpIv.setVisibility(View.GONE);
        } else {
            activityBehavialIndexContentOne.setVisibility(View.GONE);
            activityBehavialIndexContentPulldownIv.setVisibility(View.GONE);
            activityBehavialIndexContentTwo.setVisibility(View.VISIBLE);
            activityBehavialIndexContentPackUpIv.setVisibility(View.INVISIBLE);
        }

        // Each call replaces the previous listeners. The two icons swap between the short and full
        // forms.
        activityBehavialIndexContentPulldownIv
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        activityBehavialIndexContentOne.setVisibility(View.GONE);
                        activityBehavialIndexContentPulldownIv
                                .setVisibility(View.GONE);
                        activityBehavialIndexContentTwo
                                .setVisibility(View.VISIBLE);
                        activityBehavialIndexContentPackUpIv
                                .setVisibility(View.VISIBLE);
                    }
                });
        activityBehavialIndexContentPackUpIv
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        activityBehavialIndexContentOne
                                .setVisibility(View.VISIBLE);
                        activityBehavialIndexContentPulldownIv
                                .setVisibility(View.VISIBLE);
                        activityBehavialIndexContentTwo.setVisibility(View.GONE);
                        activityBehavialIndexContentPackUpIv
                                .setVisibility(View.GONE);
                    }
                });

        // A radio click moves the pager and shows the last record of the matching list, or the
        // empty state if that list is empty. It then sets chooseChatIndex so that later chart taps
        // index into that list.
        activityIndexAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexBloodGlucoseViewpager.setCurrentItem(0);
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
                chooseChatIndex = CHAT_CHOOSE_ALL;
            }
        });

        activityIndexError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexBloodGlucoseViewpager.setCurrentItem(1);
                if (select_lable > 0) {
                    if (mClickErrorList.size() <= 0) {
                        setNoData();
                    } else {
                        initBaseView(mClickErrorList.get(mClickErrorList.size() - 1));
                    }
                } else {
                    if (mErrorList.size() <= 0) {
                        setNoData();
                    } else {
                        initBaseView(mErrorList.get(mErrorList.size() - 1));
                    }
                }
                chooseChatIndex = CHAT_CHOOSE_ERROR;

            }
        });
        // Null until the first page builds the charts.
        if (mAllFragment != null) {
            mAllFragment.setOnItemClickListener(chartListener);
        }
        if (mErrorFragment != null) {
            mErrorFragment.setOnItemClickListener(chartListener);
        }

    }


    /**
     * Loads the first page from from_time. On success it stores the response for the label lines,
     * builds the default Y axis, reverses the records into mAllList, builds both charts and shows
     * the last record. On error only the handler is signaled, and the screen keeps its initial
     * state.
     */
    private void initData() {
        mRcHandler.sendMessage(1);
        rcIndicatorData.getBloodSugarData(-1, source_id, from_time, user_id,
                new RCIndicatorBloodSugarListener() {
                    @Override
                    public void getDataSuccess(RCIndicatorBloodSugarDTO dto) {
                        mRcHandler.sendMessage(0);
                        // ButterKnife sets bound fields to null on unbind, so this check stops a
                        // late response from touching a destroyed view.
                        if (indexBloodGlucoseViewpager == null) {
                            return;
                        }
                        allDTO = dto;
                        yBaseEntity = getYBaseData(dto.getDefaultLineList());

                        mAllList = dto.getDtoList();
                        Collections.reverse(mAllList);
                        initViewPager();
                        if (mAllList.size() > 0) {
                            initBaseView(mAllList.get(mAllList.size() - 1));
                        } else {
                            setNoData();
                        }
                    }

                    @Override
                    public void getDataError(int errorCode, String description) {

                        mRcHandler.sendMessage(0);
                    }
                });
    }

    /**
     * Creates the nine labels, selects the last one and handles grid taps. A tap is ignored until
     * the first page has set allDTO, and tapping the label that is already selected only updates
     * select_lable.
     */
    private void initLabelData() {
        for (int i = 0; i < 9; i++) {
            IndexBloodGlucoseLabelDTO labelDTO = new IndexBloodGlucoseLabelDTO();
            labelDTO.setName(labelName[i]);
            // Example: i = 3 gives "1003", which parses to 1003. The loop bound of 9 matches the
            // length of labelName.
            labelDTO.setLabelID(Integer.parseInt("100" + i));
            if (i == labelName.length - 1) {
                labelDTO.setSelect(true);
            } else {
                labelDTO.setSelect(false);
            }
            mLabelList.add(labelDTO);
        }

        indexBloodGlucoseAdapter = new IndexBloodGlucoseAdapter(mActivity,
                mLabelList);
        indexBloodGlucoseGridview.setAdapter(indexBloodGlucoseAdapter);
        indexBloodGlucoseAdapter.notifyDataSetChanged();
        indexBloodGlucoseGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (allDTO == null) {
                    return;
                }
                // Recorded on every tap, including a tap on the label that is already selected.
                select_lable = mLabelList.get(position).getLabelID();
                // Only a change of label clears the other selections, renames the value source and
                // rebuilds the data.
                if (!mLabelList.get(position).isSelect()) {
                    for (int i = 0; i < mLabelList.size(); i++) {
                        mLabelList.get(i).setSelect(false);
                    }
                    mLabelList.get(position).setSelect(true);
                    indexBloodGlucoseAdapter.notifyDataSetChanged();

                    setLableName(mLabelList.get(position).getLabelID());

                    clickSetData(mLabelList.get(position).getLabelID());
                }
            }
        });
    }

    /**
     * Styles the radio buttons with the theme's dark color and applies the config's icons.
     * setCompoundDrawables needs explicit bounds, so each drawable is given its minimum size;
     * without bounds nothing would be drawn.
     */
    private void initView() {
        activityIndexAll.setBackground(IndicatorDrawable.activity_index_left_select(mActivity, RCDrawableUtil.getThemeAttrColor(mActivity, R.attr.RCDarkColor)));
        activityIndexError.setBackground(IndicatorDrawable.activity_index_right_select(mActivity,  RCDrawableUtil.getThemeAttrColor(mActivity, R.attr.RCDarkColor)));
        Drawable drawableRight = getResources().getDrawable(indicatorConfig.normalImageRes());
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());
        // The icon goes in the bottom slot, under the text.
        activityBehavialIndexNormalTv.setCompoundDrawables(null, null,
                null, drawableRight);
        Drawable drawableleft = getResources().getDrawable(indicatorConfig.errorImageRes());
        drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(),
                drawableleft.getMinimumHeight());
        activityBehavialIndexAbnormalityTv.setCompoundDrawables(null, null,
                null, drawableleft);
        activityBehavialIndexContentPulldownIv.setImageResource(indicatorConfig.unfoldImageRes());
        activityBehavialIndexContentPackUpIv.setImageResource(indicatorConfig.packUpImageRes());
    }


    /**
     * Builds both chart pages from mAllList and fills mErrorList with its abnormal records. It is
     * only called after the first page succeeds, and it appends to mErrorList and alllistViews, so
     * both are expected to be empty beforehand.
     */
    private void initViewPager() {
        indexBloodGlucoseViewpager.setScanScroll(false);
        mAllFragment = new IndexChartFragment();
        mErrorFragment = new IndexChartFragment();

        /**
         * 全部 图表数据
         */
        List<XLineDataEntity> mLineAllData = new ArrayList<>();
        List<XBaseEntity> mBaseAllData = new ArrayList<>();

        /**
         * 异常 图表数据
         */
        List<XLineDataEntity> mLineErrorData = new ArrayList<>();
        List<XBaseEntity> mBaseErrorData = new ArrayList<>();
        for (int i = 0; i < mAllList.size(); i++) {

            if (mAllList.get(i).getDataDTO().getException_level() != 0) {
                mErrorList.add(mAllList.get(i));
                mLineErrorData.add(getXLineData(mAllList.get(i).getDataDTO()));
                String m = RCDateUtil.formatTime(mAllList.get(i).getConductDTO().getDate() + "", "M/d");
                String s = RCDateUtil.formatTime(mAllList.get(i).getConductDTO().getDate() + "", "H:mm");
                mBaseErrorData.add(new XBaseEntity(m, s));
            }
            mLineAllData.add(getXLineData(mAllList.get(i).getDataDTO()));
            String m = RCDateUtil.formatTime(mAllList.get(i).getConductDTO().getDate() + "", "M/d");
            String s = RCDateUtil.formatTime(mAllList.get(i).getConductDTO().getDate() + "", "H:mm");
            mBaseAllData.add(new XBaseEntity(m, s));
        }

        // The page order must stay all-then-abnormal to match setCurrentItem 0 and 1 in the radio
        // listeners.
        alllistViews.add(mAllFragment.loadView(mActivity, yBaseEntity, mLineAllData, mBaseAllData));
        alllistViews.add(mErrorFragment.loadView(mActivity, yBaseEntity, mLineErrorData, mBaseErrorData));

        pagerAdapter = new MyPagerAdapter(alllistViews);
        indexBloodGlucoseViewpager.setAdapter(pagerAdapter);
        indexBloodGlucoseViewpager.setCurrentItem(0);
    }

    /**
     * The supported way to create this fragment. onCreateView reads these three arguments through
     * getArguments, which returns null if they were never set.
     */
    public static RCIndexBloodSugarFragment newInstance(int source_id, long from_time, long user_id) {
        Bundle args = new Bundle();
        args.putInt("source_id", source_id);
        args.putLong("from_time", from_time);
        args.putLong("user_id", user_id);
        RCIndexBloodSugarFragment fragment = new RCIndexBloodSugarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the name of the label whose id matches. Non-positive ids and unknown ids leave the
     * text unchanged.
     */
    private void setLableName(int labelID) {
        for (int i = 0; i < mLabelList.size(); i++) {
            if (labelID > 0) {
                if (labelID == mLabelList.get(i).getLabelID()) {
                    indexBloodGlucoseValueFrom.setText(mLabelList.get(i).getName());
                }
            }
        }
    }

    /**
     * Empty state: hides the detail block, shows the message, resets the date, source and value to
     * dashes, and clears the label name.
     */
    private void setNoData() {
        activityBehavialIndexContentRl.setVisibility(View.GONE);
        activityBehavialIndexContentNoDataLl.setVisibility(View.VISIBLE);
        activityBehavialIndexContentNoData.setText("您的血糖数据为空，请您先去测量血糖");
        activityBehavialIndexMeasure.setText("测量于 : " + "- -");
        activityBehavialIndexDataFrom.setText("数据来源 : " + "- -");
        indexBloodGlucoseValue.setText("- -");
        indexBloodGlucoseValue.setTextColor(indicatorConfig.normalColor());
        indexBloodGlucoseValueFrom.setText("");
    }

    /**
     * 滑动加载更多后，把新数据追加到列表和图表
     */
    private void slideChartSetData(int labelID,
                                   List<RCIndicatorBloodSugarDTO.ValueDTO> dtoList, int pointer) {
        /**
         * 全部 图表数据
         */
        List<XLineDataEntity> mLineAllData = new ArrayList<>();
        /**
         * 异常 图表数据
         */
        List<XLineDataEntity> mLineErrorData = new ArrayList<>();
        List<XBaseEntity> mBaseAllData = new ArrayList<>();
        List<XBaseEntity> mBaseErrorData = new ArrayList<>();
        // An empty page changes nothing, not even the charts.
        if (dtoList.size() > 0) {
            // Left loads insert at running counters so the page keeps its own order at the front:
            // prepending [a, b] to [x, y] gives [a, b, x, y]. Each counter only moves with its own
            // list.
            int addCountError = 0;
            int addCountClickError = 0;
            int addCountClick = 0;
            for (int i = 0; i < dtoList.size(); i++) {
                RCIndicatorBloodSugarDTO.ValueDTO valueDTO = new RCIndicatorBloodSugarDTO.ValueDTO();
                valueDTO.setAssessment(dtoList.get(i).getAssessment());
                valueDTO.setConductDTO(dtoList.get(i).getConductDTO());
                valueDTO.setDimDTO(dtoList.get(i).getDimDTO());
                valueDTO.setDataDTO(dtoList.get(i).getDataDTO());
                {
                    // A record reaches the filtered lists and the charts when no label is
                    // selected, when its dim id matches, or when label 1008 is selected. This
                    // keeps the charts aligned with whichever lists chartListener will read.
                    if (labelID <= 0 || labelID == dtoList.get(i).getDimDTO().getDim_id() || labelID == 1008) {
                        if (dtoList.get(i).getDataDTO().getException_level() != 0) {
                            mLineErrorData.add(getXLineData(dtoList.get(i).getDataDTO()));
                            if (pointer > 0) {
                                mClickErrorList.add(valueDTO);
                            } else {
                                mClickErrorList.add(addCountError, valueDTO);
                                addCountError++;
                            }
                            String m = RCDateUtil.formatTime(dtoList.get(i).getConductDTO().getDate() + "", "M/d");
                            String s = RCDateUtil.formatTime(dtoList.get(i).getConductDTO().getDate() + "", "H:mm");
                            mBaseErrorData.add(new XBaseEntity(m, s));
                        }
                        mLineAllData.add(getXLineData(dtoList.get(i).getDataDTO()));
                        String m = RCDateUtil.formatTime(dtoList.get(i).getConductDTO().getDate() + "", "M/d");
                        String s = RCDateUtil.formatTime(dtoList.get(i).getConductDTO().getDate() + "", "H:mm");
                        mBaseAllData.add(new XBaseEntity(m, s));
                        if (pointer > 0) {
                            mClickAllList.add(valueDTO);
                        } else {
                            mClickAllList.add(addCountClick, valueDTO);
                            addCountClick++;
                        }

                    }
                }
                // mErrorList and mAllList get every fetched record regardless of the label, so a
                // later label pick in clickSetData can filter them.
                if (valueDTO.getDataDTO().getException_level() != 0) {
                    //pointer> 0为右加载更多；否则为左加载更多
                    if (pointer > 0) {
                        mErrorList.add(valueDTO);
                    } else {
                        mErrorList.add(addCountClickError, valueDTO);
                        addCountClickError++;
                    }
                }
                if (pointer > 0) {
                    mAllList.add(valueDTO);
                } else {
                    // Index i works as the insert position because each record in the page goes
                    // into mAllList exactly once, in page order.
                    mAllList.add(i, valueDTO);
                }
            }

            //pointer> 0为右加载更多；否则为左加载更多
            if (pointer > 0) {
                // Chart points are added on the same side as the list entries, which keeps chart
                // positions equal to list indexes.
                mAllFragment.addChatDataToRight(mLineAllData, mBaseAllData);
                mErrorFragment.addChatDataToRight(mLineErrorData, mBaseErrorData);
            } else {
                mAllFragment.addChatDataToLeft(mLineAllData, mBaseAllData);
                mErrorFragment.addChatDataToLeft(mLineErrorData, mBaseErrorData);
            }
        }
    }

    /**
     * The setup order matters. Views are bound first, then the request object and config are
     * fetched and the arguments read. initView needs indicatorConfig, and initLabelData sets up
     * the grid before initData's response sets allDTO and lets label taps proceed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_blood_glucose_main,
                null);
        unbinder = ButterKnife.bind(this, view);
        rcIndicatorData = RCIndicatorImpl.getInstance(mActivity);
        indicatorConfig = ReadPlatformConfig.getIndicatorConfigClass();
        source_id = getArguments().getInt("source_id");
        from_time = getArguments().getLong("from_time");
        user_id = getArguments().getLong("user_id");
        initView();
        initLabelData();
        initData();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; bound views are null afterwards, which the view check
        // in initData relies on.
        unbinder.unbind();
    }
}
