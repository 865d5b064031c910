/*
 * Draws a horizontally scrolling bar chart of records, with a ruler of up to three threshold
 * values and coloured background bands behind the bars. newInstance packs the task id, ruler
 * values, unit and records into arguments. onCreateView unpacks them, computes the vertical scale
 * with getMaxNumber, picks a one-bar or two-bar adapter and sizes the ruler in showBg. Both
 * adapters and showBg share numberMin and the span numberMax, and scale values into a 90 dp area.
 * Scrolling near the far end calls loadmore on the registered listener, and the host answers
 * through addDate.
 */
package com.galrarix.app.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.deviceplatform.listener.ChartDataListener;
import com.galrarix.manger.BaseFragment;
import com.galrarix.util.DateUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class IndexesChatFragment extends BaseFragment implements
		ChartDataListener {

	private RecyclerView mRecyclerView;
	private LayoutInflater mInflater;
	/**
	 * Records shown by whichever adapter is attached. This stays null until arguments or addDate
	 * supply it. Both adapters read it directly, so it must be non-null whenever an adapter is
	 * set.
	 */
	private ArrayList<IndexChatDataDTO> mIndexChatDataDTOs;

	private IndexesChat1Adapter mAdapter1;
	private IndexesChat2Adapter mAdapter2;

	/**
	 * Ruler values from highest to lowest: top, centre and an optional bottom. showBg reads
	 * number[0] and number[1] whenever the array is non-empty, so it needs at least two entries.
	 */
	private double[] number = null;// 标尺数字
	/**
	 * After getMaxNumber runs, this holds the span (maximum minus numberMin), not the maximum
	 * itself. Every height formula divides by it.
	 */
	private double numberMax = 0;// 标尺数字最大值
	/**
	 * Baseline subtracted from each value before scaling. It is set only for the task ids listed
	 * in getMaxNumber and otherwise stays 0.
	 */
	private double numberMin = 0;// 标尺数字最小值

	private int taskId;
	private String targetUnit;

	private DisplayMetrics dm;

	private View bgView1;
	private LinearLayout bgView2;
	private LinearLayout bgView3;
	private View bgView4;

	private View tvView_layout_3;
	private LinearLayout tvView_layout_2;
	private LinearLayout tvView_layout_1;
	private LinearLayout mainlayout;
	private TextView tvView_unit;
	private TextView tvView_bottom;
	private TextView tvView_center;
	private TextView tvView_top;

	private IndexesCharLintener indexesCharLintener;

	/**
	 * Only non-null arguments are stored, which is why onCreateView checks containsKey before
	 * reading each one. The task id is always stored.
	 */
	public static IndexesChatFragment newInstance(int taskId, double[] number,
			String targetUnit, ArrayList<IndexChatDataDTO> mIndexChatDataDTOs) {
		Bundle bundle = new Bundle();
		bundle.putInt("task_id", taskId);
		if (mIndexChatDataDTOs != null)
			bundle.putSerializable("dtos", mIndexChatDataDTOs);
		if (number != null)
			bundle.putDoubleArray("number", number);
		if (targetUnit != null)
			bundle.putString("unit", targetUnit);
		IndexesChatFragment fragment = new IndexesChatFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * loadmore is invoked on every scroll callback while the list is near its far end, not just
	 * once per arrival there.
	 */
	public interface IndexesCharLintener {
		void loadmore();
	}

	public void setOnIndexesCharLintener(IndexesCharLintener listener) {
		this.indexesCharLintener = listener;
	}

	/**
	 * 新增recyclerview数据，需要getDataOne，getDataTwo和getDateTime
	 */
	public void addDate(ArrayList<IndexChatDataDTO> mDatas) {
		// The list is created on first use, so records can be appended even if none came through
		// the arguments.
		if (mIndexChatDataDTOs == null)
			mIndexChatDataDTOs = new ArrayList<IndexChatDataDTO>();
		// mDatas must not be null. Records are appended after the existing ones.
		for (int i = 0; i < mDatas.size(); i++) {
			mIndexChatDataDTOs.add(mDatas.get(i));
		}
		// The scale is recomputed before notifying, so rebound rows use the new span. This method
		// uses mRecyclerView, so it can only run after onCreateView.
		getMaxNumber();
		// Which adapter to notify is decided from the first stored record, matching how
		// onCreateView chose the adapter. A missing adapter is created and set here.
		if (mIndexChatDataDTOs.size() > 0 && mIndexChatDataDTOs.get(0).getDataTwo() != null
				&& !mIndexChatDataDTOs.get(0).getDataTwo().equals("")) {
			if (mAdapter2 == null) {
				mAdapter2 = new IndexesChat2Adapter();
				mRecyclerView.setAdapter(mAdapter2);
			}
			// A full data-set change rebinds every row, not just the new ones, so older bars are
			// resized to the new span as well.
			mAdapter2.notifyDataSetChanged();
		} else {
			if (mAdapter1 == null) {
				mAdapter1 = new IndexesChat1Adapter();
				mRecyclerView.setAdapter(mAdapter1);
			}
			mAdapter1.notifyDataSetChanged();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_indexse_chat, null);
		dm = new DisplayMetrics();
		// The display density read here sizes every bar, band and scroll threshold. The adapters,
		// showBg and isSlideToBottom all depend on onCreateView having filled it.
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mInflater = LayoutInflater.from(mActivity);
		// Defaults to -1 when absent, which matches none of the cases in getMaxNumber's switch.
		taskId = getArguments().getInt("task_id", -1);
		if (getArguments().containsKey("dtos"))
			mIndexChatDataDTOs = (ArrayList<IndexChatDataDTO>) getArguments()
					.getSerializable("dtos");
		if (getArguments().containsKey("number"))
			number = getArguments().getDoubleArray("number");
		if (getArguments().containsKey("unit"))
			targetUnit = "(" + getArguments().getString("unit") + ")";
		mRecyclerView = (RecyclerView) view
				.findViewById(R.id.fragment_indexse_chat_recyclerview);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
				mActivity);
		mLinearLayoutManager.b(0);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mLinearLayoutManager.c(true);
		// The scale must exist before an adapter is attached, because binding divides by
		// numberMax.
		getMaxNumber();
		// The layout is chosen from the first record only. A non-empty dataTwo selects the two-bar
		// adapter. With no records, no adapter is set until addDate supplies one.
		if (mIndexChatDataDTOs != null && mIndexChatDataDTOs.size() > 0)
			if (mIndexChatDataDTOs.get(0).getDataTwo() != null
					&& !mIndexChatDataDTOs.get(0).getDataTwo().equals("")) {
				mAdapter2 = new IndexesChat2Adapter();
				mRecyclerView.setAdapter(mAdapter2);
			} else {
				mAdapter1 = new IndexesChat1Adapter();
				mRecyclerView.setAdapter(mAdapter1);
			}
		mRecyclerView.a(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// isSlideToBottom is checked after every scroll event, and the listener is
				// optional.
				if (isSlideToBottom(recyclerView)
						&& indexesCharLintener != null) {
					indexesCharLintener.loadmore();
				}
			}
		});
		// Runs last because band heights need number, numberMax and numberMin, all of which are
		// filled above.
		showBg(view);
		return view;
	}

	/**
	 * 判断是否到达RecyclerView底部
	 */
	protected boolean isSlideToBottom(RecyclerView recyclerView) {
		if (recyclerView == null)
			return false;
		// The layout is reversed, so the far end of the data lies at a small scroll offset: with
		// density 2, this returns true once the window is within 300 px of that end.
		if (recyclerView.computeHorizontalScrollOffset() < 150 * dm.density)
			return true;
		return false;
	}

	/**
	 * Height in dp of the whole chart area. A value at numberMin plus the span fills it: 90 dp at
	 * density 2 is 180 px.
	 */
	private int chatMaxHeightDP = 90;

	/**
	 * 显示标尺及背景色
	 */
	private void showBg(View view) {
		mainlayout = (LinearLayout) view
				.findViewById(R.id.fragment_indexse_chat_layout_01);
		tvView_unit = (TextView) view
				.findViewById(R.id.fragment_indexse_chat_tv_unit);
		tvView_top = (TextView) view
				.findViewById(R.id.fragment_indexse_chat_tv_top);
		tvView_center = (TextView) view
				.findViewById(R.id.fragment_indexse_chat_tv_center);
		tvView_bottom = (TextView) view
				.findViewById(R.id.fragment_indexse_chat_tv_bottom);
		tvView_layout_1 = (LinearLayout) view
				.findViewById(R.id.fragment_indexse_chat_tv_layout_01);
		tvView_layout_2 = (LinearLayout) view
				.findViewById(R.id.fragment_indexse_chat_tv_layout_02);
		tvView_layout_3 = view
				.findViewById(R.id.fragment_indexse_chat_view_bottom);
		tvView_unit.setText(targetUnit);
		bgView1 = view.findViewById(R.id.fragment_indexse_chat_bg_1);
		bgView2 = (LinearLayout) view
				.findViewById(R.id.fragment_indexse_chat_bg_2);
		bgView3 = (LinearLayout) view
				.findViewById(R.id.fragment_indexse_chat_bg_3);
		bgView4 = view.findViewById(R.id.fragment_indexse_chat_bg_4);

		// Without ruler values the ruler block is made INVISIBLE, so it still takes up its space.
		if (number != null && number.length > 0) {
			view.findViewById(R.id.fragment_indexse_chat_recyclerview_view)
					.setVisibility(View.VISIBLE);
			mainlayout.setVisibility(View.VISIBLE);
			// Concatenating a double prints Double's text form, so 100 shows as "100.0".
			tvView_top.setText(number[0] + "");
			tvView_center.setText(number[1] + "");
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// numberMax + numberMin is the chart maximum again, so this band runs from the top
			// down to number[0]. Example with task 4012 and data max 120: the span is 90 and the
			// baseline 40. With number[0] = 100 the height is 90 × (90 − 100 + 40) / 90 = 30 dp.
			int h = (int) (dm.density * chatMaxHeightDP
					* (numberMax - number[0] + numberMin) / numberMax);
			// If a ruler value lies above the chart maximum, the height would be negative, so it
			// is clamped to zero.
			layoutParams1.height = (h > 0 ? h : 0);
			bgView1.setLayoutParams(layoutParams1);

			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Band between the top and centre ruler values. With 100 and 70 and a span of 90, this
			// gives 90 × 30 / 90 = 30 dp.
			h = (int) (dm.density * chatMaxHeightDP
					* (number[0] - number[1]) / numberMax);
			layoutParams2.height = (h > 0 ? h : 0);
			bgView2.setLayoutParams(layoutParams2);
			// The label column gets the same params object, so the text rows line up with the
			// bands.
			tvView_layout_1.setLayoutParams(layoutParams2);
			// Three values give four bands down to the baseline. Two values give a single lower
			// band, and bgView3 keeps its layout size.
			if (number.length > 2) {
				tvView_bottom.setText(number[2] + "");
				LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				h = (int) (dm.density * chatMaxHeightDP
						* (number[1] - number[2]) / numberMax);
				layoutParams3.height = (h > 0 ? h : 0);
				bgView3.setLayoutParams(layoutParams3);
				tvView_layout_2.setLayoutParams(layoutParams3);

				LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Bottom band from number[2] down to the baseline numberMin.
				h = (int) (dm.density * chatMaxHeightDP
						* (number[2] - numberMin) / numberMax);
				layoutParams4.height = (h > 0 ? h : 0);
				bgView4.setLayoutParams(layoutParams4);

				LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// The label is 3 dp shorter than its band. With number[2] = 50, baseline 40 and
				// span 90, this gives 10 dp − 3 dp = 7 dp, or 14 px at density 2.
				h = (int) (dm.density * chatMaxHeightDP
						* (number[2] - numberMin) / numberMax - 3 * dm.density);
				layoutParams5.height = (h > 0 ? h : 0);
				tvView_layout_3.setLayoutParams(layoutParams5);
			} else {
				LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// With only two values, both the lowest band and its label span from number[1] to
				// the baseline, less 3 dp.
				h = (int) (dm.density * chatMaxHeightDP
						* (number[1] - numberMin) / numberMax - 3 * dm.density);
				layoutParams3.height = (h > 0 ? h : 0);
				bgView4.setLayoutParams(layoutParams3);
				tvView_layout_3.setLayoutParams(layoutParams3);
			}
		} else {
			mainlayout.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 计算图表数值的最大值和最小值
	 */
	private void getMaxNumber() {
		// The running maximum is not reset, so each call starts from the previous span. Both
		// dataOne and dataTwo of every record count toward it.
		if (mIndexChatDataDTOs != null)
			for (int i = 0; i < mIndexChatDataDTOs.size(); i++) {
				double n1 = 0;
				double n2 = 0;
				// If dataOne fails to parse, both values count as 0. If only dataTwo fails, the
				// parsed dataOne is kept.
				try {
					n1 = Double.parseDouble(mIndexChatDataDTOs.get(i)
							.getDataOne());
					if (mIndexChatDataDTOs.get(i).getDataTwo() != null
							&& !mIndexChatDataDTOs.get(i).getDataTwo()
									.equals(""))
						n2 = Double.parseDouble(mIndexChatDataDTOs.get(i)
								.getDataTwo());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (n1 > numberMax)
					numberMax = n1;
				if (n2 > numberMax)
					numberMax = n2;
			}
		// Task 4011 fixes the range at 80–100 whatever the data. The other listed ids raise the
		// maximum to a floor and set a baseline. Any other id keeps the data maximum and a
		// baseline of 0.
		switch (taskId) {
		case 4011:
			numberMax = 100;
			numberMin = 80;
			break;
		case 4012:
			numberMax = numberMax<130?130:numberMax;
			numberMin = 40;
			break;
		case 4013:
			numberMax = numberMax<100?100:numberMax;
			numberMin = 30;
			break;
		case 4014:
			numberMin = 0;
			numberMax = numberMax<30?30:numberMax;
			break;
		case 4016:
			numberMin = 0;
			numberMax = numberMax<5?5:numberMax;
			break;
		}
		// The result becomes the span. Example for task 4013 with data max 85: the maximum is
		// raised to 100, the baseline is 30, so the span is 70.
		numberMax -= numberMin;
	}

	/**
	 * 带两个点的图
	 *
	 */
	public class IndexesChat2Adapter extends
			RecyclerView.Adapter<IndexesChat2Adapter.ViewHolder> {

		@Override
		public int getItemCount() {
			return mIndexChatDataDTOs.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = mInflater.inflate(
					R.layout.fragment_indexse_chat_2_adapter, parent, false);
			ViewHolder holder = new ViewHolder(view);
			holder.showData1 = (TextView) view
					.findViewById(R.id.fragment_indexse_chat_adapter_show1);
			holder.showData2 = (TextView) view
					.findViewById(R.id.fragment_indexse_chat_adapter_show2);
			holder.showDate = (TextView) view
					.findViewById(R.id.fragment_indexse_chat_adapter_date1);
			holder.showTime = (TextView) view
					.findViewById(R.id.fragment_indexse_chat_adapter_date2);
			holder.line1 = view
					.findViewById(R.id.fragment_indexse_chat_adapter_line1);
			holder.line2 = view
					.findViewById(R.id.fragment_indexse_chat_adapter_line2);
			
			return holder;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			holder.showData1.setText(mIndexChatDataDTOs.get(position)
					.getDataOne());
			holder.showData2.setText(mIndexChatDataDTOs.get(position)
					.getDataTwo());
			// dateTime is parsed as yyyyMMddHHmmss and shown as a month-day line and an
			// hour-minute line.
			holder.showDate
					.setText(DateUtil.formatDate(
							mIndexChatDataDTOs
							.get(position).getDateTime(), "MM-dd",
							"yyyyMMddHHmmss"));
			holder.showTime
					.setText(DateUtil.formatDate(
							mIndexChatDataDTOs
							.get(position).getDateTime(), "HH:mm",
							"yyyyMMddHHmmss"));

			double n1, n2;
			n1 = 0;
			n2 = 0;
			// An empty dataTwo is not filtered here, so it throws, the exception is caught, and n2
			// stays 0.
			try {
				n1 = Double.parseDouble(mIndexChatDataDTOs.get(position)
						.getDataOne());
				if (mIndexChatDataDTOs.get(position).getDataTwo() != null)
					n2 = Double.parseDouble(mIndexChatDataDTOs.get(position)
							.getDataTwo());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Values at or below the baseline draw as zero height. Example with baseline 40 and
			// span 90: a value of 85 gives 90 × 45 / 90 = 45 dp, or 90 px at density 2.
			double height1 = (n1 - numberMin) > 0 ? n1 - numberMin : 0;
			layoutParams.height = (int) (dm.density * chatMaxHeightDP
					* height1 / numberMax);
			layoutParams.width = (int) (10 * dm.density);
			holder.line1.setLayoutParams(layoutParams);

			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			height1 = (n2 - numberMin) > 0 ? n2 - numberMin : 0;
			layoutParams2.height = (int) (dm.density * chatMaxHeightDP
					* height1 / numberMax);
			layoutParams2.width = (int) (10 * dm.density);
			holder.line2.setLayoutParams(layoutParams2);

			// Each bar's error flag chooses between the normal and error drawables.
			if (!mIndexChatDataDTOs.get(position).isDataOneIsError()) {
				holder.line1
						.setBackgroundResource(R.drawable.point_indexes_chat_normal);
			} else {
				holder.line1
						.setBackgroundResource(R.drawable.point_indexes_chat_error);
			}
			if (!mIndexChatDataDTOs.get(position).isDataTwoIsError()) {
				holder.line2
						.setBackgroundResource(R.drawable.point_indexes_chat_normal);
			} else {
				holder.line2
						.setBackgroundResource(R.drawable.point_indexes_chat_error);
			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView showData1, showData2, showDate, showTime;
			View line1;
			View line2;

			public ViewHolder(View itemView) {
				super(itemView);
			}
		}

	}

	/**
	 * 只有一个点的图
	 *
	 */
	public class IndexesChat1Adapter extends
			RecyclerView.Adapter<IndexesChat1Adapter.ViewHolder> {

		@Override
		public int getItemCount() {
			return mIndexChatDataDTOs.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = mInflater.inflate(
					R.layout.fragment_indexse_chat_adapter, parent, false);
			ViewHolder holder = new ViewHolder(view);
			holder.showData = (TextView) view
					.findViewById(R.id.fragment_indexse_chat_adapter_show);
			holder.showDate = (TextView) view
					.findViewById(R.id.fragment_indexse_chat_adapter_date1);
			holder.showTime = (TextView) view
					.findViewById(R.id.fragment_indexse_chat_adapter_date2);
			holder.line = view
					.findViewById(R.id.fragment_indexse_chat_adapter_line);
			holder.lineTextShow = (TextView) view
					.findViewById(R.id.fragment_indexse_chat_adapter_line_text);
			return holder;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			double n1;
			n1 = 0;
			holder.showData.setText(mIndexChatDataDTOs.get(position)
					.getDataOne());
			// Line text is set only when present; otherwise it is cleared for recycled holders.
			if (mIndexChatDataDTOs.get(position).getLineText() != null
					&& !mIndexChatDataDTOs.get(position).getLineText()
							.equals(""))
				holder.lineTextShow.setText(mIndexChatDataDTOs.get(position)
						.getLineText());
			else
				holder.lineTextShow.setText("");
			holder.showDate
					.setText(DateUtil.formatDate(
							mIndexChatDataDTOs
							.get(position).getDateTime(), "MM-dd", 
							"yyyyMMddHHmmss"));
			holder.showTime
					.setText(DateUtil.formatDate(
							mIndexChatDataDTOs
							.get(position).getDateTime(), "HH:mm",
							"yyyyMMddHHmmss"));

			try {
				n1 = Double.parseDouble(mIndexChatDataDTOs.get(position)
						.getDataOne());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Same scaling as the two-bar layout, but one 12 dp bar centred horizontally in its
			// cell.
			double height1 = (n1 - numberMin) > 0 ? n1 - numberMin : 0;
			layoutParams.height = (int) (dm.density * chatMaxHeightDP
					* height1 / numberMax);
			layoutParams.width = (int) (12 * dm.density);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			holder.line.setLayoutParams(layoutParams);
			if (!mIndexChatDataDTOs.get(position).isDataOneIsError()) {
				holder.line.setBackgroundResource(R.drawable.point_indexes_chat_normal);
			} else {
				holder.line.setBackgroundResource(R.drawable.point_indexes_chat_error);
			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView showData, showDate, showTime, lineTextShow;
			View line;

			public ViewHolder(View itemView) {
				super(itemView);
			}
		}
	}
}
