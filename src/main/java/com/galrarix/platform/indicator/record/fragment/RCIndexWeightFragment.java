/*
 * Shows a user's weight, height and BMI records as two switchable line charts, with a header card
 * for one selected record. On view creation it reads source, start time and user from its
 * arguments and styles the static views. It then asks RCIndicatorRequest for a first page, which
 * fills mList, builds both chart pages and shows the last entry of the reversed list, or a no-data
 * panel if the list is empty. Tapping a chart point shows that record. Scrolling a chart to either
 * edge fetches another page and splices it into mList and into both charts in the same order.
 * mList, the weight chart and the BMI chart must stay index-aligned, because a chart click
 * position is used directly as an mList index.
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
import com.galrarix.platform.indicator.record.dto.RCIndicatorBmiDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorDataDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorLineDTO;
import com.galrarix.platform.indicator.record.request.RCIndicatorRequest;
import com.galrarix.platform.indicator.record.request.impl.RCIndicatorImpl;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBmiListener;
import com.galrarix.platform.indicator.view.IndexNoScrollViewPager;
import com.galrarix.platform.unit.ReadPlatformConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 体重主页面
 */
public class RCIndexWeightFragment extends RCBaseFragment {

    /**
     * Views bound by ButterKnife in onCreateView. They exist only between ButterKnife.bind and
     * unbinder.unbind in onDestroyView, so asynchronous callbacks must not assume they are still
     * set.
     */
    @BindView(R.id.activity_behavial_index_abnormality_tv)
    TextView activityBehavialIndexAbnormalityTv;

    @BindView(R.id.activity_behavial_index_normal_tv)
    TextView activityBehavialIndexNormalTv;

    /**
     * Labelled 体重 in initBaseView; a click turns the pager to page 0, the weight chart.
     */
    @BindView(R.id.activity_index_all)
    RadioButton activityIndexAll;

    /**
     * Despite its id, it is labelled BMI in initBaseView; a click turns the pager to page 1, the
     * BMI chart.
     */
    @BindView(R.id.activity_index_error)
    RadioButton activityIndexError;

    /**
     * Visible while the first assessment view is shown; a click switches to the second view and
     * shows the pack-up icon.
     */
    @BindView(R.id.activity_behavial_index_content_pulldown_iv)
    ImageView activityBehavialIndexContentPulldownIv;

    /**
     * A click switches back to the first assessment view and the pull-down icon.
     */
    @BindView(R.id.activity_behavial_index_content_pack_up_iv)
    ImageView activityBehavialIndexContentPackUpIv;

    @BindView(R.id.activity_behavial_index_content_rl)
    RelativeLayout activityBehavialIndexContentRl;

    @BindView(R.id.activity_behavial_index_content_no_data_ll)
    RelativeLayout activityBehavialIndexContentNoDataLl;

    @BindView(R.id.activity_behavial_index_measure)
    TextView activityBehavialIndexMeasure;

    @BindView(R.id.activity_behavial_index_data_from)
    TextView activityBehavialIndexDataFrom;

    @BindView(R.id.activity_behavial_index_content_no_data)
    TextView activityBehavialIndexContentNoData;

    /**
     * Both this view and activityBehavialIndexContentTwo receive the same assessment text;
     * initBaseView decides which one is visible.
     */
    @BindView(R.id.activity_behavial_index_content_one)
    TextView activityBehavialIndexContentOne;

    @BindView(R.id.activity_behavial_index_content_two)
    TextView activityBehavialIndexContentTwo;

    @BindView(R.id.index_weight_value)
    TextView indexWeightValue;

    @BindView(R.id.index_weight_stature)
    TextView indexWeightStature;

    @BindView(R.id.index_weight_bmi)
    TextView indexWeightBmi;

    /**
     * Hosts the weight chart at page 0 and the BMI chart at page 1, both built in initViewPager.
     */
    @BindView(R.id.index_weight_viewpager)
    IndexNoScrollViewPager indexWeightViewpager;

