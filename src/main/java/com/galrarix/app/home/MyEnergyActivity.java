/*
 * Shows the user's coin balance, a goods text and two paged record lists, one from the
 * "incentive/earn/" action and one from "incentive/consumption/", switched by two tab layouts.
 * onCreate builds the views, which requests the first page of the earn list, and then fetches the
 * balance. Each tab keeps its own item list, page counter and has-more flag. getIndexData fetches
 * the next page for the tab showing when it is called and appends it to that tab's list.
 * changeChoose swaps the ListView's adapter between the two lists, and a load-more text button
 * asks for later pages.
 */
package com.galrarix.app.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.my.adapter.EnergyRulesDialog;
import com.galrarix.bean.Bean;
import com.galrarix.network.databean.BeanGetCoinInfo;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.manger.BaseActivity;
import com.galrarix.manger.Configuration;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyEnergyActivity extends BaseActivity {

	private TextView energyPoints;
	private TextView toSeek;
	private RelativeLayout radioGroup1, radioGroup2;
	private TextView radioGroup_tv1, radioGroup_tv2;
	private TextView loadMore;
	private ListView mListView;
	private EnergyLogAdapter mAdapter;

	/**
	 * A new dialog is built on each tap of the rules link and kept here.
	 */
	private EnergyRulesDialog rulesDialog;

	/**
	 * 是否为添加列表
	 */
	private boolean isShowAdd = true;
	/**
	 * Next page number to request per tab, sent as "pn"; it goes up by one after each successful
	 * response for that tab.
	 */
	private int addPage = 0, usePage = 0;
	/**
	 * Cleared once a tab's response holds fewer than ten items; after that getIndexData does
	 * nothing for that tab.
	 */
	private boolean addHasMore = true, useHasMore = true;
	/**
	 * Each adapter holds one of these lists itself, so responses append to them in place and only
	 * need notifyDataSetChanged.
	 */
	private List<EnergyLogInfoDTO> addInfoList = new ArrayList<>(), useInfoList = new ArrayList<>();

	private RelativeLayout money_exchange_rl;
	private TextView money_exchange_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNotAddHead(true);
		setContentView(R.layout.fragment_my_energy);
		initView();
		// Starts alongside the first earn-page request from initView, so two requests may run at
		// once.
		getMoneyContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		findViewById(R.id.iv_my_gold_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		findViewById(R.id.tv_my_gold_shop).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Configuration.goExChangerUrl(mContext);
			}
		});

		money_exchange_tv = (TextView) findViewById(R.id.money_exchange_tv);
		money_exchange_rl = (RelativeLayout) findViewById(R.id.money_exchange_rl);
		money_exchange_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Configuration.goExChangerUrl(mContext);
			}
		});

		energyPoints = (TextView) findViewById(R.id.tv_energy_points);
		RCFontCustom.getRomanFont(mContext, energyPoints);

		radioGroup1 = (RelativeLayout) findViewById(R.id.rb_exchange_layout);
		radioGroup2 = (RelativeLayout) findViewById(R.id.rb_record_layout);
		radioGroup_tv1 = (TextView) findViewById(R.id.rb_exchange);
		radioGroup_tv2 = (TextView) findViewById(R.id.rb_record);
		// The tab click first switches data with changeChoose, then restyles the tabs: blue text
		// and a visible blue underline for the chosen tab, grey text and a plain underline for the
		// other.
		radioGroup1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeChoose(true);
				radioGroup_tv1.setTextColor(getResources().getColor(R.color.app_blue));
				radioGroup_tv2.setTextColor(Color.parseColor("#666666"));
				findViewById(R.id.rb_exchange_view_blue).setVisibility(View.VISIBLE);
				findViewById(R.id.rb_exchange_view).setVisibility(View.GONE);
				findViewById(R.id.rb_record_view_blue).setVisibility(View.GONE);
				findViewById(R.id.rb_record_view).setVisibility(View.VISIBLE);
			}
		});
		radioGroup2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeChoose(false);
				radioGroup_tv1.setTextColor(Color.parseColor("#666666"));
				radioGroup_tv2.setTextColor(getResources().getColor(R.color.app_blue));
				findViewById(R.id.rb_exchange_view_blue).setVisibility(View.GONE);
				findViewById(R.id.rb_exchange_view).setVisibility(View.VISIBLE);

				findViewById(R.id.rb_record_view_blue).setVisibility(View.VISIBLE);
				findViewById(R.id.rb_record_view).setVisibility(View.GONE);
			}
		});

		loadMore = (TextView) findViewById(R.id.tv_load_more);
		loadMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getIndexData();
			}
		});
		mListView = (ListView) findViewById(R.id.v2_fragment_my_energy_listview);
		mAdapter = new EnergyLogAdapter(addInfoList);
		mListView.setAdapter(mAdapter);
        // At first creation addPage is still 0, so this always loads the first earn page.
        if (addPage == 0) getIndexData();

		findViewById(R.id.fragment_my_energy_msg_how).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rulesDialog = new EnergyRulesDialog(mContext);
				rulesDialog.show();
			}
		});
	}

	/**
	 * Returns without a request when the shown tab has no more pages. mRcHandler gets message 1
	 * before sending, and message 0 in both the error and success callbacks.
	 */
	private void getIndexData(){

		if (isShowAdd) {
			if (!addHasMore) return;
		} else {
			if (!useHasMore) return;
		}
		mRcHandler.sendMessage(1);

		final BeanGetCoinInfo bean = new BeanGetCoinInfo();
		final boolean forAdd = isShowAdd;

		bean.setPn((isShowAdd ? addPage : usePage) + "");
		bean.setActionName(isShowAdd ? "incentive/earn/" : "incentive/consumption/");
		RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
			@Override
			public void getDataErrorListener(String errorMessage, int code) {

				mRcHandler.sendMessage(0);
			}

			@Override
			public void getDataSucceedListener(JSONObject jsonObject) {
				JSONArray result = jsonObject.optJSONArray("result");
				for (int i = 0; i < result.length(); i++) {
					JSONObject itemObject = result.optJSONObject(i);
					EnergyLogInfoDTO item = new EnergyLogInfoDTO();
					item.setVal(itemObject.optInt("item_coin"));
					item.setInfo(itemObject.optString("coin_title"));
					item.setTime(RCDateUtil.formatTime(itemObject.optString("record_time"), "yyyy-MM-dd"));
					// The tab is taken from when the request was sent, so switching tabs while a
					// request is pending still puts the items into the requesting tab's list.
					if (forAdd) {
						addInfoList.add(item);
					} else {
						useInfoList.add(item);
					}
				}
				viewChangeShow();
				mAdapter.notifyDataSetChanged();
				// Ten appears to be the page size here. A full page of 10 keeps the button enabled
				// ("点击加载更多"), and 4 items disable it and blank its text.
				if (result.length() < 10) {
					if (forAdd) {
						addHasMore = false;
					} else {
						useHasMore = false;
					}
					// The load-more button belongs to the tab now shown, so it is only updated
					// when the response is for that tab. changeChoose sets it for the other tab.
					if (forAdd == isShowAdd) completeFalse();
				} else {
					if (forAdd == isShowAdd) completeTrue();
				}
				// The counter only moves on success, so after an error the same page is requested
				// again on the next tap.
				if (forAdd) addPage++;
				else usePage++;

				mRcHandler.sendMessage(0);
			}
		});
	}

	/**
	 * Fills the goods text and the coin balance from the "result" object of "user/mall/goods/",
	 * and sends the same 1/0 handler messages around the request.
	 */
	private void getMoneyContent() {
		mRcHandler.sendMessage(1);
		Bean bean = new Bean();
		bean.setActionName("user/mall/goods/");
		RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
			@Override
			public void getDataErrorListener(String errorMessage, int code) {
				mRcHandler.sendMessage(0);
			}

			@Override
			public void getDataSucceedListener(JSONObject jsonObject) {
				JSONObject result = jsonObject.optJSONObject("result");
				money_exchange_tv.setText(result.optString("goods"));
				energyPoints.setText("" + result.optString("coin"));
				mRcHandler.sendMessage(0);
			}
		});
	}

	/**
	 * Does nothing when the chosen tab is already shown, apart from refreshing the empty-state
	 * view. Otherwise it rebinds the ListView to that tab's list and loads its first page if none
	 * has arrived. The button state is then set from the tab's has-more flag, which starts as
	 * true.
	 */
	private void changeChoose(boolean isAdd) {
		if (isAdd) {
			if (!isShowAdd) {
				isShowAdd = true;
				mAdapter = new EnergyLogAdapter(addInfoList);
				mListView.setAdapter(mAdapter);
				if (addPage == 0) getIndexData();
                if (!addHasMore) completeFalse();
                else completeTrue();
			}
		} else {
			if (isShowAdd) {
				isShowAdd = false;
				mAdapter = new EnergyLogAdapter(useInfoList);
				mListView.setAdapter(mAdapter);
				if (usePage == 0) getIndexData();
                if (!useHasMore) completeFalse();
                else completeTrue();
			}
		}
		viewChangeShow();
	}

	private void completeTrue() {
		loadMore.setEnabled(true);
		loadMore.setText("点击加载更多");
	}

	private void completeFalse() {
		loadMore.setEnabled(false);
		loadMore.setText("");
	}

	/**
	 * The empty placeholder only appears on the consumption tab with no items. The earn tab always
	 * shows the list layout, even when it is empty.
	 */
	private void viewChangeShow() {
		if (isShowAdd || useInfoList.size() != 0) {
			findViewById(R.id.fragment_my_energy_none).setVisibility(View.GONE);
			findViewById(R.id.fragment_my_energy_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.fragment_my_energy_none).setVisibility(View.VISIBLE);
			findViewById(R.id.fragment_my_energy_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Binds rows straight to the list it was given. Switching tabs builds a new adapter instead of
	 * swapping the list inside this one.
	 */
	private class EnergyLogAdapter extends BaseAdapter {
		private List<EnergyLogInfoDTO> mDataList;
		private LayoutInflater mInflater;

		public EnergyLogAdapter(List<EnergyLogInfoDTO> mDataList) {
			this.mDataList = mDataList;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are inflated once and reused through the ViewHolder stored in the view's tag. Only
		 * the three texts change per position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.fragment_my_energy_list, null);
				mViewHolder.desc = (TextView) convertView.findViewById(R.id.v2_fragment_my_energy_listview_desc);
				mViewHolder.val = (TextView) convertView.findViewById(R.id.v2_fragment_my_energy_listview_val);
				mViewHolder.time = (TextView) convertView.findViewById(R.id.v2_fragment_my_energy_listview_time);
				convertView.setTag(mViewHolder);
			}
			mViewHolder = (ViewHolder) convertView.getTag();
			mViewHolder.desc.setText(mDataList.get(position).getInfo());
			// Positive amounts get a leading "+": 5 shows "+5", -3 shows "-3" and 0 shows "0".
			mViewHolder.val.setText((mDataList.get(position).getVal() > 0 ? "+" : "") + mDataList.get(position).getVal());
			mViewHolder.time.setText(mDataList.get(position).getTime());
			return convertView;
		}

		private class ViewHolder {
			private TextView desc, time, val;
		}

	}

	/**
	 * 我的精力
	 */
	private class EnergyLogInfoDTO {

		public String info;
		public int val;
		public String time;

		public String getInfo() {
			return info;
		}

		public String getTime() {
			return time;
		}

		public int getVal() {
			return val;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setVal(int val) {
			this.val = val;
		}
	}
}
