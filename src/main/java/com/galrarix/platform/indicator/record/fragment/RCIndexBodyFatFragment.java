/*
 * Shows a user's body-fat history. It requests records through an indicator request object and
 * draws them as two chart pages in a view pager: one with every record and one with only records
 * whose exception level is non-zero. A detail panel shows the selected record's values and
 * assessment. onCreateView reads the arguments, styles the views and starts the first load. Its
 * success callback builds both charts and then calls initBaseView, which attaches the tab, fold
 * and chart listeners. mAllList and mErrorList stay in the same order as the chart points, so a
 * clicked point index maps directly to a record, and scrolling past a chart edge makes addData
 * merge more records into both lists and both charts.
 */
package com.galrarix.platform.indicator.record.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.galrarix.platform.drawables.IndicatorDrawable;
import com.galrarix.platform.indicator.record.adapter.MyPagerAdapter;
import com.galrarix.platform.indicator.record.chart.IndexChartFragment;
import com.galrarix.platform.indicator.record.config.IIndicatorConfig;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBodyFatDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorDataDTO;
import com.galrarix.platform.indicator.record.request.RCIndicatorRequest;
import com.galrarix.platform.indicator.record.request.impl.RCIndicatorImpl;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBodyFatListener;
import com.galrarix.platform.indicator.view.IndexNoScrollViewPager;
import com.galrarix.platform.unit.ReadPlatformConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RCIndexBodyFatFragment extends RCBaseFragment {

    @BindView(R.id.activity_index_all)
    RadioButton activityIndexAll;
    @BindView(R.id.activity_index_error)
    RadioButton activityIndexError;

    @BindView(R.id.index_body_fat_rl)
    RelativeLayout indexBodyFatRl;
    @BindView(R.id.index_body_fat_viewpager)
    IndexNoScrollViewPager indexBodyFatViewpager;
    @BindView(R.id.activity_behavial_index_normal_tv)
    TextView activityBehavialIndexNormalTv;
    @BindView(R.id.activity_behavial_index_abnormality_tv)
    TextView activityBehavialIndexAbnormalityTv;
    @BindView(R.id.index_body_fat_value_ll)
    RelativeLayout indexBodyFatValueLl;
    @BindView(R.id.activity_behavial_index_measure)
    TextView activityBehavialIndexMeasure;
    @BindView(R.id.activity_behavial_index_data_from)
    TextView activityBehavialIndexDataFrom;

    @BindView(R.id.index_body_fat_value)
    TextView indexBodyFatValue;
    @BindView(R.id.index_body_fat_unit)
    TextView indexBodyFatUnit;
    @BindView(R.id.index_body_fat_weight)
    TextView indexBodyFatWeight;
    @BindView(R.id.index_body_fat_bone)
    TextView indexBodyFatBone;
    @BindView(R.id.index_body_fat_muscle)
    TextView indexBodyFatMuscle;
    @BindView(R.id.index_body_fat_moisture)
    TextView indexBodyFatMoisture;
    @BindView(R.id.index_body_fat_indicator)
    TextView indexBodyFatIndicator;
    @BindView(R.id.index_body_fat_metabolism)
    TextView indexBodyFatMetabolism;

    @BindView(R.id.activity_behavial_index_content_pulldown_iv)
    ImageView activityBehavialIndexContentPulldownIv;
    @BindView(R.id.activity_behavial_index_content_one)
    TextView activityBehavialIndexContentOne;
    @BindView(R.id.activity_behavial_index_content_two)
    TextView activityBehavialIndexContentTwo;
    @BindView(R.id.activity_behavial_index_content_pack_up_iv)
    ImageView activityBehavialIndexContentPackUpIv;
    @BindView(R.id.activity_behavial_index_content_rl)
    RelativeLayout activityBehavialIndexContentRl;
    @BindView(R.id.activity_behavial_index_content_no_data)
    TextView activityBehavialIndexContentNoData;
    @BindView(R.id.activity_behavial_index_content_no_data_ll)
    RelativeLayout activityBehavialIndexContentNoDataLl;

    Unbinder unbinder;

    /**
     * Record last shown on each tab, restored when the user switches back with the radio buttons.
     * initViewPager sets each to the newest entry of its list, and chartListener replaces it when
     * a point is clicked.
     */
    private RCIndicatorBodyFatDTO.ValueDTO all_valueDTO;
    private RCIndicatorBodyFatDTO.ValueDTO error_valueDTO;

    /**
     * The two chart views handed to the pager adapter: index 0 holds all records and index 1 holds
     * exception records. The list is cleared and refilled on each initViewPager call, so repeated
     * calls do not stack pages.
     */
    private ArrayList<View> alllistViews = new ArrayList<>();
    private MyPagerAdapter pagerAdapter;

    private IndexChartFragment mAllFragment;
    private IndexChartFragment mErrorFragment;

    /**
     * Records in chart order, and every entry of mErrorList is also in mAllList. chartListener
     * uses point indexes reported by the charts directly as indexes into these lists.
     */
    private List<RCIndicatorBodyFatDTO.ValueDTO> mAllList = new ArrayList<>();
    private List<RCIndicatorBodyFatDTO.ValueDTO> mErrorList = new ArrayList<>();
    /**
     * source_id, from_time and user_id come from the arguments bundle. pointer is only the
     * direction argument of the first request.
     */
    private long user_id, from_time;
    private int source_id, pointer;
    private RCIndicatorRequest rcIndicatorData;
    /**
     * Replaced by getYBaseData on each successful first load, and both chart pages are given this
     * same instance.
     */
    private YBaseEntity yBaseEntity = new YBaseEntity();

    private IIndicatorConfig indicatorConfig;

    /**
     * The bundle keys must match the ones read in onCreateView. Android restores this arguments
     * bundle when it recreates the fragment, so the values survive recreation.
     */
    public static RCIndexBodyFatFragment newInstance(int source_id, long from_time, long user_id) {
        Bundle args = new Bundle();
        args.putInt("source_id", source_id);
        args.putLong("from_time", from_time);
        args.putLong("user_id", user_id);
        RCIndexBodyFatFragment fragment = new RCIndexBodyFatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the container's layout params are not applied to the
        // root view. ButterKnife must bind before initView or the request touch any bound field.
        View view = inflater.inflate(R.layout.fragment_index_body_fat_main, null);
        unbinder = ButterKnife.bind(this, view);
        rcIndicatorData = RCIndicatorImpl.getInstance(mActivity);
        // The config is read before initView because initView takes its image resources from it.
        indicatorConfig = ReadPlatformConfig.getIndicatorConfigClass();
        source_id = getArguments().getInt("source_id");
        from_time = getArguments().getLong("from_time");
        user_id = getArguments().getLong("user_id");
        pointer = -1;
        initView();
        initData();
        return view;
    }

    private void initData() {
        // The request is preceded by sendMessage(1), and both callbacks send 0, so every request
        // path pairs the two messages.
        mRcHandler.sendMessage(1);
        rcIndicatorData.getBodyFatData(pointer, source_id, from_time, user_id, new RCIndicatorBodyFatListener() {
            @Override
            public void getDataError(int code, String error) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSuccess(RCIndicatorBodyFatDTO dto) {
                mRcHandler.sendMessage(0);
                // ButterKnife's unbind in onDestroyView sets bound fields to null. A null pager
                // therefore means the view went away before the response arrived, and returning
                // here skips every UI update.
                if (indexBodyFatViewpager == null) {
                    return;
                }
                yBaseEntity = getYBaseData(dto);
                mAllList = dto.getDtoList();
                // Reversed in place. Afterwards the last element is the record shown first, its
                // date is the base for right-hand loads, and the first element's date is the base
                // for left-hand loads.
                Collections.reverse(mAllList);
                // Runs even for an empty response so both pages get an empty chart. The listeners,
                // however, are only attached by initBaseView, which this path reaches only when
                // there is at least one record.
                initViewPager();
                if (mAllList.size() > 0) {
                    initBaseView(mAllList.get(mAllList.size() - 1));
                } else {
                    setNoData();
                }
            }
        });

    }

    /**
     * Hides the detail panel, shows the empty-data message, and resets every value line to its
     * label followed by the "- -" placeholder. The main value is set to the normal color.
     */
    private void setNoData() {
        activityBehavialIndexContentRl.setVisibility(View.GONE);
        activityBehavialIndexContentNoDataLl.setVisibility(View.VISIBLE);
        activityBehavialIndexContentNoData.setText("您的体脂数据为空，请您先去测量体脂");
        activityBehavialIndexMeasure.setText("测量于 : - -");
        activityBehavialIndexDataFrom.setText("数据来源 : - -");
        indexBodyFatValue.setText("- -");
        indexBodyFatValue.setTextColor(indicatorConfig.normalColor());
        indexBodyFatWeight.setText("体重 - -");
        indexBodyFatBone.setText("骨骼量 - -");
        indexBodyFatMuscle.setText("肌肉量 - -");
        indexBodyFatMoisture.setText("水分率 - -");
        indexBodyFatIndicator.setText("内脏脂肪等级 - -");
        indexBodyFatMetabolism.setText("基础代谢量 - -");
    }

    /**
     * Builds the Y-axis settings from the response's line values, parsed in the order returned. A
     * value that is not a number makes parseDouble throw NumberFormatException, which would end
     * the success callback early.
     */
    private YBaseEntity getYBaseData(RCIndicatorBodyFatDTO dto) {
        YBaseEntity yBaseEntity = new YBaseEntity();
        yBaseEntity.setUnitShow("单位:%");
        yBaseEntity.setUnitColor(Color.parseColor("#999999"));
        List<Double> data = new ArrayList<>();
        for (int i = 0; i < dto.getLineDTOList().size(); i++) {
            data.add(Double.parseDouble(dto.getLineDTOList().get(i).getValue()));
        }
        yBaseEntity.setShowDataList(data);
        yBaseEntity.setDataTextColor(Color.parseColor("#333333"));
        return yBaseEntity;
    }

    private void initViewPager() {
        indexBodyFatViewpager.setScanScroll(false);
        // mErrorList is rebuilt from mAllList here, while mAllList itself is kept because it is
        // the source.
        alllistViews.clear();
        mErrorList.clear();
        mAllFragment = new IndexChartFragment();
        mErrorFragment = new IndexChartFragment();
        List<XLineDataEntity> listAllData = new ArrayList<>();
        List<XBaseEntity> listAllX = new ArrayList<>();
        List<XLineDataEntity> listErrorData = new ArrayList<>();
        List<XBaseEntity> listErrorX = new ArrayList<>();
        // Each record adds a point and an X label to the all-records chart. A record with a
        // non-zero exception level is added to the error chart and mErrorList as well. For
        // example, five records with two exceptions give page 0 five points and page 1 two points,
        // and the labels come from the conduct date formatted as "M/d" over "H:mm".
        for (int i = 0; i < mAllList.size(); i++) {
            if (mAllList.get(i).getBodyfatDTO().getException_level() != 0) {
                mErrorList.add(mAllList.get(i));
                listErrorData.add(getXLineData(mAllList.get(i).getBodyfatDTO()));
                String data = RCDateUtil.formatTime("" + mAllList.get(i).getConductDTO().getDate(), "M/d");
                String time = RCDateUtil.formatTime("" + mAllList.get(i).getConductDTO().getDate(), "H:mm");
                listErrorX.add(new XBaseEntity(data, time));
            }
            listAllData.add(getXLineData(mAllList.get(i).getBodyfatDTO()));
            String data = RCDateUtil.formatTime("" + mAllList.get(i).getConductDTO().getDate(), "M/d");
            String time = RCDateUtil.formatTime("" + mAllList.get(i).getConductDTO().getDate(), "H:mm");
            listAllX.add(new XBaseEntity(data, time));
        }
        // The page order must stay all-then-errors, because the radio listeners select pages 0 and
        // 1 by index.
        alllistViews.add(mAllFragment.loadView(mActivity, yBaseEntity, listAllData, listAllX));
        alllistViews.add(mErrorFragment.loadView(mActivity, yBaseEntity, listErrorData, listErrorX));
        pagerAdapter = new MyPagerAdapter(alllistViews);
        indexBodyFatViewpager.setAdapter(pagerAdapter);
        indexBodyFatViewpager.setCurrentItem(0);
        // Each tab starts on the newest entry of its list. An empty list leaves the previous value
        // in place.
        if (mAllList.size() > 0) {
            all_valueDTO = mAllList.get(mAllList.size() - 1);
        }
        if (mErrorList.size() > 0) {
            error_valueDTO = mErrorList.get(mErrorList.size() - 1);
        }
    }

    /**
     * Turns one indicator into a chart point whose value is parsed from its string form. For
     * example, exception level 2 gives an 8 by 8 dot in the config's error color with radian 5,
     * while level 0 sets no XDotColor at all.
     */
    private XLineDataEntity getXLineData(RCIndicatorDataDTO data) {
        XLineDataEntity d = new XLineDataEntity();
        d.setDataValue(Double.parseDouble(data.getIndicator_value()));
        if (data.getException_level() != 0) {
            XDotColor xDotColor = new XDotColor();
            xDotColor.setDefaultDotColor(indicatorConfig.errorColor());
            xDotColor.setRadian(5);
            xDotColor.setDotHeight(8);
            xDotColor.setDotWidth(8);
            d.setXDotColor(xDotColor);
        }
        return d;
    }

    /**
     * chooseChatIndex decides which list chartListener indexes. Only the two tab listeners change
     * it, and it starts on the all tab.
     */
    private static final int CHAT_CHOOSE_ALL = 0;
    private static final int CHAT_CHOOSE_ERROR = 1;
    private int chooseChatIndex = CHAT_CHOOSE_ALL;

    /**
     * Fills the detail panel from one record and then re-attaches all click listeners.
     * setOnClickListener replaces any earlier listener, so repeated calls from chart clicks do not
     * stack handlers.
     */
    private void initBaseView(RCIndicatorBodyFatDTO.ValueDTO valueDTO) {

        activityBehavialIndexContentRl.setVisibility(View.VISIBLE);
        activityBehavialIndexContentNoDataLl.setVisibility(View.GONE);

        // The date is turned into a string by appending "" because formatTime takes a string. This
        // line uses a full year and seconds pattern, unlike the short chart labels.
        activityBehavialIndexMeasure.setText("测量于 : " + RCDateUtil.formatTime(valueDTO.getConductDTO().getDate() + "", "yyyy-M-d HH:mm:ss"));
        activityBehavialIndexDataFrom.setText("数据来源 : " + valueDTO.getConductDTO().getSource_name());
        indexBodyFatValue.setText(valueDTO.getBodyfatDTO().getIndicator_value() + "");
        valueDTO.getBodyfatDTO().getException_level();

        // The main value is drawn in the config's normal color whatever the record's exception
        // level.
        indexBodyFatValue.setTextColor(indicatorConfig.normalColor());
        // Each line is label, space, value and unit, with no separator between value and unit.
        indexBodyFatWeight.setText("体重 " + valueDTO.getWeightDTO().getIndicator_value() + valueDTO.getWeightDTO().getIndicator_unit());
        indexBodyFatBone.setText("骨骼量 " + valueDTO.getBoneDTO().getIndicator_value() + valueDTO.getBoneDTO().getIndicator_unit());
        indexBodyFatMuscle.setText("肌肉量 " + valueDTO.getMuscleDTO().getIndicator_value() + valueDTO.getMuscleDTO().getIndicator_unit());
        indexBodyFatMoisture.setText("水分率 " + valueDTO.getMoistureDTO().getIndicator_value() + valueDTO.getMoistureDTO().getIndicator_unit());
        indexBodyFatIndicator.setText("内脏脂肪等级 " + valueDTO.getVisceralfatDTO().getIndicator_value() + valueDTO.getVisceralfatDTO().getIndicator_unit());
        indexBodyFatMetabolism.setText("基础代谢量 " + valueDTO.getMetabolizeDTO().getIndicator_value() + valueDTO.getMetabolizeDTO().getIndicator_unit());
        // Both text views get the same assessment: view one is the folded form and view two the
        // full form.
        activityBehavialIndexContentOne.setText(valueDTO.getAssessment());
        activityBehavialIndexContentTwo.setText(valueDTO.getAssessment());

        // When textCount returns true, the folded text and pull-down icon show. Otherwise the full
        // text shows, and the pack-up icon becomes INVISIBLE, keeping its layout space without
        // being shown, so no fold toggle is offered.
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

        // The pull-down icon expands to the full text and shows the pack-up icon, and the pack-up
        // icon reverses this. Both swap the same four views.
        activityBehavialIndexContentPulldownIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityBehavialIndexContentOne.setVisibility(View.GONE);
                activityBehavialIndexContentPulldownIv.setVisibility(View.GONE);
                activityBehavialIndexContentTwo.setVisibility(View.VISIBLE);
                activityBehavialIndexContentPackUpIv.setVisibility(View.VISIBLE);
            }
        });

        activityBehavialIndexContentPackUpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityBehavialIndexContentOne.setVisibility(View.VISIBLE);
                activityBehavialIndexContentPulldownIv.setVisibility(View.VISIBLE);
                activityBehavialIndexContentTwo.setVisibility(View.GONE);
                activityBehavialIndexContentPackUpIv.setVisibility(View.GONE);
            }
        });

        // Shows page 0 and restores the remembered record, then sets chooseChatIndex so later
        // chart clicks index mAllList.
        activityIndexAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexBodyFatViewpager.setCurrentItem(0);
                if (mAllList.size() > 0) {
                    initBaseView(all_valueDTO);
                } else {
                    setNoData();
                }
                chooseChatIndex = CHAT_CHOOSE_ALL;
            }
        });
        // Shows page 1. If no exception record has been remembered yet, it falls back to the
        // newest entry of mErrorList.
        activityIndexError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexBodyFatViewpager.setCurrentItem(1);
                if (mErrorList.size() > 0) {
                    initBaseView(error_valueDTO != null ? error_valueDTO : mErrorList.get(mErrorList.size() - 1));
                } else {
                    setNoData();
                }
                chooseChatIndex = CHAT_CHOOSE_ERROR;
            }
        });
        // Both charts share one listener, and chooseChatIndex tells it which list a point index
        // belongs to.
        mAllFragment.setOnItemClickListener(chartListener);
        mErrorFragment.setOnItemClickListener(chartListener);
    }

    private RCBaseChart.RCBaseChartListener chartListener = new RCBaseChart.RCBaseChartListener() {
        @Override
        public void onClick(int index) {
            // For example, on the error tab a click on point 1 shows mErrorList.get(1) and stores
            // it as error_valueDTO, so switching tabs and back shows it again.
            if (chooseChatIndex == CHAT_CHOOSE_ALL && mAllList.size() > 0) {
                initBaseView(mAllList.get(index));
                all_valueDTO = mAllList.get(index);
            } else if (chooseChatIndex == CHAT_CHOOSE_ERROR && mErrorList.size() > 0) {
                initBaseView(mErrorList.get(index));
                error_valueDTO = mErrorList.get(index);
            }
        }

        @Override
        public void onLoadLeft() {
            // Only one load per direction runs at a time. The flag is cleared in addData's
            // callbacks.
            if (inLoadLeft){
                return;
            }else {
                inLoadLeft = true;
            }
            // Older data is requested relative to the first record's date, with direction -1.
            addData(-1, mAllList.get(0).getConductDTO().getDate());
        }

        // Uses its own flag, so a left load and a right load can be in flight at the same time.
        @Override
        public void onLoadRight() {
            if (inLoadRight){
                return;
            }else {
                inLoadRight = true;
            }
            // Newer data is requested relative to the last record's date, with direction 1.
            addData(1, mAllList.get(mAllList.size() - 1).getConductDTO().getDate());
        }
    };

    /**
     * Set by the chart edge callbacks and cleared by addData's success or error callback for the
     * same direction.
     */
    private boolean inLoadLeft = false;
    private boolean inLoadRight = false;

    // pointter > 0 appends newer records on the right, otherwise older records are inserted at the front
    private void addData(final int pointter, long time) {
        mRcHandler.sendMessage(1);

        rcIndicatorData.getBodyFatData(pointter, source_id, time, user_id, new RCIndicatorBodyFatListener() {
            @Override
            public void getDataError(int code, String error) {
                mRcHandler.sendMessage(0);
                // Clearing only the flag of the direction that started lets the next edge scroll
                // in that direction try again.
                if (pointter > 0) {
                    inLoadRight = false;
                } else {
                    inLoadLeft = false;
                }
            }

            @Override
            public void getDataSuccess(RCIndicatorBodyFatDTO dto) {
                mRcHandler.sendMessage(0);
                List<XLineDataEntity> listAllData = new ArrayList<>();
                List<XLineDataEntity> listErrorDta = new ArrayList<>();
                List<XBaseEntity> listAllX = new ArrayList<>();
                List<XBaseEntity> listErroX = new ArrayList<>();

                List<RCIndicatorBodyFatDTO.ValueDTO> data = dto.getDtoList();
                // Reversed the same way as the first load, so the batch's order matches mAllList
                // and the charts.
                Collections.reverse(data);
                if (data.size() > 0) {
                    // Counts exception records inserted at the front, because mErrorList positions
                    // differ from i when only some records are exceptions.
                    int index = 0;
                    for (int i = 0; i < data.size(); i++) {
                        // A new ValueDTO is filled from the response entry's getters before it is
                        // stored in the lists.
                        RCIndicatorBodyFatDTO.ValueDTO valueDTO = new RCIndicatorBodyFatDTO.ValueDTO();
                        valueDTO.setAssessment(data.get(i).getAssessment());
                        valueDTO.setConductDTO(data.get(i).getConductDTO());
                        valueDTO.setBodyfatDTO(data.get(i).getBodyfatDTO());
                        valueDTO.setBoneDTO(data.get(i).getBoneDTO());
                        valueDTO.setMuscleDTO(data.get(i).getMuscleDTO());
                        valueDTO.setWeightDTO(data.get(i).getWeightDTO());
                        valueDTO.setMoistureDTO(data.get(i).getMoistureDTO());
                        valueDTO.setVisceralfatDTO(data.get(i).getVisceralfatDTO());
                        valueDTO.setMetabolizeDTO(data.get(i).getMetabolizeDTO());
                        if(valueDTO.getBodyfatDTO().getException_level()!=0){
                            listErrorDta.add(getXLineData(valueDTO.getBodyfatDTO()));
                            // For example, a left batch [a, b, c] with only b and c as exceptions
                            // inserts b at 0 and c at 1, so the batch's exception records end up
                            // at the front in batch order.
                            if (pointter > 0) {
                                mErrorList.add(valueDTO);
                            } else {
                                mErrorList.add(index, valueDTO);
                                index++;
                            }
                            String xx = RCDateUtil.formatTime("" + data.get(i).getConductDTO().getDate(), "M/d");
                            String xl = RCDateUtil.formatTime("" + data.get(i).getConductDTO().getDate(), "H:mm");
                            listErroX.add(new XBaseEntity(xx, xl));
                        }
                        // Inserting at i keeps the batch order at the front: batch [a, b, c] into
                        // [x, y] gives [a, b, c, x, y]. Right-hand batches are appended at the
                        // end.
                        if (pointter > 0) {
                            mAllList.add(valueDTO);
                        } else {
                            mAllList.add(i, valueDTO);
                        }
                        listAllData.add(getXLineData(valueDTO.getBodyfatDTO()));
                        String x = RCDateUtil.formatTime("" + data.get(i).getConductDTO().getDate(), "M/d");
                        String l = RCDateUtil.formatTime("" + data.get(i).getConductDTO().getDate(), "H:mm");
                        listAllX.add(new XBaseEntity(x, l));
                    }
                    // Each chart gets the batch in the same order the lists did, which keeps point
                    // indexes and list indexes aligned.
                    if(pointter>0){
                        mAllFragment.addChatDataToRight(listAllData, listAllX);
                        mErrorFragment.addChatDataToRight(listErrorDta, listErroX);
                    }else{
                        mAllFragment.addChatDataToLeft(listAllData, listAllX);
                        mErrorFragment.addChatDataToLeft(listErrorDta, listErroX);
                    }
                }
                // The flag is cleared even when the response is empty, so an empty load does not
                // block later ones.
                if (pointter > 0) {
                    inLoadRight = false;
                } else {
                    inLoadLeft = false;
                }
            }
        });
    }

    private void initView() {
        // Tab backgrounds take their color from the theme attribute RCDarkColor.
        activityIndexAll.setBackground(IndicatorDrawable.activity_index_left_select(mActivity, RCDrawableUtil.getThemeAttrColor(mActivity, R.attr.RCDarkColor)));
        activityIndexError.setBackground(IndicatorDrawable.activity_index_right_select(mActivity, RCDrawableUtil.getThemeAttrColor(mActivity, R.attr.RCDarkColor)));

        Drawable normalIcon = getResources().getDrawable(indicatorConfig.normalImageRes());
        // setCompoundDrawables draws with the drawable's existing bounds, so each icon's bounds
        // are set to its minimum size first. Without this the bounds stay empty and the icon is
        // not drawn.
        normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());
        activityBehavialIndexNormalTv.setCompoundDrawables(null, null, null, normalIcon);
        Drawable errorIcon = getResources().getDrawable(indicatorConfig.errorImageRes());
        errorIcon.setBounds(0, 0, errorIcon.getMinimumWidth(), errorIcon.getMinimumHeight());
        activityBehavialIndexAbnormalityTv.setCompoundDrawables(null, null, null, errorIcon);
        // The fold and unfold icons come from the same config as the colors.
        activityBehavialIndexContentPulldownIv.setImageResource(indicatorConfig.unfoldImageRes());
        activityBehavialIndexContentPackUpIv.setImageResource(indicatorConfig.packUpImageRes());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound fields to null, which is what the null check in the first
        // load's success callback detects.
        unbinder.unbind();
    }


}
