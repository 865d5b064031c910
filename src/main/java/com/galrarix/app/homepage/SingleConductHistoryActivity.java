/*
 * Shows the paged history of one conduct or indicator, picking a chart for it and listing details
 * for the chosen entry. The ids come from the launch intent. processConduct loads page pn through
 * ConductIndicatorHistoryRequest, keeps the raw records in historyInfoDTOList and turns them into
 * HistoryChatItem values for insetChat. insetChat routes by conduct id, or indicator id 4013, to
 * one of four chart builders: page 0 fills the chart and later pages are prepended. Chart
 * selection calls setHistoryLayout, which fills the detail rows, and selecting near index 0 loads
 * the next page. pn and isGetDataIn are shared by the refresh handler, the chart listeners and the
 * request callback.
 */
package com.galrarix.app.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrarix.base.ImageLoader;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.deviceplatform.dto.indicatorconduct.ConductIndicatorHistoryDataDTO;
import com.galrarix.deviceplatform.dto.indicatorconduct.ConductIndicatorHistoryDataDetailDTO;
import com.galrarix.deviceplatform.dto.indicatorconduct.ConductIndicatorHistoryInfoDTO;
import com.galrarix.deviceplatform.request.impl.ConductIndicatorHistoryRequest;
import com.galrarix.deviceplatform.request.listener.ConductHistoryCallback;
import com.galrarix.deviceplatform.request.ConductHistoryRequest;
import com.galrarix.manger.BaseActivity;
import com.galrarix.view.task.DeviceHistoryChat;
import com.galrarix.view.task.HistoryChatItem;
import com.galrarix.view.task.HistoryCountCircleChartView;
import com.galrarix.view.task.HistorySingleCircleChartView;
import com.galrarix.view.task.ThreeMealsHistoryChat;
import com.zendaza.dongya.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史趋势界面
 */

public class SingleConductHistoryActivity extends BaseActivity {

    /**
     * Created on the first processConduct call and reused for every later page.
     */
    private ConductHistoryRequest rcIndicatorConductData;
    private ScrollView scrollview_history_container;
    private LinearLayout linearLayout;
    private FrameLayout chatLayout;
    private TextView fromDeviceName;

    /**
     * Each id stays -1 when its extra is absent from the intent.
     */
    private int mDeviceId;
    private int mIndicatorId;
    private int mConductId;

    /**
     * 实时曲线统计视图
     */
    private View lineChatView = null;
    /**
     * Chart inside lineChatView; set only after that view has been inflated.
     */
    private DeviceHistoryChat deviceHistoryChat;

    /**
     * 单独饼状视图
     */
    private View TaskOverView;
    HistorySingleCircleChartView singleCircleChartView;

    /**
     * 三餐统计视图
     */
    private View taskThreeMealsView;
    private ThreeMealsHistoryChat mealsHistoryChat;

    /**
     * 总细分饼状视图
     */
    private View taskNumberView;
    HistoryCountCircleChartView countCircleChartView;

    /**
     * Raw records of all loaded pages, newest page at the front; setHistoryLayout indexes it with
     * the chart position.
     */
    private List<ConductIndicatorHistoryDataDTO> historyInfoDTOList = new ArrayList<>();

    private PtrClassicFrameLayout pull_to_refresh_history;
    /**
     * Page number for the next request: 0 means rebuild from scratch, and it rises by one after
     * each page that returns data.
     */
    private int pn = 0;

    /**
     * True while a request is outstanding, so a second processConduct call is dropped instead of
     * overlapping.
     */
    private boolean isGetDataIn = false;

    public static void goActivity(Context context, int deviceId, int conductId, int indicatorId) {
        Intent pageIntent = new Intent(context, SingleConductHistoryActivity.class);
        pageIntent.putExtra("device_id", deviceId);
        pageIntent.putExtra("conduct_id", conductId);
        pageIntent.putExtra("indicator_id", indicatorId);
        context.startActivity(pageIntent);
    }

