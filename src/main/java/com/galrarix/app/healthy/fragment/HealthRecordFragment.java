/*
 * Shows family members as pages of a view pager. onResume fetches the list from "user/family/",
 * and parseData rebuilds mFragments and the parallel mFamilyList before the pager and title
 * toolbar are refreshed from them. The first and last pages are built from the response's "gift"
 * object and carry no member data, so the scroll listener and initToolbar both skip positions 0
 * and size-1. choosePosition is shared by the page listener, the scroll listener and parseData,
 * which selects the page of the member matching the choose_user_id argument. Red-number counts are
 * kept in fields and reapplied to the logged-in user's page after every rebuild.
 */
package com.galrarix.app.healthy.fragment;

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

import com.galrarix.app.healthy.AddFamilyActivity;
import com.galrarix.app.healthy.AddNewFamilyActivity;
import com.galrarix.app.healthy.EditFamilyActivity;
import com.galrarix.app.healthy.adapter.FamilyViewPagerAdapter;
import com.galrarix.app.healthy.dto.FamilyListDTO;
import com.galrarix.app.my.MyEditInformationActivity;
import com.galrarix.bean.Bean;
import com.galrarix.bean.healthy.BeanDeleteUserRelation;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.manger.BaseFragment;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.view.ObservableScrollView;
import com.galrarix.view.ViewpagerFromScrollView;
import com.zendaza.dongya.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordFragment extends BaseFragment {
    private ViewpagerFromScrollView viewpager_family;
    private ImageView iv_family_share,iv_family_back;
    private LinearLayout ll_family_container;
    private ObservableScrollView scrollView_family;
    private ImageView iv_title_family_edit,iv_title_family_add;
    private TextView tv_title_family_age,tv_title_family_name;
    private CircleImageView civ_title_family_head;
    /**
     * -1 means no member was requested; parseData only matches positive values.
     */
    private long chooseUserId=-1;//从外面跳转记录的user_id
    /**
     * mFragments and mFamilyList are parallel: index i of each describes pager page i.
     */
    private ArrayList<FamilyInfoFragment> mFragments=new ArrayList<FamilyInfoFragment>();
    private FamilyViewPagerAdapter familyUltraFragmentPagerAdapter;

    private View view_title_family_shadow;
    private RelativeLayout rl_health_toolbar,rl_family_title;
    /**
     * Starts at 1, the first page after the leading page built from "gift".
     */
    private int choosePosition=1;
    private float statusBarAlpha;
    /**
     * selfIndex stays -1 until parseData finds the logged-in user; the three counts are stored so
     * they can be pushed again after each rebuild.
     */
    private int selfIndex=-1,plan_number,doctor_report,health_examination;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_record, null);
        chooseUserId=getArguments().getLong("choose_user_id",-1);
        initView(view);
        initViewPager();
        // Before the first parseData, selfIndex is -1 and mFragments is empty, so this call only
        // stores the counts.
        setRedNumber(plan_number,doctor_report,health_examination);
        return view;
    }

    public static HealthRecordFragment newInstance(long chooseUserId) {
        Bundle args = new Bundle();
        args.putLong("choose_user_id", chooseUserId);
        HealthRecordFragment fragment = new HealthRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume reloads the family whenever the fragment resumes, including on
        // return from the add or edit screens it opens.
        getFamilyData();
    }

    private void initView(View view) {
        iv_family_share = (ImageView) view.findViewById(R.id.iv_family_share);
        iv_family_back = (ImageView) view.findViewById(R.id.iv_family_back);
        viewpager_family = (ViewpagerFromScrollView) view.findViewById(R.id.viewpager_family);
        ll_family_container = (LinearLayout) view.findViewById(R.id.ll_family_container);
        civ_title_family_head = (CircleImageView) view.findViewById(R.id.civ_title_family_head);
        tv_title_family_name = (TextView) view.findViewById(R.id.tv_title_family_name);
        tv_title_family_age = (TextView) view.findViewById(R.id.tv_title_family_age);
        iv_title_family_edit = (ImageView) view.findViewById(R.id.iv_title_family_edit);
        iv_title_family_add = (ImageView) view.findViewById(R.id.iv_title_family_add);
        view_title_family_shadow = view.findViewById(R.id.view_title_family_shadow);
        scrollView_family = (ObservableScrollView) view.findViewById(R.id.scrollView_family);
        rl_health_toolbar = (RelativeLayout) view.findViewById(R.id.rl_health_toolbar);
        rl_family_title = (RelativeLayout) view.findViewById(R.id.rl_family_title);

        scrollView_family.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                RCLog.i("[onScrollChange]", "scrollY:" + y + ", oldScrollY:" + oldy);
                // The toolbar fades in only on member pages; on the first and last pages it stays
                // hidden.
                if (choosePosition!=0&&choosePosition!=mFamilyList.size()-1){
                    // Opacity grows linearly over the first 200 pixels and is clamped at 1: y=100
                    // gives 0.5, while y=200 or more gives a fully opaque white toolbar.
                    statusBarAlpha = y / 200f;
                    if (statusBarAlpha > 1) {
                        statusBarAlpha = 1f;
                    }
                    rl_health_toolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), statusBarAlpha));
                    // At the very top the toolbar is removed entirely rather than drawn fully
                    // transparent.
                    if (y==0){
                        rl_health_toolbar.setVisibility(View.GONE);
                    }else {
                        rl_health_toolbar.setVisibility(View.VISIBLE);
                    }
                    // Beyond 400 pixels the title row is made invisible (keeping its space) and
                    // the shadow shown; at 400 or less the reverse.
                    if (y > 400) {
                        view_title_family_shadow.setVisibility(View.VISIBLE);
                        rl_family_title.setVisibility(View.INVISIBLE);
                    } else {
                        rl_family_title.setVisibility(View.VISIBLE);
                        view_title_family_shadow.setVisibility(View.INVISIBLE);
                    }
                }else {
                    rl_health_toolbar.setVisibility(View.GONE);
                }

            }
        });

        iv_family_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddFamilyActivity.goActivity(mActivity);
            }
        });

        iv_family_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // Touches on the container are passed straight to the pager, so swipes anywhere on the
        // container turn pages.
        ll_family_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewpager_family.dispatchTouchEvent(event);
            }
        });
        familyUltraFragmentPagerAdapter = new FamilyViewPagerAdapter(
                this.mActivity.getSupportFragmentManager(), mFragments);
        viewpager_family.setAdapter(familyUltraFragmentPagerAdapter);


        // Keeps up to three pages on each side of the current one alive.
        viewpager_family.setOffscreenPageLimit(3);
        viewpager_family.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int temppositionOffset = 0;

            @Override
            public void onPageSelected(int position) {
                RCLog.e(TAG, "[onPageSelected]position:" + position);
                // The new position is stored for the scroll listener, which uses it to decide
                // whether the toolbar may show.
                choosePosition = position;
                      initToolbar( position);
                viewpager_family.resetHeight(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Redraws the container on every scroll step so it stays in step with the moving
                // pages.
                if (ll_family_container != null) {
                    ll_family_container.invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                RCLog.e(TAG, "[onPageScrollStateChanged]state:" + state);
            }
        });

        viewpager_family.resetHeight(choosePosition);
    }

    /**
     * Only alpha is scaled: opaque white with fraction 0.5 gives alpha (int)(255*0.5)=127, so the
     * result is 0x7FFFFFFF with the colour channels unchanged.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 删除家庭数据
     * @param useId
     */
    private RCDialog delHintDialog;
    /**
     * Nothing is sent until the user confirms. mRcHandler gets message 1 before the request and 0
     * when it ends, whether it succeeds or fails.
     */
    public void delFamilyData(final long useId) {
        delHintDialog = new RCDialog(mActivity, new String[]{"您确认要删除吗？",
                "同时会将此角色的数据记录删除","",""}, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRcHandler.sendMessage(1);
                        BeanDeleteUserRelation beanDeleteFamilyInfo = new BeanDeleteUserRelation();
                        beanDeleteFamilyInfo.setActionName("user/relation/");
                        // The related user id is sent as its decimal string.
                        beanDeleteFamilyInfo.setRelated_user(useId+"");
                        RCRequestNetwork.NetWorkGetData(mActivity,beanDeleteFamilyInfo, Request.Method.DELETE, new IResponseData() {
                            @Override
                            public void getDataErrorListener(String tips, int Statuts) {
                                mRcHandler.sendMessage(0);
                            }

                            @Override
                            public void getDataSucceedListener(JSONObject result) {
                                // On success the whole list is fetched again instead of removing
                                // the page locally.
                                getFamilyData();
                                mRcHandler.sendMessage(0);
                            }
                        });
                        // The dialog closes as soon as the request is started, without waiting for
                        // the response.
                        delHintDialog.dismiss();
                    }
                });
        delHintDialog.show();
    }
    //接口变量
    private ArrayList<FamilyListDTO> mFamilyList=new ArrayList<FamilyListDTO>();
    /**
     * Failures are ignored, so the pages already shown stay as they were.
     */
    public void getFamilyData() {
        Bean bean = new Bean();
        bean.setActionName("user/family/");
        RCRequestNetwork.NetWorkGetData(mActivity,bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String tips, int Statuts) {

            }

            @Override
            public void getDataSucceedListener(JSONObject result) {
                parseData(result);
            }
        });
    }

    /**
     * Expects result.result to hold a "family" array and a "gift" object; the gift object feeds
     * the first and last pages.
     */
    private void parseData(JSONObject result) {
        JSONObject resultJson=result.optJSONObject("result");
        JSONArray json= resultJson.optJSONArray("family");
        // Both lists are emptied so each response rebuilds every page from scratch.
        if (mFragments.size()>0){
            mFragments.clear();
        }
        if (mFamilyList.size()>0){
            mFamilyList.clear();
        }
        // For n members there are n+2 pages: gift at 0, members at 1..n and gift at n+1. With n=2
        // the pages are gift, m0, m1, gift. The first and last mFamilyList entries are the same
        // DTO objects as the first and last member, which keeps both lists the same length.
        if (json.length()>0){//判断如果家庭数组长度为0,则补充两条空家庭数据
            for (int i=0;i<json.length();i++){
                FamilyListDTO dto=new FamilyListDTO();
                if (i==0){
                    mFragments.add(new FamilyInfoFragment(resultJson.optJSONObject("gift").toString(),i,viewpager_family));
                    mFamilyList.add(dto);
                }
                JSONObject itemJson=json.optJSONObject(i);

                // The +1 accounts for the leading gift page, so selfIndex is the member's page
                // index in mFragments.
                if (PreferncesBasicInfo.getLastUserId() ==  itemJson.optLong("relation_user")){
                    selfIndex = i+1;
                }
                mFragments.add(new FamilyInfoFragment(itemJson.toString(),i+1,viewpager_family));
                dto.setPhone(itemJson.optLong("phone"));
                dto.setRelation_user(itemJson.optLong("relation_user"));
                dto.setRelation_name(itemJson.optString("relation_name"));
                dto.setRights(itemJson.optInt("rights"));
                dto.setFamily_icon(itemJson.optString("family_icon"));
                dto.setResult(itemJson.optString("result"));
                dto.setBmi(itemJson.optString("bmi"));
                dto.setHeight(itemJson.optString("height"));
                dto.setWeight(itemJson.optString("weight"));
                dto.setDoctor(itemJson.optInt("doctor"));
                dto.setInfo_flag(itemJson.optInt("info_flag"));
                dto.setAge(itemJson.optString("age"));//家庭信息截至
                // The size is read before the add: for i=0 it is already 1 because of the leading
                // entry, so member i always lands on page i+1. For example, i=2 gives page 3.
                if (chooseUserId > 0 && chooseUserId == dto.getRelation_user()) {
                    choosePosition = mFamilyList.size();
                }
                mFamilyList.add(dto);


                if (i==json.length()-1){
                    mFragments.add(new FamilyInfoFragment(resultJson.optJSONObject("gift").toString(),i+2,viewpager_family));
                    mFamilyList.add(dto);
                }
            }
        }else {//补充空数据
            // With no members there are just two gift pages with blank DTOs, and initToolbar skips
            // both.
            mFragments.add(new FamilyInfoFragment(resultJson.optJSONObject("gift").toString(),0,viewpager_family));
            mFamilyList.add(new FamilyListDTO());
            mFragments.add(new FamilyInfoFragment(resultJson.optJSONObject("gift").toString(),1,viewpager_family));
            mFamilyList.add(new FamilyListDTO());
        }
        familyUltraFragmentPagerAdapter.setNewFragments(mFragments);
        // If no member matched, choosePosition keeps its earlier value, so a reload stays on the
        // page the user was viewing.
        viewpager_family.setCurrentItem(choosePosition);
        // initToolbar is called directly because the pager reports no page selection when the
        // current item does not change.
        initToolbar(viewpager_family.getCurrentItem());
        // The fragments are new, so the stored counts are pushed to the rebuilt self page.
        setRedNumber(plan_number,doctor_report,health_examination);
    }

    public void initToolbar(int position) {
        // Positions 0 and size-1 are the gift pages, which have no member to show.
        if (position==0||position==mFamilyList.size()-1){
            return;
        }
        iv_title_family_edit.setVisibility(View.GONE);
        final FamilyListDTO dto=mFamilyList.get(position);
        RCImageShow.loadUrl(dto.getFamily_icon(),civ_title_family_head, RCImageShow.MODE_CIRCLE);
        tv_title_family_name.setText(dto.getRelation_name());
        tv_title_family_age.setText(dto.getAge());
        // Rights 1 selects the editable icon; any other value selects the other one.
        if (dto.getRights()==1){
            iv_title_family_edit.setImageResource(R.mipmap.healthy_ic_family_revamp);
        }else {
            iv_title_family_edit.setImageResource(R.mipmap.healthy_ic_family_revamp_not);
        }
        // Listeners are replaced on every call so they refer to the current page's dto. Your own
        // entry opens your profile editor, another member with rights 0 does nothing, and any
        // other member opens EditFamilyActivity for that relation_user.
        civ_title_family_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferncesBasicInfo.getLastUserId() == dto.getRelation_user()) {
                    startActivity(new Intent(mActivity, MyEditInformationActivity.class));
                } else {
                    if (dto.getRights() == 0) {
                        return;
                    }
                    EditFamilyActivity.goActivity(mActivity, dto.getRelation_user());
                }
            }
        });
        iv_title_family_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewFamilyActivity.goActivity(mActivity);
            }
        });
    }


    /**
     * Stores the counts so onCreateView and parseData can reapply them, and forwards them only
     * when selfIndex is a valid index into the current mFragments.
     */
    public void setRedNumber(int plan_number,int doctor_report,int health_examination){
        this.plan_number=plan_number;
        this.doctor_report=doctor_report;
        this.health_examination=health_examination;
        if (selfIndex > 0&&mFragments!=null&&mFragments.size()>selfIndex) {
            mFragments.get(selfIndex).setRedNumber(plan_number,doctor_report,health_examination);
        }
    }

}
