/*
 * Shows the detail page for one health indicator, chosen by the index_id extra, for either the
 * signed-in user or another user. onCreate reads the extras and looks up the views, and initView
 * sets the panel layout and theme for the index. onResume resets paging and calls getIndexData,
 * which fetches one page through RCIndicatorImpl. The first page fills the top panel through
 * loadViewData, and each page adds its rows to a chart fragment or, for 4018, to a list. The
 * fields pn, isLoadData, chatFragment and mList hold the paging state shared by these calls and
 * are reset in onResume.
 */
package com.galrarix.app.index;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrarix.app.home.ShopShowActivity;
import com.galrarix.app.homepage.dialog.AddAttentionDialog;
import com.galrarix.app.photo.util.SmileUtils;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.base.ImageLoader;
import com.galrarix.util.DYUtilToast;
import com.galrarix.lib.base.permission.AcpListener;
import com.galrarix.lib.base.unit.RCPermissionUtil;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.platform.indicator.RCIndicatorID;
import com.galrarix.deviceplatform.app.RCBindingUtil;
import com.galrarix.deviceplatform.app.devicelist.DeviceFunctionListActivity;
import com.galrarix.deviceplatform.config.DeviceConfig;
import com.galrarix.deviceplatform.device.bluetooth.RCDeviceConfigUtil;
import com.galrarix.deviceplatform.device.bluetooth.listener.RCBluetoothGetDataListener;
import com.galrarix.platform.indicator.record.dto.IndicatorDataDTO;
import com.galrarix.platform.indicator.record.dto.IndicatorInfoDTO;
import com.galrarix.platform.indicator.record.request.RCIndicatorRequest;
import com.galrarix.platform.indicator.record.request.impl.RCIndicatorImpl;
import com.galrarix.platform.indicator.record.request.listener.RCGetIndicatorInfoDataListener;
import com.galrarix.app.healthy.dto.IndexChatDataDTO;
import com.galrarix.app.healthy.fragment.IndexesChatFragment;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.manger.BaseActivity;
import com.galrarix.manger.DeviceBindJumper;
import com.galrarix.view.ListViewFromScrollView;
import com.galrarix.view.myhandler.NewDialog;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * description:通用检测页现实界面
 */
public class CommonIndexActivity extends BaseActivity implements RCIndicatorID {
    /**
     * Right-hand value column of the single-value panel; initView hides it for 4018, where
     * index_content_tizhi_right takes its place.
     */
    private LinearLayout index_content_all_right;
    /**
     * 最近测量于： ， 内容
     */
    private TextView index_content_measure, index_content_measure_two;
    /**
     * 通用面板右侧数据
     */
    private TextView index_content_value, index_content_unit, index_content_normal_one_unit, index_content_normal_two_unit;
    /**
     * 血压面板
     */
    private RelativeLayout index_content_xueya_ll;
    /**
     * 血压右侧上下面板
     */
    private TextView index_content_xueya_top, index_content_xueya_bottom;
    /**
     * 血氧通用面板
     */
    private TextView index_content_xueyang;
    /**
     * 体脂右侧数据
     */
    private LinearLayout index_content_tizhi_right;
    /**
     * Filled only for index 4018, in loadViewData, from the latest record's weight, bone, muscle
     * and moisture, each followed by its unit.
     */
    private TextView index_content_tizhi_weight, index_content_tizhi_skeleton, index_content_tizhi_muscle, index_content_tizhi_water;
    /**
     * 面板下方项目
     */
    private TextView index_from_data, index_start_measure, index_content_bottom_content_one, index_content_bottom_content_two, index_xuetang_target_left, index_show_ange_one_tv;
    /**
     * 参考标准，点击弹出说明
     */
    private TextView index_xuetang_target;
    /**
     * 修改主题内容
     */
    private RelativeLayout index_top_bg_rl, index_content_bg_rl_two, index_content_bg_rl;
    /**
     * Reference-standard row; initView makes it visible only for 4016 and 4018.
     */
    private RelativeLayout index_xuetang_rl;
    /**
     * Shown only for 4012; the other range panel, index_show_ange_rl_one, is shown for 4011, 4013
     * and 4014.
     */
    private LinearLayout index_show_ange_rl_two;
    private RelativeLayout index_content_bottom_bg_ll;
    /**
     * The two arrows switch between index_content_bottom_content_one and
     * index_content_bottom_content_two; loadViewData picks which pair starts visible.
     */
    private ImageView index_content_bottom_iv_one, index_content_bottom_iv_two;
    private LinearLayout index_show_ange_rl_one;
    private ImageView index_top_back, index_top_relative_phone;
    /**
     * 用户状态 ，有无数据判定
     */
    private ScrollView index_have_data_ll;
    /**
     * Parts of the no-data layout; showNotData and showNoDataContent set their texts and
     * visibility when the first page has no history.
     */
    private TextView devices_dont_data_tv, devices_dont_data_no_device, devices_dont_data_binding, devices_dont_data_goshop;
    /**
     * Container for the own-data or unbound-device message; it is the alternative to
     * index_have_data_ll.
     */
    private LinearLayout devices_dont_data_ll;
    /**
     * 标题 与来源
     */
    private TextView index_top_title, index_top_data_from;
    /**
     * Header block that showRelative reveals when the page shows another user's data.
     */
    private LinearLayout index_relative_top_ll;
    /**
     * 无数据
     */
    private LinearLayout index_relative_dont_have_data_ll;
    /**
     * 可为他人检测时，显示，可拨打电话
     */
    private TextView index_relative_dont_remind, index_relative_dont_remind_1, index_relative_dont_see;
    /**
     * 体脂历史列表
     */
    private ListViewFromScrollView index_body_fat_listview;
    /**
     * Load-more footer, made visible only for 4018.
     */
    private LinearLayout view_load_more_main;
    /**
     * Created only for 4018 and null for every other index; its loading callback requests the next
     * page.
     */
    private PullOnLoading pullOnLoading;
    /**
     * Created only for 4018, so onResume checks it for null before notifying it.
     */
    private IndexBodyFatAdapter mAdapter;
    /**
     * Body-fat rows for 4018; each page's rows are added at the end, and onResume clears the list
     * so that reloading from page 0 does not duplicate rows.
     */
    private List<BodyFatDTO> mList = new ArrayList<BodyFatDTO>();
    /**
     * 图表容器
     */
    private FrameLayout index_tubiao_fl;
    /**
     * Chart for every index except 4018. It is null until the first successful page, and onResume
     * sets it back to null so that the next load builds a new one through addData.
     */
    private IndexesChatFragment chatFragment;
    /**
     * Selects the layout, colors, texts and data mapping in nearly every method; initView and
     * showNoDataContent handle 4011 to 4014, 4016 and 4018.
     */
    private int index_id;
    /**
     * Stays -1 unless the intent carries user_id. A positive value other than
     * PreferncesBasicInfo.getLastUserId() puts the page into the mode that shows another user's
     * data.
     */
    private long user_id = -1;
    /**
     * Kept in a field so that its own confirm listener can dismiss it.
     */
    private NewDialog newDialog;
    /**
     * Measure link from the latest record, set in loadViewData and opened by index_start_measure.
     */
    private String url = "";
    /**
     * Next page to request. onResume sets it to 0, and each successful page with history adds 1,
     * so the second page requests pn 1.
     */
    private int pn = 0;
    /**
     * -1 unless the intent has device_id. While it is negative, initView shows the data-source
     * link for 4012, 4013, 4016 and 4018.
     */
    private int device_id = -1;
    /**
     * 可为他人检测
     */
    private String device_bind_url;
    /**
     * Filled from the response for another user, or typed into AddAttentionDialog; callPhone
     * treats 0 or less as having no number.
     */
    private long phone_number = -1;
    //可为他人检测姓名
    private String userName;
    /**
     * Fit设备
     */
    private RCDialog fitConnectErrorDialog;
    /**
     * Prompt shown for 4018 when device 1224003 is bound but not connected; a successful sync
     * hides it.
     */
    private RelativeLayout fitDeviceLayout;
    private TextView fitDeviceShowInfo;
    private TextView fitDeviceButton;
    /**
     * 指标数据请求
     */
    private RCIndicatorRequest rcIndicatorConductData;
    /**
     * Layout shown in place of the data when the response reports rights 0 for index 4016.
     */
    private RelativeLayout rl_device_not_authority;
    private ImageView iv_not_authority_load;

