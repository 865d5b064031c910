/*
 * Shows a user's blood pressure readings as two switchable line charts, one with every reading and
 * one with only readings whose group exception level is nonzero, plus a detail panel for the
 * selected reading. onCreateView reads the source, start time and user from the arguments and
 * styles the views, then initData fetches the first page. That page is reversed and kept in
 * mAllList, and initViewPager builds both charts and the filtered mErrorList from it. A tap on a
 * chart point goes through chartListener to initBaseView, which fills the panel from the list that
 * matches chooseChatIndex. Reaching a chart edge calls addData, which fetches one more page keyed
 * by the date of the edge reading and merges it into both lists and both charts on that same side.
 */
package com.galrarix.platform.indicator.record.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galrarix.platform.drawables.IndicatorDrawable;
import com.galrarix.platform.indicator.record.adapter.MyPagerAdapter;
import com.galrarix.platform.indicator.record.chart.IndexMultiChartFragment;
import com.galrarix.platform.indicator.record.config.IIndicatorConfig;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodPressureDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorDataDTO;
import com.galrarix.platform.indicator.record.request.RCIndicatorRequest;
import com.galrarix.platform.indicator.record.request.impl.RCIndicatorImpl;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBloodPressureListener;
import com.galrarix.platform.indicator.view.IndexNoScrollViewPager;
import com.galrarix.platform.unit.ReadPlatformConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Expects the arguments set by newInstance, because onCreateView reads them from getArguments
 * without a check.
 */
public class RCIndexBloodPressureFragment extends RCBaseFragment {

    /**
     * Each view field is filled by ButterKnife.bind in onCreateView and set back to null by unbind
     * in onDestroyView, so a callback that arrives later must check a field before using it, as
     * initData does with the view pager.
     */
    @BindView(1570)
    RadioButton activityIndexAll;
    @BindView(1563)
    RadioButton activityIndexError;
    @BindView(1584)
    RelativeLayout activityBehavialIndexContentRl;
    @BindView(1585)
    ImageView activityBehavialIndexContentPulldownIv;
    @BindView(1586)
    ImageView activityBehavialIndexContentPackUpIv;
    @BindView(1583)
    TextView activityBehavialIndexContentNoData;
    @BindView(1582)
    RelativeLayout activityBehavialIndexContentNoDataLl;
    @BindView(1562)
    TextView activityBehavialIndexContentOne;
    @BindView(1550)
    TextView indexBloodPressureHigh;
    @BindView(1552)
    TextView indexBloodPressureLow;
    @BindView(1554)
    TextView indexBloodPressureDropout;
    @BindView(1556)
    TextView indexBloodPressurePulse;
    @BindView(1560)
    TextView activityBehavialIndexContentTwo;
    @BindView(1565)
    TextView activityBehavialIndexMeasure;
    @BindView(1566)
    TextView activityBehavialIndexDataFrom;
    @BindView(1579)
    LinearLayout indexBloodPressureLl;
    @BindView(1564)
    IndexNoScrollViewPager indexBloodPressureViewpager;
    @BindView(1559)
    TextView activityBehavialIndexNormalTv;
    @BindView(1569)
    TextView activityBehavialIndexAbnormalityTv;
    /**
     * Handle returned by bind and released in onDestroyView.
     */
    Unbinder unbinder;
    private MyPagerAdapter pagerAdapter;
    /**
     * Pages of the view pager: index 0 holds the all-readings chart view and index 1 the
     * abnormal-readings chart view; initViewPager clears and refills it.
     */
    private ArrayList<View> alllistViews = new ArrayList<View>();
    /**
     * Used only by the first request; later pages are keyed by the date of the reading at the
     * chart edge instead.
     */
    private long from_time;
    private int source_id;
    private long user_id;