    /**
     * Set in onCreateView and used in onDestroyView to release the bindings.
     */
    Unbinder unbinder;
    // 数据源
    private int source_id;
    // 查询时间
    private long from_time;
    /**
     * Read from the arguments in onCreateView and passed unchanged to every getBmiData request.
     */
    private long user_id;
    /**
     * Obtained once in onCreateView; the first load and every edge load go through its getBmiData.
     */
    private RCIndicatorRequest rcIndicatorData;
    /**
     * All loaded records, in the same order as the points of both charts. addData keeps this
     * alignment by inserting new records at the front or appending them at the end.
     */
    private List<RCIndicatorBmiDTO.BmiDTO> mList = new ArrayList<>();
    /**
     * These defaults are replaced by getYBaseData when the first request succeeds, before
     * initViewPager passes them to the charts.
     */
    private YBaseEntity yWeightBase = new YBaseEntity();
    private YBaseEntity yBMIBase = new YBaseEntity();
    /**
     * Pages handed to MyPagerAdapter: the weight chart view first, then the BMI chart view.
     */
    private ArrayList<View> alllistViews = new ArrayList<>();
    /**
     * Page indexes of the two charts, also used as the values of chooseChatIndex.
     */
    private static final int CHAT_CHOOSE_WEIFHT = 0, CHAT_CHOOSE_BMI = 1;
    /**
     * pointer is the direction sent with the first request and stays -1. Edge loads use addData's
     * own parameter of the same name. chooseChatIndex records which chart is on screen, so chart
     * clicks update the right remembered record.
     */
    private int pointer = -1, chooseChatIndex = CHAT_CHOOSE_WEIFHT;
    private IIndicatorConfig indicatorConfig;
    private MyPagerAdapter pagerAdapter;
    /**
     * Per-direction guards, set when an edge load starts and cleared on success or error. While a
     * request is pending, repeated edge events start no second request in that direction.
     */
    private boolean inLoadLeft = false, inLoadRight = false;
    /**
     * Created in initViewPager. initBaseView attaches chartListener to both, so it must not run
     * before initViewPager.
     */
    private IndexChartFragment mWeightFragment, mBmiFragment;

    /**
     * The last record chosen on each chart; switching tabs redisplays the one kept for that tab.
     * Both start as the last element of mList.
     */
    private RCIndicatorBmiDTO.BmiDTO weight_valueDTO, bmi_valueDTO;


