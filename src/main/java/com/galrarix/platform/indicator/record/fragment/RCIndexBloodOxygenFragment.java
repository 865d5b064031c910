/*
 * Shows a user's blood oxygen readings as two bar charts, one of all readings and one of abnormal
 * readings, in a pager that cannot be swiped, plus a detail panel for one chosen reading.
 * onCreateView reads the source, start time and user from the arguments, styles the views, then
 * requests the first page of data. The reply fills mAllList; initViewPager derives mErrorList and
 * both charts from it, and initBaseView shows the last reading and attaches the tab,
 * expand/collapse and chart listeners. Chart taps index into the list of the current tab. Reaching
 * a chart edge fetches more readings in that direction through addData, which adds them to both
 * lists and both charts at the same end.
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
import com.galrarix.base.chart.dto.XBarDataEntity;
import com.galrarix.base.chart.dto.XBaseEntity;
import com.galrarix.base.chart.dto.YBaseEntity;
import com.galrarix.lib.base.manage.RCBaseFragment;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.galrarix.lib.base.unit.RCJavaUtil;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.R2;
import com.galrarix.platform.drawables.IndicatorDrawable;
import com.galrarix.platform.indicator.record.adapter.MyPagerAdapter;
import com.galrarix.platform.indicator.record.chart.IndexBarChartFragment;
import com.galrarix.platform.indicator.record.config.IIndicatorConfig;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodOxygenDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorDataDTO;
import com.galrarix.platform.indicator.record.request.RCIndicatorRequest;
import com.galrarix.platform.indicator.record.request.impl.RCIndicatorImpl;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBloodOxygenListener;
import com.galrarix.platform.indicator.view.IndexNoScrollViewPager;
import com.galrarix.platform.unit.ReadPlatformConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 血氧Fragment主页面
 */
public class RCIndexBloodOxygenFragment extends RCBaseFragment {

    @BindView(R2.id.activity_behavial_index_measure)
    TextView activityBehavialIndexMeasure;
    @BindView(R2.id.activity_behavial_index_data_from)
    TextView activityBehavialIndexDataFrom;
    @BindView(R2.id.activity_behavial_index_normal_tv)
    TextView activityBehavialIndexNormalTv;
    @BindView(R2.id.activity_behavial_index_abnormality_tv)
    TextView activityBehavialIndexAbnormalityTv;
    @BindView(R2.id.activity_behavial_index_content_one)
    TextView activityBehavialIndexContentOne;
    @BindView(R2.id.activity_behavial_index_content_two)
    TextView activityBehavialIndexContentTwo;
    @BindView(R2.id.activity_behavial_index_content_pulldown_iv)
    ImageView activityBehavialIndexContentPulldownIv;
    @BindView(R2.id.activity_behavial_index_content_pack_up_iv)
    ImageView activityBehavialIndexContentPackUpIv;
    @BindView(R2.id.activity_behavial_index_content_rl)
    RelativeLayout activityBehavialIndexContentRl;
    @BindView(R2.id.activity_behavial_index_content_no_data)
    TextView activityBehavialIndexContentNoData;
    @BindView(R2.id.activity_behavial_index_content_no_data_ll)
    RelativeLayout activityBehavialIndexContentNoDataLl;
    @BindView(R2.id.index_blood_oxygen_value)
    TextView indexBloodOxygenValue;
    @BindView(R2.id.activity_index_all)
    RadioButton activityIndexAll;
    @BindView(R2.id.activity_index_error)
    RadioButton activityIndexError;
    @BindView(R2.id.index_blood_oxygen_viewpager)
    IndexNoScrollViewPager indexBloodOxygenViewpager;
    @BindView(R2.id.index_blood_oxygen_ll)
    LinearLayout indexBloodOxygenLl;


    /**
     * ButterKnife寄存器
     */
    Unbinder unbinder;
    /**
     * Supplies the images and the normal/error colours used for icons, bars and the value text;
     * read once in onCreateView.
     */
    private IIndicatorConfig indicatorConfig;

    /**
     * 血氧数据请求对象
     */
    private RCIndicatorRequest rcIndicatorData;

    /**
     * 数据来源
     */
    private int source_id;
    /**
     * 数据启始时间
     */
    private long from_time;
    /**
     * 用户ID
     */
    private long user_id;