    /**
     * Obtained in onCreateView; initData and addData both call getBloodPressureData on it.
     */
    private RCIndicatorRequest rcIndicatorData;
    /**
     * Every loaded reading in chart order, matched one to one with the x positions of the all
     * chart, so a tapped index looks up its reading here; replaced by the first response, then
     * grown at either end by addData.
     */
    private List<RCIndicatorBloodPressureDTO.ValueDTO> mAllList = new ArrayList<>();
    /**
     * Readings from mAllList with a nonzero group exception level, in the same order, matched by
     * index with the abnormal chart.
     */
    private List<RCIndicatorBloodPressureDTO.ValueDTO> mErrorList = new ArrayList<>();

    /**
     * Recreated on every initViewPager call; chartListener, addData and initBaseView work with
     * whichever instances are current.
     */
    private IndexMultiChartFragment mAllFragment;
    private IndexMultiChartFragment mErrorFragment;

    private IIndicatorConfig indicatorConfig;
    /**
     * Y axis settings, replaced with the one built from the first response before the charts are
     * drawn.
     */
    private YBaseEntity yBaseEntity = new YBaseEntity();

    /**
     * Passed as the paging argument of the first request; addData's parameter of the same name
     * shadows it with -1 or 1.
     */
    private int pointer = -1;//分页因子

    /**
     * Reading last shown for each chart, so switching tabs restores that selection; initViewPager
     * sets each one to the last entry of its list.
     */
    private RCIndicatorBloodPressureDTO.ValueDTO all_valueDTO, error_valueDTO;
    /**
     * 选择显示的图表
     */
    private int chooseChatIndex = 0;
    /**
     * These values equal the pager page indices that the radio buttons select.
     */
    private static final int CHAT_CHOOSE_ALL = 0;
    private static final int CHAT_CHOOSE_ERROR = 1;

    /**
     * Shared by both charts: a tap reports a point index, which is looked up in the list of the
     * chart currently chosen, so it stays correct only while each list and its chart are kept
     * aligned.
     */
    private RCBaseChart.RCBaseChartListener chartListener = new RCBaseChart.RCBaseChartListener() {
        @Override
        public void onClick(int vlaue) {
            if (chooseChatIndex == CHAT_CHOOSE_ALL) {
                initBaseView(mAllList.get(vlaue));
                all_valueDTO = mAllList.get(vlaue);
            } else if (chooseChatIndex == CHAT_CHOOSE_ERROR) {
                initBaseView(mErrorList.get(vlaue));
                error_valueDTO = mErrorList.get(vlaue);
            }
        }

        @Override
        public void onLoadLeft() {
            // Ignores repeated edge events while a left load is pending; addData clears the flag
            // in either callback.
            if (inLoadLeft) return;
            inLoadLeft = true;
            // Requests the page to the left of the first reading by passing that reading's date
            // with -1.
            addData(-1, mAllList.get(0).getConductDTO().getDate());
        }

        @Override
        public void onLoadRight() {
            if (inLoadRight) return;
            inLoadRight = true;
            // Same for the right edge, keyed by the last reading's date and 1.
            addData(1,
                    mAllList.get(mAllList.size() - 1).getConductDTO().getDate());
        }
    };

    /**
     * 是否在加载左侧
     */
    private boolean inLoadLeft = false;
    /**
     * Guard for a pending right load, the counterpart of inLoadLeft.
     */
    private boolean inLoadRight = false;