    /**
     * Leaves device_id unset, so onCreate reads mDeviceId as -1 and that value is sent with every
     * request.
     */
    public static void goActivity(Context context, int conductId, int indicatorId) {
        Intent pageIntent = new Intent(context, SingleConductHistoryActivity.class);
        pageIntent.putExtra("conduct_id", conductId);
        pageIntent.putExtra("indicator_id", indicatorId);
        context.startActivity(pageIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as -1, which is also the value the check below tests for.
        mDeviceId = getIntent().getIntExtra("device_id", -1);
        mIndicatorId = getIntent().getIntExtra("indicator_id", -1);
        mConductId = getIntent().getIntExtra("conduct_id", -1);
        if (mIndicatorId == -1 && mConductId == -1) {
            finishActivity();
        }
        setContentView(R.layout.activity_device_history);
        mRcHeadUtil.setTitle("历史记录");
        // Views must be bound before processConduct, because its callback uses
        // pull_to_refresh_history, chatLayout and linearLayout.
        initView();
        processConduct();
    }

    private void initView() {
        linearLayout = (LinearLayout) findViewById(R.id.activity_device_history_layout);
        chatLayout = (FrameLayout) findViewById(R.id.activity_device_history_chat_layout);
        fromDeviceName = (TextView) findViewById(R.id.activity_device_history_from);
        pull_to_refresh_history = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh_history);
        scrollview_history_container = (ScrollView) findViewById(R.id.scrollview_history_container);
        // Custom pull header whose image is loaded through ImageLoader before the header is
        // attached.
        View update_header = LayoutInflater.from(mContext)
                .inflate(R.layout.view_upload, null);
        ImageView iv_header = (ImageView) update_header
                .findViewById(R.id.id_tv_loading_image);
        ImageLoader.loadImage(R.mipmap.xialajiazai, iv_header);

        pull_to_refresh_history.setHeaderView(update_header);
        pull_to_refresh_history.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the scroll view can't scroll further up, so a
                // normal scroll is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollview_history_container, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 0 makes the callback clear historyInfoDTOList and makes the
                // chart builders replace their items rather than prepend.
                pn = 0;
                processConduct();

            }
        });
    }

    /**
     * 处理数据统计显示
     */
    private void insetChat(List<HistoryChatItem> chatItemList) {
        // A positive conduct id wins over the indicator id, and ids not listed here draw no chart
        // and leave the detail area unchanged.
        if (mConductId > 0) {
            switch (mConductId) {
                case 2000:
                case 2001:
                case 2002:
                case 2003:
                    insetLineChat(chatItemList);
                    break;
                case 2004:
                    insetTaskThreeMealsChat(chatItemList);
                    break;
                case 2006:
                case 2011:
                case 2012:

                    insetTaskNumberChat(chatItemList);
                    break;
                case 2015:
                    insetTaskOverChat(chatItemList);
                    break;
            }
        } else if (mIndicatorId > 0) {
            switch (mIndicatorId) {
                case 4013:
                    insetLineChat(chatItemList);
                    break;
            }
        }
    }


    /**
     * 显示实时曲线视图
     */
    private void insetLineChat(List<HistoryChatItem> chatItemList) {
        // An empty page changes nothing, though the callback already returns earlier for empty
        // pages.
        if (chatItemList.size() > 0) {
            if (pn == 0) {
                // The chart view is inflated and added to chatLayout only once; a refresh reuses
                // it and only resets its items.
                if (lineChatView == null) {
                    lineChatView = LayoutInflater.from(mContext).inflate(R.layout.activity_device_history_chat, null);
                    deviceHistoryChat = (DeviceHistoryChat) lineChatView.findViewById(R.id.activity_device_history_chat);
                    chatLayout.addView(lineChatView);
                }
                // The second flag is false only for conduct 2002, and the third is true only for
                // indicator 4013.
                deviceHistoryChat.setItems(chatItemList, (mConductId != 2002), (mIndicatorId == 4013));
                // Starts on the last item; on page 0 the chart and historyInfoDTOList hold the
                // same records, so this index also drives the detail rows.
                deviceHistoryChat.setSelectedPosition(chatItemList.size() - 1);
                setHistoryLayout(chatItemList.size() - 1);
                // Replaced on each page-0 load, so only one listener is active at a time.
                deviceHistoryChat.setOnWheelItemSelectedListener(new DeviceHistoryChat.WheelItemSelectedListener() {
                    @Override
                    public void onWheelItemChanged(DeviceHistoryChat deviceHistoryChat, int i) {

                    }

                    @Override
                    public void onWheelItemSelected(DeviceHistoryChat deviceHistoryChat, int i) {
                        // pn is already above 0 once a page has loaded, and picking one of the
                        // first five positions (0 to 4) asks for page pn; processConduct ignores
                        // repeats while a request runs.
                        if (pn > 0 && i < 5) {
                            processConduct();
                        }
                        setHistoryLayout(i);
                    }
                });
            } else {
                // Later pages go to the front of the chart, matching how the callback inserts
                // records at the front of historyInfoDTOList.
                deviceHistoryChat.prependItems(chatItemList);
            }
        }
    }


    /**
     * 显示任务数量饼状视图
     */
    private void insetTaskNumberChat(List<HistoryChatItem> chatItemList) {
        // Same page-0 build and later-page prepend as insetLineChat, but for conducts 2006, 2011
        // and 2012.
        if (chatItemList.size() > 0) {
            if (pn == 0) {
                if (taskNumberView == null) {
                    taskNumberView = LayoutInflater.from(mContext).inflate(R.layout.chart_punch_card_count, null);
                    countCircleChartView = (HistoryCountCircleChartView) taskNumberView.findViewById(R.id.chart_pubch_card_count);
                    chatLayout.addView(taskNumberView);
                }
                // Items are set with the highlight flag true, and the view starts on the newest
                // item.
                countCircleChartView.setItemsWithHighlight(chatItemList, true);
                countCircleChartView.setSelectedPosition(chatItemList.size() - 1);
                setHistoryLayout(chatItemList.size() - 1);
                countCircleChartView.setOnWheelItemSelectedListener(new HistoryCountCircleChartView.WheelItemSelectedListener() {
                    @Override
                    public void onWheelItemChanged(HistoryCountCircleChartView countCircleChartView, int i) {

                    }

                    @Override
                    public void onWheelItemSelected(HistoryCountCircleChartView countCircleChartView, int i) {
                        if (pn > 0 && i < 5) {
                            processConduct();
                        }
                        setHistoryLayout(i);
                    }
                });
            } else {
                countCircleChartView.prependItems(chatItemList);
            }
        }
    }

    /**
     * 显示单独任务饼状视图
     */
    private void insetTaskOverChat(List<HistoryChatItem> chatItemList) {
        // Single-pie chart used for conduct 2015, following the same page and selection rules as
        // the other builders.
        if (chatItemList.size() > 0) {
            if (pn == 0) {
                if (TaskOverView == null) {
                    TaskOverView = LayoutInflater.from(mContext).inflate(R.layout.chart_punch_card, null);
                    singleCircleChartView = (HistorySingleCircleChartView) TaskOverView.findViewById(R.id.single_circle_chart);
                    chatLayout.addView(TaskOverView);
                }
                singleCircleChartView.setItemsHighlighted(chatItemList, true);
                // This chart is positioned with scrollToPosition rather than setSelectedPosition,
                // and the detail rows still show the last record.
                singleCircleChartView.scrollToPosition(chatItemList.size() - 1);
                setHistoryLayout(chatItemList.size() - 1);
                singleCircleChartView.setOnWheelItemSelectedListener(new HistorySingleCircleChartView.WheelItemSelectedListener() {
                    @Override
                    public void onWheelItemChanged(HistorySingleCircleChartView historySingleCircleChartView, int i) {

                    }

                    @Override
                    public void onWheelItemSelected(HistorySingleCircleChartView historySingleCircleChartView, int i) {
                        if (pn > 0 && i < 5) {
                            processConduct();
                        }
                        setHistoryLayout(i);
                    }
                });
            } else {
                singleCircleChartView.prependItems(chatItemList);
            }
        }
    }

    /**
     * 显示三餐饼状视图
     */
    private void insetTaskThreeMealsChat(List<HistoryChatItem> chatItemList) {
        // Meal chart used for conduct 2004, with the same paging, listener and prepend steps as
        // the other builders.
        if (chatItemList.size() > 0) {
            if (pn == 0) {
                if (taskThreeMealsView == null) {
                    taskThreeMealsView = LayoutInflater.from(mContext).inflate(R.layout.view_chat_three_meals_history, null);
                    mealsHistoryChat = (ThreeMealsHistoryChat) taskThreeMealsView.findViewById(R.id.view_chat_three_meals_history_chat);
                    chatLayout.addView(taskThreeMealsView);
                }
                mealsHistoryChat.setItems(chatItemList);
                mealsHistoryChat.setSelectedPosition(chatItemList.size() - 1);
                setHistoryLayout(chatItemList.size() - 1);
                mealsHistoryChat.setOnWheelItemSelectedListener(new ThreeMealsHistoryChat.WheelItemSelectedListener() {
                    @Override
                    public void onWheelItemChanged(ThreeMealsHistoryChat threeMealsHistoryChat, int i) {

                    }

                    @Override
                    public void onWheelItemSelected(ThreeMealsHistoryChat threeMealsHistoryChat, int i) {
                        if (pn > 0 && i < 5) {
                            processConduct();
                        }
                        setHistoryLayout(i);
                    }
                });
            } else {
                mealsHistoryChat.prependItems(chatItemList);
            }
        }
    }

    /**
     * 获取历史记录
     */
    private void processConduct() {
        // Drops the call while another request is outstanding; the flag is cleared on every
        // callback exit path.
        if (isGetDataIn)
            return;
        if (rcIndicatorConductData == null) {
            rcIndicatorConductData = new ConductIndicatorHistoryRequest();
        }
        // Message 1 is sent before each request and message 0 on every return path of the
        // callback.
        mRcHandler.sendMessage(1);
        isGetDataIn = true;
        // The current pn is sent as the page, and it advances only after a page with data is
        // handled.
        rcIndicatorConductData.queryConductHistory(mContext, mIndicatorId, mConductId, mDeviceId, pn, new ConductHistoryCallback() {
            @Override
            public void getDataSuccess(ConductIndicatorHistoryInfoDTO indicatorConductDTO) {
                // A page-0 response replaces the old records, so a refresh starts from an empty
                // list.
                if (pn == 0) {
                    historyInfoDTOList.clear();
                }
                // An empty or missing page returns here without advancing pn.
                if (indicatorConductDTO.getIndicatorHistoryDataDTOs() == null || indicatorConductDTO.getIndicatorHistoryDataDTOs().size() == 0) {
                    mRcHandler.sendMessage(0);
                    pull_to_refresh_history.refreshComplete();
                    isGetDataIn = false;
                    return;
                }
                List<HistoryChatItem> chatItemList = new ArrayList<>();
                for (int i = 0; i < indicatorConductDTO.getIndicatorHistoryDataDTOs().size(); i++) {
                    // Inserting at index i puts the page at the front in the order received, e.g.
                    // list [a,b] with page [x,y] becomes [x,y,a,b].
                    historyInfoDTOList.add(i, indicatorConductDTO.getIndicatorHistoryDataDTOs().get(i));
                    HistoryChatItem item = new HistoryChatItem();
                    // The value is used as both label and value of the chart item.
                    item.setLabel(indicatorConductDTO.getIndicatorHistoryDataDTOs().get(i).getValue());
                    item.setTime(indicatorConductDTO.getIndicatorHistoryDataDTOs().get(i).getTime());
                    item.setValue(indicatorConductDTO.getIndicatorHistoryDataDTOs().get(i).getValue());
                    chatItemList.add(item);
                }
                // insetChat runs before pn++, so the builders still see pn == 0 for the first page
                // and take the rebuild branch.
                insetChat(chatItemList);

                // Only a page that returned data moves the counter on, so an empty or failed page
                // is requested again next time.
                pn++;
                mRcHandler.sendMessage(0);
                pull_to_refresh_history.refreshComplete();
                isGetDataIn = false;
            }

            @Override
            public void getDataError(int errorCode, String resultNote) {
                // pn is left unchanged, so the next pull or selection retries the same page.
                mRcHandler.sendMessage(0);
                pull_to_refresh_history.refreshComplete();
                isGetDataIn = false;
            }
        });
    }

    /**
     * 设置页面数据显示
     *
     * @param i 数组队列值
     */
    private void setHistoryLayout(int i) {
        // Skips positions with no loaded record, e.g. an index of 3 when only 3 records are held.
        if (historyInfoDTOList == null || historyInfoDTOList.size() <= i) {
            return;
        }
        /**根据数据判断日期*/
        TextView date = (TextView) findViewById(R.id.activity_device_history_date);
        // The record time is turned into a string and formatted as month-day for the header.
        date.setText(DYJavaUtil.formatSevierTime(historyInfoDTOList.get(i).getTime() + "", "M-d"));
        // Clears the rows of the previous selection before adding the rows for this one.
        linearLayout.removeAllViews();
        if (mConductId > 0) {
            switch (mConductId) {
                case 2000:
                case 2001:
                case 2002:
                case 2003:
                    // Falls through after setting the source line, so conducts 2000 to 2003 also
                    // get the paired detail rows of 2004.
                    fromDeviceName.setText("数据来源：" + historyInfoDTOList.get(i).getDevice_name());
                    // fall through: these also list the detail values in pairs
                case 2004:

                    List<ConductIndicatorHistoryDataDetailDTO> dataDetailDTOs = historyInfoDTOList.get(i).getIndicatorHistoryDataDetailDTOs();
                    // Details go two per row, e.g. 5 details give rows (0,1), (2,3) and (4,null).
                    for (int j = 0; j < dataDetailDTOs.size(); j = j + 2) {
                        setHistoryLayoutView(dataDetailDTOs.get(j), dataDetailDTOs.size() > j + 1 ? dataDetailDTOs.get(j + 1) : null);
                    }


                    break;
                case 2006:
                case 2011:
                case 2012:
                case 2015:
                    // Shows only the first detail's value as a plain text row; a record without
                    // details shows nothing.
                    if (historyInfoDTOList.get(i).getIndicatorHistoryDataDetailDTOs().size() > 0)
                        setHistoryLayoutView(historyInfoDTOList.get(i).getIndicatorHistoryDataDetailDTOs().get(0).getValue());
                    // INVISIBLE hides the source line but keeps its space in the layout.
                    fromDeviceName.setVisibility(View.INVISIBLE);
                    break;
            }
        } else if (mIndicatorId > 0) {
            switch (mIndicatorId) {
                case 4013:
                    // One summary row for the record, followed by its source device.
                    setHistoryLayoutView(historyInfoDTOList.get(i));
                    fromDeviceName.setText("数据来源：" + historyInfoDTOList.get(i).getDevice_name());
                    break;
            }
        }

    }

    /**
     * Builds one row with up to two detail cells; a null second cell hides the right half.
     */
    private void setHistoryLayoutView(ConductIndicatorHistoryDataDetailDTO detailDTO, ConductIndicatorHistoryDataDetailDTO detailDTO2) {
        // With both cells null no row is added.
        if (detailDTO == null && detailDTO2 == null) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_device_history_index, null);

        if (detailDTO != null) {
            ((TextView) view.findViewById(R.id.activity_device_history_index_title_1)).setText(detailDTO.getName());
            setSleepTextSize(detailDTO.getValue(), 12, (TextView) view.findViewById(R.id.activity_device_history_index_data_1));
            ((TextView) view.findViewById(R.id.activity_device_history_index_unit_1)).setText(detailDTO.getUnit());
        }
        if (detailDTO2 == null) {
            // INVISIBLE rather than GONE, so a single cell keeps the same width as a cell in a
            // full row.
            view.findViewById(R.id.activity_device_history_index_view).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.activity_device_history_index_layout2).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.activity_device_history_index_view).setVisibility(View.VISIBLE);
            view.findViewById(R.id.activity_device_history_index_layout2).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.activity_device_history_index_title_2)).setText(detailDTO2.getName());
            setSleepTextSize(detailDTO2.getValue(), 12, (TextView) view.findViewById(R.id.activity_device_history_index_data_2));
            ((TextView) view.findViewById(R.id.activity_device_history_index_unit_2)).setText(detailDTO2.getUnit());
        }


        linearLayout.addView(view);
    }

    /**
     * Row for indicator 4013 showing time, exception text and the first detail value with its
     * unit.
     */
    private void setHistoryLayoutView(ConductIndicatorHistoryDataDTO dto) {

        // The formatted time is appended after whatever text the layout already gives the date
        // view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_device_history_index2, null);

        ((TextView) view.findViewById(R.id.activity_device_history_index2_date)).setText(((TextView) view.findViewById(R.id.activity_device_history_index2_date)).getText() +
                DYJavaUtil.formatSevierTime(dto.getTime() + "", "yyyy-MM-dd HH:mm"));

        ((TextView) view.findViewById(R.id.activity_device_history_index2_info)).setText(dto.getException());
        // Value and unit are filled only when the record has at least one detail.
        if (dto.getIndicatorHistoryDataDetailDTOs().size() > 0) {
            setSleepTextSize(dto.getIndicatorHistoryDataDetailDTOs().get(0).getValue(), 12,
                    (TextView) view.findViewById(R.id.activity_device_history_index2_data));
            ((TextView) view.findViewById(
                    R.id.activity_device_history_index2_unit)).setText(
                    dto.getIndicatorHistoryDataDetailDTOs().get(0).getUnit());
        }
        linearLayout.addView(view);
    }

    /**
     * Row showing a single text value, used for the pie-chart conducts.
     */
    private void setHistoryLayoutView(String text) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_device_history_index3, null);

        ((TextView) view.findViewById(R.id.activity_device_history_index3_text)).setText(text);

        linearLayout.addView(view);
    }
    /**
     * 设置数字和单位不一样大小
     */
    private void setSleepTextSize(String str, int textSize, TextView mTextView) {

        // Unit strings whose occurrences are drawn at textSize dip, while the digits keep the
        // view's own size.
        String a[] = {"小时", "分"};
        SpannableString ss = new SpannableString(str);
        int i = 0;
        while (i < a.length) {
            if (str.contains(a[i])) {
                int lastIndex = 0;
                int index;
                // Each match moves lastIndex past itself so it is not found again, e.g. "7小时30分"
                // spans 小时 at 1 to 3 and 分 at 5 to 6.
                while ((index = str.indexOf(a[i], lastIndex)) > 0) {
                    // The true flag makes the size dip, and exclusive bounds keep text typed at
                    // either edge outside the span.
                    ss.setSpan(new AbsoluteSizeSpan(textSize, true),
                            index,
                            index + a[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    lastIndex = index + a[i].length();
                }
            }
            i++;
        }
        mTextView.setText(ss);
    }

}