    /**
     * Opens the page without a device id, so device_id stays -1 and the data-source link can
     * appear.
     */
    public static void goActivity(Context context, int index_id, long user_id) {
        Intent intent = new Intent(context, CommonIndexActivity.class);
        intent.putExtra("index_id", index_id);
        intent.putExtra("user_id", user_id);
        context.startActivity(intent);
    }

    /**
     * Also passes device_id; any value of 0 or more hides the data-source link in initView.
     */
    public static void goActivity(Context context, int index_id, long user_id, int device_id) {
        Intent intent = new Intent(context, CommonIndexActivity.class);
        intent.putExtra("index_id", index_id);
        intent.putExtra("user_id", user_id);
        intent.putExtra("device_id", device_id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNotAddHead(true);
        // The layout must be set before initFind runs, because every findViewById call depends on
        // it.
        setContentView(R.layout.activity_common_index_main);
        if (!getIntent().hasExtra("index_id"))
            finishActivity();
        // A missing extra gives -1, which matches no case in initView, getIndexData or the click
        // handlers.
        index_id = getIntent().getIntExtra("index_id", -1);
        if (getIntent().hasExtra("user_id"))
            try {
                // Reads the extra as a long, so callers must put a long; both goActivity methods
                // do.
                user_id = getIntent().getLongExtra("user_id", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (getIntent().hasExtra("device_id"))
            device_id = getIntent().getIntExtra("device_id", -1);
        // initFind must run first, because initView and the later data callbacks use the view
        // fields it assigns.
        initFind();
        initView();
    }

    private void initFind() {
        index_from_data = (TextView) findViewById(R.id.index_from_data);
        index_start_measure = (TextView) findViewById(R.id.index_start_measure);
        index_content_bottom_content_one = (TextView) findViewById(R.id.index_content_bottom_content_one);
        index_content_bottom_content_two = (TextView) findViewById(R.id.index_content_bottom_content_two);
        index_content_measure = (TextView) findViewById(R.id.index_content_measure);
        index_content_value = (TextView) findViewById(R.id.index_content_value);
        index_content_unit = (TextView) findViewById(R.id.index_content_unit);
        index_content_measure_two = (TextView) findViewById(R.id.index_content_measure_two);
        index_content_xueyang = (TextView) findViewById(R.id.index_content_xueyang);
        index_content_xueya_top = (TextView) findViewById(R.id.index_content_xueya_top);
        index_content_xueya_bottom = (TextView) findViewById(R.id.index_content_xueya_bottom);
        index_content_normal_two_unit = (TextView) findViewById(R.id.index_content_normal_two_unit);
        index_show_ange_one_tv = (TextView) findViewById(R.id.index_show_ange_one_tv);
        devices_dont_data_tv = (TextView) findViewById(R.id.devices_dont_data_tv);
        devices_dont_data_no_device = (TextView) findViewById(R.id.devices_dont_data_no_device);
        devices_dont_data_binding = (TextView) findViewById(R.id.devices_dont_data_binding);
        index_content_normal_one_unit = (TextView) findViewById(R.id.index_content_normal_one_unit);
        index_xuetang_target = (TextView) findViewById(R.id.index_xuetang_target);
        index_relative_dont_remind = (TextView) findViewById(R.id.index_relative_dont_remind);
        index_content_tizhi_weight = (TextView) findViewById(R.id.index_content_tizhi_weight);
        index_content_tizhi_skeleton = (TextView) findViewById(R.id.index_content_tizhi_skeleton);
        index_content_tizhi_muscle = (TextView) findViewById(R.id.index_content_tizhi_muscle);
        index_content_tizhi_water = (TextView) findViewById(R.id.index_content_tizhi_water);
        index_relative_dont_see = (TextView) findViewById(R.id.index_relative_dont_see);
        index_content_tizhi_water = (TextView) findViewById(R.id.index_content_tizhi_water);
        index_xuetang_target_left = (TextView) findViewById(R.id.index_xuetang_target_left);
        index_relative_dont_remind_1 = (TextView) findViewById(R.id.index_relative_dont_remind_1);
        index_top_title = (TextView) findViewById(R.id.index_top_title);
        index_top_data_from = (TextView) findViewById(R.id.index_top_data_from);
        devices_dont_data_goshop = (TextView) findViewById(R.id.devices_dont_data_goshop);

        index_top_bg_rl = (RelativeLayout) findViewById(R.id.index_top_bg_rl);
        index_content_bg_rl_two = (RelativeLayout) findViewById(R.id.index_content_bg_rl_two);
        index_content_bg_rl = (RelativeLayout) findViewById(R.id.index_content_bg_rl);
        index_content_bottom_bg_ll = (RelativeLayout) findViewById(R.id.index_content_bottom_bg_ll);
        index_content_xueya_ll = (RelativeLayout) findViewById(R.id.index_content_xueya_ll);
        index_xuetang_rl = (RelativeLayout) findViewById(R.id.index_xuetang_rl);

        index_content_bottom_iv_one = (ImageView) findViewById(R.id.index_content_bottom_iv_one);
        index_content_bottom_iv_two = (ImageView) findViewById(R.id.index_content_bottom_iv_two);
        index_top_back = (ImageView) findViewById(R.id.index_top_back);
        index_top_relative_phone = (ImageView) findViewById(R.id.index_top_relative_phone);

        index_show_ange_rl_one = (LinearLayout) findViewById(R.id.index_show_ange_rl_one);
        index_show_ange_rl_two = (LinearLayout) findViewById(R.id.index_show_ange_rl_two);
        index_have_data_ll = (ScrollView) findViewById(R.id.index_have_data_ll);
        devices_dont_data_ll = (LinearLayout) findViewById(R.id.devices_dont_data_ll);
        index_content_all_right = (LinearLayout) findViewById(R.id.index_content_all_right);
        index_content_tizhi_right = (LinearLayout) findViewById(R.id.index_content_tizhi_right);
        index_relative_top_ll = (LinearLayout) findViewById(R.id.index_relative_top_ll);
        index_relative_dont_have_data_ll = (LinearLayout) findViewById(R.id.index_relative_dont_have_data_ll);
        view_load_more_main = (LinearLayout) findViewById(R.id.view_load_more_main);
        rl_device_not_authority = (RelativeLayout) findViewById(R.id.rl_device_not_authority);
        iv_not_authority_load = (ImageView) findViewById(R.id.iv_not_authority_load);
        index_tubiao_fl = (FrameLayout) findViewById(R.id.index_tubiao_fl);

        index_body_fat_listview = (ListViewFromScrollView) findViewById(R.id.index_body_fat_listview);

        // Switches from the first text and arrow to the second pair; the listener at 267 switches
        // back.
        index_content_bottom_iv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index_content_bottom_content_one.setVisibility(View.GONE);
                index_content_bottom_iv_one.setVisibility(View.GONE);
                index_content_bottom_content_two.setVisibility(View.VISIBLE);
                index_content_bottom_iv_two.setVisibility(View.VISIBLE);
            }
        });
        index_content_bottom_iv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index_content_bottom_content_one.setVisibility(View.VISIBLE);
                index_content_bottom_iv_one.setVisibility(View.VISIBLE);
                index_content_bottom_content_two.setVisibility(View.GONE);
                index_content_bottom_iv_two.setVisibility(View.GONE);
            }
        });

        /** devices_dont_data_binding添加监听
         * 设备前往绑定
         * */
        devices_dont_data_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (index_id) {
                    case 4011:
                    case 4014:
                        DeviceBindJumper.jump(mContext, 1);
                        break;
                    default:
                        goDataFrom();
                        break;
                }
            }
        });
        /** index_start_measure添加监听
         * 开始测量
         * */
        index_start_measure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url stays empty until loadViewData sets it from the latest record, and the
                // button is only shown when that value is not empty.
                JumpActivityUtil.ActivityJump(mContext, url);
            }
        });

        /**
         * 参考标准说明
         */
        index_xuetang_target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reference-standard explanation for the current index.
                new RuleDialog(mContext, index_id).show();
            }
        });

        /**
         * 数据来源
         */
        index_top_data_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (index_id) {
                    case 4011:
                    case 4014:
                        DeviceBindJumper.jump(mContext, 1);
                        break;
                    default:
                        goDataFrom();
                        break;
                }
            }
        });

        index_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        index_top_relative_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callPhone either asks for a number or offers to dial the stored one.
                callPhone();
            }
        });

        index_relative_dont_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // device_bind_url is set only when a response for another user arrives, so it
                // holds no link before the first successful load.
                JumpActivityUtil.ActivityJump(mContext, device_bind_url);
            }
        });

        index_relative_dont_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });

        devices_dont_data_goshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopShowActivity.goActivity(mContext);
            }
        });

        //Fit手环
        fitDeviceLayout = (RelativeLayout) findViewById(R.id.index_top_fit_device_layout);
        fitDeviceShowInfo = (TextView) findViewById(R.id.index_top_fit_device_info);
        fitDeviceButton = (TextView) findViewById(R.id.index_top_fit_device_button);
    }

    private void initView() {
        // Each case first decides whether the page shows another user's data. That needs the
        // user_id extra, a positive id and an id other than the signed-in one. It then picks the
        // panel, backgrounds and range rows for that index.
        switch (index_id) {
            case 4011:
                if (getIntent().hasExtra("user_id")
                        && user_id > 0
                        && user_id != PreferncesBasicInfo.getLastUserId())
                    showRelative();
                else
                    index_top_title.setText("血氧");

                // 4011 uses the second panel with index_content_xueyang alone, while 4012 uses the
                // same panel with the two-value index_content_xueya_ll.
                index_content_bg_rl.setVisibility(View.GONE);
                index_content_bg_rl_two.setVisibility(View.VISIBLE);

                index_content_xueyang.setVisibility(View.VISIBLE);
                index_content_xueya_ll.setVisibility(View.GONE);

                index_top_bg_rl.setBackgroundResource(R.mipmap.icon_xueyang_top_bg);
                index_content_bg_rl_two.setBackgroundResource(R.mipmap.icon_xueyang_bg);
                index_content_bottom_bg_ll.setBackgroundColor(mContext.getResources().getColor(R.color.xueyang_bg));
                index_show_ange_rl_one.setVisibility(View.VISIBLE);

                index_show_ange_one_tv.setText(mContext.getString(R.string.index_pressure));

                index_show_ange_rl_two.setVisibility(View.GONE);

                break;
            case 4012:
                if (getIntent().hasExtra("user_id")
                        && user_id > 0
                        && user_id != PreferncesBasicInfo.getLastUserId())
                    showRelative();
                else {
                    index_top_title.setText("血压");
                    // The data-source link only appears for the signed-in user's own data and only
                    // when the page was not opened for a specific device.
                    if (device_id < 0)
                        index_top_data_from.setVisibility(View.VISIBLE);
                }
                index_content_bg_rl.setVisibility(View.GONE);
                index_content_bg_rl_two.setVisibility(View.VISIBLE);
                index_content_xueyang.setVisibility(View.GONE);
                index_content_xueya_ll.setVisibility(View.VISIBLE);


                index_top_bg_rl.setBackgroundResource(R.mipmap.icon_xueya_top_bg);
                index_content_bg_rl_two.setBackgroundResource(R.mipmap.icon_xueya_bg);
                index_content_bottom_bg_ll.setBackgroundColor(mContext.getResources().getColor(R.color.xueya_bg));
                index_show_ange_rl_one.setVisibility(View.GONE);
                index_show_ange_rl_two.setVisibility(View.VISIBLE);
                break;
            case 4013:
                if (getIntent().hasExtra("user_id")
                        && user_id > 0
                        && user_id != PreferncesBasicInfo.getLastUserId())
                    showRelative();
                else {
                    index_top_title.setText("心率");
                    if (device_id < 0)
                        index_top_data_from.setVisibility(View.VISIBLE);
                }
                // 4013, 4014, 4016 and 4018 use the first panel, index_content_bg_rl, with its
                // single value on the right.
                index_content_bg_rl.setVisibility(View.VISIBLE);
                index_content_bg_rl_two.setVisibility(View.GONE);
                index_top_bg_rl.setBackgroundResource(R.mipmap.icon_xinlue_top_bg);
                index_content_bg_rl.setBackgroundResource(R.mipmap.icon_xinlue_bg);
                index_content_bottom_bg_ll.setBackgroundColor(mContext.getResources().getColor(R.color.xinlv_bg));
                index_show_ange_rl_one.setVisibility(View.VISIBLE);
                index_show_ange_one_tv.setText(mContext.getString(R.string.index_pressure));
                index_show_ange_rl_two.setVisibility(View.GONE);
                break;
            case 4014:
                if (getIntent().hasExtra("user_id")
                        && user_id > 0
                        && user_id != PreferncesBasicInfo.getLastUserId())
                    showRelative();
                else
                    index_top_title.setText("BMI");
                index_content_bg_rl.setVisibility(View.VISIBLE);
                index_content_bg_rl_two.setVisibility(View.GONE);
                index_top_bg_rl.setBackgroundResource(R.mipmap.icon_bmi_top_bg);
                index_content_bg_rl.setBackgroundResource(R.mipmap.icon_bmi_bg);
                index_content_bottom_bg_ll.setBackgroundColor(mContext.getResources().getColor(R.color.bmi_bg));
                index_show_ange_rl_one.setVisibility(View.VISIBLE);
                index_show_ange_one_tv.setText(mContext.getString(R.string.index_pressure));
                index_show_ange_rl_two.setVisibility(View.GONE);
                break;
            case 4016:
                if (getIntent().hasExtra("user_id")
                        && user_id > 0
                        && user_id != PreferncesBasicInfo.getLastUserId())
                    showRelative();
                else {
                    index_top_title.setText("血糖");
                    if (device_id < 0)
                        index_top_data_from.setVisibility(View.VISIBLE);
                }
                index_content_bg_rl.setVisibility(View.VISIBLE);
                index_content_bg_rl_two.setVisibility(View.GONE);
                // 4016 shows the reference row with its own label, and the unit line below it.
                index_xuetang_target_left.setText(mContext.getString(R.string.index_xuetang));
                index_xuetang_rl.setVisibility(View.VISIBLE);
                index_content_normal_one_unit.setVisibility(View.VISIBLE);
                index_top_bg_rl.setBackgroundResource(R.mipmap.icon_xuetang_top_bg);
                index_content_bg_rl.setBackgroundResource(R.mipmap.icon_xuetang_bg);
                index_content_bottom_bg_ll.setBackgroundColor(mContext.getResources().getColor(R.color.xuetang_bg));
                index_show_ange_rl_one.setVisibility(View.GONE);
                index_show_ange_one_tv.setText(mContext.getString(R.string.index_pressure));
                index_show_ange_rl_two.setVisibility(View.GONE);
                break;
            case 4018:
                if (getIntent().hasExtra("user_id")
                        && user_id > 0
                        && user_id != PreferncesBasicInfo.getLastUserId())
                    showRelative();
                else {
                    index_top_title.setText("体脂");
                    if (device_id < 0)
                        index_top_data_from.setVisibility(View.VISIBLE);
                }
                // 4018 replaces the chart with the body-fat list: the load-more footer and the
                // list are shown, and the chart container is hidden.
                view_load_more_main.setVisibility(View.VISIBLE);
                index_xuetang_target_left.setVisibility(View.INVISIBLE);
                index_content_normal_one_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                index_body_fat_listview.setVisibility(View.VISIBLE);
                index_tubiao_fl.setVisibility(View.GONE);
                // The adapter shares mList, so rows that getIndexData adds to mList appear after
                // notifyDataSetChanged.
                mAdapter = new IndexBodyFatAdapter(mList, mContext);
                index_body_fat_listview.setAdapter(mAdapter);
                // The list is made unfocusable inside the scroll view.
                index_body_fat_listview.setFocusable(false);
                // PullOnLoading is attached to index_have_data_ll, and its loading callback
                // requests the next page through getIndexData, which the isLoadData flag guards.
                pullOnLoading = new PullOnLoading(mContext, index_have_data_ll);
                pullOnLoading.setOnPullOnLoadingLintener(new PullOnLoading.OnPullOnLoadingListener() {
                    @Override
                    public void loading() {
                        getIndexData();
                    }
                });
                index_content_bg_rl.setVisibility(View.VISIBLE);
                index_content_bg_rl_two.setVisibility(View.GONE);
                index_xuetang_rl.setVisibility(View.VISIBLE);
                index_content_normal_one_unit.setVisibility(View.VISIBLE);
                index_top_bg_rl.setBackgroundResource(R.mipmap.icon_tizhi_top_bg);
                index_content_bg_rl.setBackgroundResource(R.mipmap.icon_tizhi_bg);
                index_content_bottom_bg_ll.setBackgroundColor(mContext.getResources().getColor(R.color.tizhi_bg));
                // The body-fat right column replaces the general one, and neither range row is
                // shown for 4018.
                index_content_all_right.setVisibility(View.GONE);
                index_content_tizhi_right.setVisibility(View.VISIBLE);
                index_show_ange_rl_one.setVisibility(View.GONE);
                index_show_ange_rl_two.setVisibility(View.GONE);


                //已绑定Fit设备时提示同步数据
                if (RCBindingUtil.isHasInListOfBindingsFromDeviceId(1224003)
                        &&
                        (!RCDeviceConfigUtil.getBluetoothImpl(mContext, 1224003).isConnected())) {
                    fitDeviceLayout.setVisibility(View.VISIBLE);
                    // Underlines the button text as a link style and turns on anti-aliasing for
                    // it.
                    fitDeviceButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    fitDeviceButton.getPaint().setAntiAlias(true);
                    fitDeviceButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends instruction 20005 with the device's DeviceConfig; the result
                            // comes back through the listener below.
                            RCDeviceConfigUtil.getBluetoothImpl(mContext, 1224003).sendInstruct(new RCBluetoothGetDataListener() {
                                @Override
                                public void getDataStart() {

                                }

                                @Override
                                public void getDataError(int errorCode, String msg) {
                                    // The array holds the title, message and button text shown in
                                    // the dialog; the last slot is null.
                                    fitConnectErrorDialog = new RCDialog(mContext, new String[]{"同步失败", "请确认手机蓝牙开启，并将手机靠近bong体脂秤", "知道了", null}, null, null);
                                    fitConnectErrorDialog.show();
                                }

                                @Override
                                public void dataInfo(JSONArray dataArray) {
                                    // A successful sync only hides the prompt; the returned JSON
                                    // is not shown here, and the page's data only refreshes on the
                                    // next load.
                                    fitDeviceLayout.setVisibility(View.GONE);
                                }
                            }, DeviceConfig.getConfig(1224003), 20005);
                        }
                    });
                }

                break;
        }
    }

    /**
     * 访问接口
     */
    private void getIndexData() {
        // isLoadData blocks overlapping requests from onResume, the chart's loadmore and
        // PullOnLoading. A successful page with history and getDataError reset it. The no-rights
        // and empty-history paths leave it true, so later calls do nothing until onResume resets
        // it.
        if (!isLoadData) {
            isLoadData = true;
            if (rcIndicatorConductData == null) {
                rcIndicatorConductData = new RCIndicatorImpl(mContext);
            }
            // Message 1 is sent to mRcHandler before each request, and every path of the callback
            // sends 0 afterwards.
            mRcHandler.sendMessage(1);
            // Requests page pn for this index, user and device; a device_id of -1 is passed when
            // none was given.
            rcIndicatorConductData.getIndicatorData(mContext,
                    index_id, pn, user_id, device_id, new RCGetIndicatorInfoDataListener() {
                        @Override
                        public void getDataSuccess(IndicatorInfoDTO dto) {
                            // For another user, the response supplies the display name, phone
                            // number and binding link, and showTitle updates the header with the
                            // name.
                            if (user_id > 0
                                    && user_id != PreferncesBasicInfo.getLastUserId()) {
                                userName = dto.getType_name();
                                showTitle();
                                phone_number = dto.getUser_phone();
                                device_bind_url = dto.getDevice_bind_url();
                            }
                            // Only index 4016 checks rights. With rights 0, the data area is
                            // hidden and the not-authorized layout with its loading image is
                            // shown; no rows are added and pn does not change.
                            if (dto.getRights() == 0 && index_id == 4016) {
                                rl_device_not_authority.setVisibility(View.VISIBLE);
                                index_have_data_ll.setVisibility(View.GONE);
                                ImageLoader.loadImage(R.mipmap.load, iv_not_authority_load);
                                mRcHandler.sendMessage(0);
                            } else {
                                rl_device_not_authority.setVisibility(View.GONE);
                                // An empty or null history counts as no data. On page 0 it shows
                                // the no-data layout, and on later pages it just ends the load.
                                if (dto.getHistoryData() != null && dto.getHistoryData().size() != 0) {
                                    index_have_data_ll.setVisibility(View.VISIBLE);
                                    devices_dont_data_ll.setVisibility(View.GONE);
                                    List<Object> listData = new ArrayList<Object>();
                                    ArrayList<IndexChatDataDTO> chatList = new ArrayList<IndexChatDataDTO>();
                                    IndicatorDataDTO indicatorDataDTO;
                                    IndexChatDataDTO indexChatDataDTO;
                                    BodyFatDTO bodyFatDTO;
                                    // The top panel is filled only from the first page's lastData,
                                    // so later pages add rows without changing the panel.
                                    if (pn == 0) {
                                        loadViewData(dto.getLastData());
                                    }
                                    for (int i = 0; i < dto.getHistoryData().size(); i++) {
                                        indicatorDataDTO = dto.getHistoryData().get(i);
                                        // For 4018, each history record becomes a BodyFatDTO whose
                                        // numbers are turned into strings by concatenation with
                                        // "", for example a weight of 60.5 becomes "60.5".
                                        if (index_id == 4018) {
                                            bodyFatDTO = new BodyFatDTO();
                                            bodyFatDTO.setBone("" + indicatorDataDTO.getBone());
                                            bodyFatDTO.setBone_unit(indicatorDataDTO.getBone_unit());
                                            bodyFatDTO.setMuscle("" + indicatorDataDTO.getMuscle());
                                            bodyFatDTO.setMuscle_unit(indicatorDataDTO.getMuscle_unit());
                                            bodyFatDTO.setMoisture("" + indicatorDataDTO.getMoisture());
                                            bodyFatDTO.setMoisture_unit(indicatorDataDTO.getMoisture_unit());
                                            bodyFatDTO.setIndicator_value("" + indicatorDataDTO.getValue());
                                            bodyFatDTO.setIndicator_unit(indicatorDataDTO.getUnit());
                                            bodyFatDTO.setWeight("" + indicatorDataDTO.getWeight());
                                            bodyFatDTO.setWeight_unit(indicatorDataDTO.getWeight_unit());
                                            bodyFatDTO.setIndicator_time(indicatorDataDTO.getTime());
                                            mList.add(bodyFatDTO);
                                        } else {
                                            indexChatDataDTO = new IndexChatDataDTO();
                                            indexChatDataDTO.setDataOne("" + indicatorDataDTO.getValue());
                                            // Any exception level above 0 flags the chart point as
                                            // abnormal; level 0 or below counts as normal.
                                            if (indicatorDataDTO.getException_level() > 0)
                                                indexChatDataDTO.setDataOneIsError(true);
                                            else
                                                indexChatDataDTO.setDataOneIsError(false);
                                            // Only 4012 sends a second value series, sub_value,
                                            // with its own exception flag.
                                            if (index_id == 4012) {
                                                indexChatDataDTO.setDataTwo("" + indicatorDataDTO.getSub_value());
                                                if (indicatorDataDTO.getSub_exception_level() > 0)
                                                    indexChatDataDTO.setDataTwoIsError(true);
                                                else
                                                    indexChatDataDTO.setDataTwoIsError(false);
                                            }
                                            // 4016 labels each point with its indicator_interval
                                            // text.
                                            if (index_id == 4016)
                                                indexChatDataDTO.setLineText("" + indicatorDataDTO.getIndicator_interval());
                                            indexChatDataDTO.setDateTime("" + indicatorDataDTO.getTime());
                                            chatList.add(indexChatDataDTO);
                                        }
                                    }
                                    if (listData.size() == 0) {
                                    }
                                    // The first page builds the chart through addData, and later
                                    // pages add to the existing fragment with addDate.
                                    if (index_id != 4018) {
                                        if (chatFragment == null)
                                            addData(chatList);
                                        else
                                            chatFragment.addDate(chatList);
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                        // Passes true only when this page had exactly
                                        // DeviceBindJumper.PAGE_SIZE records.
                                        pullOnLoading.loadOver(dto.getHistoryData().size() == DeviceBindJumper.PAGE_SIZE);
                                    }
                                    // pn only increases after a page with history, so an empty
                                    // page or an error does not move the cursor.
                                    pn++;
                                    isLoadData = false;
                                    mRcHandler.sendMessage(0);
                                } else {
                                    // An empty first page shows the no-data layout chosen from the
                                    // response's device_bind count.
                                    if (pn == 0)
                                        showNotData(dto.getDevice_bind());
                                    mRcHandler.sendMessage(0);
                                }
                            }


                        }

                        @Override
                        public void getDataError(int msg_code, String msg_text) {
                            // On error the flag is cleared but pn is kept, so the next trigger
                            // asks for the same page again.
                            mRcHandler.sendMessage(0);
                            isLoadData = false;
                        }
                    });
        }
    }

    /**
     * 加载面板内容
     *
     * @param indexData
     */
    private void loadViewData(IndicatorDataDTO indexData) {
        // A device name that is present but has no characters counts as an unknown source. For
        // 4014 the calculation note is shown instead, and the same note is shown when the record
        // came from TaskAndDeviceUtils.Device_ID_Phone.
        if (indexData.getDevice_name() != null && indexData.getDevice_name().equals("")) {
            if (index_id == 4014) {
                index_from_data.setText("计算方法 : 体重/身高的平方  可在个人资料页编辑");
            } else {
                index_from_data.setText("数据来源: 未知");
            }
        } else if (index_id == 4014 && indexData.getDevice_id() == TaskAndDeviceUtils.Device_ID_Phone) {
            index_from_data.setText("计算方法 : 体重/身高的平方  可在个人资料页编辑");
        } else {
            index_from_data.setText("数据来源: " + indexData.getDevice_name());
        }

        // 4018 shows a fixed reference-standard link and the label 脂肪率. The other indexes show the
        // record's indicator_target as the link and the unit line. Each variant uses its own arrow
        // icon, whose bounds are set to the drawable's minimum size so that setCompoundDrawables
        // can draw it.
        if (index_id == 4018) {
            Drawable nextIcon = getResources().getDrawable(R.mipmap.ic_bodyfat_next);
            index_xuetang_target.setText("参考标准");
            index_xuetang_target.setTextColor(mContext.getResources().getColor(R.color.index_tizhi_target));
            index_xuetang_target.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            index_xuetang_target.getPaint().setAntiAlias(true);
            index_content_normal_one_unit.setText("脂肪率");
            nextIcon.setBounds(0, 0, nextIcon.getMinimumWidth(), nextIcon.getMinimumHeight());
            index_xuetang_target.setCompoundDrawables(null, null, nextIcon, null);
        } else {
            index_xuetang_target.setText(indexData.getIndicator_target() + "");
            index_xuetang_target.setTextColor(mContext.getResources().getColor(R.color.index_xuetang_target));
            index_xuetang_target.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            index_xuetang_target.getPaint().setAntiAlias(true);
            index_content_normal_one_unit.setText("单位 : " + indexData.getUnit());
            Drawable nextIcon = getResources().getDrawable(R.mipmap.ic_index_next);
            nextIcon.setBounds(0, 0, nextIcon.getMinimumWidth(), nextIcon.getMinimumHeight());
            index_xuetang_target.setCompoundDrawables(null, null, nextIcon, null);
        }
        // Both measure-time labels get the same text, because each panel layout has its own label.
        index_content_measure.setText("测量于 " + DYJavaUtil.formatSevierTime(indexData.getTime() + "",
                "yyyy-M-d HH:mm"));
        index_content_measure_two.setText("测量于 " + DYJavaUtil.formatSevierTime(indexData.getTime() + "",
                "yyyy-M-d HH:mm"));
        // For 4016 the unit slot shows the interval wrapped in parentheses; addData later reads
        // this text as the chart's unit.
        if (index_id == 4016)
            index_content_unit.setText("( " + indexData.getIndicator_interval() + " )");
        else
            index_content_unit.setText(indexData.getUnit());

        index_content_normal_two_unit.setText("单位:( " + indexData.getUnit() + " )");

        // Every value view is filled, shown or not, so the panel the index uses has its text
        // whichever one it is.
        float value = indexData.getValue();
        float value_sub = indexData.getSub_value();
        index_content_value.setText(DYJavaUtil.formatValue(value));

        index_content_xueya_top.setText(DYJavaUtil.formatValue(value));
        index_content_xueya_bottom.setText(DYJavaUtil.formatValue(value_sub));

        index_content_xueyang.setText(DYJavaUtil.formatValue(value) + "%");

        // Colors the 4011 to 4014 values against IndexNormalScope; 4016 and 4018 have no case
        // there.
        initValueColor(value, value_sub);

        // The exception level decides the final text color of index_content_value, since this runs
        // after initValueColor.
        if (indexData.getException_level() == 0)
            index_content_value.setTextColor(mContext.getResources().getColor(R.color.white));
        else
            index_content_value.setTextColor(mContext.getResources().getColor(R.color.index_anomaly_color));

        String text = indexData.getException();
        index_content_bottom_content_one.setText(text);
        index_content_bottom_content_two.setText(text);

        // The SmileUtils.textCount result decides which text and arrow pair starts visible. In the
        // second case the arrow is INVISIBLE rather than GONE, so it keeps its space but cannot be
        // tapped to switch back.
        if (SmileUtils.textCount(text, 3, 63, 14)) {
            index_content_bottom_content_one.setVisibility(View.VISIBLE);
            index_content_bottom_iv_one.setVisibility(View.VISIBLE);
            index_content_bottom_content_two.setVisibility(View.GONE);
            index_content_bottom_iv_two.setVisibility(View.GONE);
        } else {
            index_content_bottom_content_one.setVisibility(View.GONE);
            index_content_bottom_iv_one.setVisibility(View.GONE);
            index_content_bottom_content_two.setVisibility(View.VISIBLE);
            index_content_bottom_iv_two.setVisibility(View.INVISIBLE);
        }
        if (index_id == 4018) {
            // Each string resource is used as a format pattern, and its argument is the value with
            // its unit appended.
            index_content_tizhi_weight.setText(String.format(mContext.getString(R.string.index_weight), indexData.getWeight() + indexData.getWeight_unit()));
            index_content_tizhi_skeleton.setText(String.format(mContext.getString(R.string.index_bone), indexData.getBone() + indexData.getBone_unit()));
            index_content_tizhi_muscle.setText(String.format(mContext.getString(R.string.index_muscle), indexData.getMuscle() + indexData.getMuscle_unit()));
            index_content_tizhi_water.setText(String.format(mContext.getString(R.string.index_moisture), indexData.getMoisture() + indexData.getMoisture_unit()));
        }
        // Only the visible case is handled here; the button is never hidden again once shown.
        url = indexData.getDevice_measure_url();
        if (!url.equals("")) {
            index_start_measure.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sets the text color for 4013 and 4014 from IndexNormalScope, and colors the upper and lower
     * values separately for 4012. For 4011 it swaps the background image instead of a color.
     */
    private void initValueColor(double value, double subValue) {
        switch (index_id) {
            case 4014:
                if (IndexNormalScope.BMIisNormal(value))
                    index_content_value.setTextColor(mContext.getResources().getColor(R.color.white));
                else
                    index_content_value.setTextColor(mContext.getResources().getColor(R.color.index_anomaly_color));
                break;
            case 4013:
                if (IndexNormalScope.XLUisNormal(value))
                    index_content_value.setTextColor(mContext.getResources().getColor(R.color.white));
                else
                    index_content_value.setTextColor(mContext.getResources().getColor(R.color.index_anomaly_color));
                break;
            case 4012:
                if (IndexNormalScope.XHisNormal(value))
                    index_content_xueya_top.setTextColor(mContext.getResources().getColor(R.color.white));
                else
                    index_content_xueya_top.setTextColor(mContext.getResources().getColor(R.color.index_anomaly_color));

                if (IndexNormalScope.XLisNormal(subValue))
                    index_content_xueya_bottom.setTextColor(mContext.getResources().getColor(R.color.white));
                else
                    index_content_xueya_bottom.setTextColor(mContext.getResources().getColor(R.color.index_anomaly_color));
                break;
            case 4011:
                if (IndexNormalScope.XYisNormal(value))
                    index_content_xueyang.setBackgroundResource(R.mipmap.ic_normal_oxygen);
                else
                    index_content_xueyang.setBackgroundResource(R.mipmap.ic_unusual_oxygen);
                break;
        }
    }

    private void addData(ArrayList<IndexChatDataDTO> list) {
        // The unit comes from the text loadViewData put in index_content_unit on page 0, so the
        // top panel must be filled before the chart is built.
        String unit = index_content_unit.getText().toString();
        switch (index_id) {
            case 4014:
                // Each index passes its own array of values to newInstance along with the unit and
                // the first page's points, and 4016 passes null. Any other index leaves
                // chatFragment null, and the listener call below would then fail, so addData must
                // only be reached for these five.
                chatFragment = IndexesChatFragment.newInstance(index_id,
                        new double[]{23.9, 18.5}, unit, list);
                break;
            case 4013:
                chatFragment = IndexesChatFragment.newInstance(index_id,
                        new double[]{100, 60},
                        unit, list);
                break;
            case 4012:
                chatFragment = IndexesChatFragment.newInstance(index_id,
                        new double[]{139, 90, 60},
                        unit, list);
                break;
            case 4011:
                chatFragment = IndexesChatFragment.newInstance(index_id,
                        new double[]{98, 95},
                        unit, list);
                break;
            case 4016:
                chatFragment = IndexesChatFragment.newInstance(index_id,
                        null,
                        unit, list);
                break;
        }
        // The chart's loadmore callback fetches the next page through getIndexData.
        chatFragment.setOnIndexesCharLintener(new IndexesChatFragment.IndexesCharLintener() {
            @Override
            public void loadmore() {
                getIndexData();
            }
        });
        // The new fragment is placed in index_tubiao_fl.
        showContent(R.id.index_tubiao_fl, chatFragment, null);
    }

    /**
     * Hides the data area, then picks the layout: for another user with a bound device only the
     * relative no-data block shows, and otherwise devices_dont_data_ll shows with texts that
     * depend on the binding count and the index.
     */
    private void showNotData(int device_bind) {
        index_have_data_ll.setVisibility(View.GONE);
        index_relative_dont_have_data_ll.setVisibility(View.GONE);

        //true 为他人请求，false则为自己
        if (getIntent().hasExtra("user_id") && user_id > 0 && user_id != PreferncesBasicInfo.getLastUserId()) {
            if (device_bind > 0) {
                devices_dont_data_ll.setVisibility(View.GONE);
                index_relative_dont_have_data_ll.setVisibility(View.VISIBLE);
            } else {
                devices_dont_data_ll.setVisibility(View.VISIBLE);
                index_relative_dont_have_data_ll.setVisibility(View.GONE);
                showNoDataContent();
            }

        } else {
            // For the signed-in user with a bound device, 4011 and 4014 keep the bind button with
            // different text, while the other indexes hide it and prompt the user to measure.
            devices_dont_data_ll.setVisibility(View.VISIBLE);
            if (device_bind > 0) {
                switch (index_id) {
                    case 4011:
                    case 4014:
                        devices_dont_data_tv.setText(mContext.getString(R.string.index_dont_data_top_2));
                        devices_dont_data_binding.setText(mContext.getString(R.string.index_dont_data_bottom_2));
                        break;
                    case 4018:
                    case 4016:
                    case 4013:
                    case 4012:
                        devices_dont_data_tv.setText("还没有测量数据，快去测量吧～");
                        devices_dont_data_binding.setVisibility(View.GONE);
                        break;
                }


            } else {
                showNoDataContent();
            }
        }
    }

    /**
     * 设备未绑定时显示
     */
    private void showNoDataContent() {
        // Both unbound-device extras are shown first, and then the 4011 and 4014 case hides them
        // again and uses the same texts as the bound case.
        devices_dont_data_no_device.setVisibility(View.VISIBLE);
        devices_dont_data_goshop.setVisibility(View.VISIBLE);

        switch (index_id) {
            case 4011:
            case 4014:
                devices_dont_data_tv.setText(mContext.getString(R.string.index_dont_data_top_2));
                devices_dont_data_binding.setText(mContext.getString(R.string.index_dont_data_bottom_2));
                devices_dont_data_no_device.setVisibility(View.GONE);
                devices_dont_data_goshop.setVisibility(View.GONE);
                break;
            case 4012:
                devices_dont_data_tv.setText("您还没有绑定任何血压测量设备");
                devices_dont_data_binding.setText(mContext.getString(R.string.now_binding));
                break;
            case 4013:
                devices_dont_data_tv.setText("您还没有绑定任何心率测量设备");
                devices_dont_data_binding.setText(mContext.getString(R.string.now_binding));
                break;
            case 4016:
                devices_dont_data_tv.setText("您还没有绑定任何血糖测量设备");
                devices_dont_data_binding.setText(mContext.getString(R.string.now_binding));
                break;
            case 4018:
                devices_dont_data_tv.setText("您还没有绑定任何体脂测量设备");
                devices_dont_data_binding.setText(mContext.getString(R.string.now_binding));
                break;
        }
    }

    private void goToThree() {
    }

    /**
     * In another user's view, the relative header replaces the data-source link.
     */
    private void showRelative() {
        index_relative_top_ll.setVisibility(View.VISIBLE);
        index_top_data_from.setVisibility(View.GONE);
    }

    /**
     * Only 4012, 4013 and 4016 get a title with the user's name; for the other indexes the title
     * is not changed here.
     */
    private void showTitle() {
        index_relative_dont_remind_1.setText(String.format(getString(R.string.index_relative_dont_remind_1), userName));
        switch (index_id) {
            case 4012:
                index_top_title.setText(userName + "的血压");
                break;
            case 4013:
                index_top_title.setText(userName + "的心率");
                break;
            case 4016:
                index_top_title.setText(userName + "的血糖");
                break;
        }
    }

    private void callPhone() {
        // With no known number, the user can add one through AddAttentionDialog; the dialog only
        // stores the number, and a second tap opens the confirm dialog.
        if (phone_number <= 0) {
            AddAttentionDialog addAttentionDialog = new AddAttentionDialog(mContext, user_id, userName, "");
            addAttentionDialog.setAddPhoneNumberLister(new AddAttentionDialog.AddPhoneNumberLister() {
                @Override
                public void onAddPhoneNumber(String attentionPhone) {
                    // The entered text, with spaces trimmed, must parse as a long; for example "
                    // 13800000000 " becomes 13800000000.
                    phone_number = Long.parseLong(attentionPhone.trim());
                }
            });
            addAttentionDialog.show();
        } else {
            newDialog = new NewDialog(mContext,
                    new String[]{"您要拨打这个电话么" + phone_number, "", ""},
                    null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // CALL_PHONE is requested when the call is confirmed; only onGranted places
                    // the tel: call, and onDenied shows a toast.
                    RCPermissionUtil.getPremission(mContext, new AcpListener() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + phone_number));
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                            DYUtilToast.Center(mContext, "权限拒绝,请打开拨打电话权限", false);
                        }
                    }, Manifest.permission.CALL_PHONE);
                    // The dialog closes right after the permission request starts, without waiting
                    // for the result.
                    newDialog.dismiss();
                }
            }, false);
            newDialog.show();
        }
    }

    /**
     * True while a page request is in flight; see getIndexData for the paths that reset it.
     */
    private boolean isLoadData = false;

    /**
     * 跳转相应页面
     */
    private void goDataFrom() {
        // Opens the device function list for the current index.
        DeviceFunctionListActivity.gotoActivity(mContext, index_id);
    }

    /**
     * Runs on first show and on every return to the page, and always reloads from page 0. It
     * clears the cursor, the flag, the chart fragment and the body-fat rows, and notifies the
     * adapter so that the list empties before the new fetch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pn = 0;
        isLoadData = false;
        chatFragment = null;
        mList.clear();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        getIndexData();
    }
}