    /**
     * Fetches one page next to the loaded data and merges it; pointer is -1 for the left side and
     * 1 for the right, and any value above zero is handled as the right side.
     */
    private void addData(final int pointer, long date) {
        // Sends 1 before the request and 0 in each callback, so every request is bracketed by the
        // two messages.
        mRcHandler.sendMessage(1);
        rcIndicatorData.getBloodPressureData(pointer, source_id, date, user_id,
                new RCIndicatorBloodPressureListener() {
                    @Override
                    public void getDataError(int errorCode, String msg) {
                        mRcHandler.sendMessage(0);
                        // Clears only the flag of the side that started this request, so a pending
                        // load on the other side keeps its guard.
                        if (pointer > 0) {
                            inLoadRight = false;
                        } else {
                            inLoadLeft = false;
                        }
                    }

                    @Override
                    public void getDataSuccess(RCIndicatorBloodPressureDTO bloodPressureDTO) {
                        mRcHandler.sendMessage(0);
                        // Two series per chart, systolic first and diastolic second, in the same
                        // order as initViewPager so the new points extend the matching lines.
                        List<List<XLineDataEntity>> mlLineLists = new ArrayList<>();

                        List<XLineDataEntity> mlXLineDataSystolic = new ArrayList<>();
                        List<XLineDataEntity> mlXLineDataDiastolic = new ArrayList<>();
                        List<XBaseEntity> mlXBaseEntities = new ArrayList<>();
                        // Insert position for abnormal readings on a left load; it counts only
                        // abnormal items, because their place in mErrorList differs from i.
                        int errorIndext = 0;
                        //异常数据图表集合
                        List<List<XLineDataEntity>> mlLineErrorLists = new ArrayList<>();

                        List<XLineDataEntity> mlXLineErrorDataSystolic = new ArrayList<>();
                        List<XLineDataEntity> mlXLineErrorDataDiastolic = new ArrayList<>();
                        List<XBaseEntity> mlErrorXBaseEntities = new ArrayList<>();

                        List<RCIndicatorBloodPressureDTO.ValueDTO> valueDTOList = bloodPressureDTO.getDtoList();

                        // Reversed in place so the page is in the same order as mAllList before it
                        // is merged.
                        Collections.reverse(valueDTOList);

                        if (valueDTOList.size() > 0) {
                            for (int i = 0; i < valueDTOList.size(); i++) {
                                // Each reading is copied field by field into a new ValueDTO, and
                                // the copy is what gets stored.
                                RCIndicatorBloodPressureDTO.ValueDTO bloodPressureValueDTO = new RCIndicatorBloodPressureDTO.ValueDTO();
                                bloodPressureValueDTO.setAssessment(valueDTOList.get(i).getAssessment());
                                bloodPressureValueDTO.setConductDTO(valueDTOList.get(i).getConductDTO());
                                bloodPressureValueDTO.setSystolicDTO(valueDTOList.get(i).getSystolicDTO());
                                bloodPressureValueDTO.setDiastolicDTO(valueDTOList.get(i).getDiastolicDTO());
                                bloodPressureValueDTO.setDifferentialDTO(valueDTOList.get(i).getDifferentialDTO());
                                bloodPressureValueDTO.setPulseDTO(valueDTOList.get(i).getPulseDTO());
                                bloodPressureValueDTO.setGroup_exception_level(valueDTOList.get(i).getGroup_exception_level());

                                //血压错误数据
                                if (bloodPressureValueDTO.getGroup_exception_level() != 0) {
                                    mlXLineErrorDataSystolic.add(getXLineData(bloodPressureValueDTO.getSystolicDTO()));
                                    mlXLineErrorDataDiastolic.add(getXLineData(bloodPressureValueDTO.getDiastolicDTO()));
                                    if (pointer > 0) {
                                        mErrorList.add(bloodPressureValueDTO);
                                    } else {
                                        // Left loads insert at the front in page order: with
                                        // mErrorList [C] and abnormal page items A then B, A goes
                                        // to index 0 and B to index 1, giving [A, B, C].
                                        mErrorList.add(errorIndext, bloodPressureValueDTO);
                                        errorIndext++;
                                    }
                                    String timeM_d = RCDateUtil.formatTime("" + valueDTOList.get(i).getConductDTO().getDate(), "M/d");
                                    String time_h = RCDateUtil.formatTime("" + valueDTOList.get(i).getConductDTO().getDate(), "H:mm");
                                    mlErrorXBaseEntities.add(new XBaseEntity(timeM_d, time_h));
                                }


                                // mAllList merges the same way, using i directly because every
                                // item is added: existing [C, D] and page [A, B] become [A, B, C,
                                // D].
                                if (pointer > 0) {
                                    mAllList.add(bloodPressureValueDTO);
                                } else {
                                    mAllList.add(i, bloodPressureValueDTO);
                                }
                                mlXLineDataSystolic.add(getXLineData(bloodPressureValueDTO.getSystolicDTO()));
                                mlXLineDataDiastolic.add(getXLineData(bloodPressureValueDTO.getDiastolicDTO()));

                                // Each x label has a date line in M/d form and a time line in H:mm
                                // form.
                                String timeM_d = RCDateUtil.formatTime("" + valueDTOList.get(i).getConductDTO().getDate(), "M/d");
                                String time_h = RCDateUtil.formatTime("" + valueDTOList.get(i).getConductDTO().getDate(), "H:mm");
                                mlXBaseEntities.add(new XBaseEntity(timeM_d, time_h));

                            }

                            mlLineLists.add(mlXLineDataSystolic);
                            mlLineLists.add(mlXLineDataDiastolic);

                            mlLineErrorLists.add(mlXLineErrorDataSystolic);
                            mlLineErrorLists.add(mlXLineErrorDataDiastolic);

                            // Both charts grow on the same side as the lists, so chart index keeps
                            // matching list index; the abnormal chart is passed its series even
                            // when they are empty.
                            if (pointer > 0) {
                                mAllFragment.addChatDataToRight(mlLineLists, mlXBaseEntities);
                                mErrorFragment.addChatDataToRight(mlLineErrorLists, mlErrorXBaseEntities);
                            } else {
                                mAllFragment.addChatDataToLeft(mlLineLists, mlXBaseEntities);
                                mErrorFragment.addChatDataToLeft(mlLineErrorLists, mlErrorXBaseEntities);
                            }

                        }
                        // The flag is cleared even when the page had no readings.
                        if (pointer > 0) {
                            inLoadRight = false;
                        } else {
                            inLoadLeft = false;
                        }

                    }
                });
    }

