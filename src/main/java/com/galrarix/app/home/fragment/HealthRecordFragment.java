/*
 * Shows the family health record as a horizontal pager of member pages inside a vertical scroll
 * view, with a title toolbar that fades in. Each onResume fetches the family list, and parseData
 * rebuilds two parallel lists of pages and header DTOs, with a gift page at each end, then hands
 * the pages to the adapter and reselects the remembered position. Page selection drives the
 * toolbar header through initToolbar, and scrolling drives its opacity and visibility. Red-dot
 * counts given to setRedNumber are kept in fields and forwarded to the current user's page
 * whenever it exists, including after every reload.
 */
package com.galrarix.app.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.healthy.adapter.FamilyViewPagerAdapter;
import com.galrarix.app.healthy.fragment.FamilyInfoFragment;
import com.galrarix.app.homepage.AddFamilyActivity;
import com.galrarix.app.homepage.AddNewFamilyActivity;
import com.galrarix.app.homepage.EditFamilyActivity;
import com.galrarix.app.homepage.dto.FamilyListDTO;
import com.galrarix.app.my.MyEditInformationActivity;
import com.galrarix.base.ConfirmDialog;
import com.galrarix.base.ImageLoader;
import com.galrarix.base.DebugLog;
import com.galrarix.base.account.AccountInfo;
import com.galrarix.base.network.NetworkCallback;
import com.galrarix.base.network.NetworkRequest;
import com.galrarix.manger.BaseFragment;
import com.galrarix.network.databean.Bean;
import com.galrarix.network.databean.BeanDeleteUserRelation;
import com.galrarix.user.UserSession;
import com.galrarix.view.CircleImageView;
import com.galrarix.view.ObservableScrollView;
import com.galrarix.view.ViewpagerFromScrollView;
import com.zendaza.dongya.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordFragment extends BaseFragment {

	private RelativeLayout rl_health_toolbar;

	private LinearLayout ll_family_container;
	private ImageView iv_family_share;
	private CircleImageView civ_title_family_head;
	private TextView tv_title_family_name, tv_title_family_age;
	private ImageView iv_title_family_edit, iv_title_family_add;
	private View view_title_family_shadow;
	private RelativeLayout rl_family_title;
	private ViewpagerFromScrollView viewpager_family;
	/**
	 * @category ------------------------家庭部分-----------------
	 */
	private FamilyViewPagerAdapter familyUltraFragmentPagerAdapter;
	/**
	 * Parallel to mFamilyList, index for index: for n family members there are n+2 pages, with
	 * gift pages at 0 and n+1.
	 */
	private ArrayList<FamilyInfoFragment> mFragments = new ArrayList<FamilyInfoFragment>();
	/**
	 * Pager position of the selected page; starting at 1 selects the first member rather than the
	 * leading gift page, and parseData restores it after each reload.
	 */
	private int choosePosition = 1;
	/**
	 * Pager position of the logged-in user's own page, or -1 until parseData finds it;
	 * setRedNumber forwards counts only while it is positive.
	 */
	private int selfIndex = -1;
	private ArrayList<FamilyListDTO> mFamilyList = new ArrayList<>();
	/**
	 * @category ---------------健康记录手账的滑动-----------------
	 */
	private ObservableScrollView scrollView_family;
	private float statusBarAlpha;

	/**
	 * Red-dot counts kept so they can be applied again once the pages exist.
	 */
	private int plan_number;
	private int doctor_report;
	private int health_examination;

	private ConfirmDialog delHintDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_health_record, null);
		initView(view);
		initViewPager();
		// Before the first load selfIndex is -1, so this only keeps the counts; parseData forwards
		// them after the pages are built.
		setRedNumber(plan_number, doctor_report, health_examination);
		return view;
	}

	private void initViewPager() {
		/** 避免ScrollView干扰viewpager滑动 */
		ll_family_container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns the pager's own result, so the container consumes a touch only when the
				// pager handles it.
				return viewpager_family.dispatchTouchEvent(event);
			}
		});

		familyUltraFragmentPagerAdapter = new FamilyViewPagerAdapter(mActivity.getSupportFragmentManager(), mFragments);
		viewpager_family.setAdapter(familyUltraFragmentPagerAdapter);
		// Keeps up to three pages on each side of the current one alive, so neighbouring member
		// pages are not recreated while swiping.
		viewpager_family.setOffscreenPageLimit(3);

		viewpager_family.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			int temppositionOffset = 0;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (ll_family_container != null)
					ll_family_container.invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				DebugLog.debug(TAG, "[onPageSelected]position:" + position);
				// Stored before initToolbar so the scroll listener checks the gift-page bounds
				// against the newly selected page.
				choosePosition = position;
				initToolbar(position);
				viewpager_family.scrollToPosition(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				DebugLog.debug(TAG, "[onPageScrollStateChanged]state:" + state);
			}
		});
		viewpager_family.scrollToPosition(choosePosition);
	}

	private void initView(View view) {
		/** 标题 */
		iv_family_share = (ImageView) view.findViewById(R.id.iv_family_share);
		/** 家庭信息 */
		viewpager_family = (ViewpagerFromScrollView) view.findViewById(R.id.viewpager_family);
		ll_family_container = (LinearLayout) view.findViewById(R.id.ll_family_container);
		civ_title_family_head = (CircleImageView) view.findViewById(R.id.civ_title_family_head);
		tv_title_family_name = (TextView) view.findViewById(R.id.tv_title_family_name);
		tv_title_family_age = (TextView) view.findViewById(R.id.tv_title_family_age);
		iv_title_family_edit = (ImageView) view.findViewById(R.id.iv_title_family_edit);
		iv_title_family_add = (ImageView) view.findViewById(R.id.iv_title_family_add);
		view_title_family_shadow = view.findViewById(R.id.view_title_family_shadow);

		/** 健康记录手记 */
		scrollView_family = (ObservableScrollView) view.findViewById(R.id.scrollView_family);
		rl_health_toolbar = (RelativeLayout) view.findViewById(R.id.rl_health_toolbar);
		rl_family_title = (RelativeLayout) view.findViewById(R.id.rl_family_title);

		scrollView_family.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				DebugLog.info("[onScrollChange]", "scrollY:" + y + ", oldScrollY:" + oldy);
				// The gift pages at both ends never show the toolbar, whatever the scroll offset.
				if (choosePosition == 0 || choosePosition == mFamilyList.size() - 1) {
					rl_health_toolbar.setVisibility(View.GONE);
				} else {
					// Opacity grows linearly over the first 200 pixels and then stays at 1: y =
					// 100 gives 0.5, which changeAlpha turns into alpha 127 if the white colour is
					// fully opaque.
					statusBarAlpha = y / 200f;
					if (statusBarAlpha > 1f) {
						statusBarAlpha = 1f;
					}
					rl_health_toolbar.setBackgroundColor(
							changeAlpha(getResources().getColor(R.color.white), statusBarAlpha));

					// At the very top the toolbar is hidden, matching its alpha of 0 there.
					if (y == 0) {
						rl_health_toolbar.setVisibility(View.GONE);
					} else {
						rl_health_toolbar.setVisibility(View.VISIBLE);
					}

					// Past 400 pixels the title area is hidden and the shadow view is shown; at
					// 400 or less the reverse holds.
					if (y > 400) {
						view_title_family_shadow.setVisibility(View.VISIBLE);
						rl_family_title.setVisibility(View.INVISIBLE);
					} else {
						rl_family_title.setVisibility(View.VISIBLE);
						view_title_family_shadow.setVisibility(View.INVISIBLE);
					}
				}
			}
		});

		iv_family_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddFamilyActivity.goActivity(mActivity);
			}
		});
	}

	/**
	 * Fills the header from the DTO of the given page and skips positions 0 and the last one,
	 * which are gift pages. Listeners are set again on each call so that they capture the DTO of
	 * the page now selected.
	 */
	public void initToolbar(int position) {
		if (position == 0 || position == mFamilyList.size() - 1) {
			return;
		}
		iv_title_family_edit.setVisibility(View.GONE);
		final FamilyListDTO dto = mFamilyList.get(position);
		ImageLoader.load(dto.getFamily_icon(), civ_title_family_head, 1);
		tv_title_family_name.setText(dto.getRelation_name());
		tv_title_family_age.setText(dto.getAge());
		// Rights of 1 selects the editable icon; any other value selects the read-only one.
		if (dto.getRights() == 1) {
			iv_title_family_edit.setImageResource(R.mipmap.ic_family_revamp);
		} else
			iv_title_family_edit.setImageResource(R.mipmap.ic_family_revamp_not);
		civ_title_family_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user's own entry opens profile editing; another member opens the family edit
				// screen only when rights is nonzero, and otherwise the tap does nothing.
				if (dto.getRelation_user() == UserSession.getUserId()) {

					startActivity(new Intent(mActivity, MyEditInformationActivity.class));
				} else {
					if (dto.getRights() != 0)
						EditFamilyActivity.goActivity(mActivity, dto.getRelation_user());
				}
			}
		});

		iv_title_family_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddNewFamilyActivity.goActivity(mActivity);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		getFamilyData();
	}

	/**
	 * Both lists are cleared first so a reload replaces the pages instead of appending to them.
	 * For three members the result is page 0 as a gift page with an empty DTO, pages 1 to 3 as the
	 * members, and page 4 as a gift page carrying the third member's DTO again. An empty family
	 * array leaves both lists empty.
	 */
	private void parseData(JSONObject json) {
		JSONObject resultObject = json.optJSONObject("result");
		JSONArray array = resultObject.optJSONArray("family");
		if (mFragments.size() > 0) {
			mFragments.clear();
		}
		if (mFamilyList.size() > 0) {
			mFamilyList.clear();
		}
		for (int i = 0; i < array.length(); i++) {
			FamilyListDTO dto = new FamilyListDTO();
			// The leading gift page is added before member 0, so member i always lands at position
			// i+1.
			if (i == 0) {
				mFragments.add(new FamilyInfoFragment(resultObject.optJSONObject("gift").toString(), i, viewpager_family));
				mFamilyList.add(dto);
			}

			JSONObject familyObject = array.optJSONObject(i);

			if (familyObject.optLong("relation_user") == AccountInfo.getUserId()) {
				// Records the pager position of the logged-in user's page, not the array index.
				selfIndex = i + 1;
			}

			mFragments.add(new FamilyInfoFragment(familyObject.toString(), i + 1, viewpager_family));
			dto.setPhone(familyObject.optLong("phone"));
			dto.setRelation_user(familyObject.optLong("relation_user"));
			dto.setRelation_name(familyObject.optString("relation_name"));
			dto.setRights(familyObject.optInt("rights"));
			dto.setFamily_icon(familyObject.optString("family_icon"));
			dto.setResult(familyObject.optString("result"));
			dto.setBmi(familyObject.optString("bmi"));
			dto.setHeight(familyObject.optString("height"));
			dto.setWeight(familyObject.optString("weight"));
			dto.setDoctor(familyObject.optInt("doctor"));
			dto.setInfo_flag(familyObject.optInt("info_flag"));
			dto.setAge(familyObject.optString("age"));
			mFamilyList.add(dto);
			// The trailing gift page reuses the last member's DTO, keeping mFamilyList the same
			// length as mFragments.
			if (i == array.length() - 1) {
				mFragments.add(new FamilyInfoFragment(resultObject.optJSONObject("gift").toString(), i + 2, viewpager_family));
				mFamilyList.add(dto);
			}
		}
		familyUltraFragmentPagerAdapter.setNewFragments(mFragments);
		// Reapplies the remembered selection, then forwards the stored red-dot counts now that
		// selfIndex points at a built page.
		viewpager_family.setCurrentItem(choosePosition);
		setRedNumber(plan_number, doctor_report, health_examination);
	}

	public void getFamilyData() {
		final Bean bean = new Bean();
		bean.setActionName("user/family/");
		bean.setToken(UserSession.getToken());
		// Called from onResume, so returning from the add, edit or profile screens rebuilds the
		// pages; a failed request leaves the current pages as they are.
		NetworkRequest.request(mActivity, bean, 0, new NetworkCallback() {
			@Override
			public void getDataSucceedListener(JSONObject json) {
				parseData(json);
			}

			@Override
			public void getDataErrorListener(String error, int status) {

			}
		});
	}

	/**
	 * Asks for confirmation first; on confirm the delete request is sent and the dialog is
	 * dismissed at once, without waiting for the reply. A successful delete reloads the family
	 * list, so the pages are rebuilt from the server's data.
	 */
	public void delFamilyData(final long useId) {
		delHintDialog = new ConfirmDialog(mActivity, new String[]{
				"您确认要删除吗？", "同时会将此角色的数据记录删除", "", ""}, null,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Presumably marks a loading state before the delete; it is reset on
						// error and on success, where the family list is also reloaded.
						mRcHandler.setState(1);
						BeanDeleteUserRelation bean = new BeanDeleteUserRelation();
						bean.setActionName("user/relation/");
						bean.setRelated_user(useId + "");
						bean.setToken(UserSession.getToken());
						NetworkRequest.request(mActivity, bean , 3, new NetworkCallback() {
							@Override
							public void getDataSucceedListener(JSONObject json) {
								mRcHandler.setState(0);
								getFamilyData();

							}

							@Override
							public void getDataErrorListener(String error, int status) {
								mRcHandler.setState(0);
							}
						});
						delHintDialog.dismiss();
					}
				});
		delHintDialog.show();
	}

	public void setRedNumber(int plan_number, int doctor_report, int health_examination) {
		this.plan_number = plan_number;
		this.doctor_report = doctor_report;
		this.health_examination = health_examination;
		// Forwards only when the user's page exists; otherwise the counts stay in the fields for
		// the next parseData.
		if (selfIndex > 0 && mFragments != null && mFragments.size() > selfIndex) {
			mFragments.get(selfIndex).setRedNumber(plan_number, doctor_report, health_examination);
		}
	}

	/**
	 * Keeps the colour's RGB and scales only its existing alpha, truncating: alpha 255 with
	 * fraction 0.3 gives 76.5, stored as 76.
	 */
	public int changeAlpha(int color, float fraction) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		int alpha = (int) (Color.alpha(color) * fraction);
		return Color.argb(alpha, red, green, blue);
	}
}
