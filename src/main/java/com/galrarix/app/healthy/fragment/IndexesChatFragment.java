/*
 * Shows a horizontally scrolling bar chart of readings, with shaded threshold bands behind the
 * bars. Readings arrive as a list in the arguments built by newInstance, or later through addDate.
 * getMaxNumber derives a value floor and span from them and the task id. showBg and both adapters
 * scale every height as chatMaxHeightDP times a value over that span. One adapter draws one bar
 * per reading and the other two, chosen by whether the first reading carries a second value;
 * scrolling near the far end of the reversed list asks the registered listener for more data.
 */
package com.galrarix.app.healthy.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.healthy.dto.IndexChatDataDTO;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.manger.BaseFragment;
import com.galrarix.platform.indicator.RCIndicatorID;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class IndexesChatFragment extends BaseFragment implements RCIndicatorID {

    /**
     * Screen metrics filled in onCreateView; its density turns the dp heights below into pixels,
     * so showBg and the adapters must not run before it is set.
     */
    private DisplayMetrics dm;
    private LinearLayout mainlayout;
    private TextView tvView_unit;
    private TextView tvView_top;
    private TextView tvView_center;
    private TextView tvView_bottom;
    private View bgView1;
    private LinearLayout bgView2;
    private LinearLayout bgView3;
    private View bgView4;

    private ArrayList<IndexChatDataDTO> mIndexChatDataDTOs;
    private RecyclerView mRecyclerView;
    private LayoutInflater mInflater;
    private int taskId;
    private IndexesChat1Adapter mAdapter1;
    private IndexesChat2Adapter mAdapter2;
    /**
     * Threshold values, expected highest first, because band heights are differences of neighbours
     * and negative ones are clamped to 0; showBg reads at least two entries when the array is
     * non-empty.
     */
    private double[] number = null;
    private String targetUnit;

    /**
     * Holds the largest reading while getMaxNumber scans, and the span above numberMin once it
     * returns; every height divides by it.
     */
    private double numberMax = 0;
    private double numberMin = 0;

    private LinearLayout tvView_layout_1;
    private LinearLayout tvView_layout_2;
    private View tvView_layout_3;

    /**
     * Chart height in dp onto which the whole range numberMin to numberMin + numberMax is mapped.
     */
    private int chatMaxHeightDP = 90;

    /**
     * Optional; while it is null the scroll listener never asks for more data.
     */
    private IndexesCharLintener indexesCharLintener;


    /**
     * 获取最大以及最小值
     */
    private void getMaxNumber() {
        // A null list skips the scan; the task id floors below still apply.
        if (mIndexChatDataDTOs != null) {
            for (int i = 0; i < mIndexChatDataDTOs.size(); i++) {
                // If dataOne fails to parse, the exception also skips dataTwo, so both stay 0 for
                // that item; an empty or missing dataTwo likewise counts as 0.
                double tempNumberOne = 0;
                double tempNumberTwo = 0;
                try {
                    tempNumberOne = Double.parseDouble(mIndexChatDataDTOs.get(i).getDataOne());
                    if (null != mIndexChatDataDTOs.get(i).getDataTwo() && !mIndexChatDataDTOs.get(i).getDataTwo().equals("")) {
                        tempNumberTwo = Double.parseDouble(mIndexChatDataDTOs.get(i).getDataTwo());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (tempNumberOne > numberMax) {
                    numberMax = tempNumberOne;
                }
                if (tempNumberTwo > numberMax) {
                    numberMax = tempNumberTwo;
                }
            }
        }
        // Each known task id fixes the bottom of the scale and a minimum top, and 4011 fixes both
        // at 80 and 100 whatever the data. Any other id, including the -1 default from
        // onCreateView, leaves numberMin unchanged and the top as scanned.
        switch (taskId) {
            case 4012:
                numberMin = 40;
                if (numberMax < 130) {
                    numberMax = 130;
                }
                break;
            case 4013:
                numberMin = 30;
                if (numberMax < 100) {
                    numberMax = 100;
                }
                break;
            case 4014:
                numberMin = 0;
                if (numberMax < 30) {
                    numberMax = 30;
                }
                break;
            case 4011:
                numberMin = 80;
                numberMax = 100;
                break;
            case 4016:
                numberMin = 0;
                if (numberMax < 5) {
                    numberMax = 5;
                }
                break;
        }
        // Turns the top into the span. Example for 4012: readings peaking at 150 give numberMax
        // 150, numberMin 40, span 110; readings peaking at 90 have their top lifted to 130 by the
        // floor, span 90.
        numberMax -= numberMin;
    }

    /**
     * Packs the arguments for onCreateView and leaves null values out of the bundle, so the
     * matching fields stay null there and showBg hides the band layout when no thresholds were
     * given.
     */
    public static IndexesChatFragment newInstance(int taskId, double[] number, String unit,
                                                  ArrayList<IndexChatDataDTO> mIndexChatDataDTOs) {
        IndexesChatFragment chatFragment = new IndexesChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", taskId);
        if (mIndexChatDataDTOs != null) {
            bundle.putSerializable("dtos", mIndexChatDataDTOs);
        }
        if (number != null) {
            bundle.putDoubleArray("number", number);
        }
        if (unit != null) {
            bundle.putString("unit", unit);
        }
        chatFragment.setArguments(bundle);
        return chatFragment;
    }

    /**
     * 显示背景
     */
    private void showBg(View view) {
        // Looks the views up on every run, because addDate calls this again with the current root
        // view.
        mainlayout = (LinearLayout) view.findViewById(R.id.fragment_indexse_chat_layout_01);
        tvView_unit = (TextView) view.findViewById(R.id.fragment_indexse_chat_tv_unit);
        tvView_top = (TextView) view.findViewById(R.id.fragment_indexse_chat_tv_top);
        tvView_center = (TextView) view.findViewById(R.id.fragment_indexse_chat_tv_center);
        tvView_bottom = (TextView) view.findViewById(R.id.fragment_indexse_chat_tv_bottom);
        tvView_layout_1 = (LinearLayout) view.findViewById(R.id.fragment_indexse_chat_tv_layout_01);
        tvView_layout_2 = (LinearLayout) view.findViewById(R.id.fragment_indexse_chat_tv_layout_02);
        tvView_layout_3 = view.findViewById(R.id.fragment_indexse_chat_view_bottom);

        tvView_unit.setText(targetUnit);
        bgView1 = view.findViewById(R.id.fragment_indexse_chat_bg_1);
        bgView2 = (LinearLayout) view.findViewById(R.id.fragment_indexse_chat_bg_2);
        bgView3 = (LinearLayout) view.findViewById(R.id.fragment_indexse_chat_bg_3);
        bgView4 = view.findViewById(R.id.fragment_indexse_chat_bg_4);
        // Without thresholds the band layout is made invisible; with them, each band takes a share
        // of chatMaxHeightDP in proportion to its value range over the span.
        if (number != null && number.length > 0) {
            view.findViewById(R.id.fragment_indexse_chat_recyclerview_view).setVisibility(View.VISIBLE);
            mainlayout.setVisibility(View.VISIBLE);
            tvView_top.setText(number[0] + "");

            tvView_center.setText(number[1] + "");

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Top band runs from the top of the scale, numberMin + numberMax, down to number[0].
            // Example with task 4012 (min 40, span 90) and thresholds 120, 80, 60: 90 * (90 - 120
            // + 40) / 90 = 10 dp, times density for pixels.
            int topBand = (int) (dm.density * ((chatMaxHeightDP * (numberMax - number[0] + numberMin)) / numberMax));
            // A threshold above the top of the scale gives a negative size, which is clamped to 0.
            layoutParams1.height = topBand > 0 ? topBand : 0;
            bgView1.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Band between the first two thresholds; in the example 90 * (120 - 80) / 90 = 40 dp.
            int upperBand = (int) (dm.density * ((chatMaxHeightDP * (number[0] - number[1])) / numberMax));
            layoutParams2.height = upperBand > 0 ? upperBand : 0;
            bgView2.setLayoutParams(layoutParams2);
            // The label column reuses the same params, so its row lines up with this band.
            tvView_layout_1.setLayoutParams(layoutParams2);


            if (number.length > 2) {
                tvView_bottom.setText(number[2] + "");
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Middle band between number[1] and number[2]; 20 dp in the example.
                int middleBand = (int) (dm.density * ((chatMaxHeightDP * (number[1] - number[2])) / numberMax));
                layoutParams3.height = middleBand > 0 ? middleBand : 0;
                bgView3.setLayoutParams(layoutParams3);

                tvView_layout_2.setLayoutParams(layoutParams3);

                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Bottom band from number[2] down to the scale floor, 20 dp in the example, so the
                // four bands add up to the full 90 dp.
                int bottomBand = (int) (dm.density * ((chatMaxHeightDP * (number[2] - numberMin)) / numberMax));
                layoutParams4.height = bottomBand > 0 ? bottomBand : 0;
                bgView4.setLayoutParams(layoutParams4);

                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The spacer under the bottom label is the bottom band less 3 dp, which is 17 dp
                // in the example.
                int bottomLabelSpacer = (int) (dm.density * (((chatMaxHeightDP * (number[2] - numberMin)) / numberMax) - 3));
                layoutParams5.height = bottomLabelSpacer > 0 ? bottomLabelSpacer : 0;
                tvView_layout_3.setLayoutParams(layoutParams5);
            } else {
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // With only two thresholds, the bottom band runs from number[1] to the floor and
                // is 3 dp short, and the same params size the spacer under the labels; bgView3 and
                // tvView_bottom are left as they are.
                int bottomBand = (int) (dm.density * (((chatMaxHeightDP * (number[1] - numberMin)) / numberMax) - 3));
                layoutParams4.height = bottomBand > 0 ? bottomBand : 0;
                bgView4.setLayoutParams(layoutParams4);

                tvView_layout_3.setLayoutParams(layoutParams4);
            }
        } else {
            mainlayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 添加数据
     */
    public void addDate(ArrayList<IndexChatDataDTO> mIndexChatDataDTOs) {
        // The argument must not be null. Items are appended to the list the adapters already read,
        // so notifying them is enough to show the new points.
        if (this.mIndexChatDataDTOs == null) {
            this.mIndexChatDataDTOs = new ArrayList<>();
        }
        for (int i = 0; i < mIndexChatDataDTOs.size(); i++) {
            this.mIndexChatDataDTOs.add(mIndexChatDataDTOs.get(i));
        }
        // Scale and bands are recomputed over the whole list before the adapter redraws, since bar
        // heights divide by the new span.
        getMaxNumber();
        // Before onCreateView there is no root to draw into, and onCreateView then draws the bands
        // itself.
        if (getView() != null) {
            showBg(getView());
        }
        // The adapter attached in onCreateView is notified. If none was attached yet, the first
        // point of the whole list decides which one to attach, as in onCreateView.
        if (mAdapter2 != null) {
            mAdapter2.notifyDataSetChanged();
        } else if (mAdapter1 != null) {
            mAdapter1.notifyDataSetChanged();
        } else if (mRecyclerView != null && this.mIndexChatDataDTOs.size() > 0) {
            if (null != this.mIndexChatDataDTOs.get(0).getDataTwo() && !this.mIndexChatDataDTOs.get(0).getDataTwo().equals("")) {
                mAdapter2 = new IndexesChat2Adapter();
                mRecyclerView.setAdapter(mAdapter2);
            } else {
                mAdapter1 = new IndexesChat1Adapter();
                mRecyclerView.setAdapter(mAdapter1);
            }
        }
    }

    /**
     * Returns true once the visible window is within 150 dp of the far end of the data. The
     * scroll listener uses this to ask the listener for more data.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // layout is reversed, so the far end of the data lies at a small scroll offset
        if (recyclerView.computeHorizontalScrollOffset() < 150 * dm.density) {
            // Example: at density 2.0, any offset below 300 px counts as near the end.
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        View parent = inflater.inflate(R.layout.fragment_index_chat, null);
        dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mInflater = LayoutInflater.from(mActivity);
        // Arguments come from newInstance; a missing task id reads as -1, which matches no scale
        // case in getMaxNumber.
        taskId = getArguments().getInt("task_id", -1);
        if (getArguments().containsKey("dtos")) {
            mIndexChatDataDTOs = (ArrayList<IndexChatDataDTO>) getArguments().getSerializable("dtos");
        }
        if (getArguments().containsKey("number")) {
            number = getArguments().getDoubleArray("number");
        }
        if (getArguments().containsKey("unit")) {
            // The unit is shown in parentheses, so a unit u is displayed as "(u)".
            targetUnit = "(" + getArguments().getString("unit") + ")";
        }

        mRecyclerView = (RecyclerView) parent.findViewById(R.id.fragment_indexse_chat_recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        // horizontal orientation
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The reversed horizontal layout places item 0 at the right edge in a left-to-right
        // layout, with later items to its left.
        llm.setReverseLayout(true);
        // Must run before any binding or showBg sizing, since both divide by numberMax.
        getMaxNumber();
        if (mIndexChatDataDTOs != null && mIndexChatDataDTOs.size() > 0) {
            // A non-empty dataTwo on the first item picks the two-bar adapter for the whole list;
            // an empty list gets no adapter until addDate brings data.
            if (null != mIndexChatDataDTOs.get(0).getDataTwo() && !mIndexChatDataDTOs.get(0).getDataTwo().equals("")) {
                mAdapter2 = new IndexesChat2Adapter();
                mRecyclerView.setAdapter(mAdapter2);
            } else {
                mAdapter1 = new IndexesChat1Adapter();
                mRecyclerView.setAdapter(mAdapter1);
            }
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll step while inside the 150 dp zone, so loadmore can be
                // called many times in a row.
                if (isSlideToBottom(recyclerView) && indexesCharLintener != null) {
                    indexesCharLintener.loadmore();
                }
            }
        });
        // Drawn last, once getMaxNumber has set the span and dm is filled.
        showBg(parent);
        return parent;
    }

    public void setOnIndexesCharLintener(IndexesCharLintener indexesCharLintener) {
        this.indexesCharLintener = indexesCharLintener;
    }

    /**
     * Callback the chart uses to ask its host for more data when scrolled near the far end;
     * addDate appends such data.
     */
    public interface IndexesCharLintener {
        void loadmore();
    }

    /**
     * Draws one bar per reading, its height scaled from dataOne, with the value, date and time as
     * text.
     */
    public class IndexesChat1Adapter extends RecyclerView.Adapter<IndexesChat1Adapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView showData;
            TextView showDate;
            TextView showTime;
            View line;
            TextView lineTextShow;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public int getItemCount() {
            // Attached only once the list holds data, so the shared list is not null here.
            return mIndexChatDataDTOs.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            viewHolder.showData.setText(mIndexChatDataDTOs.get(i).getDataOne());
            // Line text is set when present and cleared otherwise, so a recycled holder drops the
            // text of the item it showed before.
            if (null != mIndexChatDataDTOs.get(i).getLineText() && !mIndexChatDataDTOs.get(i).getLineText().equals("")) {
                viewHolder.lineTextShow.setText(mIndexChatDataDTOs.get(i).getLineText());
            } else {
                viewHolder.lineTextShow.setText("");
            }
            // Date and time come from the same timestamp, split into a month-day line and an
            // hour-minute line.
            viewHolder.showDate.setText(RCDateUtil.formatTime(mIndexChatDataDTOs.get(i).getDateTime(), "MM-dd"));
            viewHolder.showTime.setText(RCDateUtil.formatTime(mIndexChatDataDTOs.get(i).getDateTime(), "HH:mm"));
            double x = 0;
            try {
                // An unparsable value leaves x at 0, which the floor step below turns into a
                // zero-height bar.
                x = Double.parseDouble(mIndexChatDataDTOs.get(i).getDataOne());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Values at or below numberMin give no bar. Example with min 40 and span 90: a reading
            // of 100 becomes 60, giving a 60 dp bar times density.
            x = x - numberMin > 0 ? x - numberMin : 0;
            layoutParams1.height = (int) (dm.density * ((chatMaxHeightDP * x) / numberMax));
            // Fixed 12 dp bar width, centred in its cell.
            layoutParams1.width = (int) (dm.density * 12);
            layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
            viewHolder.line.setLayoutParams(layoutParams1);

            // The error flag only picks the drawable; the height is the same either way.
            if (!mIndexChatDataDTOs.get(i).isDataOneIsError()) {
                viewHolder.line.setBackgroundResource(R.drawable.index_chat_point_normal);
            } else {
                viewHolder.line.setBackgroundResource(R.drawable.index_chat_point_error);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Views are looked up once per holder and kept on it, so binding only sets text, sizes
            // and backgrounds.
            View v = mInflater.inflate(R.layout.fragment_index_chat_adapter, viewGroup, false);
            ViewHolder vh = new ViewHolder(v);
            vh.showData = (TextView) v.findViewById(R.id.fragment_indexse_chat_adapter_show);
            vh.showDate = (TextView) v.findViewById(R.id.fragment_indexse_chat_adapter_date1);
            vh.showTime = (TextView) v.findViewById(R.id.fragment_indexse_chat_adapter_date2);
            vh.line = v.findViewById(R.id.fragment_indexse_chat_adapter_line);
            vh.lineTextShow = (TextView) v.findViewById(R.id.fragment_indexse_chat_adapter_line_text);
            return vh;
        }
    }

    /**
     * Works like the one-bar adapter but draws dataOne and dataTwo side by side, each 10 dp wide
     * with its own error drawable.
     */
    public class IndexesChat2Adapter extends RecyclerView.Adapter<IndexesChat2Adapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView showData1;
            TextView showData2;
            TextView showDate;
            TextView showTime;
            View line1;
            View line2;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public int getItemCount() {
            return mIndexChatDataDTOs.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            viewHolder.showData1.setText(mIndexChatDataDTOs.get(i).getDataOne());
            viewHolder.showData2.setText(mIndexChatDataDTOs.get(i).getDataTwo());
            viewHolder.showDate.setText(RCDateUtil.formatTime(mIndexChatDataDTOs.get(i).getDateTime(), "MM-dd"));
            viewHolder.showTime.setText(RCDateUtil.formatTime(mIndexChatDataDTOs.get(i).getDateTime(), "HH:mm"));
            double x = 0;
            double y = 0;
            try {
                x = Double.parseDouble(mIndexChatDataDTOs.get(i).getDataOne());
                // Only null is checked here: an empty dataTwo throws, and the catch leaves y at 0
                // while x keeps its parsed value. If dataOne fails, y is not parsed at all.
                if (null != mIndexChatDataDTOs.get(i).getDataTwo()) {
                    y = Double.parseDouble(mIndexChatDataDTOs.get(i).getDataTwo());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Heights use the same floor and span as the one-bar adapter, so both bars share one
            // scale with the background bands.
            layoutParams1.height = (int) (dm.density * ((chatMaxHeightDP * (x - numberMin > 0 ? x - numberMin : 0)) / numberMax));
            layoutParams1.width = (int) (dm.density * 10);
            viewHolder.line1.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.height = (int) (dm.density * ((chatMaxHeightDP * (y - numberMin > 0 ? y - numberMin : 0)) / numberMax));
            layoutParams2.width = (int) (dm.density * 10);
            viewHolder.line2.setLayoutParams(layoutParams2);
            if (!mIndexChatDataDTOs.get(i).isDataOneIsError()) {
                viewHolder.line1.setBackgroundResource(R.drawable.index_chat_point_normal);
            } else {
                viewHolder.line1.setBackgroundResource(R.drawable.index_chat_point_error);
            }

            // Each bar follows its own error flag, so one reading can show one normal and one
            // error bar.
            if (!mIndexChatDataDTOs.get(i).isDataTwoIsError()) {
                viewHolder.line2.setBackgroundResource(R.drawable.index_chat_point_normal);
            } else {
                viewHolder.line2.setBackgroundResource(R.drawable.index_chat_point_error);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = mInflater.inflate(R.layout.fragment_indexse_chat_2_adapter, viewGroup, false);
            ViewHolder vh = new ViewHolder(v);
            vh.showData1 = (TextView) v.findViewById(R.id.fragment_indexse_chat_adapter_show1);
            vh.showData2 = (TextView) v.findViewById(R.id.fragment_indexse_chat_adapter_show2);
            vh.showDate = (TextView) v.findViewById(R.id.fragment_indexse_chat_adapter_date1);
            vh.showTime = (TextView) v.findViewById(R.id.fragment_indexse_chat_adapter_date2);
            vh.line1 = v.findViewById(R.id.fragment_indexse_chat_adapter_line1);
            vh.line2 = v.findViewById(R.id.fragment_indexse_chat_adapter_line2);
            return vh;
        }
    }
}