    /**
     * Turns one indicator value into a chart point; the value text must parse as a double or
     * parseDouble throws NumberFormatException, and a nonzero exception level gives the point an 8
     * by 8 marker with radian 5 in the configured error color.
     */
    private XLineDataEntity getXLineData(RCIndicatorDataDTO value) {
        XLineDataEntity xLineDataEntity = new XLineDataEntity();
        xLineDataEntity.setDataValue(Double.parseDouble(value.getIndicator_value()));
        if (value.getException_level() != 0) {
            XDotColor xDotColor = new XDotColor();
            xDotColor.setDefaultDotColor(indicatorConfig.errorColor());
            xDotColor.setRadian(5);
            xDotColor.setDotHeight(8);
            xDotColor.setDotWidth(8);
            xLineDataEntity.setXDotColor(xDotColor);
        }
        return xLineDataEntity;
    }

    /**
     * Builds the y axis from a unit label, a grey label color and tick values parsed in order from
     * each entry of getLineDTOList, each of which must be numeric text; the local yBaseEntity
     * shadows the field, and initData stores the result.
     */
    private YBaseEntity getYBaseData(RCIndicatorBloodPressureDTO bloodPressureDTO) {
        YBaseEntity yBaseEntity = new YBaseEntity();
        yBaseEntity.setUnitShow("单位: mmhg");
        yBaseEntity.setUnitColor(Color.parseColor("#999999"));
        List<Double> data = new ArrayList<>();
        for (int i = 0; i < bloodPressureDTO.getLineDTOList().size(); i++) {
            data.add(Double.parseDouble(bloodPressureDTO.getLineDTOList().get(i).getValue()));
        }
        yBaseEntity.setShowDataList(data);
        yBaseEntity.setDataTextColor(Color.parseColor("#333333"));

        return yBaseEntity;
    }