    /**
     * Packs the three values into the arguments Bundle. onCreateView reads them back with the same
     * keys, so a key changed here must change there too.
     */
    public static RCIndexWeightFragment newInstance(int source_id, long from_time, long user_id) {
        Bundle args = new Bundle();
        args.putInt("source_id", source_id);
        args.putLong("from_time", from_time);
        args.putLong("user_id", user_id);
        RCIndexWeightFragment fragment = new RCIndexWeightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_index_weight_main, null);
        unbinder = ButterKnife.bind(this, v);
        rcIndicatorData = RCIndicatorImpl.getInstance(mActivity);
        // Must be read before initView, which takes its colours and images from this config.
        indicatorConfig = ReadPlatformConfig.getIndicatorConfigClass();
        source_id = getArguments().getInt("source_id");
        from_time = getArguments().getLong("from_time");
        user_id = getArguments().getLong("user_id");
        // initView only styles views. initData then starts the asynchronous first load, whose
        // callback builds the charts.
        initView();
        initData();
        return v;
    }

    private void initData() {
        // Message 1 is sent before each request, and message 0 when it returns, whether it
        // succeeded or failed.
        mRcHandler.sendMessage(1);
        rcIndicatorData.getBmiData(pointer, source_id, from_time, user_id, new RCIndicatorBmiListener() {
            @Override
            public void getDataSuccess(RCIndicatorBmiDTO rcIndicatorDataDTO) {
                mRcHandler.sendMessage(0);
                // The reply can arrive after onDestroyView has unbound the views and left them
                // null; returning here keeps the callback from touching them.
                if (indexWeightViewpager == null) {
                    return;
                }
                // Both axes are built before initViewPager, which hands yWeightBase and yBMIBase
                // to the charts.
                yBMIBase = getYBaseData(rcIndicatorDataDTO.getLineDTOList());
                yWeightBase = getYBaseData(rcIndicatorDataDTO.getWeightLineDTOList());
                mList = rcIndicatorDataDTO.getDtoList();
                // The list is reversed in place, so the record picked by mList.size() - 1 below is
                // the one that came first in the reply. Chart points follow this reversed order
                // too.
                Collections.reverse(mList);
                // Charts are built before initBaseView because initBaseView registers
                // chartListener on both chart fragments.
                initViewPager();
                if (mList.size() > 0) {
                    weight_valueDTO = mList.get(mList.size() - 1);
                    bmi_valueDTO = mList.get(mList.size() - 1);
                    initBaseView(mList.get(mList.size() - 1));
                } else {
                    // 如果没数据显示无数据图面
                    setNoData();
                }
            }

            @Override
            public void getDataError(int states, String msg) {
                mRcHandler.sendMessage(0);

            }
        });
    }

    /**
     * Fills the header card from one record: date, source, the three values with their colours,
     * and the assessment text. Each call also re-sets its six listeners, replacing the previous
     * ones, so chart and tab clicks can call it repeatedly.
     */
    private void initBaseView(RCIndicatorBmiDTO.BmiDTO data) {
        activityIndexAll.setText("体重");
        activityIndexError.setText("BMI");
        activityBehavialIndexContentRl.setVisibility(View.VISIBLE);
        activityBehavialIndexContentNoDataLl.setVisibility(View.GONE);
        activityBehavialIndexMeasure.setText("测量于 : " + RCDateUtil.formatTime(data.getConductDTO()
                .getDate() + "", "yyyy-M-d HH:mm:ss"));
        activityBehavialIndexDataFrom.setText("数据来源 : " + data.getConductDTO().getSource_name());
        indexWeightValue.setText(data.getWeightDTO().getIndicator_value() + "");
        // Exception level 0 gets the normal colour, and any other value gets the error colour.
        // Height and BMI below follow the same rule.
        if (data.getWeightDTO().getException_level() == 0) {
            indexWeightValue.setTextColor(indicatorConfig.normalColor());
        } else {
            indexWeightValue.setTextColor(indicatorConfig.errorColor());
        }
        indexWeightStature.setText(data.getHeightDTO().getIndicator_value() + "");
        if (data.getHeightDTO().getException_level() == 0) {
            indexWeightStature.setTextColor(indicatorConfig.normalColor());
        } else {
            indexWeightStature.setTextColor(indicatorConfig.errorColor());
        }
        indexWeightBmi.setText(data.getBmiDTO().getIndicator_value() + "");
        if (data.getBmiDTO().getException_level() == 0) {
            indexWeightBmi.setTextColor(indicatorConfig.normalColor());
        } else {
            indexWeightBmi.setTextColor(indicatorConfig.errorColor());
        }
        this.activityBehavialIndexContentOne.setText(data.getAssessment());
        this.activityBehavialIndexContentTwo.setText(data.getAssessment());
        // When RCJavaUtil.textCount returns true, the first text view and the pull-down icon show.
        // Otherwise the second text view shows and the pack-up icon is INVISIBLE, which keeps its
        // space in the layout while hiding it.
        if (RCJavaUtil.textCount(data.getAssessment(), 3, 25, 13)) {
            this.activityBehavialIndexContentOne.setVisibility(View.VISIBLE);
            this.activityBehavialIndexContentPulldownIv.setVisibility(View.VISIBLE);
            this.activityBehavialIndexContentTwo.setVisibility(View.GONE);
            this.activityBehavialIndexContentPackUpIv.setVisibility(View.GONE);
        } else {
            this.activityBehavialIndexContentOne.setVisibility(View.GONE);
            this.activityBehavialIndexContentPulldownIv.setVisibility(View.GONE);
            this.activityBehavialIndexContentTwo.setVisibility(View.VISIBLE);
            this.activityBehavialIndexContentPackUpIv.setVisibility(View.INVISIBLE);
        }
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
        // Switching tabs shows the record last picked on that chart, not the one currently on
        // screen. With an empty mList it falls back to the no-data panel.
        activityIndexAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexWeightViewpager.setCurrentItem(0);
                chooseChatIndex = CHAT_CHOOSE_WEIFHT;
                if (mList.size() > 0) {
                    initBaseView(weight_valueDTO);
                } else {
                    setNoData();
                }
            }
        });
        activityIndexError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexWeightViewpager.setCurrentItem(1);
                chooseChatIndex = CHAT_CHOOSE_BMI;
                if (mList.size() > 0) {
                    initBaseView(bmi_valueDTO);
                } else {
                    setNoData();
                }
            }
        });
        // Requires mWeightFragment and mBmiFragment to exist, which initData ensures by calling
        // initViewPager first.
        mWeightFragment.setOnItemClickListener(chartListener);
        mBmiFragment.setOnItemClickListener(chartListener);
    }

    /**
     * Shared by both charts: point clicks select a record, and edge events page in more data.
     */
    private RCBaseChart.RCBaseChartListener chartListener = new RCBaseChart.RCBaseChartListener() {
        @Override
        public void onClick(int position) {
            // Only the record kept for the visible chart changes, so the other tab still shows its
            // own earlier choice when selected.
            if (chooseChatIndex == CHAT_CHOOSE_WEIFHT) {
                weight_valueDTO = mList.get(position);
            } else if (chooseChatIndex == CHAT_CHOOSE_BMI) {
                bmi_valueDTO = mList.get(position);
            }
            initBaseView(mList.get(position));
        }

        @Override
        public void onLoadLeft() {
            // A left load is already in flight, so this edge event is ignored until addData clears
            // the flag.
            if (inLoadLeft) {
                return;
            }
            // Sends -1 with the date of mList's first record; addData places the result at the
            // front.
            inLoadLeft = true;
            // 加载左侧数据
            addData(-1, mList.get(0).getConductDTO().getDate());
        }

        @Override
        public void onLoadRight() {
            if (inLoadRight) {
                return;
            }
            // Sends 1 with the date of mList's last record; addData appends the result.
            inLoadRight = true;
            // 加载右侧数据
            addData(1, mList.get(mList.size() - 1).getConductDTO().getDate());
        }
    };

    /**
     * Fetches one more page from the given date in direction pointer (negative for the left edge,
     * positive for the right) and splices it into mList and both charts. The parameters shadow the
     * fields of the same names, so those fields stay unchanged.
     */
    private void addData(final int pointer, final long from_time) {
        mRcHandler.sendMessage(1);
        rcIndicatorData.getBmiData(pointer, source_id, from_time, user_id, new RCIndicatorBmiListener() {
            @Override
            public void getDataSuccess(RCIndicatorBmiDTO rcIndicatorDataDTO) {
                mRcHandler.sendMessage(0);
                List<XLineDataEntity> yWeightdatas = new ArrayList<>();
                List<XLineDataEntity> yBmidatas = new ArrayList<>();
                List<XBaseEntity> xdatas = new ArrayList<>();
                List<RCIndicatorBmiDTO.BmiDTO> datas = rcIndicatorDataDTO.getDtoList();
                // Reversed the same way as the first page, so the added points keep the chart's
                // order.
                Collections.reverse(datas);
                if (datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        // Each record is copied into a new BmiDTO holding the same five parts; the
                        // parts themselves are the same objects.
                        RCIndicatorBmiDTO.BmiDTO data = new RCIndicatorBmiDTO.BmiDTO();
                        data.setAssessment(datas.get(i).getAssessment());
                        data.setBmiDTO(datas.get(i).getBmiDTO());
                        data.setConductDTO(datas.get(i).getConductDTO());
                        data.setHeightDTO(datas.get(i).getHeightDTO());
                        data.setWeightDTO(datas.get(i).getWeightDTO());
                        // Right loads append. Left loads insert at i so the batch keeps its order
                        // ahead of the old records: with mList [C, D] and reversed batch [A, B],
                        // i=0 gives [A, C, D] and i=1 gives [A, B, C, D].
                        if (pointer > 0) {
                            mList.add(data);
                        } else {
                            mList.add(i, data);
                        }
                        // Points and x labels are built in the same loop as the mList inserts, so
                        // each chart list has the same length and order as the added records.
                        yWeightdatas.add(getXLineData(data.getWeightDTO()));
                        yBmidatas.add(getXLineData(data.getBmiDTO()));
                        // Each x label has two parts taken from the record time, the day as M/d
                        // and the time as H:mm, for example 3/7 and 9:05.
                        String day = RCDateUtil.formatTime(datas.get(i).getConductDTO().getDate() +
                                "", "M/d");
                        String time = RCDateUtil.formatTime(datas.get(i).getConductDTO().getDate() +
                                "", "H:mm");
                        XBaseEntity xBaseEntity = new XBaseEntity(day, time);
                        xdatas.add(xBaseEntity);
                    }
                    // The chart side must match where the records went in mList, or click
                    // positions would pick the wrong record. Both charts share the same x labels.
                    if (pointer > 0) {
                        mWeightFragment.addChatDataToRight(yWeightdatas, xdatas);
                        mBmiFragment.addChatDataToRight(yBmidatas, xdatas);
                    } else {
                        mWeightFragment.addChatDataToLeft(yWeightdatas, xdatas);
                        mBmiFragment.addChatDataToLeft(yBmidatas, xdatas);
                    }
                }
                // Cleared even when the batch was empty, so the next edge event in this direction
                // can try again.
                if (pointer > 0) {
                    inLoadRight = false;
                } else {
                    inLoadLeft = false;
                }
            }

            @Override
            public void getDataError(int states, String msg) {
                mRcHandler.sendMessage(0);
                // On failure the flag is still cleared so later edge events can retry; mList and
                // the charts are left unchanged.
                if (pointer > 0) {
                    inLoadRight = false;
                } else {
                    inLoadLeft = false;
                }
            }
        });
    }

    /**
     * 初始化线上数据
     */
    private XLineDataEntity getXLineData(RCIndicatorDataDTO data) {
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so indicator_value must hold a plain number such as 65.5.
        XLineDataEntity xLineDataEntity = new XLineDataEntity();
        xLineDataEntity.setDataValue(Double.parseDouble(data.getIndicator_value()));
        // Only points with a non-zero exception level get an XDotColor: an 8 by 8 dot with radian
        // 5 in the error colour. Other points keep the chart's default dot.
        if (data.getException_level() != 0) {
            XDotColor xdotColor = new XDotColor();
            xdotColor.setDefaultDotColor(indicatorConfig.errorColor());
            xdotColor.setRadian(5);
            xdotColor.setDotHeight(8);
            xdotColor.setDotWidth(8);
            xLineDataEntity.setXDotColor(xdotColor);
        }
        return xLineDataEntity;
    }

    /**
     * 初始化Y轴
     */
    private YBaseEntity getYBaseData(List<RCIndicatorLineDTO> list) {
        // Turns the line values into the axis list in their given order; for example, "18.5" and
        // "24" become [18.5, 24.0]. The same unit text and colours are set for whichever list is
        // passed.
        YBaseEntity yBaseEntity = new YBaseEntity();
        yBaseEntity.setUnitShow("单位：BMI");
        yBaseEntity.setUnitColor(Color.parseColor("#999999"));
        List<Double> listy = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listy.add(Double.parseDouble(list.get(i).getValue()));

        }
        yBaseEntity.setShowDataList(listy);
        yBaseEntity.setDataTextColor(Color.parseColor("#333333"));
        return yBaseEntity;
    }

    private void initView() {
        // Both tab backgrounds are built from the theme attribute RCDarkColor, so they follow the
        // current theme.
        activityIndexAll.setBackground(IndicatorDrawable.activity_index_left_select(mActivity, RCDrawableUtil.getThemeAttrColor(mActivity, R.attr.RCDarkColor)));
        activityIndexError.setBackground(IndicatorDrawable.activity_index_right_select(mActivity, RCDrawableUtil.getThemeAttrColor(mActivity, R.attr.RCDarkColor)));
        Drawable normalDrawable = getResources().getDrawable(
                indicatorConfig.normalImageRes());
        // setCompoundDrawables draws nothing unless bounds are set, so each drawable gets bounds
        // of its minimum size. It is placed below the text.
        normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(),
                normalDrawable.getMinimumHeight());
        activityBehavialIndexNormalTv.setCompoundDrawables(null, null, null,
                normalDrawable);
        Drawable errorDrawable = getResources().getDrawable(
                indicatorConfig.errorImageRes());
        errorDrawable.setBounds(0, 0, errorDrawable.getMinimumWidth(),
                errorDrawable.getMinimumHeight());
        activityBehavialIndexAbnormalityTv.setCompoundDrawables(null, null,
                null, errorDrawable);

        // The pull-down and pack-up icons come from the indicator config rather than from the
        // layout.
        activityBehavialIndexContentPulldownIv.setImageResource(indicatorConfig.unfoldImageRes());
        activityBehavialIndexContentPackUpIv.setImageResource(indicatorConfig.packUpImageRes());
    }

    /**
     * Builds both chart views from the current mList and installs them in the pager. Weight goes
     * to page 0 and BMI to page 1, matching the tab buttons' setCurrentItem calls, and both charts
     * share one list of x labels.
     */
    private void initViewPager() {
        // setScanScroll(false) is applied to the pager; page changes are made in code by the tab
        // buttons through setCurrentItem.
        indexWeightViewpager.setScanScroll(false);
        mWeightFragment = new IndexChartFragment();
        mBmiFragment = new IndexChartFragment();
        List<XLineDataEntity> yWeightdatas = new ArrayList<>();
        List<XLineDataEntity> yBmidatas = new ArrayList<>();
        List<XBaseEntity> xdatas = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            yWeightdatas.add(getXLineData(mList.get(i).getWeightDTO()));
            yBmidatas.add(getXLineData(mList.get(i).getBmiDTO()));
            String day = RCDateUtil.formatTime(mList.get(i).getConductDTO().getDate() +
                    "", "M/d");
            String time = RCDateUtil.formatTime(mList.get(i).getConductDTO().getDate() +
                    "", "H:mm");
            XBaseEntity xBaseEntity = new XBaseEntity(day, time);
            xdatas.add(xBaseEntity);
        }
        // The order of these two adds fixes the page indexes that CHAT_CHOOSE_WEIFHT and
        // CHAT_CHOOSE_BMI refer to.
        alllistViews.add(mWeightFragment.loadView(mActivity, yWeightBase, yWeightdatas, xdatas));
        alllistViews.add(mBmiFragment.loadView(mActivity, yBMIBase, yBmidatas, xdatas));
        pagerAdapter = new MyPagerAdapter(alllistViews);
        indexWeightViewpager.setAdapter(pagerAdapter);
        indexWeightViewpager.setCurrentItem(0);
    }

    /**
     * Shows the no-data panel in place of the record content. It resets the date, source and BMI
     * value to dashes and gives the BMI value the normal colour.
     */
    private void setNoData() {
        activityBehavialIndexContentRl.setVisibility(View.GONE);
        activityBehavialIndexContentNoDataLl
                .setVisibility(View.VISIBLE);
        activityBehavialIndexContentNoData
                .setText("您的体重数据为空，请您先去测量体重");
        activityBehavialIndexMeasure.setText("测量于 : - -");
        activityBehavialIndexDataFrom.setText("数据来源 : - -");
        indexWeightBmi.setText("- -");
        indexWeightBmi.setTextColor(indicatorConfig.normalColor());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which the null check in initData's success
        // callback relies on.
        unbinder.unbind();
    }
}
