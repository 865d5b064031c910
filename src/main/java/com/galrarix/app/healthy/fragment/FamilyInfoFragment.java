/*
 * Builds one page of a family pager, showing either one family member parsed from a JSON string or
 * an empty slot that invites adding a member. onCreateView inflates the layout and runs initView,
 * initListView, parseData, initFamilyInfo, initSchemeAndReport and initOnclick in that order. The
 * two init methods read the dto and jsonObject that parseData fills. parseData may start a
 * health-data request whose reply fills the list adapter built just before it. The member's
 * conduct rows live in one list shared by the adapter and mHealthDataDTO, and click handlers lead
 * to other screens, a gift request followed by a call prompt, or dialogs. The host pager changes
 * the page's alpha, bottom area and badge counts through the public methods.
 */
package com.galrarix.app.healthy.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.healthy.AddNewFamilyActivity;
import com.galrarix.app.healthy.DoctorReportActivity;
import com.galrarix.app.healthy.EditFamilyActivity;
import com.galrarix.app.healthy.FamilyLoverActivity;
import com.galrarix.app.healthy.HealthSchemeActivity;
import com.galrarix.app.healthy.adapter.HealthRecordAdapter;
import com.galrarix.app.healthy.dialog.AttentionFamilyDialog;
import com.galrarix.app.healthy.dto.FamilyListDTO;
import com.galrarix.app.healthy.dto.FamilyListDTO.GiftDTO;
import com.galrarix.app.healthy.dto.HealthDataDTO;
import com.galrarix.app.healthy.dto.HealthDataDTO.ConductsDTO;
import com.galrarix.app.healthy.dto.HealthDataDTO.ConductsDTO.IndicatorsDTO;
import com.galrarix.app.my.MyEditInformationActivity;
import com.galrarix.bean.healthy.BeanGetFamilyHealthData;
import com.galrarix.bean.healthy.BeanPostAddFamily;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.permission.AcpListener;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCPermissionUtil;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.view.ListViewFromScrollView;
import com.galrarix.manger.BaseFragment;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.sdk.assessment.RCAssessmentListActivity;
import com.galrarix.sdk.familydoctor.app.RCFDQuestionActivity;
import com.galrarix.sdk.shop.app.goods.ServerGoodsCardActivity;
import com.galrarix.view.ViewpagerFromScrollView;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page data arrives through the constructor rather than an arguments bundle, which is why the lint
 * check on fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class FamilyInfoFragment extends BaseFragment {

	/**
	 * Raw JSON for this page; parseData reads it, and whether it has a "relation_user" key decides
	 * between a member page and an empty slot.
	 */
	private String json;
	/**
	 * Index of this page in the pager; used to register the view with the pager and to pick one of
	 * seven header backgrounds.
	 */
	private int position;
	private ViewpagerFromScrollView viewpagerFromScrollView;
	private TextView tv_family_health_scheme, health_record_scheme_content,
			tv_family_health_appraisal, health_questionnaire_number,
			tv_family_health_report, health_examination_number,
			tv_family_health_doctor, doctor_report_number,
			family_questionnaire_number, family_scheme_number, tv_family_gift_name, tv_family_gift_time,tv_family_gift_btn;
	private RelativeLayout rl_bottom_container, rl_family_scheme,
			rl_family_report, rl_family_empty_gift,rl_family_gift_container;
	private LinearLayout ll_family_container;
	private LinearLayout ll_family_self,rl_family_family;
	// 其他家庭成员
	private TextView tv_family_other_scheme, tv_family_other_report,
			tv_family_other_scheme_click, tv_family_other_report_click,
			tv_family_empty_add, tv_family_empty_gift_one;
	private RelativeLayout rl_family_other;

	private ListViewFromScrollView healthy_record_list;
	private HealthRecordAdapter mListViewAdapter;

	private RelativeLayout rl_family_info_bg;

	private CircleImageView civ_item_family_head;
	private RelativeLayout rl_item_family_container;
	private RelativeLayout rl_family_empty, rl_item_family_accredit,
			rl_item_family_noaccredit,rl_family_empty_no_gift;
	private ImageView iv_item_family_delete, iv_item_family_edit,
			iv_item_family_emity,iv_family_gift_icon;

	private TextView tv_item_family_name;
	private TextView tv_item_family_age;
	private TextView tv_item_family_height;
	private TextView tv_item_family_weight;
	private TextView tv_item_family_bmi;
	private TextView tv_item_family_figure;
	private TextView tv_item_attention;

	/**
	 * Null means the page is an empty slot; parseData sets it only when the JSON has
	 * "relation_user", and the init methods and most click handlers read it.
	 */
	FamilyListDTO dto = null;

	/**
	 * The adapter shows this exact list instance and mHealthDataDTO's conducts point to it, so
	 * getHealthData refills it in place and a notify is enough to redraw.
	 */
	private List<ConductsDTO> mListViewInfos = new ArrayList<HealthDataDTO.ConductsDTO>();
	/**
	 * Holds the rights value from the latest health-data reply; the list click handler refuses to
	 * open rows while it is 0.
	 */
	private HealthDataDTO mHealthDataDTO = new HealthDataDTO();
	RCDialog callPhoneDialog;
	/**
	 * Parsed form of json, kept so the init methods can check an empty slot for a "name" key.
	 */
	private JSONObject jsonObject;
	
	
	private RCDialog notBuyServiceDialog;

	/**
	 * The pager passed here receives the built view; the no-argument constructor leaves it null,
	 * so such a page builds no view.
	 */
	public FamilyInfoFragment(String json, int position,
			ViewpagerFromScrollView viewpagerFromScrollView) {
		this.json = json;
		this.position = position;
		this.viewpagerFromScrollView = viewpagerFromScrollView;
	}

	public FamilyInfoFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A page the system restores by itself has neither its data nor its pager; it makes no
		// view, and the host's next family load puts a new page in its place.
		if (viewpagerFromScrollView == null)
			return null;
		// Inflated without a parent; the pager receives the view through setObjectForPosition
		// below.
		View layout = inflater.inflate(R.layout.viewpager_family_info, null);
		initView(layout);
		// The adapter must exist before parseData, because the health-data reply calls
		// notifyDataSetChanged on it.
		initListView();
		parseData(json);
		initFamilyInfo();
		initSchemeAndReport();
		initOnclick();

		// Registers the inflated view under this page's index with the pager.
		viewpagerFromScrollView.setObjectForPosition(layout, position);
		return layout;
	}

	/**
	 * 初始化控件
	 * 
	 * @param layout
	 */
	private void initView(View layout) {
		rl_bottom_container = (RelativeLayout) layout
				.findViewById(R.id.rl_bottom_container);
		ll_family_container = (LinearLayout) layout
				.findViewById(R.id.ll_family_container);
		rl_family_other = (RelativeLayout) layout
				.findViewById(R.id.rl_family_other);
		// 自己健康管家
		ll_family_self = (LinearLayout) layout.findViewById(R.id.ll_family_self);
		tv_family_health_scheme = (TextView) layout
				.findViewById(R.id.tv_family_health_scheme);
		health_record_scheme_content = (TextView) layout
				.findViewById(R.id.health_record_scheme_content);

		tv_family_health_appraisal = (TextView) layout
				.findViewById(R.id.tv_family_health_appraisal);
		health_questionnaire_number = (TextView) layout
				.findViewById(R.id.health_questionnaire_number);
		tv_family_health_report = (TextView) layout
				.findViewById(R.id.tv_family_health_report);
		health_examination_number = (TextView) layout
				.findViewById(R.id.health_examination_number);
		tv_family_health_doctor = (TextView) layout
				.findViewById(R.id.tv_family_health_doctor);
		doctor_report_number = (TextView) layout
				.findViewById(R.id.doctor_report_number);
		
		// 家庭成员健康管计划报告
		rl_family_family = (LinearLayout) layout
				.findViewById(R.id.rl_family_family);
		rl_family_scheme = (RelativeLayout) layout
				.findViewById(R.id.rl_family_scheme);
		rl_family_report = (RelativeLayout) layout
				.findViewById(R.id.rl_family_report);
		family_questionnaire_number = (TextView) layout
				.findViewById(R.id.family_questionnaire_number);
		tv_family_other_scheme = (TextView) layout
				.findViewById(R.id.tv_family_other_scheme);
		tv_family_other_scheme_click = (TextView) layout
				.findViewById(R.id.tv_family_other_scheme_click);
		family_scheme_number = (TextView) layout
				.findViewById(R.id.family_scheme_number);
		tv_family_other_report = (TextView) layout
				.findViewById(R.id.tv_family_other_report);
		tv_family_other_report_click = (TextView) layout
				.findViewById(R.id.tv_family_other_report_click);

		// 没有数据时显示
		tv_family_empty_add = (TextView) layout
				.findViewById(R.id.tv_family_empty_add);

		// 健康信息上的背景图片
		rl_family_info_bg = (RelativeLayout) layout
				.findViewById(R.id.rl_family_info_bg);

		rl_family_empty = (RelativeLayout) layout
				.findViewById(R.id.rl_family_empty);
		rl_item_family_container = (RelativeLayout) layout
				.findViewById(R.id.rl_item_family_container);
		rl_item_family_accredit = (RelativeLayout) layout
				.findViewById(R.id.rl_item_family_accredit);
		rl_item_family_noaccredit = (RelativeLayout) layout
				.findViewById(R.id.rl_item_family_noaccredit);

		civ_item_family_head = (CircleImageView) layout
				.findViewById(R.id.civ_item_family_head);

		iv_item_family_delete = (ImageView) layout
				.findViewById(R.id.iv_item_family_delete);
		iv_item_family_edit = (ImageView) layout
				.findViewById(R.id.iv_item_family_edit);
		iv_item_family_emity = (ImageView) layout
				.findViewById(R.id.iv_item_family_emity);

		tv_item_family_name = (TextView) layout
				.findViewById(R.id.tv_item_family_name);
		tv_item_family_age = (TextView) layout
				.findViewById(R.id.tv_item_family_age);
		tv_item_family_height = (TextView) layout
				.findViewById(R.id.tv_item_family_height);
		tv_item_family_weight = (TextView) layout
				.findViewById(R.id.tv_item_family_weight);
		tv_item_family_bmi = (TextView) layout
				.findViewById(R.id.tv_item_family_bmi);
		tv_item_family_figure = (TextView) layout
				.findViewById(R.id.tv_item_family_figure);
		tv_item_attention = (TextView) layout
				.findViewById(R.id.tv_item_attention);
		
		tv_family_empty_gift_one=(TextView) layout.findViewById(R.id.tv_family_empty_gift_one);
		rl_family_empty_no_gift=(RelativeLayout) layout.findViewById(R.id.rl_family_empty_no_gift);
		rl_family_empty_gift=(RelativeLayout) layout.findViewById(R.id.rl_family_empty_gift);
		
		
		rl_family_gift_container=(RelativeLayout) layout.findViewById(R.id.rl_family_gift_container);
		tv_family_gift_name=(TextView) layout.findViewById(R.id.tv_family_gift_name);
		tv_family_gift_time=(TextView) layout.findViewById(R.id.tv_family_gift_time);
		tv_family_gift_btn=(TextView) layout.findViewById(R.id.tv_family_gift_btn);
		iv_family_gift_icon=(ImageView) layout.findViewById(R.id.iv_family_gift_icon);

		healthy_record_list = (ListViewFromScrollView) layout
				.findViewById(R.id.healthy_record_list);
		healthy_record_list.setFocusable(false);

	}

	/**
	 * 健康记录列表
	 */
	private void initListView() {
		// The adapter is built on mListViewInfos, so later in-place changes to that list reach the
		// screen.
		mListViewAdapter = new HealthRecordAdapter(mActivity, mListViewInfos);
		healthy_record_list.setAdapter(mListViewAdapter);
		healthy_record_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> universityInfos, View view,
					int position, long id) {
				// The rights value checked here comes from the health-data reply, not from dto, so
				// a click before that reply arrives sees whatever mHealthDataDTO still holds.
				if (mHealthDataDTO.getRights() == 0) {
					RCToast.Center(mActivity, "对方还未授权～");
					return;
				}
				// position indexes conducts, which is the same list the adapter shows, so the
				// tapped row and its url line up.
				RCTPJump.ActivityJump(mActivity, mHealthDataDTO.getConducts()
						.get(position).getHistory_url());
			}
		});

	}

	

	/**
	 * 家人的信息
	 */
	private void initFamilyInfo() {
		// Backgrounds cycle every seven pages: position 9 gives 9 % 7 = 2 and uses the "two"
		// image. A negative position matches no branch and keeps the layout's default background.
		if (position % 7 == 0) {
			rl_family_info_bg
					.setBackgroundResource(R.mipmap.healthy_family_img_top_me);
		} else if (position % 7 == 1) {
			rl_family_info_bg
					.setBackgroundResource(R.mipmap.healthy_family_img_top_one);
		} else if (position % 7 == 2) {
			rl_family_info_bg
					.setBackgroundResource(R.mipmap.healthy_family_img_top_two);
		} else if (position % 7 == 3) {
			rl_family_info_bg
					.setBackgroundResource(R.mipmap.healthy_family_img_top_thr);
		} else if (position % 7 == 4) {
			rl_family_info_bg
					.setBackgroundResource(R.mipmap.healthy_family_img_top_four);
		} else if (position % 7 == 5) {
			rl_family_info_bg
					.setBackgroundResource(R.mipmap.healthy_family_img_top_five);
		} else if (position % 7 == 6) {
			rl_family_info_bg
					.setBackgroundResource(R.mipmap.healthy_family_img_top_six);
		}

		// Empty slot: hide the member card, show the add icon, and show the gift prompt only when
		// the slot JSON carries a "name" key.
		if (dto == null) {
			rl_item_family_container.setVisibility(View.GONE);
			iv_item_family_emity.setVisibility(View.VISIBLE);
			
			 if(jsonObject.has("name")){
				 rl_family_empty_gift.setVisibility(View.VISIBLE);
				 rl_family_empty_no_gift.setVisibility(View.GONE);
			 }else{
				 rl_family_empty_gift.setVisibility(View.GONE);
				 rl_family_empty_no_gift.setVisibility(View.VISIBLE);
			 }
			
			
			return;
		}

		rl_item_family_container.setVisibility(View.VISIBLE);
		iv_item_family_emity.setVisibility(View.GONE);

		// The member is the signed-in user when the ids match; the user's own card hides both the
		// delete and edit icons and always shows the authorised block.
		if (PreferncesBasicInfo.getLastUserId() == dto.getRelation_user()) {
			rl_item_family_accredit.setVisibility(View.VISIBLE);
			rl_item_family_noaccredit.setVisibility(View.GONE);
			iv_item_family_delete.setVisibility(View.GONE);
			iv_item_family_edit.setVisibility(View.GONE);
			rl_family_gift_container.setVisibility(View.VISIBLE);
			
			tv_item_attention.setText(mActivity.getString(R.string.healthy_family_attention_mine));
		} else {
			iv_item_family_delete.setVisibility(View.VISIBLE);
			iv_item_family_edit.setVisibility(View.GONE);
			rl_family_gift_container.setVisibility(View.VISIBLE);
			
			tv_item_attention.setText(mActivity.getString(R.string.healthy_family_attention_other));
			// Only rights 1 counts as authorised; any other value shows the unauthorised block and
			// the greyed edit icon.
			if (dto.getRights() == 1) {
				rl_item_family_accredit.setVisibility(View.VISIBLE);
				rl_item_family_noaccredit.setVisibility(View.GONE);
				iv_item_family_edit
						.setImageResource(R.mipmap.healthy_ic_family_revamp);
			} else {
				rl_item_family_accredit.setVisibility(View.GONE);
				rl_item_family_noaccredit.setVisibility(View.VISIBLE);
				iv_item_family_edit
						.setImageResource(R.mipmap.healthy_ic_family_revamp_not);
			}

		}
		// 获取头像
		RCImageShow.loadUrl(dto.getFamily_icon(), civ_item_family_head, RCImageShow.MODE_CIRCLE,
				R.mipmap.ic_default_white_rect);
		tv_item_family_name.setText(dto.getRelation_name());
		tv_item_family_age.setText(dto.getAge());
		tv_item_family_height.setText(dto.getHeight());
		tv_item_family_weight.setText(dto.getWeight());
		tv_item_family_bmi.setText(dto.getBmi());
		tv_item_family_figure.setText(dto.getResult());
		// parseData sets a GiftDTO on every dto it builds, so the gift fields are read here
		// without a null check.
		tv_family_gift_name.setText(dto.getGift().getName());
		tv_family_gift_time.setText(dto.getGift().getPeriod());
		// An empty button text hides the gift button entirely instead of showing a blank one.
		if(TextUtils.isEmpty(dto.getGift().getButton()))
			tv_family_gift_btn.setVisibility(View.GONE);
		else {
			tv_family_gift_btn.setVisibility(View.VISIBLE);
			tv_family_gift_btn.setText(dto.getGift().getButton());
		}
		RCImageShow.loadUrl(dto.getGift().getImage(), iv_family_gift_icon, RCImageShow.MODE_ROUND,
				R.mipmap.healthy_ic_zhanwei);
		
		
	}

	/**
	 * 初始化健康方案和报告
	 */
	private void initSchemeAndReport() {

		// Repeats the empty-slot gift toggle from initFamilyInfo, so the empty views end up the
		// same whichever method runs last.
		if (dto == null) {
			ll_family_container.setVisibility(View.GONE);
			rl_family_empty.setVisibility(View.VISIBLE);
			
			 if(jsonObject.has("name")){
				 rl_family_empty_gift.setVisibility(View.VISIBLE);
				 rl_family_empty_no_gift.setVisibility(View.GONE);
			 }else{
				 rl_family_empty_gift.setVisibility(View.GONE);
				 rl_family_empty_no_gift.setVisibility(View.VISIBLE);
			 }
			
			return;
		}
		ll_family_container.setVisibility(View.VISIBLE);
		rl_family_empty.setVisibility(View.GONE);

		// The user's own page shows the self section with its own scheme, appraisal, report and
		// doctor entries; anyone else gets the member section.
		if (PreferncesBasicInfo.getLastUserId() == dto.getRelation_user()) {
			// 自己的健康管家
			ll_family_self.setVisibility(View.VISIBLE);
			rl_family_family.setVisibility(View.GONE);

		} else {
			ll_family_self.setVisibility(View.GONE);
			rl_family_family.setVisibility(View.VISIBLE);

			// Labels are built as the member's name, the character 的, then the resource text.
			tv_family_other_scheme.setText(dto.getRelation_name() + "的"
					+ mActivity.getString(R.string.health_scheme));
			tv_family_other_report.setText(dto.getRelation_name() + "的"
					+ mActivity.getString(R.string.healthy_doctor_report));

			// With info_flag 0 both labels show the edit-info text, matching the click handlers
			// that open EditFamilyActivity in that case.
			if (dto.getInfo_flag() == 0) {
				tv_family_other_scheme_click.setText(mActivity
						.getString(R.string.healthy_family_edit_info));
				tv_family_other_report_click.setText(mActivity
						.getString(R.string.healthy_family_edit_info));
			} else {
				tv_family_other_scheme_click.setText(mActivity
						.getString(R.string.have_a_look));
				
				tv_family_other_report_click.setText(mActivity
						.getString(R.string.have_a_look));
			}
		}

	}

	/**
	 * 获取家人健康数据
	 * 
	 */
	private void getHealthData(long relation_user) {
		BeanGetFamilyHealthData data = new BeanGetFamilyHealthData();
		// The request path embeds the member's id; relation_user 42 gives "health/42/".
		data.setActionName("health/" + relation_user + "/");
		data.setUserId(relation_user);

		RCRequestNetwork.NetWorkGetData(mActivity, data, Request.Method.GET,
				new IResponseData() {

					@Override
					public void getDataSucceedListener(JSONObject response) {
						// Cleared in place rather than replaced, since the adapter holds this
						// exact instance.
						if (mListViewInfos.size() > 0) {
							mListViewInfos.clear();
						}
						// Each conduct becomes a ConductsDTO with its own indicator list; missing
						// string keys come back as "" and missing numbers as 0 through the opt
						// getters.
						JSONObject result = response.optJSONObject("result");
						mHealthDataDTO.setRights(result.optInt("rights"));
						JSONArray conductsArray = result
								.optJSONArray("conducts");
						for (int i = 0; i < conductsArray.length()
								&& conductsArray.length() > 0; i++) {
							JSONObject conducts = conductsArray
									.optJSONObject(i);
							ConductsDTO conductsDTO = new HealthDataDTO.ConductsDTO();
							conductsDTO.setConduct_id(conducts.optInt("id"));
							conductsDTO
									.setConduct_name(conducts.optString("name"));
							conductsDTO
									.setConduct_time(conducts.optLong("time"));
							conductsDTO.setConduct_color(conducts
									.optString("color"));
							conductsDTO.setHistory_url(conducts
									.optString("url"));
							conductsDTO.setIndicatorId(conducts
									.optInt("indicatorId"));
							List<IndicatorsDTO> indicatorsDTOs = new ArrayList<HealthDataDTO.ConductsDTO.IndicatorsDTO>();
							JSONArray indicatorsArray = conducts
									.optJSONArray("indicators");
							for (int j = 0; j < indicatorsArray.length()
									&& indicatorsArray.length() > 0; j++) {
								JSONObject indicators = indicatorsArray
										.optJSONObject(j);
								IndicatorsDTO indicatorsDTO = new HealthDataDTO.ConductsDTO.IndicatorsDTO();
								indicatorsDTO.setIndicator_name(indicators
										.optString("name"));
								indicatorsDTO.setIndicator_value(indicators
										.optString("value"));
								indicatorsDTO.setIndicator_unit(indicators
										.optString("unit"));
								indicatorsDTOs.add(indicatorsDTO);
							}
							conductsDTO.setIndicators(indicatorsDTOs);
							mListViewInfos.add(conductsDTO);
						}
						// Points the DTO at the shared list, so the click handler and the adapter
						// index the same rows.
						mHealthDataDTO.setConducts(mListViewInfos);

						mListViewAdapter.notifyDataSetChanged();

					}

					// Errors are ignored: the list keeps whatever it held before the request.
					@Override
					public void getDataErrorListener(String msg, int statusCode) {

					}
				});

	}

	private void initOnclick() {
		// The first three entries of the self section use the signed-in user's id or fixed
		// arguments, not dto.
		tv_family_health_scheme.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HealthSchemeActivity.goActivity(mActivity,
						PreferncesBasicInfo.getLastUserId());
			}
		});
		tv_family_health_appraisal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RCAssessmentListActivity.goActivity(mActivity, "", "");
			}
		});
		tv_family_health_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RCFDQuestionActivity.goActivity(mActivity, 1003);
			}
		});
		tv_family_health_doctor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// doctor 0 opens the purchase dialog instead of the doctor report.
				if (dto.getDoctor() == 0) {
					showBuyServiceDialog(dto);
				}else{
					DoctorReportActivity.goActivity(
							mActivity,
							dto.getRelation_user());
				}
			}
		});

		// Checks run in order: an unauthorised member gets a toast, info_flag 0 opens the edit
		// screen, and otherwise the member's scheme opens.
		rl_family_scheme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dto.getRights() == 0) {
					RCToast.Center(mActivity, "对方还未授权～");
					return;
				}
				if (dto.getInfo_flag() == 0) {
					EditFamilyActivity.goActivity(mActivity,
							dto.getRelation_user());
				} else {
					HealthSchemeActivity.goActivity(
							mActivity,
							dto.getRelation_user());
				}
			}
		});

		rl_family_report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dto.getRights() == 0) {
					RCToast.Center(mActivity, "对方还未授权～");
					return;
				}
				
				// The report needs both authorisation and a non-zero doctor value before info_flag
				// chooses between the edit screen and the report.
				if (dto.getDoctor() == 0) {
					showBuyServiceDialog(dto);
				} else {
					if (dto.getInfo_flag() == 0) {
						EditFamilyActivity.goActivity(mActivity,
								dto.getRelation_user());
					} else {
						DoctorReportActivity.goActivity(
								mActivity,
								dto.getRelation_user());
					}
				}
			}
		});

		iv_item_family_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion is handed to the host's healthRecordFragment and happens only when the
				// host is a FamilyLoverActivity; under any other host the click does nothing.
				if (mActivity instanceof FamilyLoverActivity) {
					((FamilyLoverActivity) mActivity).healthRecordFragment
							.delFamilyData(dto.getRelation_user());
				}
			}
		});

		civ_item_family_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping one's own avatar opens the personal profile editor; another member's
				// avatar opens their edit screen.
				if (PreferncesBasicInfo.getLastUserId() == dto
						.getRelation_user()) {
					startActivity(new Intent(mActivity,
							MyEditInformationActivity.class));
				} else {
					// Without rights the click is silently ignored, unlike the toast shown by the
					// scheme and report entries.
					if (dto.getRights() == 0) {
						return;
					}
					EditFamilyActivity.goActivity(mActivity,
							dto.getRelation_user());
				}
			}
		});

		iv_item_family_emity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AddNewFamilyActivity.goActivity(mActivity);
			}
		});
		tv_family_empty_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddNewFamilyActivity.goActivity(mActivity);
			}
		});
		
		tv_item_attention.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click and kept in the field, replacing the
				// previous one.
				dialog = new AttentionFamilyDialog(mActivity, dto.getRelation_user());
				showAnim(dialog);
			}
		});
		
		tv_family_gift_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A url_type of exactly "POST" sends the in-app gift request with the ids turned
				// into strings; any other type, including empty, opens the url through RCTPJump.
				if("POST".equals(dto.getGift().getUrl_type())){
					giveGift(dto.getGift().getUrl(), ""+dto.getGift().getPackage_id(), ""+dto.getGift().getInstance_id(), ""+dto.getRelation_user());
				}else{
					RCTPJump.ActivityJump(mActivity, dto.getGift().getUrl());
				}
			}
		});
		

	}

	/**
	 * 显示家庭的时候 隐藏listview
	 */
	public void goneListView(float f) {
		// The container is null until the view is built, for example when onCreateView returned
		// early; the check keeps the pager's calls harmless then.
		if (ll_family_container != null){
			
			ll_family_container.setAlpha(f);
		}
	}

	/**
	 * 显示家庭
	 * 
	 * @param isUseListView
	 */
	public void isShowListView(boolean isUseListView) {
		// Same guard as above; the bottom area is either fully shown or removed from layout, with
		// no partial state.
		if (rl_bottom_container == null)
			return;
		if (isUseListView)
			rl_bottom_container.setVisibility(View.VISIBLE);
		else
			rl_bottom_container.setVisibility(View.GONE);

	}

	/**
	 * Has the same effect as goneListView: both only set the container's alpha, which runs from 0
	 * for invisible to 1 for opaque.
	 */
	public void showListView(float f) {
		if (ll_family_container != null){
			
			ll_family_container.setAlpha(f);
		}
	}

	private void parseData(String in) {
		// A null or empty string leaves both dto and jsonObject null.
		if (!TextUtils.isEmpty(in)) {
			try {
				jsonObject = new JSONObject(in);
				// Only a "relation_user" key marks member data; every other shape is treated as an
				// empty slot.
				if(jsonObject.has("relation_user")){//家人信息
					dto = new FamilyListDTO();
					dto.setPhone(jsonObject.optLong("phone"));
					dto.setRelation_user(jsonObject.optLong("relation_user"));
					dto.setRelation_name(jsonObject.optString("relation_name"));
					dto.setRights(jsonObject.optInt("rights"));
					dto.setFamily_icon(jsonObject.optString("family_icon"));
					dto.setResult(jsonObject.optString("result"));
					dto.setBmi(jsonObject.optString("bmi"));
					dto.setHeight(jsonObject.optString("height"));
					dto.setWeight(jsonObject.optString("weight"));
					dto.setDoctor(jsonObject.optInt("doctor"));
					dto.setInfo_flag(jsonObject.optInt("info_flag"));
					dto.setAge(jsonObject.optString("age"));
					
					GiftDTO mGiftDTO=new GiftDTO();
					// Every gift field comes from the nested "gift" object, with "" or 0 for
					// missing keys.
					JSONObject gift=jsonObject.optJSONObject("gift");
					mGiftDTO.setImage(gift.optString("image"));
					mGiftDTO.setButton(gift.optString("button"));
					mGiftDTO.setName(gift.optString("name"));
					mGiftDTO.setPeriod(gift.optString("period"));
					mGiftDTO.setUrl(gift.optString("url"));
					mGiftDTO.setUrl_type(gift.optString("url_type"));
					mGiftDTO.setInstance_id(gift.optInt("instance_id"));
					mGiftDTO.setPackage_id(gift.optInt("package_id"));
					dto.setGift(mGiftDTO);
					
					//查询家人的健康数据
					getHealthData(dto.getRelation_user());
					// Publishes the member DTO on the default EventBus for any subscriber.
					EventBus.getDefault().post(dto);
				}else{//空的
					
					 // Formats the empty-slot prompt from the string resource, passing num as an
					 // integer and name as text.
					 String emptyStr=String.format(getResources().getString(R.string.healthy_family_empty_gift), jsonObject.optInt("num"),jsonObject.optString("name"));
					 tv_family_empty_gift_one.setText(emptyStr);
					 
					 // Replaces the plain text set above with a styled copy in which num is
					 // coloured, bolded and set to 14dp. Only the first occurrence of num is
					 // styled, so if the same digits appear earlier, for example inside name, that
					 // earlier match is the one highlighted.
					 tv_family_empty_gift_one.setText(setTextChangeColor(emptyStr, new String[]{""+jsonObject.optInt("num")}, new int[]{0xff1e92ff}, true, 14));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}

	}
	
	private AttentionFamilyDialog dialog;

	
	
	
	/**
	 * 流程： 1.赠送礼包 2.打电话
	 */
	private void giveGift(String url,String package_id,String instance_id,String fUserId ){
		// Sends 1 before the request and 0 on both the error and success paths, so each start
		// message is matched by an end message.
		mRcHandler.sendMessage(1);
		BeanPostAddFamily addFamily = new BeanPostAddFamily();
		// The gift url from the member's JSON serves as the action name, so the endpoint is
		// whatever the server sent.
		addFamily.setActionName(url);
		addFamily.setPackage_id(package_id);
		addFamily.setInstance_id(instance_id);
		addFamily.setFamily_user_id(fUserId);

		RCRequestNetwork.NetWorkGetData(mActivity, addFamily, Request.Method.POST,
				new IResponseData() {

					@Override
					public void getDataErrorListener(String msg, int statusCode) {
						mRcHandler.sendMessage(0);
					}

					@Override
					public void getDataSucceedListener(JSONObject response) {
						// After a successful gift the host's healthRecordFragment reloads the
						// family data, only when the host is a FamilyLoverActivity.
						if (mActivity instanceof FamilyLoverActivity) {
							((FamilyLoverActivity) mActivity).healthRecordFragment.getFamilyData();
						}
						
						mRcHandler.sendMessage(0);
						// 赠送成功后提示打电话通知家人

						callPhone();
					}
				});
	}
	

	/**
	 * Styles each string of textStr inside text with colour colors[j], and when big is true also
	 * bold and an absolute size of xs dp. colors must be at least as long as textStr, and each
	 * entry must occur in text, because only its first occurrence is located.
	 */
	private SpannableString setTextChangeColor(String text, String[] textStr,
			int[] colors, boolean big, int xs) {

		SpannableString spStr = new SpannableString(text);
		for (int j = 0; j < textStr.length; j++) {
			// The span flags only matter if the text is edited later: the colour span grows with
			// text inserted at either edge, the bold span only at its start, and the size span at
			// neither.
			spStr.setSpan(
					new ForegroundColorSpan(colors[j]),
					getTextStartAndEndIndex(text, textStr[j])[0],
					getTextStartAndEndIndex(text, textStr[j])[1],
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			if (big) {
				spStr.setSpan(
						new StyleSpan(Typeface.BOLD),
						getTextStartAndEndIndex(text, textStr[j])[0],
						getTextStartAndEndIndex(text, textStr[j])[1],
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				spStr.setSpan(
						new AbsoluteSizeSpan(xs, true),
						getTextStartAndEndIndex(text, textStr[j])[0],
						getTextStartAndEndIndex(text, textStr[j])[1],
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return spStr;

	}
	
	private void callPhone(){
		// The phone was read with optLong, so a missing phone gives 0 here and in the dialled
		// number.
		callPhoneDialog = new RCDialog(mActivity, new String[] { "赠送成功",
				dto.getRelation_name() + "用" + dto.getPhone()
						+ "手机号码登录动吖健康，即可使用家庭医生服务。别忘了电话通知"
						+ dto.getRelation_name() + "~",
				"给" + dto.getRelation_name() + "打电话", "一会儿再说" }, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed right after the permission request is made, without
				// waiting for its result; the call itself starts only in onGranted.
				RCPermissionUtil.getPremission(mActivity, new AcpListener() {
					@Override
					public void onGranted() {
						Intent intent = new Intent();
						// ACTION_CALL places the call at once rather than opening a dialler, which
						// is why CALL_PHONE is requested first.
						intent.setAction("android.intent.action.CALL");
						intent.setData(Uri.parse("tel:"
								+ dto.getPhone()));
						startActivity(intent);
					}
					@Override
					public void onDenied(List<String> permissions) {
						RCToast.Center(mActivity, "权限拒绝,请打开拨打电话权限");
					}
				},Manifest.permission.CALL_PHONE);
				callPhoneDialog.dismiss();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callPhoneDialog.dismiss();
			}
		});

		callPhoneDialog.show();
		
	}
	
	private int[] getTextStartAndEndIndex(String text, String textStr) {
		// Example: text "send 5 gifts" with textStr "5" gives start 5 and end 6. A textStr that is
		// absent gives start -1 and end equal to its length minus one.
		int starIndex = text.indexOf(textStr);
		int endIndex = starIndex + textStr.length();
		int[] index = new int[] { starIndex, endIndex };
		return index;
	}
	
	
	/**
	 * 设置医生报告和健康管计划红点数
	 * 
	 * @param scheme_number
	 *            健康计划个数
	 * @param report_number
	 *            医生报告个数
	 * @param questionnaire_number
	 *            报告问卷个数
	 */
	public void setRedNumber(int scheme_number, int report_number,
			int questionnaire_number) {
		// initView sets all three badges together, so checking one of them tells whether the view
		// exists yet.
		if (health_record_scheme_content == null)
			return;
		// The scheme badge uses GONE and frees its space, while the other two use INVISIBLE and
		// keep theirs. report_number drives doctor_report_number and questionnaire_number drives
		// health_examination_number.
		if (scheme_number <= 0) {
			health_record_scheme_content.setVisibility(View.GONE);
		} else {
			health_record_scheme_content.setVisibility(View.VISIBLE);
			health_record_scheme_content.setText(scheme_number + "");
		}
		if (report_number <= 0) {
			doctor_report_number.setVisibility(View.INVISIBLE);
		} else {
			doctor_report_number.setVisibility(View.VISIBLE);
			doctor_report_number.setText(report_number + "");
		}

		if (questionnaire_number <= 0) {
			health_examination_number.setVisibility(View.INVISIBLE);
		} else {
			health_examination_number.setVisibility(View.VISIBLE);
			health_examination_number.setText(questionnaire_number + "");
		}

	}

	
	private void showAnim(Dialog mDialog){
		// The pop animation style is set on the dialog's window before show(), so it already
		// applies when the dialog opens.
		mDialog.getWindow().setWindowAnimations(R.style.popWindowAnimation);
		mDialog.show();
	}
	
	
	/**
	 * 未购买该服务时的提示弹窗
	 */
	private void showBuyServiceDialog(final FamilyListDTO dto){
		// The dto parameter shadows the field and is final so the listener can use it. The text
		// addresses the user directly on their own card and names the member otherwise. The one
		// button opens the goods card screen with 100001, then closes the dialog.
		notBuyServiceDialog = new RCDialog(mActivity,
				new String[] {
						null,
						PreferncesBasicInfo
								.getLastUserId()==dto
								.getRelation_user() ? "您还未购买此服务" : dto.getRelation_name()+"还未购买此服务", "",
						"去了解一下" }, null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ServerGoodsCardActivity.goActivity(mActivity, 100001);
						notBuyServiceDialog.dismiss();
					}
				});
		notBuyServiceDialog.show();
	}
	
}