    /**
     * The reading last shown on the "all" tab: the last list element after the first load, then
     * whatever bar was tapped; the "all" tab button restores it.
     */
    private RCIndicatorBloodOxygenDTO.ValueDTO all_valueDTO;
    /**
     * Same as all_valueDTO for the abnormal tab; it stays null when the first load has no abnormal
     * reading.
     */
    private RCIndicatorBloodOxygenDTO.ValueDTO error_valueDTO;
    /**
     * Kept in the same order as the bars of mAllFragment, so a chart position can be used directly
     * as a list index.
     */
    private List<RCIndicatorBloodOxygenDTO.ValueDTO> mAllList = new ArrayList<>();// 所有数据
    private List<RCIndicatorBloodOxygenDTO.ValueDTO> mErrorList = new ArrayList<>();// 异常数据
    /**
     * Y-axis settings built from the first response and shared by both charts.
     */
    private YBaseEntity yBaseEntity = new YBaseEntity();
    private MyPagerAdapter pagerAdapter;
    /**
     * Pager pages: index 0 holds the all-readings chart and index 1 the abnormal chart, matching
     * the setCurrentItem calls of the two tab buttons.
     */
    private ArrayList<View> alllistViews = new ArrayList<View>();
    private IndexBarChartFragment mAllFragment;
    private IndexBarChartFragment mErrorFragment;

    /**
     * Direction value sent with the first request only; addData receives its own direction through
     * a parameter with the same name, which hides this field.
     */
    private int pointer = -1;
    private static final int CHAT_CHOOSE_ALL = 0;
    private static final int CHAT_CHOOSE_ERROR = 1;
    /**
     * Selects which list chartListener.onClick indexes into; only the two tab buttons change it.
     */
    private int chooseChatIndex = CHAT_CHOOSE_ALL;

    /**
     * Set while a request for older (left) or newer (right) data is running, so repeated edge
     * events from the chart do not start a second request in the same direction.
     */
    private boolean inLoadLeft = false;
    private boolean inLoadRight = false;

    /**
     * Stores the three values in the argument Bundle, so they survive the fragment being recreated
     * and are read back in onCreateView.
     */
    public static RCIndexBloodOxygenFragment newInstance(int source_id, long
            from_time, long user_id) {

        Bundle args = new Bundle();
        args.putInt("source_id", source_id);
        args.putLong("from_time", from_time);
        args.putLong("user_id", user_id);

        RCIndexBloodOxygenFragment fragment = new RCIndexBloodOxygenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout params come from the container the
        // fragment is placed in.
        View view = inflater.inflate(R.layout.fragment_index_blood_oxygen_main,
                null);
        // Binding must come before initView and initData, because both of them use the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        // Config and request objects are fetched before initView, which reads images from
        // indicatorConfig, and before initData, which sends the request.
        indicatorConfig = ReadPlatformConfig.getIndicatorConfigClass();
        rcIndicatorData = RCIndicatorImpl.getInstance(mActivity);
        source_id = getArguments().getInt("source_id");
        from_time = getArguments().getLong("from_time");
        user_id = getArguments().getLong("user_id");
        // initView only styles static views; all data-dependent views are filled later, in the
        // callback started by initData.
        initView();
        initData();
        return view;
    }

    /**
     * 初始化View
     */
    private void initView() {

        // Both tab buttons get left/right drawables built from the theme's RCDarkColor attribute.
        activityIndexAll.setBackground(IndicatorDrawable.activity_index_left_select(mActivity, RCDrawableUtil
                .getThemeAttrColor
                
                (mActivity, R.attr.RCDarkColor)));
        activityIndexError.setBackground(IndicatorDrawable.activity_index_right_select(mActivity,
                RCDrawableUtil.getThemeAttrColor
                
                (mActivity, R.attr.RCDarkColor)));

        // setCompoundDrawables does not size the drawable, so its bounds are set to its minimum
        // size first; without this the image would have zero size. The drawable is placed below
        // the text.
        Drawable normalImage = getResources().getDrawable(indicatorConfig.normalImageRes());
        normalImage.setBounds(0, 0, normalImage.getMinimumWidth(), normalImage.getMinimumHeight());
        activityBehavialIndexNormalTv.setCompoundDrawables(null, null, null, normalImage);
        Drawable errorImage = getResources().getDrawable(indicatorConfig.errorImageRes());
        errorImage.setBounds(0, 0, errorImage.getMinimumWidth(), errorImage.getMinimumHeight());
        activityBehavialIndexAbnormalityTv.setCompoundDrawables(null, null, null, errorImage);
        activityBehavialIndexContentPulldownIv.setImageResource(indicatorConfig.unfoldImageRes());
        activityBehavialIndexContentPackUpIv.setImageResource(indicatorConfig.packUpImageRes());
    }


