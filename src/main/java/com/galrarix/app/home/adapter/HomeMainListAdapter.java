/*
 * Drives the two-row RecyclerView of the health home screen from the first HomeMainDTO of the list
 * passed to the constructor. Row 0 uses LoverFamilyViewHolder: banner, daily coin progress and
 * task ticker, shortcut buttons, classroom question, three body-indicator cards, family circle
 * strip and activity images. Row 1 uses RecommendProductViewHolder, a two-column grid of
 * recommended items. Both rows read mData.get(0) on every bind and fill nothing when the list is
 * empty. The grid's inner adapter shares recommendDTOList with this class, so binding row 1
 * refills that list in place and then notifies the inner adapter.
 */
package com.galrarix.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mibera.sdk.healthclass.app.RCHealthClassVideoActivity;
import com.galrarix.app.bg.BloodGlucoseManageActivity;
import com.galrarix.app.bp.BPManageActivity;
import com.galrarix.app.healthy.AddNewFamilyActivity;
import com.galrarix.app.healthy.FamilyLoverActivity;
import com.galrarix.app.home.dto.HomeHealthClassroomDTO;
import com.galrarix.app.home.dto.HomeMainDTO;
import com.galrarix.app.home.utils.GlideImageLoader;
import com.galrarix.app.task.TaskPlanListActivity;
import com.galrarix.app.task.TaskPlanParticularsActivity;
import com.galrarix.app.weight.WeightMainActivity;
import com.galrarix.deviceplatform.app.scene.SceneMainActivity;
import com.galrarix.deviceplatform.dto.data.RCDeviceDataListDTO;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.platform.conduct.record.RCDietRecordAllListActivity;
import com.galrarix.sdk.shop.app.goods.ServerGoodsCardActivity;
import com.galrarix.view.BannerLayout;
import com.galrarix.view.VerticalTextview;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康首页的列表适配器
 */