    /**
     * Fills the detail panel for one reading and attaches click listeners to the fold icons, both
     * radio buttons and both charts; setOnClickListener replaces any earlier listener, so repeated
     * calls do not stack handlers.
     */
    private void initBaseView(final RCIndicatorBloodPressureDTO.ValueDTO valueDTO) {
        activityBehavialIndexContentRl.setVisibility(View.VISIBLE);
        activityBehavialIndexContentNoDataLl.setVisibility(View.GONE);
        // Measurement time is shown as year-month-day with a 24-hour time.
        activityBehavialIndexMeasure.setText("测量于 : " + RCDateUtil.formatTime("" + valueDTO.getConductDTO()
                .getDate(), "yyyy-M-d HH:mm:ss"));
        activityBehavialIndexDataFrom.setText("数据来源 : " + valueDTO.getConductDTO().getSource_name());

        // Each of the four values is colored by its own exception level: zero uses the normal
        // color, anything else the error color.
        indexBloodPressureHigh.setText("" + valueDTO.getSystolicDTO().getIndicator_value());
        if (valueDTO.getSystolicDTO().getException_level() == 0) {
            indexBloodPressureHigh.setTextColor(indicatorConfig.normalColor());
        } else {
            indexBloodPressureHigh.setTextColor(indicatorConfig.errorColor());
        }
        indexBloodPressureLow.setText("" + valueDTO.getDiastolicDTO().getIndicator_value());
        if (valueDTO.getDiastolicDTO().getException_level() == 0) {
            indexBloodPressureLow.setTextColor(indicatorConfig.normalColor());
        } else {
            indexBloodPressureLow.setTextColor(indicatorConfig.errorColor());
        }

        indexBloodPressurePulse.setText("" + valueDTO.getPulseDTO().getIndicator_value());
        if (valueDTO.getPulseDTO().getException_level() == 0) {
            indexBloodPressurePulse.setTextColor(indicatorConfig.normalColor());
        } else {
            indexBloodPressurePulse.setTextColor(indicatorConfig.errorColor());
        }

        indexBloodPressureDropout.setText("" + valueDTO.getDifferentialDTO().getIndicator_value());
        if (valueDTO.getDifferentialDTO().getException_level() == 0) {
            indexBloodPressureDropout.setTextColor(indicatorConfig.normalColor());
        } else {
            indexBloodPressureDropout.setTextColor(indicatorConfig.errorColor());
        }


        // The assessment goes into both the short and the full text view; only their visibility
        // differs.
        activityBehavialIndexContentOne.setText(valueDTO.getAssessment());
        activityBehavialIndexContentTwo.setText(valueDTO.getAssessment());

        // textCount chooses the starting state: true shows the short view with the unfold icon,
        // and false shows the full text with the pack-up icon INVISIBLE, which keeps its layout
        // space while hidden.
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

        // Unfold switches to the full text and shows the pack-up icon; pack-up switches back to
        // the short view.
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

        // Moves to page 0 and shows the remembered reading, or the empty state when mAllList holds
        // nothing.
        activityIndexAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexBloodPressureViewpager.setCurrentItem(0);
                chooseChatIndex = CHAT_CHOOSE_ALL;
                if (mAllList.size() > 0) {
                    initBaseView(all_valueDTO);
                } else {
                    setNoData();
                }
            }
        });
        activityIndexError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexBloodPressureViewpager.setCurrentItem(1);
                chooseChatIndex = CHAT_CHOOSE_ERROR;
                if (mErrorList.size() > 0) {
                    // Falls back to the last abnormal reading when none has been remembered.
                    initBaseView(error_valueDTO != null ? error_valueDTO : mErrorList.get(mErrorList.size() - 1));
                } else {
                    setNoData();
                }
            }
        });

        // Both charts get the listener only here, so they report taps after the first initBaseView
        // call.
        mAllFragment.setOnItemClickListener(chartListener);
        mErrorFragment.setOnItemClickListener(chartListener);


    }

    /**
     * Loads the first page using from_time and the field pointer, then rebuilds both charts from
     * the response.
     */
    private void initData() {
        mRcHandler.sendMessage(1);
        rcIndicatorData.getBloodPressureData(pointer, source_id, from_time, user_id,
                new RCIndicatorBloodPressureListener() {
                    @Override
                    public void getDataError(int errorCode, String msg) {
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSuccess(RCIndicatorBloodPressureDTO bloodPressureDTO) {
                        mRcHandler.sendMessage(0);
                        // After onDestroyView, unbind has set the views to null, so a late
                        // response is dropped here.
                        if (indexBloodPressureViewpager == null) {
                            return;
                        }
                        yBaseEntity = getYBaseData(bloodPressureDTO);
                        // The response list itself becomes mAllList and is reversed in place;
                        // initViewPager then builds mErrorList and the charts from it, and the
                        // last entry is shown first.
                        mAllList = bloodPressureDTO.getDtoList();
                        Collections.reverse(mAllList);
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
     * Applies theme and configuration styling; it needs indicatorConfig, which onCreateView sets
     * before calling it.
     */
    private void initView() {
        activityIndexAll.setBackground(IndicatorDrawable.activity_index_left_select(mActivity,
                RCDrawableUtil.getThemeAttrColor
                        (mActivity, R.attr.RCDarkColor)));
        activityIndexError.setBackground(IndicatorDrawable.activity_index_right_select(mActivity,
                RCDrawableUtil.getThemeAttrColor
                        (mActivity, R.attr.RCDarkColor)));

        // setCompoundDrawables draws a drawable at its existing bounds, so the bounds are set to
        // its minimum size first.
        Drawable drawableNormal = getResources().getDrawable(indicatorConfig.normalImageRes());
        drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal
                .getMinimumHeight());
        activityBehavialIndexNormalTv.setCompoundDrawables(null, null, null, drawableNormal);

        Drawable drawableExcept = getResources().getDrawable(indicatorConfig.errorImageRes());
        drawableExcept.setBounds(0, 0, drawableExcept.getMinimumWidth(), drawableExcept
                .getMinimumHeight());
        activityBehavialIndexAbnormalityTv.setCompoundDrawables(null, null, null, drawableExcept);

        activityBehavialIndexContentPulldownIv.setImageResource(indicatorConfig.unfoldImageRes());
        activityBehavialIndexContentPackUpIv.setImageResource(indicatorConfig.packUpImageRes());
    }

    /**
     * Builds both chart pages from mAllList, rebuilds mErrorList along the way, installs them in
     * the pager and resets the remembered selections.
     */
    private void initViewPager() {
        indexBloodPressureViewpager.setScanScroll(false);
        // Starts from an empty abnormal list and page list, so a rebuild keeps no old entries.
        mErrorList.clear();
        alllistViews.clear();
        mAllFragment = new IndexMultiChartFragment();
        mErrorFragment = new IndexMultiChartFragment();


        List<List<XLineDataEntity>> mlLineLists = new ArrayList<>();

        List<XLineDataEntity> mlXLineDataSystolic = new ArrayList<>();
        List<XLineDataEntity> mlXLineDataDiastolic = new ArrayList<>();
        List<XBaseEntity> mlXBaseEntities = new ArrayList<>();

        List<List<XLineDataEntity>> mlLineErrorLists = new ArrayList<>();

        List<XLineDataEntity> mlXLineErrorDataSystolic = new ArrayList<>();
        List<XLineDataEntity> mlXLineErrorDataDiastolic = new ArrayList<>();
        List<XBaseEntity> mlErrorXBaseEntities = new ArrayList<>();
        // One pass builds both charts: each reading gets a point in the all series, and with a
        // nonzero group exception level also a point in the abnormal series and an entry in
        // mErrorList.
        for (int i = 0; i < mAllList.size(); i++) {

            if (mAllList.get(i).getGroup_exception_level() != 0) {
                mErrorList.add(mAllList.get(i));

                mlXLineErrorDataSystolic.add(getXLineData(mAllList.get(i).getSystolicDTO()));
                mlXLineErrorDataDiastolic.add(getXLineData(mAllList.get(i).getDiastolicDTO()));

                String timeM_d = RCDateUtil.formatTime("" + mAllList.get(i).getConductDTO().getDate(), "M/d");
                String time_h = RCDateUtil.formatTime("" + mAllList.get(i).getConductDTO().getDate(), "H:mm");
                mlErrorXBaseEntities.add(new XBaseEntity(timeM_d, time_h));
            }
            mlXLineDataSystolic.add(getXLineData(mAllList.get(i).getSystolicDTO()));
            mlXLineDataDiastolic.add(getXLineData(mAllList.get(i).getDiastolicDTO()));

            String timeM_d = RCDateUtil.formatTime("" + mAllList.get(i).getConductDTO().getDate(), "M/d");
            String time_h = RCDateUtil.formatTime("" + mAllList.get(i).getConductDTO().getDate(), "H:mm");
            mlXBaseEntities.add(new XBaseEntity(timeM_d, time_h));

        }

        mlLineLists.add(mlXLineDataSystolic);
        mlLineLists.add(mlXLineDataDiastolic);

        mlLineErrorLists.add(mlXLineErrorDataSystolic);
        mlLineErrorLists.add(mlXLineErrorDataDiastolic);


        // loadView returns the chart view of each fragment; both charts share the same y axis
        // settings.
        alllistViews.add(mAllFragment.loadView(mActivity, yBaseEntity, mlLineLists, mlXBaseEntities));
        alllistViews.add(mErrorFragment.loadView(mActivity, yBaseEntity, mlLineErrorLists, mlErrorXBaseEntities));

        pagerAdapter = new MyPagerAdapter(alllistViews);
        indexBloodPressureViewpager.setAdapter(pagerAdapter);
        indexBloodPressureViewpager.setCurrentItem(0);

        // Default selections are the last entries, guarded because either list can be empty.
        if (mAllList.size() > 0) {
            all_valueDTO = mAllList.get(mAllList.size() - 1);
        }
        if (mErrorList.size() > 0) {
            error_valueDTO = mErrorList.get(mErrorList.size() - 1);
        }

    }

    /**
     * Packs the three values under the keys that onCreateView reads back.
     */
    public static RCIndexBloodPressureFragment newInstance(int source_id, long from_time, long u_id) {
        Bundle bundle = new Bundle();
        bundle.putInt("source_id", source_id);
        bundle.putLong("from_time", from_time);
        bundle.putLong("user_id", u_id);
        RCIndexBloodPressureFragment mFragment = new RCIndexBloodPressureFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * 无数据展示
     */
    private void setNoData() {
        activityBehavialIndexContentRl.setVisibility(View.GONE);
        activityBehavialIndexContentNoDataLl.setVisibility(View.VISIBLE);
        activityBehavialIndexContentNoData.setText("您的血压数据为空，请您先去测量血压");
        activityBehavialIndexMeasure.setText("测量于 : - -");
        activityBehavialIndexDataFrom.setText("数据来源 : - -");

        indexBloodPressureHigh.setText("- -");
        indexBloodPressureHigh.setTextColor(indicatorConfig.normalColor());

        indexBloodPressureLow.setText("- -");
        indexBloodPressureLow.setTextColor(indicatorConfig.normalColor());

        indexBloodPressurePulse.setText("- -");
        indexBloodPressureDropout.setText("- -");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view group.
        View view = inflater.inflate(R.layout.fragment_index_blood_pressure_main, null);

        // Binding comes first because every later step uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        rcIndicatorData = RCIndicatorImpl.getInstance(mActivity);
        indicatorConfig = ReadPlatformConfig.getIndicatorConfigClass();

        // These keys match the ones written by newInstance.
        source_id = getArguments().getInt("source_id");
        from_time = getArguments().getLong("from_time");
        user_id = getArguments().getLong("user_id");
        initView();

        // initView runs before initData, whose asynchronous callback may go on to draw the charts
        // and fill the panel.
        initData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
