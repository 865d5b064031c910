/*
 * Loads one contest by the id passed in the intent, fills the header, up to four rule rows, the
 * user's own ranking panel and a ranking list, and lets the user join with a PUT to the same
 * endpoint. Everything is driven by the GET response, which sets startTime and endTime;
 * contestStatus derives the phase from those two fields each time it is called, and both the join
 * button and the countdown read that phase. contestList is shared by the adapter, the row click
 * handler and joinWalk, so they must see the same list. initView has to run before getWalkInfo
 * because the response callbacks write into the views it looks up.
 */
package com.galrarix.app.pk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.my.MyDynamicActivity;
import com.galrarix.app.pk.adapter.WalkContestAdapter;
import com.galrarix.app.pk.dialog.PKPersonalShareDialog;
import com.galrarix.app.pk.dialog.PKShareDialog;
import com.galrarix.app.pk.dto.ContestTeamDTO;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.app.util.UrlConfing;
import com.galrarix.manger.ApplicationController;
import com.galrarix.base.ImageLoader;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.manger.ScreenManger;
import com.galrarix.bean.Bean;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.umeng.socialize.UMShareAPI;
import com.zendaza.dongya.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalkContestActivity extends BaseActivity {

	/**
	 * Read from the "contestId" extra, defaulting to 0, and used to build the "pk/person/<id>/"
	 * endpoint, the share dialog and the contest list update.
	 */
	private int mContestId;
	private TextView topInfoTitle, topInfoTime;

	private ImageView topInfoMore;

	private ListView listView;

	private WalkContestAdapter walkContestAdapter;

	private TextView bmtv;

	/**
	 * Backs the ranking adapter, so row positions index this list directly and joinWalk can append
	 * to it and refresh the adapter.
	 */
	private List<ContestTeamDTO> contestList = new ArrayList<ContestTeamDTO>();

	private TextView walkNo;

	private PKShareDialog mDialog;

	private RelativeLayout myInfoLayout;

	private ImageView myInfoHead;

	private TextView myInfoName, myInfoRanking, myInfoStep, myInfoStepBu,
			myInfoCoin;

	private LinearLayout myInfoCoinLayout;

	private TextView butAdd;

	/**
	 * Set only from the GET response, as longs whose decimal digits are parsed with the
	 * yyyyMMddHHmmss pattern; until then they are 0 and contestStatus cannot parse them.
	 */
	private long startTime, endTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getIntent().hasExtra("contestId")) {
			DYUtilToast.Center(mContext, "竞赛无法打开,请稍后重试!", false);
			finishActivity();
		}
		setContentView(R.layout.activity_contest_walk);
		// A new share dialog is built on every tap of the right title button.
		mRcHeadUtil.setTitle("公开赛详情")
				.setRightButton("邀请好友一起走", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog = new PKShareDialog(mContext, 0);
						mDialog.show();
					}
				});
		mContestId = getIntent().getIntExtra("contestId", 0);
		initView();
		getWalkInfo();

	}

	private void initView() {
		topInfoTitle = (TextView) findViewById(R.id.activity_contest_walk_top_title);
		topInfoTime = (TextView) findViewById(R.id.activity_contest_walk_top_time);
		topInfoMore = (ImageView) findViewById(R.id.activity_contest_walk_top_more);
		butAdd = (TextView) findViewById(R.id.activity_contest_walk_add);
		myInfoLayout = (RelativeLayout) findViewById(R.id.activity_contest_walk_my_layout);
		myInfoRanking = (TextView) findViewById(R.id.activity_contest_walk_my_ranking);
		myInfoHead = (ImageView) findViewById(R.id.activity_contest_walk_my_head);
		myInfoName = (TextView) findViewById(R.id.activity_contest_walk_my_name);
		myInfoStep = (TextView) findViewById(R.id.activity_contest_walk_my_step);
		myInfoStepBu = (TextView) findViewById(R.id.activity_contest_walk_my_bu);
		myInfoCoinLayout = ((LinearLayout) findViewById(R.id.activity_contest_walk_my_coin_layout));
		myInfoCoin = (TextView) findViewById(R.id.activity_contest_walk_my_coin);
		listView = (ListView) findViewById(R.id.activity_contest_walk_listview);
		listView.setFocusable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The adapter is built on contestList, so the clicked position maps straight to
				// the same DTO, whose id, name, portrait and sex are passed to the profile screen.
				MyDynamicActivity
						.goActivity(
								mContext,
								contestList.get(position).getUserId(),
								contestList.get(position).getName(),
								contestList.get(position).getPortrait(),
								contestList.get(position).getSex());

			}
		});
		walkNo = (TextView) findViewById(R.id.activity_contest_walk_no);
		infoRules1_1 = (TextView) findViewById(R.id.activity_contest_walk_rules_1_tv1);
		infoRules1_2 = (TextView) findViewById(R.id.activity_contest_walk_rules_1_tv2);
		infoRules2_1 = (TextView) findViewById(R.id.activity_contest_walk_rules_2_tv1);
		infoRules2_2 = (TextView) findViewById(R.id.activity_contest_walk_rules_2_tv2);
		infoRules3_1 = (TextView) findViewById(R.id.activity_contest_walk_rules_3_tv1);
		infoRules3_2 = (TextView) findViewById(R.id.activity_contest_walk_rules_3_tv2);
		infoRules4_1 = (TextView) findViewById(R.id.activity_contest_walk_rules_4_tv1);
		infoRules4_2 = (TextView) findViewById(R.id.activity_contest_walk_rules_4_tv2);
		bmtv = (TextView) findViewById(R.id.activity_contest_walk_bottom_info_bm_tv);
		topInfoMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlConfing.goPKPersonRule(mContext);
			}
		});

		butAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// joinWalk runs only when contestJoinCheck returns true; otherwise nothing is
				// sent.
				if (JumpActivityUtil.contestJoinCheck(mContext)) {
					joinWalk();
				}
			}
		});

		shareWin = (ImageView) findViewById(R.id.activity_contest_walk_grade);
		shareWin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mPopu stays null until showMyInfoView builds it, which happens only for a joined
				// user in a finished contest with coins, so taps before then do nothing.
				if (mPopu != null)
					mPopu.show();
			}
		});
	}

	private ImageView shareWin;

	/**
	 * Result share dialog, created in showMyInfoView and opened either at once (share flag) or
	 * from the shareWin tap.
	 */
	private PKPersonalShareDialog mPopu;
	private TextView infoRules1_1, infoRules1_2, infoRules2_1, infoRules2_2,
			infoRules3_1, infoRules3_2, infoRules4_1, infoRules4_2;

	private void getWalkInfo() {
		// The handler gets 1 before the request and 0 in both callbacks of this request.
		mRcHandler.sendMessage(1);
		Bean bean = new Bean();
		bean.setActionName("pk/person/" + mContestId + "/");
		bean.setToken(PreferncesBasicInfo.getAppLastToken());
		RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET,
				new IResponseData() {

					@Override
					public void getDataSucceedListener(JSONObject result) {
						result = result.optJSONObject("result");
						topInfoTitle.setText(result.optString("name"));
						startTime = result.optLong("start_time");
						endTime = result.optLong("end_time");
						topInfoTime.setText("("
								+ DYJavaUtil.formatSevierTime(startTime + "", "M-dd")
								+ "至"
								+ DYJavaUtil.formatSevierTime(endTime + "", "M-dd")
								+ ")");
						JSONArray rules = result.optJSONArray("rules");
						for (int i = 0; i < rules.length(); i++) {
							JSONObject ruleJson = rules.optJSONObject(i);
							// Rules are mapped by position onto four fixed pairs of name and text
							// views; entries after the fourth are ignored.
							if (i == 0) {
								infoRules1_1
										.setText(ruleJson.optString("name"));
								infoRules1_2.setText(ruleJson.optString("rule"));
							} else if (i == 1) {
								infoRules2_1
										.setText(ruleJson.optString("name"));
								infoRules2_2.setText(ruleJson.optString("rule"));
							} else if (i == 2) {
								infoRules3_1
										.setText(ruleJson.optString("name"));
								infoRules3_2.setText(ruleJson.optString("rule"));
							} else if (i == 3) {
								infoRules4_1
										.setText(ruleJson.optString("name"));
								infoRules4_2.setText(ruleJson.optString("rule"));
							}
						}
						ContestTeamDTO teamMyDto;
						JSONObject mine = result.optJSONObject("mine_ranking");
						// Name and portrait are blank here because the panel takes them from the
						// stored user info, not from this DTO.
						teamMyDto = new ContestTeamDTO();
						teamMyDto.setPortrait("");
						teamMyDto.setName("");
						teamMyDto.setStep(mine.optInt("data"));
						teamMyDto.setRank(mine.optInt("rank"));
						// The joined flag ("join" == 1) decides whether the panel and countdown
						// appear; "share" == 1 makes a finished contest open its result dialog at
						// once.
						showMyInfoView(teamMyDto, mine.optInt("coin"),
								result.optInt("join") == 1,
								result.optInt("share") == 1);
						ContestTeamDTO contestJoinStepDto = null;
						JSONArray jsonData = result.optJSONArray("ranking");
						for (int i = 0; i < jsonData.length(); i++) {
							JSONObject jo = jsonData.optJSONObject(i);
							contestJoinStepDto = new ContestTeamDTO();
							contestJoinStepDto.setPortrait(jo
									.optString("portrait"));
							contestJoinStepDto.setRank(jo.optInt("rank"));
							contestJoinStepDto.setName(jo
									.optString("user_name"));
							contestJoinStepDto.setStep(jo.optInt("data"));
							contestJoinStepDto.setUserId(jo.optLong("user_id"));
							contestJoinStepDto.setSex(jo.optInt("sex"));
							// Each ranking entry is appended to the list the adapter is about to
							// wrap.
							contestList.add(contestJoinStepDto);
						}
						// Must follow the ranking loop, since it decides from the list size
						// whether to show the empty message.
						showNotBM();
						bmtv.setText(result.optInt("join_num") + "");
						// The phase is computed once here and handed to the adapter; later phase
						// changes are not passed on to it.
						walkContestAdapter = new WalkContestAdapter(
								contestList, contestStatus(), mContext);
						listView.setAdapter(walkContestAdapter);

						mRcHandler.sendMessage(0);

					}

					@Override
					public void getDataErrorListener(String msg, int type) {
						mRcHandler.sendMessage(0);

					}
				});
	}

	private void showNotBM() {

		// With an empty list the message depends on the phase: 0 reads not started, 2 finished,
		// and anything else, including -1, reads that sign-up has ended.
		if (contestList.size() == 0) {
			if (contestStatus() == 0) {
				walkNo.setText("赛事未开始");

			} else if (contestStatus() == 2) {
				walkNo.setText("赛事已结束");
			} else {
				walkNo.setText("报名已结束");
			}
			walkNo.setVisibility(View.VISIBLE);

		} else {
			walkNo.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the join button first, then fills the own-ranking panel only when isAdd is true. A
	 * non-null DTO supplies rank and steps, and the coin row shows only for a positive coin count.
	 * Both callers shown pass a non-null DTO.
	 */
	private void showMyInfoView(ContestTeamDTO teamDto, int coin,
			boolean isAdd, boolean isShowPop) {
		showButtonInfo(isAdd);
		if (isAdd) {
			myInfoLayout.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(PreferncesUserInfo.getUserInfo()
					.getPortrait(), myInfoHead, 1);
			myInfoLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDynamicActivity.goActivity(mContext);

				}
			});
			myInfoName.setText(PreferncesUserInfo.getUserInfo().getUser_name());
			if (teamDto != null) {
				myInfoRanking.setText(teamDto.getRank() + "");
				myInfoStep.setText(teamDto.getStep() + "");
				if (coin > 0) {
					myInfoCoinLayout.setVisibility(View.VISIBLE);
					myInfoCoin.setText(coin + "");
				} else {
					myInfoCoinLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				myInfoRanking.setText("1");
				myInfoStep.setText("0");
				myInfoCoinLayout.setVisibility(View.INVISIBLE);

			}
			// Before the start the step view shows the not-started message instead of a number,
			// and rank and step unit are hidden below.
			if (contestStatus() == 0) {
				myInfoStep.setText("赛事未开始");
			}

			if (contestStatus() == 0) {
				myInfoRanking.setVisibility(View.INVISIBLE);
				myInfoStepBu.setVisibility(View.GONE);
			} else {
				myInfoRanking.setVisibility(View.VISIBLE);
				myInfoStepBu.setVisibility(View.VISIBLE);
			}

			// Builds the result dialog with rank, coins, steps and contest id only once the
			// contest is over and coins were won.
			if (isAdd && contestStatus() == 2 && coin > 0) {
				shareWin.setVisibility(View.VISIBLE);
				mPopu = new PKPersonalShareDialog(mContext, teamDto.getRank(),
						coin + "", teamDto.getStep() + "", mContestId);
				if (isShowPop)
					mPopu.show();
			}
		} else {
			myInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * One countdown instance per screen; showButtonInfo retargets it and its own posting chain
	 * keeps it ticking.
	 */
	private TimeRunable timeRunable = new TimeRunable();

	/**
	 * A joined user gets a disabled button showing a countdown to the start (phase 0) or to the
	 * end (phase 1); anyone gets a disabled finished label in phase 2. A user who has not joined
	 * can tap only in phase 0. Phase -1 matches no case and leaves the button as it was.
	 */
	private void showButtonInfo(boolean isAdd) {
		if (isAdd) {
			myInfoLayout.setVisibility(View.VISIBLE);
			switch (contestStatus()) {
				case 0:
					butAdd.setEnabled(false);
					timeRunable.setTime(startTime);
					// setTime always resets the remaining time, but run is called only when no
					// tick chain has started, so a second call does not start a second chain.
					if (!timeRunable.isRun())
						timeRunable.run();
					butAdd.setBackgroundColor(0xFFFFC11B);
					break;
				case 1:
					timeRunable.setTime(endTime);
					if (!timeRunable.isRun())
						timeRunable.run();
					butAdd.setBackgroundColor(0xFFFFC11B);
					butAdd.setEnabled(false);
					break;
				case 2:
					butAdd.setText("活动已结束");
					butAdd.setBackgroundColor(0xFFD1CDC4);
					butAdd.setEnabled(false);
					break;
			}
		} else {
			switch (contestStatus()) {
				case 0:
					butAdd.setText("+ 立即加入");
					butAdd.setBackgroundColor(0xFFFFC11B);
					butAdd.setEnabled(true);
					break;
				case 1:
					butAdd.setText("报名已截止");
					butAdd.setBackgroundColor(0xFFD1CDC4);
					butAdd.setEnabled(false);
					break;
				case 2:
					butAdd.setText("活动已结束");
					butAdd.setBackgroundColor(0xFFD1CDC4);
					butAdd.setEnabled(false);
					break;
			}
			myInfoLayout.setVisibility(View.GONE);
		}

	}

	// 0: not started, 1: running, 2: finished, -1: unparseable times
	private int contestStatus() {
		// A new formatter is made on each call, and the stored longs are turned into digit strings
		// before parsing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		int flat;
		try {
			Date date = new Date();
			long now = date.getTime();
			// The start is checked first, so any future start gives 0 before the end is looked at.
			if (sdf.parse(startTime + "").getTime() > now) {
				flat = 0;
			} else if (sdf.parse(endTime + "").getTime() < now) {
				flat = 2;
			} else {
				flat = 1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			flat = -1;
		}
		return flat;
	}

	/**
	 * Sends a PUT to the contest endpoint. On success the user is added locally rather than by
	 * reloading the contest.
	 */
	private void joinWalk() {
		mRcHandler.sendMessage(1);
		Bean bean = new Bean();
		bean.setToken(PreferncesBasicInfo.getAppLastToken());
		bean.setActionName("pk/person/" + mContestId + "/");
		RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.PUT,
				new IResponseData() {

					@Override
					public void getDataSucceedListener(JSONObject result) {
						ContestTeamDTO contestJoinStepDTO = new ContestTeamDTO();
						contestJoinStepDTO.setPortrait(PreferncesUserInfo.getUserInfo()
								.getPortrait());
						contestJoinStepDTO.setName(PreferncesUserInfo.getUserInfo()
								.getUser_name());
						// The new entry is ranked last: with 5 loaded rows it gets rank 6, with 0
						// steps.
						contestJoinStepDTO.setRank(contestList.size() + 1);
						contestJoinStepDTO.setStep(0);
						contestList.add(contestJoinStepDTO);
						if (walkContestAdapter != null)
							walkContestAdapter.notifyDataSetChanged();
						showMyInfoView(contestJoinStepDTO, 0, true, false);
						mRcHandler
								.setLoadingState(0);
						DYUtilToast.Center(mContext, "报名成功", false);
						// Passes the new list size to any open contest list screen so its entry
						// can update without a reload.
						refreshList(contestList.size(), true);
						bmtv.setText(contestList.size() + "");
						showNotBM();
					}

					@Override
					public void getDataErrorListener(String msg, int type) {
						mRcHandler
								.setLoadingState(0);
					}
				});
	}

	// Updates the contest entry in the topmost open contest list screen
	private void refreshList(int count, boolean isAdd) {
		// Walks the activity stack from the top down and updates only the first contest list
		// screen found. Any exception is printed and ignored.
		try {
			ApplicationController.getInstance();
			Stack<Activity> activities = ScreenManger
					.getActivityStack();
			for (int i = activities.size() - 1; i >= 0; i--) {
				if (activities.get(i) instanceof ContestsListActivity) {
					((ContestsListActivity) activities.get(i))
							.getFragmentContest().changeData(mContestId,
									count, isAdd);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK, which needs it for the share dialogs opened from
		// this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Countdown shown on the join button. It holds days, hours, minutes and seconds, counts them
	 * down one second per run, and reposts itself on mRcHandler until it reaches zero.
	 */
	private class TimeRunable implements Runnable {
		/**
		 * Splits the gap between now and the given time into the four fields that ComputeTime
		 * counts down.
		 */
		public void setTime(long time) {
			long[] temp = getDistanceTimes(time);
			mday = temp[0];
			mhour = temp[1];
			mmin = temp[2];
			msecond = temp[3];
		}

		private long[] getDistanceTimes(long time) {
			DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			long day = 0;
			long hour = 0;
			long min = 0;
			long sec = 0;
			try {
				Date nowDate = sdf.parse(DYJavaUtil.getNowDate("yyyyMMddHHmmss"));
				Date endDate = sdf.parse(Long.toString(time));
				long diff;
				long nowDatelong = nowDate.getTime();
				long endDatelong = endDate.getTime();
				// Uses the absolute difference, so a time already past gives the time elapsed
				// instead of a negative value.
				if (nowDatelong < endDatelong) {
					diff = endDatelong - nowDatelong;
				} else {
					diff = nowDatelong - endDatelong;
				}
				// Each unit is the whole count minus the larger units: a diff of 90061000 ms gives
				// day 1, hour 25-24=1, min 1501-1500=1, sec 90061-90060=1. A parse failure returns
				// all zeros.
				day = diff / (24 * 60 * 60 * 1000);
				hour = (diff / (60 * 60 * 1000) - day * 24);
				min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
				sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return new long[]{day, hour, min, sec};
		}

		private long mday, mhour, mmin, msecond;
		private boolean run;

		/**
		 * Borrows from the larger units when a field goes below zero: 1d 0h 0m 0s becomes 0d 23h
		 * 59m 59s.
		 */
		private void ComputeTime() {
			msecond--;
			if (msecond < 0) {
				mmin--;
				msecond = 59;
				if (mmin < 0) {
					mmin = 59;
					mhour--;
					if (mhour < 0) {
						mhour = 23;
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
			run = true;
			// The countdown drops by one before the text is built, so the first value shown is one
			// second less than setTime computed.
			ComputeTime();
			String time = mday + "天" + mhour + "小时" + mmin + "分钟"
					+ msecond + "秒";
			// The phase is worked out again on every tick; phase 2 and -1 leave the button text
			// unchanged.
			switch (contestStatus()) {
				case 0:
					butAdd.setText("距离开始还有" + time);
					break;
				case 1:

					butAdd.setText("距离结束还有" + time);
					break;
				case 2:
					break;
			}

			// At zero it reloads the gap to the start or end time for the current phase and does
			// not repost; when neither applies it removes any pending posts of this runnable.
			if (mday == 0
					&& mhour == 0
					&& mmin == 0
					&& msecond == 0) {
				if (contestStatus() == 0) {
					setTime(startTime);
				} else if (contestStatus() == 1) {
					setTime(endTime);
				} else {
					mRcHandler.removeCallbacks(this);
				}
			} else {
				// Reposts itself one second later, which makes the chain tick once per second.
				mRcHandler.postDelayed(this, 1000);
			}
		}

		public void close() {
			mRcHandler.removeCallbacks(this);
		}
	}

}
