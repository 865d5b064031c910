/*
 * Shows the user's constitution type and four diet categories, each opening DietListActivity with
 * JSON fetched over the network. The constitution code in TiZhi comes either from preferences or
 * from the user info request. parseData stores it, switches the top layouts and, when it is empty,
 * sends the user to DietSurveyActivity and finishes. It then calls onRefresh, whose four
 * independent GET requests fill the four JSON fields; onClick opens a category only once its field
 * is set, so a failed request leaves that tile doing nothing.
 */
package com.galrarix.app.find.huofar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.manger.BaseActivity;
import com.galrarix.bean.Bean;
import com.galrarix.util.DYUtilLog;
import com.galrarix.util.DYUtilToast;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

public class DietPlanActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * An empty string means no constitution is recorded; onClick and parseData both test for that.
	 */
	private String TiZhi = "";
	/**
	 * Set by the four request callbacks and read in onClick; each is null until its response
	 * arrives.
	 */
	private JSONObject jsonFoodMenu, jsonSoup, jsonFruit, jsonMeat;
	private TextView mConstitution_info;
	private LinearLayout mFoodMenu, mSoup, mFruit, mMeat, topLayout,
			topLayout_has;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huofar_diet_plan);
		initView();
	}

	private void initView() {
		mConstitution_info = (TextView) findViewById(R.id.tv_constitution_info);
		mFoodMenu = (LinearLayout) findViewById(R.id.ll_food_menu);
		mSoup = (LinearLayout) findViewById(R.id.ll_soup);
		mFruit = (LinearLayout) findViewById(R.id.ll_fruit);
		mMeat = (LinearLayout) findViewById(R.id.ll_meat);

		topLayout = (LinearLayout) findViewById(R.id.fragment_diet_plan_toplayout);
		topLayout_has = (LinearLayout) findViewById(R.id.fragment_diet_plan_toplayout_has);

		mFoodMenu.setOnClickListener(this);
		mSoup.setOnClickListener(this);
		mFruit.setOnClickListener(this);
		mMeat.setOnClickListener(this);

		topLayout.setOnClickListener(this);

		// 先显示本地体质记录，再从服务器加载最新记录
		if (PreferncesUserInfo.getPhysicalCodeInfo().equals("")) {
			loadData();
		} else {
			parseData(null);
			loadData();
		}
	}

	/**
	 * Each call overwrites its JSON field when its response arrives; with a saved code this runs
	 * twice, once from the cached value and once after loadData, and whichever response lands last
	 * is kept.
	 */
	public void onRefresh() {
		FoodMenu();
		Soup();
		Fruit();
		Meat();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_diet_plan_toplayout:
			// The top layout is only visible when no code is known, so this check matches that
			// state.
			if (TiZhi.equals("")) {
				startActivity(new Intent(mContext, DietSurveyActivity.class));
				finishActivity();
			}
			break;
		case R.id.ll_food_menu:
			// Blocks every category until a constitution code exists, including fruit and meat,
			// whose requests don't use the code.
			if (TiZhi.equals("")) {
				DYUtilToast.Center(mContext, "测完体质才可以查看哦～", false);
				break;
			}
			if (jsonFoodMenu != null) {
				Intent intent = new Intent(mContext, DietListActivity.class);
				intent.putExtra("extra_json", jsonFoodMenu.toString());
				startActivity(intent);
			}
			break;
		case R.id.ll_soup:
			if (TiZhi.equals("")) {
				DYUtilToast.Center(mContext, "测完体质才可以查看哦～", false);
				break;
			}
			if (jsonSoup != null) {
				Intent intent = new Intent(mContext, DietListActivity.class);
				intent.putExtra("extra_json", jsonSoup.toString());
				startActivity(intent);
			}
			break;
		case R.id.ll_fruit:
			if (TiZhi.equals("")) {
				DYUtilToast.Center(mContext, "测完体质才可以查看哦～", false);
				break;
			}
			if (jsonFruit != null) {
				DYUtilLog.d("JsonFruit", "" + jsonFruit.toString());
				Intent intent = new Intent(mContext, DietListActivity.class);
				intent.putExtra("extra_json", jsonFruit.toString());
				startActivity(intent);
			}
			break;
		case R.id.ll_meat:
			if (TiZhi.equals("")) {
				DYUtilToast.Center(mContext, "测完体质才可以查看哦～", false);
				break;
			}
			if (jsonMeat != null) {
				DYUtilLog.d("jsonMeat", "" + jsonMeat.toString());
				Intent intent = new Intent(mContext, DietListActivity.class);
				intent.putExtra("extra_json", jsonMeat.toString());
				startActivity(intent);
			}
			break;
		}
	}

	private void loadData() {

		// Both callbacks send 0 after this 1, so the pair is closed on success and on error alike.
		mRcHandler.sendMessage(1);
		Bean bean = new Bean();// 新建一个命令

		bean.setActionName("/user/info/index/");
		bean.setToken(PreferncesBasicInfo.getAppLastToken());

		RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET,
				new IResponseData() {

					@Override
					public void getDataSucceedListener(JSONObject result) {
						// If the response has no "result" object this passes null, and parseData
						// falls back to the values in preferences.
						parseData(result.optJSONObject("result"));
						mRcHandler.sendMessage(0);
					}

					@Override
					public void getDataErrorListener(String ERROE_TYPE,
							int ERROE_ID) {
						mRcHandler.sendMessage(0);
					}
				});
	}

	private void parseData(JSONObject json) {
		String TiZhiName = "";
		if (json != null) {
			TiZhi = json.optString("physical_code", "");
			TiZhiName = json.optString("physical", "");
			// Saves name and code together so a later start can show them through parseData(null)
			// before the network answers.
			PreferncesUserInfo.savePhysicalInfo(TiZhiName, TiZhi);
		} else {
			TiZhi = PreferncesUserInfo.getPhysicalCodeInfo();
			TiZhiName = PreferncesUserInfo.getPhysicalInfo();
		}

		if (TiZhi.equals("")) {
			// 那么还没有测过体质
			topLayout.setVisibility(View.VISIBLE);
			topLayout_has.setVisibility(View.GONE);
			mRcHeadUtil.setTitle("测试结果");
			// With no code, the user is sent to the survey and this screen is finished.
			startActivity(new Intent(mContext, DietSurveyActivity.class));
			finishActivity();
		} else {
			// 已经测过体质
			topLayout.setVisibility(View.GONE);
			topLayout_has.setVisibility(View.VISIBLE);
			mConstitution_info.setText(TiZhiName);

			// 重新测一次
			mRcHeadUtil.setTitle("测试结果").setRightButton("重测", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(mContext,
							DietSurveyActivity.class));
					finishActivity();

				}
			});
		}
		// Runs in both branches, so the category requests go out even right after the survey
		// redirect.
		onRefresh();
	}

	// 获取食谱
	private void FoodMenu() {

		// Recipes depend on the constitution, so the query carries TiZhi as it stands when
		// onRefresh runs, unencoded.
		String url = "http://s1.huofar.com/open/scene/recipe?tizhi=" + TiZhi;

		RCRequestNetwork.NetWorkGetData(mContext, url, Request.Method.GET,
				new IResponseData() {

					@Override
					public void getDataSucceedListener(JSONObject object) {
						jsonFoodMenu = object;
					}

					@Override
					public void getDataErrorListener(String ERROE_TYPE,
							int ERROE_ID) {
					}
				});
	}

	// 调养汤
	private void Soup() {

		String url = "http://s1.huofar.com/open/scene/soup?tizhi=" + TiZhi;

		RCRequestNetwork.NetWorkGetData(mContext, url, Request.Method.GET,
				new IResponseData() {

					@Override
					public void getDataSucceedListener(JSONObject object) {
						jsonSoup = object;
					}

					@Override
					public void getDataErrorListener(String ERROE_TYPE,
							int ERROE_ID) {
					}
				});
	}

	// 水果
	private void Fruit() {

		// Fruit and meat use fixed requests without the code, so their content is the same for
		// every constitution.
		String url = "http://s1.huofar.com/open/scene/shuiguo";

		RCRequestNetwork.NetWorkGetData(mContext, url, Request.Method.GET,
				new IResponseData() {

					@Override
					public void getDataSucceedListener(JSONObject object) {
						jsonFruit = object;
					}

					@Override
					public void getDataErrorListener(String ERROE_TYPE,
							int ERROE_ID) {
					}
				});
	}

	// 肉
	private void Meat() {

		String url = "http://s1.huofar.com/open/scene/rou";

		RCRequestNetwork.NetWorkGetData(mContext, url, Request.Method.GET,
				new IResponseData() {

					@Override
					public void getDataSucceedListener(JSONObject object) {
						jsonMeat = object;
					}

					@Override
					public void getDataErrorListener(String ERROE_TYPE,
							int ERROE_ID) {
					}
				});
	}

}
