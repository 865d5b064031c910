/*
 * Binds a list of contest records to recycled rows, picking a walk or team look from the contest
 * type and labels from the status: 1 is in progress, 2 is finished, and any other value is
 * sign-up. Each row's holder owns one TimeRunable. For joined contests that are in progress or in
 * sign-up, it counts down to the end or start time and rewrites the info text once a second by
 * posting itself on the adapter's single Handler. A recycled view carries the previous row's
 * timer, so getView retargets or stops that timer on every bind. close() clears all pending ticks
 * on the shared Handler.
 */
package com.galrarix.app.pk.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.pk.dto.ContestListDTO;
import com.galrarix.util.DYJavaUtil;
import com.zendaza.dongya.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ContestListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, and read directly by getCount and getView on every call.
	 */
	private List<ContestListDTO> mContestList;
	private Context context;
	/**
	 * Created in the constructor, so it is bound to the Looper of the thread that builds the
	 * adapter. Every row's countdown posts to it, which is why close() can cancel them all at
	 * once.
	 */
	private Handler myHandler;

	public ContestListAdapter(Context context, List<ContestListDTO> mContestList) {
		this.context = context;
		this.mContestList = mContestList;
		myHandler = new Handler();

	}

	@Override
	public int getCount() {
		return mContestList.size();
	}

	@Override
	public Object getItem(int i) {
		return mContestList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A holder and its TimeRunable are created only when a view is inflated. Recycled views
		// keep theirs, so a timer travels with the view and not with the row position.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.fragment_contest_list_adapter, null);
			viewHolder.bg_main = (RelativeLayout) view
					.findViewById(R.id.fragment_contest_list_adapter_bg);
			viewHolder.bg_info = (LinearLayout) view
					.findViewById(R.id.fragment_contest_list_adapter_bg_text);
			viewHolder.title = (TextView) view
					.findViewById(R.id.fragment_contest_list_adapter_title);
			viewHolder.time = (TextView) view
					.findViewById(R.id.fragment_contest_list_adapter_time);
			viewHolder.tag = (ImageView) view
					.findViewById(R.id.fragment_contest_list_adapter_tag);
			viewHolder.coin = (TextView) view
					.findViewById(R.id.fragment_contest_list_adapter_coin);
			viewHolder.bm = (TextView) view
					.findViewById(R.id.fragment_contest_list_adapter_bm);
			viewHolder.info = (TextView) view
					.findViewById(R.id.fragment_contest_list_adapter_info);
			viewHolder.left = (TextView) view
					.findViewById(R.id.fragment_contest_list_adapter_left);
			viewHolder.timeRunable = new TimeRunable();

			view.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) view.getTag();
		// Every type other than the walk constant gets the team look.
		if (mContestList.get(i).getContestType() == ContestListDTO.ContextType_Walk) {
			viewHolder.bg_main
					.setBackgroundResource(R.mipmap.img_official_walk);
			viewHolder.bg_info
					.setBackgroundResource(R.mipmap.img_official_walk_a);
			viewHolder.title.setBackgroundColor(context.getResources().getColor(R.color.contest_list_walk_bg));
		} else {
			viewHolder.bg_main
					.setBackgroundResource(R.mipmap.img_official_team);
			viewHolder.bg_info
					.setBackgroundResource(R.mipmap.img_official_team_b);
			viewHolder.title.setBackgroundColor(context.getResources().getColor(R.color.contest_list_team_bg));
		}

		viewHolder.title.setText(mContestList.get(i).getContestName());
		viewHolder.time.setText("("
				+ DYJavaUtil.formatSevierTime("" + mContestList.get(i).getStartTime(),
						"M-dd")
				+ "至"
				+ DYJavaUtil.formatSevierTime("" + mContestList.get(i).getEndTime(),
						"M-dd") + ")");
		// Reset to visible on each bind because the finished branch hides it, and a recycled view
		// would otherwise stay hidden.
		viewHolder.left.setVisibility(View.VISIBLE);
		if (mContestList.get(i).getStatus() == 1) {
			// 比赛中
			if (mContestList.get(i).isJoin()) {
				viewHolder.tag.setVisibility(View.GONE);
				viewHolder.info.setTextColor(context.getResources().getColor(
						R.color.contest_list_time));
				// setTime swaps in this row's end time and target TextView. A timer still running
				// from a recycled row simply continues with the new values.
				viewHolder.timeRunable.setTime(mContestList.get(i).getEndTime(),1,viewHolder.info);
				viewHolder.left.setText("进行中");
				// Start only when idle. Calling run() on a timer that is already posted would
				// queue a second callback, and the text would then tick twice a second.
				if (!viewHolder.timeRunable.isRun()) {
					viewHolder.timeRunable.run();
				}
			} else {
				// Stops any timer left over from a recycled row, so it cannot overwrite the info
				// text set below.
				if(viewHolder.timeRunable.isRun()){
					viewHolder.timeRunable.close();
				}
				viewHolder.tag.setVisibility(View.VISIBLE);
				viewHolder.tag.setImageResource(R.mipmap.ic_official_upto);
				viewHolder.info.setText("进行中");
				viewHolder.info.setTextColor(context.getResources().getColor(
						R.color.main_contest_bg));
				viewHolder.left.setText("进行中");
			}
			// Coins show only for finished contests. The badge is hidden here in case this view
			// last showed a finished row.
			viewHolder.coin.setVisibility(View.GONE);
		} else if (mContestList.get(i).getStatus() == 2) {
			// 已结束
			if(viewHolder.timeRunable.isRun()){
				viewHolder.timeRunable.close();
			}
			// A zero or negative coin count hides the badge: 0 hides it, while 15 shows "+15".
			if (mContestList.get(i).getCoin() > 0) {
				viewHolder.coin.setVisibility(View.VISIBLE);
				viewHolder.coin.setText("+" + mContestList.get(i).getCoin());
			} else {
				viewHolder.coin.setVisibility(View.GONE);
			}
			viewHolder.info.setText("已结束");
			viewHolder.info.setTextColor(context.getResources().getColor(
					R.color.main_contest_bg));
			viewHolder.tag.setVisibility(View.GONE);
			viewHolder.left.setVisibility(View.GONE);
		} else {
			// 报名中
			if (mContestList.get(i).isJoin()) {
				viewHolder.tag.setVisibility(View.VISIBLE);
				viewHolder.tag
						.setImageResource(R.mipmap.ic_official_apply);
				// Status 0 makes run() use the start-countdown prefix, counting toward the start
				// time instead of the end.
				viewHolder.timeRunable.setTime(mContestList.get(i).getStartTime(),0,viewHolder.info);
				viewHolder.left.setText("未开始");
				if (!viewHolder.timeRunable.isRun()) {
					viewHolder.timeRunable.run();
				}
				viewHolder.info.setTextColor(context.getResources().getColor(
						R.color.contest_list_time));
			} else {
				// Not joined means no countdown, so any timer inherited from a recycled row is
				// stopped.
				if(viewHolder.timeRunable.isRun()){
					viewHolder.timeRunable.close();
				}
				if(mContestList.get(i).isNew()){
					viewHolder.tag.setVisibility(View.VISIBLE);
					viewHolder.tag.setImageResource(R.mipmap.ic_official_new);
				}else{
					viewHolder.tag.setVisibility(View.GONE);
				}
				viewHolder.info.setText("报名中");
				viewHolder.info.setTextColor(context.getResources().getColor(
						R.color.main_contest_bg));
				viewHolder.left.setText("未开始");
			}
			viewHolder.coin.setVisibility(View.GONE);
		}

		viewHolder.bm.setText("报名人数：" + mContestList.get(i).getJoinNumber());

		return view;
	}

	/**
	 * Drops every row's pending tick, for when the list's screen goes away.
	 */
	public void close() {
		myHandler.removeCallbacksAndMessages(null);
	}

	private class ViewHolder {
		private TextView title;
		private TextView info;
		private TextView time;
		private TextView left;

		private TextView coin;
		private ImageView tag;
		private TextView bm;

		private LinearLayout bg_info;
		private RelativeLayout bg_main;

		private TimeRunable timeRunable;
	}

	private class TimeRunable implements Runnable {
		private long mday, mhour, mmin, msecond;// 天，小时，分钟，秒
		private boolean run;
		private TextView textView;
		private int mStatus;


		public TimeRunable(){
			mStatus = 0;
		}

		/**
		 * Turns the gap to the target instant into day, hour, minute and second fields, which
		 * ComputeTime then decrements on each tick.
		 */
		public void setTime(long endTime, int status, TextView textView) {
			this.textView = textView;
			mStatus = status;
			long[] nums = getDistanceTimes(endTime);
			mday = nums[0];
			mhour = nums[1];
			mmin = nums[2];
			msecond = nums[3];
		}

		/**
		 * Both instants are parsed in the compact yyyyMMddHHmmss form, so endTime must be a long
		 * whose decimal digits spell that pattern. On ParseException all four fields stay 0.
		 */
		private long[] getDistanceTimes(long endTime) {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			Date one, two;
			long day = 0;
			long hour = 0;
			long min = 0;
			long sec = 0;
			try {
				one = df.parse(DYJavaUtil.getNowDate("yyyyMMddHHmmss"));
				two = df.parse(Long.toString(endTime));
				long time1 = one.getTime();
				long time2 = two.getTime();
				long diff;
				// The absolute difference is used, so a time that has already passed yields the
				// elapsed time rather than a negative count.
				if (time1 < time2) {
					diff = time2 - time1;
				} else {
					diff = time1 - time2;
				}
				// Each field subtracts the larger units already taken. For example, diff 90061000
				// ms gives day 1, hour 25 - 24 = 1, min 1501 - 1440 - 60 = 1, and sec 90061 -
				// 86400 - 3600 - 60 = 1.
				day = diff / (24 * 60 * 60 * 1000);
				hour = (diff / (60 * 60 * 1000) - day * 24);
				min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
				sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return new long[] { day, hour, min, sec };
		}

		// 当发生计时变化时执行
		private void ComputeTime() {
			// Borrows like a clock. From 0 d 1 h 0 m 0 s, the second drops to -1, so the minute
			// drops to -1 and resets to 59 with second 59. The hour then drops to 0, giving 0 d 0
			// h 59 m 59 s.
			msecond--;
			if (msecond < 0) {
				// 分钟数-1
				mmin--;
				msecond = 59;
				if (mmin < 0) {
					// 分钟数为负时，分钟数赋值为59
					mmin = 59;
					// 小时数-1
					mhour--;
					if (mhour < 0) {
						// 小时数为负时，小时数赋值为23
						mhour = 23;
						// 天数-1
						mday--;
					}
				}
			}
		}

		public boolean isRun() {
			return run;
		}

		@Override
		public void run() {
			// The flag is set before the first tick. getView calls run() directly, so the first
			// text update happens during binding and later ones come from the Handler.
			run = true;
			// Decrements before formatting, so the first text shown is one second below what
			// setTime computed.
			ComputeTime();

			String remaining = "" + mday + "天" + mhour + "小时" + mmin + "分钟"
					+ msecond + "秒";
			if (mStatus == 0) {
				textView.setText("距离开始还有" + remaining);
			} else if (mStatus == 1) {
				textView.setText("距离结束还有" + remaining);
			}

			// Reaching exactly zero in all four fields stops rescheduling. Otherwise the runnable
			// reposts itself one second later on the shared Handler.
			if (mday == 0 && mhour == 0 && mmin == 0 && msecond == 0) {
				run = false;
				myHandler.removeCallbacks(this);
			} else {
				myHandler.postDelayed(this, 1000);
			}
		}
		
		/**
		 * Clears the flag and removes only this runnable's pending callback, leaving other rows'
		 * timers running.
		 */
		public void close(){
			run = false;
			myHandler.removeCallbacks(this);
		}
	}

}