public class HomeMainListAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder. Only the
     * fact that they differ matters.
     */
    public static final int TYPE_LOVER_FAMILY = 0XFF11;
    public static final int TYPE_RECOMMEND_PRODUCT = 0XFF14;

    /**
     * Context used for fonts, image loading, activity starts, dialogs and the nested adapters.
     * Inflation uses the parent's context instead.
     */
    private Context mContext;
    /**
     * Stored by reference, not copied, and only element 0 is ever read. Changes the caller makes
     * to this list show up on the next bind.
     */
    private List<HomeMainDTO> mData;

    /**
     * Banner image addresses, rebuilt by initHomeBanner on each bind of row 0. The list is created
     * once and then reused.
     */
    List<String> bannersList;
    /**
     * Task names for the vertical ticker. The list is created lazily, then cleared and refilled on
     * each bind of row 0.
     */
    private ArrayList<String> planDescList;

    /**
     * Shared by identity with the RecommendProductListAdapter built in RecommendProductViewHolder.
     * It must be changed in place and never reassigned, or the grid keeps showing the old list.
     */
    private List<HomeHealthClassroomDTO> recommendDTOList = new ArrayList<>();

    public HomeMainListAdapter(Context context, List<HomeMainDTO> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        // Always two rows, whatever mData holds. With an empty mData both rows are still created
        // but left unfilled.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is the main content row. Every other position, in practice only 1, is the
        // recommended-products row.
        if (position == 0) {
            return TYPE_LOVER_FAMILY;
        } else {
            return TYPE_RECOMMEND_PRODUCT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            //爱人家乐福
            case TYPE_LOVER_FAMILY:
                return new LoverFamilyViewHolder(getView(parent, R.layout.item_list_home_main_lover_family));
            //推荐商品
            case TYPE_RECOMMEND_PRODUCT:
                return new RecommendProductViewHolder(getView(parent, R.layout.item_list_home_main_recommend_product));
        }
        // Not reached with the two types above. A new view type needs its own case here, or
        // RecyclerView is handed null.
        return null;
    }

    private View getView(ViewGroup parent, int layoutId) {
        // attachToRoot is false so that RecyclerView attaches the item itself, while the parent
        // still supplies the layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoverFamilyViewHolder) {
            final LoverFamilyViewHolder loverFamilyViewHolder = (LoverFamilyViewHolder) holder;
            // Click targets that need no DTO data are wired before the size check, so they work
            // even when mData is empty.
            initOnClick(loverFamilyViewHolder);
            //设置首页内容
            if (mData.size() > 0) {
                // Only the first DTO is used, and any later elements are ignored.
                final HomeMainDTO homeMainDTO = mData.get(0);
                final List<HomeMainDTO.BannersDTO> banners = homeMainDTO.getBanners();
                //1、首页顶部banner
                initHomeBanner(loverFamilyViewHolder, banners);

                //2、每日任务进度
                final HomeMainDTO.TargetProgressDTO target_progress = homeMainDTO.getTarget_progress();
                //2.1、当日进度已经完成率
                RCFontCustom.getRomanFont(mContext, loverFamilyViewHolder.tvHomeTodayPlanProgress1);
                //2.2、目标进度
                RCFontCustom.getRomanFont(mContext, loverFamilyViewHolder.tvHomeTodayPlanProgress2);
                // Fonts are reapplied on every bind: the two progress numbers get the Roman face
                // and tvHomeGama gets the Avenir face.
                RCFontCustom.getAvenirFont(mContext, loverFamilyViewHolder.tvHomeGama);
                //2.3、进度背景图
                if (!"".equals(target_progress.getBg_icon())) {
                    // When bg_icon is the empty string nothing is loaded or reset, so the view
                    // keeps whatever image it already had.
                    RCImageShow.loadUrl(target_progress.getBg_icon(), loverFamilyViewHolder.ivHomeTopBg, RCImageShow.MODE_CROP);
                }
                //2.4、详细计划
                if (planDescList == null) {
                    planDescList = new ArrayList<>();
                }
                // The same list is reused across binds, so it is emptied first to keep task names
                // from an earlier bind out of the ticker.
                if (planDescList.size() > 0)
                    planDescList.clear();
                final List<HomeMainDTO.TargetProgressDTO.TasksDTO> planList = homeMainDTO.getTarget_progress().getTasks();
                // The loop condition tolerates a null task list, which leaves the ticker empty.
                // Names are added in the order the DTO gives them.
                for(int i=0;planList!=null&&i<planList.size();i++){
                    planDescList.add(planList.get(i).getTask_name());
                }
                // setTextList receives the same list instance on every bind.
                loverFamilyViewHolder.tvHomeTodayPlanDesc.setTextList(planDescList);
                loverFamilyViewHolder.tvHomeTodayPlanDesc.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
                //初始化累计金币数值
                loverFamilyViewHolder.tvHomeTodayPlanProgress1.setText(target_progress.getCatched_coin() + "");
                // Both coin counts are turned into text by string concatenation. For example,
                // caught 30 and total 100 show as "30" and "100" in the two progress views.
                loverFamilyViewHolder.tvHomeTodayPlanProgress2.setText(target_progress.getTotal_coin() + "");

                // Shortcut listeners are replaced on every bind. Cycling and running open the same
                // scene screen, each with its own type constant.
                loverFamilyViewHolder.tvHomeCycling.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SceneMainActivity.goActivity(mContext, SceneMainActivity.Type_Cycling);
                    }
                });
                loverFamilyViewHolder.tvHomeRunning.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SceneMainActivity.goActivity(mContext, SceneMainActivity.Type_Run);
                    }
                });
                loverFamilyViewHolder.tvHomeRcdeviceDiet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RCDietRecordAllListActivity.goActivity(mContext);
                    }
                });
                loverFamilyViewHolder.tvHomeRcdeviceSleep.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskPlanParticularsActivity.gotoActivity(mContext, 1004);
                    }
                });

                // The question row is hidden when the classroom title is empty. Otherwise it is
                // shown with the title as its text.
                if (!homeMainDTO.getClassroom().getTitle().equals("")) {
                    loverFamilyViewHolder.homeEverydayQuestionContentLL.setVisibility(View.VISIBLE);
                    loverFamilyViewHolder.homeEverydayQuestionContent.setText(homeMainDTO.getClassroom().getTitle());
                } else {
                    loverFamilyViewHolder.homeEverydayQuestionContentLL.setVisibility(View.GONE);
                }
                loverFamilyViewHolder.homeEverydayQuestionContentLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click jumps only when the classroom image string is non-empty, and
                        // then it opens the classroom url through RCTPJump.
                        if (!homeMainDTO.getClassroom().getImage().equals(""))
                            RCTPJump.ActivityJump(mContext, homeMainDTO.getClassroom().getUrl());
                    }
                });

                //3、生理指标
                final List<HomeMainDTO.IndicatorsDTO> indicators = homeMainDTO.getIndicators();
                // Each indicator is matched by id to one of three cards, and any other id is
                // skipped. If an id appears twice, the later entry overwrites what the earlier one
                // wrote to the card.
                for (int i = 0; i < indicators.size(); i++) {
                    // Both unit views get the same unit text, and the time decides which one is
                    // visible. For example, time 0 shows the no-data unit and puts desc in the
                    // time view. A positive time hides the no-data unit, shows the normal one and
                    // formats the time as yyyy-MM-dd.
                    if (indicators.get(i).getIndicator_id() == 4012) {//血压
                        loverFamilyViewHolder.homeIndexBloodPressureUnit.setText(indicators.get(i).getUnit());
                        loverFamilyViewHolder.homeIndexBloodPressureUnitNodata.setText(indicators.get(i).getUnit());
                        loverFamilyViewHolder.homeIndexBloodPressureNumber.setText(indicators.get(i).getValue());
                        if (indicators.get(i).getTime() <= 0) {
                            loverFamilyViewHolder.homeIndexBloodPressureUnitNodata.setVisibility(View.VISIBLE);
                            loverFamilyViewHolder.homeIndexBloodPressureUnit.setVisibility(View.GONE);
                            loverFamilyViewHolder.homeIndexBloodPressureTime.setText(indicators.get(i).getDesc());
                        } else {
                            loverFamilyViewHolder.homeIndexBloodPressureUnit.setVisibility(View.VISIBLE);
                            loverFamilyViewHolder.homeIndexBloodPressureUnitNodata.setVisibility(View.GONE);
                            loverFamilyViewHolder.homeIndexBloodPressureTime.setText(RCDateUtil.formatTime(indicators.get(i).getTime() + "", "yyyy-MM-dd"));
                        }

                    } else if (indicators.get(i).getIndicator_id() == 4016) {//血糖
                        // Same pattern as the blood-pressure card, applied to the glucose views.
                        loverFamilyViewHolder.homeIndexBloodGlucoseUnit.setText(indicators.get(i).getUnit());
                        loverFamilyViewHolder.homeIndexBloodGlucoseUnitNodata.setText(indicators.get(i).getUnit());
                        loverFamilyViewHolder.homeIndexBloodGlucoseNumber.setText(indicators.get(i).getValue());
                        if (indicators.get(i).getTime() <= 0) {
                            loverFamilyViewHolder.homeIndexBloodGlucoseUnitNodata.setVisibility(View.VISIBLE);
                            loverFamilyViewHolder.homeIndexBloodGlucoseUnit.setVisibility(View.GONE);
                            loverFamilyViewHolder.homeIndexBloodGlucoseTime.setText(indicators.get(i).getDesc());
                        } else {
                            loverFamilyViewHolder.homeIndexBloodGlucoseUnit.setVisibility(View.VISIBLE);
                            loverFamilyViewHolder.homeIndexBloodGlucoseUnitNodata.setVisibility(View.GONE);
                            loverFamilyViewHolder.homeIndexBloodGlucoseTime.setText(RCDateUtil.formatTime(indicators.get(i).getTime() + "", "yyyy-MM-dd"));
                        }
                    } else if (indicators.get(i).getIndicator_id() == 4043) {//体重
                        // Same pattern again, applied to the weight views.
                        loverFamilyViewHolder.homeIndexWeightUnit.setText(indicators.get(i).getUnit());
                        loverFamilyViewHolder.homeIndexWeightUnitNodata.setText(indicators.get(i).getUnit());
                        loverFamilyViewHolder.homeIndexWeightNumber.setText(indicators.get(i).getValue());
                        if (indicators.get(i).getTime() <= 0) {
                            loverFamilyViewHolder.homeIndexWeightUnitNodata.setVisibility(View.VISIBLE);
                            loverFamilyViewHolder.homeIndexWeightUnit.setVisibility(View.GONE);
                            loverFamilyViewHolder.homeIndexWeightTime.setText(indicators.get(i).getDesc());
                        } else {
                            loverFamilyViewHolder.homeIndexWeightUnit.setVisibility(View.VISIBLE);
                            loverFamilyViewHolder.homeIndexWeightUnitNodata.setVisibility(View.GONE);
                            loverFamilyViewHolder.homeIndexWeightTime.setText(RCDateUtil.formatTime(indicators.get(i).getTime() + "", "yyyy-MM-dd"));
                        }
                    }
                }

                //4、健康圈
                final List<HomeMainDTO.FamilyCircle> relations = new ArrayList<>(homeMainDTO.getRelations());
                // A new horizontal LinearLayoutManager and a new adapter are set on every bind,
                // replacing the previous ones.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                loverFamilyViewHolder.homeHealthCircleRecyview.setLayoutManager(mLayoutManager);
                // Pads the strip with placeholder tiles. Fewer than four relations are padded up
                // to five items; otherwise exactly one tile is added. For example, 2 relations
                // give count 5 and three placeholders, while 6 relations give count 7 and one
                // placeholder, so the strip always ends with at least one placeholder.
                int count = homeMainDTO.getRelations().size() < 4 ? 5 : homeMainDTO.getRelations().size() + 1;
                for (int i = homeMainDTO.getRelations().size(); i < count; i++) {
                    // Placeholders are appended to a copy of the DTO's relations list. They are
                    // told apart from real members by relation_user -1.
                    HomeMainDTO.FamilyCircle familyCircle = new HomeMainDTO.FamilyCircle();
                    familyCircle.setPortrait("");
                    familyCircle.setRelation_name("");
                    familyCircle.setRelation_user(-1L);
                    relations.add(familyCircle);
                }
                HomeHealthyCircleAdapter homeHealthyCircleAdapter = new HomeHealthyCircleAdapter(mContext, relations);
                loverFamilyViewHolder.homeHealthCircleRecyview.setAdapter(homeHealthyCircleAdapter);
                homeHealthyCircleAdapter.setOnItemClickLitener(new HomeHealthyCircleAdapter.OnItemClickLitener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Any position whose relation_user is not positive, placeholders included,
                        // opens the add-family screen. Real members open their own page using that
                        // id.
                        if (relations.get(position).getRelation_user() > 0) {
                            FamilyLoverActivity.goActivity(mContext, relations.get(position).getRelation_user());
                        } else {
                            AddNewFamilyActivity.goActivity(mContext);
                        }

                    }
                });

                //5、活动入口
                HomeMainDTO.GroupDTO groupDTO=homeMainDTO.getGroup();
                // Both DTOs are captured by the image click listeners below, which read the url
                // from these same objects when a click happens.
                HomeMainDTO.FamilyClubDTO familyClubDTO=homeMainDTO.getFamilyClubDTO();
                // When both urls are empty, the row is made visible and no images are loaded.
                // Otherwise both images are loaded, even if only one of the urls is set.
                if(groupDTO.getUrl().equals("")&&familyClubDTO.getUrl().equals("")){
                    loverFamilyViewHolder.ivHomeActivityLL.setVisibility(View.VISIBLE);
                }else{
                    loverFamilyViewHolder.ivHomeActivityLL.setVisibility(View.VISIBLE);
                    RCImageShow.loadUrl(familyClubDTO.getImage(),loverFamilyViewHolder.ivHomeLoverFamilyClub, RCImageShow.MODE_CROP);
                    RCImageShow.loadUrl(groupDTO.getImage(), loverFamilyViewHolder.ivHomeSpellShopping, RCImageShow.MODE_CROP);
                }
                // Clicks pass the url to RCTPJump exactly as it is, including an empty one.
                loverFamilyViewHolder.ivHomeSpellShopping.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RCTPJump.ActivityJump(mContext, groupDTO.getUrl());
                    }
                });
                loverFamilyViewHolder.ivHomeLoverFamilyClub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RCTPJump.ActivityJump(mContext, familyClubDTO.getUrl());
                    }
                });

                // The header above the recommended grid is shown only if the DTO has at least one
                // recommended item.
                if (homeMainDTO.getRecommend().size() > 0) {
                    loverFamilyViewHolder.rlHomeRecommendProduct.setVisibility(View.VISIBLE);
                } else {
                    loverFamilyViewHolder.rlHomeRecommendProduct.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof RecommendProductViewHolder) {
            //6、推荐商品
            if (mData.size() > 0) {
                // Refilled in place because the inner adapter holds this exact list. Clearing it
                // first keeps items from piling up across binds.
                recommendDTOList.clear();
                recommendDTOList.addAll(mData.get(0).getRecommend());
                ((RecommendProductViewHolder) holder).adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets the listeners that need no DTO data: the top background opens the task plan list, and
     * each of the three indicator cards opens its own management screen.
     */
    private void initOnClick(final LoverFamilyViewHolder loverFamilyViewHolder) {
        loverFamilyViewHolder.ivHomeTopBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskPlanListActivity.gotoActivity(mContext);
            }
        });
        loverFamilyViewHolder.homeIndexBloodPressureLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BPManageActivity.goActivity(mContext);
            }
        });

        loverFamilyViewHolder.homeIndexBloodGlucoseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three -1 arguments are passed to BloodGlucoseManageActivity exactly as
                // given.
                BloodGlucoseManageActivity.gotoActivity(mContext, -1,-1L,-1L);
            }
        });

        loverFamilyViewHolder.homeIndexWeightLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The weight card starts its screen with an explicit Intent instead of a static
                // starter method.
                Intent intent = new Intent(mContext, WeightMainActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 设置首页顶部banner
     */
    private void initHomeBanner(final LoverFamilyViewHolder loverFamilyViewHolder, final List<HomeMainDTO.BannersDTO> banners) {
        // Created on the first call and reused afterwards. It is emptied before being refilled.
        if (bannersList == null) {
            bannersList = new ArrayList<>();
        }
        if (bannersList.size() > 0)
            bannersList.clear();
        for (int i = 0; i < banners.size(); i++) {
            // Each banner's getI value is appended to a fixed host prefix, so it is expected to be
            // a path. The order follows banners, which the click listener indexes by position.
            bannersList.add("http://img.cdn.example" + banners.get(i).getI());
        }
        // A new image loader is set on every bind, before the urls are handed over.
        loverFamilyViewHolder.vpHomeBannner.setImageLoader(new GlideImageLoader());
        try {
            // Any exception from setViewUrls is caught and printed, so the rest of row 0 still
            // gets bound.
            loverFamilyViewHolder.vpHomeBannner.setViewUrls(bannersList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loverFamilyViewHolder.vpHomeBannner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the DTO banners list, which lines up with the bannersList
                // built above.
                RCTPJump.ActivityJump(mContext, banners.get(position).getU());
            }
        });
    }

    /**
     * Stores the listener, replacing any earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 家乐福
     */
    public class LoverFamilyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each field is filled through the matching ViewBinding class when ButterKnife.bind runs
         * in the constructor.
         */
        @BindView(R.id.vp_home_bannner)
        BannerLayout vpHomeBannner;
        @BindView(R.id.tv_home_today_plan)
        TextView tvHomeTodayPlan;
        @BindView(R.id.tv_home_today_plan_progress_1)
        TextView tvHomeTodayPlanProgress1;
        @BindView(R.id.tv_home_today_plan_progress_unit)
        TextView tvHomeTodayPlanProgressUnit;
        @BindView(R.id.tv_home_today_plan_progress_2)
        TextView tvHomeTodayPlanProgress2;
        @BindView(R.id.tv_home_today_plan_progress_ll)
        LinearLayout tvHomeTodayPlanProgressLl;
        @BindView(R.id.tv_home_today_plan_desc)
        VerticalTextview tvHomeTodayPlanDesc;
        @BindView(R.id.tv_home_cycling)
        TextView tvHomeCycling;
        @BindView(R.id.tv_home_gama)
        TextView tvHomeGama;
        @BindView(R.id.tv_home_running)
        TextView tvHomeRunning;
        @BindView(R.id.tv_home_rcdevice_diet)
        TextView tvHomeRcdeviceDiet;
        @BindView(R.id.tv_home_rcdevice_sleep)
        TextView tvHomeRcdeviceSleep;
        @BindView(R.id.iv_home_top_bg)
        ImageView ivHomeTopBg;
        @BindView(R.id.home_everyday_question_content)
        TextView homeEverydayQuestionContent;
        @BindView(R.id.home_everyday_question_content_ll)
        LinearLayout homeEverydayQuestionContentLL;
        @BindView(R.id.home_index_blood_pressure_number)
        TextView homeIndexBloodPressureNumber;
        @BindView(R.id.home_index_blood_pressure_ll)
        LinearLayout homeIndexBloodPressureLL;
        @BindView(R.id.home_index_blood_pressure_unit)
        TextView homeIndexBloodPressureUnit;
        @BindView(R.id.home_index_blood_pressure_unit_nodata)
        TextView homeIndexBloodPressureUnitNodata;
        @BindView(R.id.home_index_blood_pressure_time)
        TextView homeIndexBloodPressureTime;
        @BindView(R.id.home_index_blood_glucose_ll)
        LinearLayout homeIndexBloodGlucoseLL;
        @BindView(R.id.home_index_blood_glucose_number)
        TextView homeIndexBloodGlucoseNumber;
        @BindView(R.id.home_index_blood_glucose_unit)
        TextView homeIndexBloodGlucoseUnit;
        @BindView(R.id.home_index_blood_glucose_unit_nodata)
        TextView homeIndexBloodGlucoseUnitNodata;
        @BindView(R.id.home_index_blood_glucose_time)
        TextView homeIndexBloodGlucoseTime;
        @BindView(R.id.home_index_weight_ll)
        LinearLayout homeIndexWeightLL;
        @BindView(R.id.home_index_weight_number)
        TextView homeIndexWeightNumber;
        @BindView(R.id.home_index_weight_unit)
        TextView homeIndexWeightUnit;
        @BindView(R.id.home_index_weight_unit_nodata)
        TextView homeIndexWeightUnitNodata;
        @BindView(R.id.home_index_weight_time)
        TextView homeIndexWeightTime;
        @BindView(R.id.home_health_circle_recyview)
        RecyclerView homeHealthCircleRecyview;
        @BindView(R.id.iv_home_lover_family_club)
        ImageView ivHomeLoverFamilyClub;
        @BindView(R.id.iv_home_new_activity_ll)
        LinearLayout ivHomeActivityLL;
        @BindView(R.id.iv_home_spell_shopping)
        ImageView ivHomeSpellShopping;
        @BindView(R.id.rl_home_recommend_product)
        RelativeLayout rlHomeRecommendProduct;

        /**
         * ButterKnife.bind has to run first, so that tvHomeTodayPlanDesc is non-null before it is
         * configured.
         */
        public LoverFamilyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The ticker is configured and its auto-scroll started once per holder, at creation.
            // Binds only swap its text list.
            tvHomeTodayPlanDesc.setText(14, 5, Color.WHITE);
            tvHomeTodayPlanDesc.setTextStillTime(3000);
            tvHomeTodayPlanDesc.setAnimTime(200);
            tvHomeTodayPlanDesc.startAutoScroll();
        }
    }

    /**
     * 推荐商品
     */
    public class RecommendProductViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rv_home_main_recommend_product)
        RecyclerView rvHomeMainRecommendProduct;
        private RecommendProductListAdapter adapter;

        /**
         * As an inner class, this holder reaches the mContext and recommendDTOList of the adapter
         * that created it.
         */
        public RecommendProductViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Two columns, scrolling vertically.
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvHomeMainRecommendProduct.setLayoutManager(mLayoutManager);
            adapter = new RecommendProductListAdapter(mContext, recommendDTOList);
            // Tapping a recommended item opens the health-class video screen with that item's
            // info_id.
            adapter.setOnItemClickListener(new RecommendProductListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, HomeHealthClassroomDTO dto) {
                    RCHealthClassVideoActivity.goActivity(mContext, dto.getInfo_id());
                }
            });
            rvHomeMainRecommendProduct.setAdapter(adapter);
        }
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Kept in a field so the dialog's own button listener can dismiss it.
     */
    private RCDialog notBuyServiceDialog;

    public interface OnItemClickListener {
        void onItemClick(View view, RCDeviceDataListDTO rcDeviceDataPreDTO);
    }

    /**
     * 展示未购买服务的弹框
     */
    private void showBuyServiceDialog() {
        // The string array and the button listener are handed to RCDialog. The listener opens the
        // service goods screen first and then dismisses the dialog.
        notBuyServiceDialog = new RCDialog(mContext, new String[]{null, "您还未购买此服务", "", "去了解一下"}, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerGoodsCardActivity.goActivity(mContext, 100001);
                notBuyServiceDialog.dismiss();
            }
        });
        // A new dialog is built on each call, and its reference replaces the previous one in
        // notBuyServiceDialog.
        notBuyServiceDialog.show();
    }
}
