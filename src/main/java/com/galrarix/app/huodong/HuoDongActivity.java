/*
 * Shows a paged list of activities fetched from the "activity/" endpoint, optionally filtered by a
 * type read from the starting Intent. onCreate reads the type, builds the header, starts the first
 * request and then creates the list, adapter and footer loader. Each response with a "result"
 * array appends rows and advances the page number, and the footer loader requests the next page.
 * The header's lottery, auction and prefecture buttons reopen this same activity with a type
 * extra, and the header is attached only on the unfiltered page (type 0).
 */
package com.galrarix.app.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.app.huodong.adapter.HuoDongListAdapter;
import com.galrarix.app.huodong.dto.HuoDongListDTO;
import com.galrarix.app.pk.ContestsListActivity;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.manger.BaseActivity;
import com.galrarix.manger.DeviceBindJumper;
import com.galrarix.network.databean.huodong.BeanGetHuodongInfo;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动首页页面
 */
public class HuoDongActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * listview控件
	 */
	private ListView listView;

	/**
	 * Holds the category buttons; it is added to the list only when type is 0.
	 */
	private View headView;
	private HuoDongListAdapter adapter;

	/**
	 * 底部加载进度条
	 */
	private PullOnLoading pullOnLoading;

	/**
	 * 页码
	 */
	private int pn = 0;

	/**
	 * 活动类型
	 */
	private int type = 0;

	/**
	 * The adapter shares this list; rows are only ever appended, and list positions equal ListView
	 * positions minus one when the header is present.
	 */
	private List<HuoDongListDTO> mList;

	private BeanGetHuodongInfo beanGetHuodongInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong);

		mRcHeadUtil.setTitle(getString(R.string.home_function_activity));
		// initData must run before loadData because the request sends the type. parseData uses
		// mList, adapter and pullOnLoading from initView, so the response has to arrive after
		// initView has run.
		initData();
		initHeadView();
		loadData();
		initView();
	}

	/**
	 * 初始化传递参数
	 */
	private void initData() {
		Intent intent = getIntent();
		int type3 = intent.getIntExtra("type3", 0);
		int type2 = intent.getIntExtra("type2", 0);
		int type1 = intent.getIntExtra("type1", 0);
		// When several extras are set, the later checks win: type2 over type1 over type3. For
		// example, type1=1 and type2=2 give type 2 with the auction title.
		if (type3 != 0) {
			type = type3;
			mRcHeadUtil.setTitle(getString(R.string.offline_activities));
		}
		if (type1 != 0) {
			type = type1;
			mRcHeadUtil.setTitle(getString(R.string.draw_lottery));
		}
		if (type2 != 0) {
			type = type2;
			mRcHeadUtil.setTitle(getString(R.string.auction));
		}

	}

	private void initHeadView() {
		headView = View.inflate(this, R.layout.activity_huodong_list_item_head, null);
		/* 设置顶部按钮监听 */
		headView.findViewById(R.id.ll_huodong_prefecture).setOnClickListener(this);
		headView.findViewById(R.id.rl_hongduo_lottery).setOnClickListener(this);
		headView.findViewById(R.id.rl_hongduo_auction).setOnClickListener(this);
		// The contest button opens ContestsListActivity directly instead of reopening this page.
		headView.findViewById(R.id.rl_hongduo_contest).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ContestsListActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView = (ListView) findViewById(R.id.activity_huodong_listview);
		mList = new ArrayList<HuoDongListDTO>();
		if (type == 0) {
			listView.addHeaderView(headView);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With the header added it occupies position 0, so item positions shift by one;
				// tapping the header gives -1 and is ignored.
				int position_new = position;
				if (type == 0) {
					position_new -= 1;
				}
				if (position_new < 0) {
					return;
				}

				JumpActivityUtil.ActivityJump(mContext, mList.get(position_new).getActivity_url(), "HTMLactivity");
			}
		});
		adapter = new HuoDongListAdapter(this, mList);
		listView.setAdapter(adapter);

		pullOnLoading = new PullOnLoading(mContext, listView);
		pullOnLoading.setOnPullOnLoadingLintener(new PullOnLoading.OnPullOnLoadingListener() {

			@Override
			public void loading() {
				loadData();
			}
		});

	}

	/**
	 * 加载网络数据
	 */
	private void loadData() {
		// Sends 1 before the request and 0 when either callback returns.
		mRcHandler.sendMessage(1);

		// A new bean is built on every call from the current token, type and pn, the last two as
		// strings.
		beanGetHuodongInfo = new BeanGetHuodongInfo();
		beanGetHuodongInfo.setActionName("activity/");
		beanGetHuodongInfo.setToken(PreferncesBasicInfo.getAppLastToken());
		beanGetHuodongInfo.setType(type + "");
		beanGetHuodongInfo.setPn(pn + "");

		RCRequestNetwork.NetWorkGetData(mContext, beanGetHuodongInfo, Request.Method.GET, new IResponseData() {

			@Override
			public void getDataSucceedListener(JSONObject response) {
				parseData(response);
				mRcHandler.sendMessage(0);
			}

			@Override
			public void getDataErrorListener(String result, int function) {
				mRcHandler.sendMessage(0);
			}
		});
	}

	/**
	 * 解析加载的网络数据
	 * 
	 * @param response
	 */
	private void parseData(JSONObject response) {
		JSONArray jsonArray = response.optJSONArray("result");
		// pn advances only when "result" is present, so a failed or empty-bodied request is
		// retried with the same page. A missing array still refreshes the adapter and passes false
		// to loadOver.
		if (jsonArray != null) {
			pn++;
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				HuoDongListDTO huoDongListDTO = new HuoDongListDTO();
				String image = jsonObject.optString("image");
				String time_status = jsonObject.optString("time_status");
				int join_num = jsonObject.optInt("join_num");
				String activity_url = jsonObject.optString("activity_url");

				huoDongListDTO.setImage(image);
				huoDongListDTO.setTime_status(time_status);
				huoDongListDTO.setJoin_num(join_num);
				huoDongListDTO.setActivity_url(activity_url);

				mList.add(huoDongListDTO);
			}
		}
		adapter.notifyDataSetChanged();
		// 一页满 20 条时认为还有更多
		pullOnLoading.loadOver(jsonArray != null && jsonArray.length() == DeviceBindJumper.PAGE_SIZE);
	}

	@Override
	public void onClick(View v) {
		// Every click starts a new instance of this activity, including an unmatched id. Without
		// an extra the new instance opens with type 0 and shows the header again; each button sets
		// one extra whose value becomes the type.
		Intent intent = new Intent(mContext, HuoDongActivity.class);
		switch (v.getId()) {
		case R.id.rl_hongduo_lottery:
			intent.putExtra("type1", 1);
			break;
		case R.id.rl_hongduo_auction:
			intent.putExtra("type2", 2);
			break;
		case R.id.ll_huodong_prefecture:
			intent.putExtra("type3", 3);
			break;

		default:
			break;
		}
		startActivity(intent);
	}

}