    /**
     * 获取数据
     */
    private void initData() {
        // Sends 1 before the request and 0 when it ends, on error and on success alike; addData
        // follows the same pattern.
        mRcHandler.sendMessage(1);
        rcIndicatorData.getBloodOxygenData(pointer, source_id, from_time, user_id,
                new RCIndicatorBloodOxygenListener() {

                    @Override
                    public void getDataError(int taskId, String errorInfo) {
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSuccess(RCIndicatorBloodOxygenDTO rcIndicatorBloodOxygenDTO) {
                        mRcHandler.sendMessage(0);
                        // The reply can arrive after onDestroyView has unbound the views, and then
                        // the pager is null; stopping here keeps the later view calls from running
                        // on nulls.
                        if (indexBloodOxygenViewpager == null) {
                            return;
                        }

                        // Replaces the default y-axis entity created with the field, so the charts
                        // use this response's scale lines.
                        yBaseEntity = getYBaseData(rcIndicatorBloodOxygenDTO);
                        mAllList = rcIndicatorBloodOxygenDTO.getDtoList();
                        // After reversal the list is in the order passed to the charts: index 0 is
                        // the first bar, and the last index is the reading shown first and the one
                        // whose date a right-edge load uses.
                        Collections.reverse(mAllList);
                        initViewPager();
                        // initViewPager must run before initBaseView, because initBaseView
                        // attaches listeners to mAllFragment and mErrorFragment, which are created
                        // there.
                        if (mAllList.size() > 0)
                            initBaseView(mAllList.get(mAllList.size() - 1));
                        else
                            setNoData();
                    }
                });
    }

    /**
     * Builds one bar from a reading: its height is the indicator value and its colour is the error
     * colour when exception_level is not 0; otherwise the bar keeps the default colour of
     * XBarDataEntity.
     */
    private XBarDataEntity getXBarData(RCIndicatorDataDTO dataDTO) {
        XBarDataEntity xbar = new XBarDataEntity();
        // The value arrives as a string; a non-numeric one makes parseDouble throw
        // NumberFormatException.
        xbar.setDataValue(Double.parseDouble(dataDTO.getIndicator_value()));
        if (dataDTO.getException_level() != 0) {
            xbar.setXBarColor(indicatorConfig.errorColor());
        }
        return xbar;
    }

    /**
     * Y-axis labels come from the line list of the response, one double per entry, in response
     * order; an empty line list gives an empty axis list.
     */
    private YBaseEntity getYBaseData(RCIndicatorBloodOxygenDTO dto) {
        YBaseEntity yBaseEntity = new YBaseEntity();
        yBaseEntity.setUnitShow("单位: %");
        yBaseEntity.setUnitColor(Color.parseColor("#999999"));
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < dto.getLineDTOList().size(); i++) {
            values.add(Double.parseDouble(dto.getLineDTOList().get(i).getValue()));
        }
        yBaseEntity.setShowDataList(values);
        yBaseEntity.setDataTextColor(Color.parseColor("#333333"));
        return yBaseEntity;
    }

    /**
     * Fills the detail panel from one reading and, on each call, re-attaches the same listeners,
     * which replaces the earlier ones. Called for the first reading, for chart taps and for tab
     * switches.
     */
    private void initBaseView(RCIndicatorBloodOxygenDTO.ValueDTO valueDTO) {

        activityBehavialIndexContentRl.setVisibility(View.VISIBLE);
        activityBehavialIndexContentNoDataLl.setVisibility(View.GONE);

        // The date is turned into a string by concatenation and formatted by RCDateUtil with the
        // pattern "yyyy-M-d HH:mm:ss".
        activityBehavialIndexMeasure.setText("测量于 : " + RCDateUtil.formatTime("" +
                valueDTO.getConductDTO().getDate(), "yyyy-M-d HH:mm:ss"));
        activityBehavialIndexDataFrom.setText("数据来源 : " + valueDTO.getConductDTO().getSource_name());

        indexBloodOxygenValue.setText("" + valueDTO.getDataDTO().getIndicator_value());
        // Matches the bar colouring in getXBarData: level 0 is normal and any other level is
        // abnormal.
        if (valueDTO.getDataDTO().getException_level() == 0) {
            indexBloodOxygenValue.setTextColor(indicatorConfig.normalColor());
        } else {
            indexBloodOxygenValue.setTextColor(indicatorConfig.errorColor());
        }
        activityBehavialIndexContentOne.setText(valueDTO.getAssessment());
        activityBehavialIndexContentTwo.setText(valueDTO.getAssessment());

        // Both text views hold the same assessment; the result of RCJavaUtil.textCount chooses
        // which view starts out visible. True shows activityBehavialIndexContentOne with the
        // pull-down arrow, false shows activityBehavialIndexContentTwo.
        if (RCJavaUtil.textCount(valueDTO.getAssessment(), 3, 25, 13)) {
            activityBehavialIndexContentOne.setVisibility(View.VISIBLE);
            activityBehavialIndexContentPulldownIv.setVisibility(View.VISIBLE);
            activityBehavialIndexContentTwo.setVisibility(View.GONE);
            activityBehavialIndexContentPackUpIv.setVisibility(View.GONE);
        } else {
            activityBehavialIndexContentOne.setVisibility(View.GONE);
            activityBehavialIndexContentPulldownIv.setVisibility(View.GONE);
            activityBehavialIndexContentTwo.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE: the arrow is hidden but still takes up its space in the
            // layout.
            activityBehavialIndexContentPackUpIv.setVisibility(View.INVISIBLE);
        }

        // Pull-down and pack-up swap the same four views in opposite directions, so repeated taps
        // toggle between the two states.
        activityBehavialIndexContentPulldownIv
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        activityBehavialIndexContentOne
                                .setVisibility(View.GONE);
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
                    public void onClick(View v) {
                        activityBehavialIndexContentOne
                                .setVisibility(View.VISIBLE);
                        activityBehavialIndexContentPulldownIv
                                .setVisibility(View.VISIBLE);
                        activityBehavialIndexContentTwo
                                .setVisibility(View.GONE);
                        activityBehavialIndexContentPackUpIv
                                .setVisibility(View.GONE);
                    }
                });
        // Switching tabs changes the page, restores the stored reading for that tab, and sets
        // chooseChatIndex so that later chart taps index into the right list.
        activityIndexAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexBloodOxygenViewpager.setCurrentItem(0);
                // all_valueDTO is set whenever mAllList is non-empty, so this branch has a reading
                // to show.
                if (mAllList.size() > 0)
                    initBaseView(all_valueDTO);
                else
                    setNoData();
                chooseChatIndex = CHAT_CHOOSE_ALL;
            }
        });

        // Tab 1 pairs with page 1, the abnormal chart, and with mErrorList.
        activityIndexError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexBloodOxygenViewpager.setCurrentItem(1);
                // Same for the error page: error_valueDTO is null while the first load had no
                // abnormal reading, and then the newest one of a later page is shown.
                if (mErrorList.size() > 0)
                    initBaseView(error_valueDTO != null ? error_valueDTO : mErrorList.get(mErrorList.size() - 1));
                else
                    setNoData();
                chooseChatIndex = CHAT_CHOOSE_ERROR;
            }
        });

        // The same listener object serves both charts; chooseChatIndex tells it which chart sent
        // the event.
        mAllFragment.setOnItemClickListener(chartListener);
        mErrorFragment.setOnItemClickListener(chartListener);

    }


    /**
     * Handles taps and edge events from both charts.
     */
    private RCBaseChart.RCBaseChartListener chartListener = new RCBaseChart
            .RCBaseChartListener() {

        @Override
        public void onClick(int position) {
            // The position is used directly as a list index, which depends on each list having the
            // same order and size as the bars of its chart; addData keeps both in step.
            if (chooseChatIndex == CHAT_CHOOSE_ALL) {
                initBaseView(mAllList.get(position));
                all_valueDTO = mAllList.get(position);
            } else if (chooseChatIndex == CHAT_CHOOSE_ERROR) {
                initBaseView(mErrorList.get(position));
                error_valueDTO = mErrorList.get(position);
            }
        }

        @Override
        public void onLoadLeft() {
            // Returns early while a left load is running; the flag is cleared in both of addData's
            // callbacks.
            if (inLoadLeft) return;
            inLoadLeft = true;
            // A left load (direction -1) starts from the date of the first list element; a right
            // load (direction 1) starts from the date of the last.
            addData(-1, mAllList.get(0).getConductDTO().getDate());
        }

        @Override
        public void onLoadRight() {
            if (inLoadRight) return;
            inLoadRight = true;
            addData(1, mAllList.get(mAllList.size() - 1).getConductDTO().getDate());
        }
    };

    /**
     * Fetches readings next to date in the given direction and merges them into the lists and
     * charts. A positive direction appends at the end; zero or negative inserts at the front. Each
     * reading is wrapped in a new ValueDTO that shares the conduct and data objects of the
     * response.
     */
    private void addData(final int pointer, long date) {
        mRcHandler.sendMessage(1);
        rcIndicatorData.getBloodOxygenData(pointer, source_id, date, user_id,
                new RCIndicatorBloodOxygenListener() {
                    @Override
                    public void getDataError(int taskId, String errorInfo) {
                        mRcHandler.sendMessage(0);
                        // The flag for the direction that failed is cleared, so the user can
                        // scroll to that edge again and retry.
                        if (pointer > 0)
                            inLoadRight = false;
                        else
                            inLoadLeft = false;
                    }

                    @Override
                    public void getDataSuccess(RCIndicatorBloodOxygenDTO rcIndicatorBloodOxygenDTO) {
                        mRcHandler.sendMessage(0);

                        List<XBarDataEntity> listAddall = new ArrayList<>();
                        List<XBarDataEntity> listAdderror = new ArrayList<>();
                        List<XBaseEntity> listXBaseEntityall = new ArrayList<>();
                        List<XBaseEntity> listXBaseEntityerror = new ArrayList<>();

                        List<RCIndicatorBloodOxygenDTO.ValueDTO> mListAddTemp = rcIndicatorBloodOxygenDTO.getDtoList();
                        // Reversed like the first page, so the batch already runs in chart order
                        // before it is merged.
                        Collections.reverse(mListAddTemp);
                        if (mListAddTemp.size() > 0) {
                            int countError = 0;
                            for (int i = 0; i < mListAddTemp.size(); i++) {
                                RCIndicatorBloodOxygenDTO.ValueDTO y = new RCIndicatorBloodOxygenDTO
                                        .ValueDTO();
                                y.setAssessment(mListAddTemp.get(i).getAssessment());
                                y.setConductDTO(mListAddTemp.get(i).getConductDTO());
                                y.setDataDTO(mListAddTemp.get(i).getDataDTO());
                                if (y.getDataDTO().getException_level() != 0) {
                                    listAdderror.add(getXBarData(y.getDataDTO()));
                                    // Left inserts walk a separate counter so that abnormal
                                    // readings keep their order in front of the old ones. Example:
                                    // mErrorList [X] and a batch with abnormal A then B gives A at
                                    // 0 and B at 1, so [A, B, X].
                                    if (pointer > 0) // 右边
                                        mErrorList.add(y);
                                    else {
                                        mErrorList.add(countError, y);
                                        countError++;
                                    }
                                    listXBaseEntityerror.add(new XBaseEntity
                                            (
                                                    RCDateUtil.formatTime("" + mListAddTemp.get
                                                            (i).getConductDTO().getDate(),
                                                            "M/d"),
                                                    RCDateUtil.formatTime("" + mListAddTemp.get
                                                                    (i).getConductDTO().getDate(),
                                                            "H:mm")
                                            )
                                    );
                                }

                                // Inserting at i keeps the batch order. Example: mAllList [C, D]
                                // and a left batch [A, B] gives [A, C, D] and then [A, B, C, D];
                                // the chart receives A, B for its left side in the same order.
                                if (pointer > 0) //添加在后面
                                    mAllList.add(y);
                                else
                                    mAllList.add(i, y);

                                listAddall.add(getXBarData(y.getDataDTO()));
                                listXBaseEntityall.add(new XBaseEntity(
                                        RCDateUtil.formatTime("" + mListAddTemp.get(i)
                                                .getConductDTO().getDate(), "M/d"),
                                        RCDateUtil.formatTime("" + mListAddTemp.get(i)
                                                .getConductDTO().getDate(), "H:mm")
                                ));
                            }


                            // The chart lists are built in the same order as the list inserts, so
                            // chart positions still match list indices after the merge. An empty
                            // batch changes nothing.
                            if (pointer > 0) {
                                mAllFragment.addChatDataToRight(listAddall, listXBaseEntityall);
                                mErrorFragment.addChatDataToRight(listAdderror, listXBaseEntityerror);
                            } else {
                                mAllFragment.addChatDataToLeft(listAddall, listXBaseEntityall);
                                mErrorFragment.addChatDataToLeft(listAdderror, listXBaseEntityerror);
                            }
                        }
                        // The flag is cleared here and in getDataError, so a later load in that
                        // direction can run.
                        if (pointer > 0)
                            inLoadRight = false;
                        else
                            inLoadLeft = false;
                    }
                });
    }

    /**
     * Builds both charts from mAllList in list order. Abnormal readings are appended to mErrorList
     * as they are found, so each abnormal bar has the same index in listError as its reading has
     * in mErrorList.
     */
    private void initViewPager() {
        // 滑动事件取消滑动
        indexBloodOxygenViewpager.setScanScroll(false);
        mAllFragment = new IndexBarChartFragment();
        mErrorFragment = new IndexBarChartFragment();
        List<XBarDataEntity> listAll = new ArrayList<>();
        List<XBaseEntity> listXBaseEntityall = new ArrayList<>();
        List<XBarDataEntity> listError = new ArrayList<>();
        List<XBaseEntity> listXBaseEntityError = new ArrayList<>();

        // Each x label has two parts, the date as "M/d" and the time as "H:mm", both taken from
        // the reading's date.
        for (int i = 0; i < mAllList.size(); i++) {
            if (mAllList.get(i).getDataDTO().getException_level() != 0) {
                mErrorList.add(mAllList.get(i));
                listError.add(getXBarData(mAllList.get(i).getDataDTO()));
                listXBaseEntityError.add(new XBaseEntity(
                        RCDateUtil.formatTime("" + mAllList.get(i).getConductDTO().getDate(),
                                "M/d"),
                        RCDateUtil.formatTime("" + mAllList.get(i).getConductDTO().getDate(),
                                "H:mm")
                ));
            }
            listAll.add(getXBarData(mAllList.get(i).getDataDTO()));
            listXBaseEntityall.add(new XBaseEntity(
                    RCDateUtil.formatTime("" + mAllList.get(i).getConductDTO()
                            .getDate(), "M/d"),
                    RCDateUtil.formatTime("" + mAllList.get(i).getConductDTO()
                            .getDate(), "H:mm")
            ));
        }

        // The views are added in this order so that page 0 is the all-readings chart and page 1
        // the abnormal chart; both use the same y-axis entity.
        alllistViews.add(mAllFragment.loadView(mActivity, yBaseEntity, listAll, listXBaseEntityall));
        alllistViews.add(mErrorFragment.loadView(mActivity, yBaseEntity, listError, listXBaseEntityError));

        // Setting the adapter fills the pager; setCurrentItem(0) starts on the all-readings page,
        // matching the default chooseChatIndex.
        pagerAdapter = new MyPagerAdapter(alllistViews);
        indexBloodOxygenViewpager.setAdapter(pagerAdapter);
        indexBloodOxygenViewpager.setCurrentItem(0);
        // Each tab's stored reading defaults to its last element, the same reading initData shows
        // first for the "all" tab.
        if (mAllList.size() > 0)
            all_valueDTO = mAllList.get(mAllList.size() - 1);
        if (mErrorList.size() > 0)
            error_valueDTO = mErrorList.get(mErrorList.size() - 1);
    }


    /**
     * Empty state: hides the detail panel, shows the placeholder text, and resets the fields
     * filled by initBaseView to dashes in the normal colour.
     */
    private void setNoData() {
        activityBehavialIndexContentRl.setVisibility(View.GONE);
        activityBehavialIndexContentNoDataLl.setVisibility(View.VISIBLE);
        activityBehavialIndexContentNoData.setText("您的血氧数据为空，请您先去测量血氧");
        activityBehavialIndexMeasure.setText
                ("测量于 : - -");
        activityBehavialIndexDataFrom.setText("数据来源 : - -");
        indexBloodOxygenValue.setText("- -");
        indexBloodOxygenValue.setTextColor(indicatorConfig.normalColor());
    }

    /**
     * Views are released here but the fragment can live on, which is why the request callback in
     * initData checks for a null pager.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null; a callback that arrives afterwards sees those
        // nulls.
        unbinder.unbind();
    }
}
