/*
 * Builds the home screen: a banner carousel, a sign-in label, a health-article list, device tiles,
 * doctor and mall tiles, and weekly target progress. initView runs once when the view is created:
 * it looks up every widget, wires click handlers and the collapsing app bar, and creates the
 * article adapter. loadHomeData runs on every resume and sends two independent requests. The
 * home-info reply is split among setTitleImage, initSign and initHealthyTask, and the device reply
 * goes to initDeviceBind. Autoplay runs SlideShowTask on a scheduled executor, which posts message
 * 50 to handler so the pager moves on its thread. currentItem is shared by the task, the page
 * listener and the banner clicks.
 */
package com.galrarix.app.home.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fangxu.allangleexpandablebutton.AllAngleExpandableButton;
import com.fangxu.allangleexpandablebutton.ButtonData;
import com.fangxu.allangleexpandablebutton.ButtonEventListener;
import com.galrarix.app.circle.dialog.TaskAccomplishDialog;
import com.galrarix.app.familyclub.FamilyClubActivity;
import com.galrarix.app.find.ImagePaperAdapter;
import com.galrarix.app.find.dto.ImageListDTO;
import com.galrarix.app.home.MainActivity;
import com.galrarix.app.home.adapter.DeviceBindListAdapter;
import com.galrarix.app.home.adapter.HealthyConsultListAdapter;
import com.galrarix.app.home.dto.HealthClassroomDTO;
import com.galrarix.app.home.dto.HomePagerSignDTO;
import com.galrarix.app.homepage.HealthClassRoomListActivity;
import com.galrarix.app.message.MessageSystemActivity;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.userinfo.UserInfoManager;
import com.galrarix.userinfo.UserSession;
import com.galrarix.base.CurrentUserUtil;
import com.galrarix.base.ImageLoader;
import com.galrarix.base.ToastUtil;
import com.galrarix.base.statusbar.StatusBarUtil;
import com.galrarix.base.network.NetworkCallback;
import com.galrarix.base.network.NetworkRequest;
import com.galrarix.base.permission.PermissionCallback;
import com.galrarix.base.permission.PermissionUtil;
import com.galrarix.base.scanner.CaptureActivity;
import com.galrarix.util.ClickUtil;
import com.galrarix.util.FontUtil;
import com.galrarix.util.LogUtil;
import com.galrarix.util.PromptUtil;
import com.galrarix.deviceplatform.app.behavior.DietRecordParticularsActivity;
import com.galrarix.deviceplatform.app.devicelist.DeviceChooseListActivity;
import com.galrarix.deviceplatform.app.scene.SceneMainActivity;
import com.galrarix.deviceplatform.app.targetplan.WeekPlanMainActivity;
import com.galrarix.deviceplatform.dto.data.RCDeviceDataListDTO;
import com.galrarix.deviceplatform.request.impl.DeviceDataRequest;
import com.galrarix.deviceplatform.request.listener.DeviceDataCallback2;
import com.galrarix.manger.BaseFragment;
import com.galrarix.network.databean.Bean;
import com.galrarix.network.databean.BeanGetHomeInfo;
import com.galrarix.view.DYThemeImageView;
import com.galrarix.view.ListViewFromScrollView;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeMainFragment extends BaseFragment {

    /**
     * When a result with this code comes back as RESULT_OK, onActivityResult only calls
     * setLoading(1) and does nothing more.
     */
    public static final int RequestCode_TASK = 1001;
    /**
     * The adapter built in initView and the "more" click both get this same list instance.
     * initHealthyTask therefore clears and refills it in place rather than replacing it, so
     * notifyDataSetChanged shows the new entries.
     */
    private ArrayList<HealthClassroomDTO> mHealthInfos = new ArrayList<>();
    private LinearLayout ll_home_target_week, ll_home_target_today;
    private TextView tv_home_message_number, tv_home_signin, tv_home_target_week,
            tv_home_target_today, tv_home_device_close;
    private ImageView iv_home_message, iv_home_scanner, iv_home_message_icon, iv_home_shop, iv_home_doctor;
    private AllAngleExpandableButton home_expand_button;
    /**
     * 请求CODE
     */
    private final int REQUEST_CODE = 20001;//扫描二维码
    /**
     * Scanner results with this code are handled in onActivityResult, which reads the
     * "result_type" and "result_string" extras.
     */
    private ListViewFromScrollView lv_home_task_bind;
    private RelativeLayout rl_home_device_bind_not;
    private RecyclerView rv_home_device_bind;
    private HealthyConsultListAdapter healthyTaskListAdapter;
    private DYThemeImageView iv_home_device_bind, iv_home_family_club;
    /**
     * Set from the "doctor" and "mall" objects of each successful home-info reply. The tile click
     * handlers pass them to JumpActivityUtil, and they stay null until the first reply arrives.
     */
    private String doctorUrl;
    private String shopUrl;
    /**
     * ====轮播图===========================================================
     */
    LinearLayout dotLayout;
    private TextView tv_home_title;
    // 上次状态栏透明度
    private float statusBarAlpha = 0;
    private ScheduledExecutorService scheduledExecutorService;
    private CoordinatorLayout coordinatorLayout;
    // 轮播切换到当前页
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 50) {
                mviewPager.setCurrentItem(currentItem);
            }
        }
    };
    private ViewPager mviewPager;
    private ImagePaperAdapter adapter;
    private List<ImageListDTO> mImageViewList = new ArrayList<>();
    private List<ImageView> dotViewList;
    private List<ImageView> list;
    /**
     * Index of the banner being shown. initViewPager resets it to 0, onPageSelected and
     * SlideShowTask write it, and the handler and each banner's click handler read it.
     */
    private int currentItem = 0;
    private AppBarLayout app_bar_layout;
    private CollapsingToolbarLayout collapsing_toolbar_layout;
    private Toolbar toolbar;
    private View view_home_toolbar_line;
    /**
     * Read by SlideShowTask before each auto-advance. The pager's touch listener sets it to false
     * while a finger moves and back to true on release, so dragging pauses the automatic
     * switching.
     */
    boolean isAutoPlay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_main_new, null);
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The views must be looked up here before loadHomeData runs, because its callbacks write
        // straight into these fields. That order holds because onResume follows onCreateView.
        initView(view);
        return view;
    }

    /**
     * Fires two requests with no ordering between them. The loading indicator covers only the
     * home-info request; the device-list request never touches it. Because onResume calls this
     * method, every return to the screen refetches both and rebuilds the carousel, the article
     * list and the device area.
     */
    public void loadHomeData() {
        mRcHandler.setLoading(1);
        BeanGetHomeInfo beanGetHomeInfo = new BeanGetHomeInfo();
        beanGetHomeInfo.setActionName("doit/");
        beanGetHomeInfo.setToken(UserSession.getToken());
        NetworkRequest.request(mActivity, beanGetHomeInfo, 0, new NetworkCallback() {
            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                JSONObject result = jsonObject.optJSONObject("result");
                // Each of these three helpers reads its own key from the same result object.
                // initSign and initHealthyTask leave their section unchanged when that key is
                // missing, while setTitleImage clears the carousel when "banners" is absent.
                setTitleImage(result);
                initSign(result);
                initHealthyTask(result);
                //医疗
                JSONObject report = result.optJSONObject("doctor");
                doctorUrl = report.optString("url");
                ImageLoader.display(report.optString("image"), iv_home_doctor, 0,
                        R.mipmap.img_home_shangcheng_holder);
                //商城
                JSONObject mall = result.optJSONObject("mall");
                shopUrl = mall.optString("url");
                ImageLoader.display(mall.optString("image"), iv_home_shop, 0,
                        R.mipmap.img_home_shangcheng_holder);
                //家庭俱乐部
                iv_home_family_club.setDefaultImageRes(R.mipmap.img_home_familyclub);
                iv_home_family_club.setDefaultImageKey("doit_family_club");
                //目标(百分比  完成目标/总目标)
                if (result.has("target_progress")) {
                    JSONObject target_progress = result.optJSONObject("target_progress");
                    double progress_num = target_progress.optDouble("progress");
                    tv_home_target_week.setText((int) (progress_num * 100) + "%");
                    tv_home_target_today.setText(target_progress.optInt("arrived") + "/" +
                            target_progress.optInt("total"));
                }


                // The indicator is cleared only after every section above has been parsed and
                // filled in.
                mRcHandler.setLoading(0);
            }

            @Override
            public void getDataErrorListener(String errorMsg, int code) {
                mRcHandler.setLoading(0);
            }
        });
        // The error callback is empty, so a failed device request leaves the device area as the
        // previous call left it.
        DeviceDataRequest.getInstance(mActivity).request(new DeviceDataCallback2() {
            @Override
            public void getDataSuccess(List<RCDeviceDataListDTO> rcDeviceDataListDTOs) {
                initDeviceBind(rcDeviceDataListDTOs);
            }

            @Override
            public void getDataError(int code, String errorMsg) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHomeData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only a non-null, empty list shows the "bind a device" placeholder. Any other value, null
     * included, takes the list branch and is handed to the adapter as is.
     */
    private void initDeviceBind(List<RCDeviceDataListDTO> rcDeviceDataListDTOs) {
        if (rcDeviceDataListDTOs != null && rcDeviceDataListDTOs.size() <= 0) {
            tv_home_device_close.setVisibility(View.GONE);
            rl_home_device_bind_not.setVisibility(View.VISIBLE);
            rv_home_device_bind.setVisibility(View.GONE);
            iv_home_device_bind.setDefaultImageRes(R.mipmap.img_home_binding);
            iv_home_device_bind.setDefaultImageKey("doit_device_unbind");
        } else {
            rl_home_device_bind_not.setVisibility(View.GONE);
            rv_home_device_bind.setVisibility(View.VISIBLE);
            tv_home_device_close.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are created on every call, which means on every
            // resume, replacing the previous ones instead of updating them.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            //设置横向显示
            linearLayoutManager.b(LinearLayoutManager.HORIZONTAL);
            rv_home_device_bind.setLayoutManager(linearLayoutManager);
            DeviceBindListAdapter adapter = new DeviceBindListAdapter(mActivity, rcDeviceDataListDTOs);
            adapter.setOnItemClickListener(new DeviceBindListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RCDeviceDataListDTO rcDeviceDataListDTO) {
                    // The jump happens only when ClickUtil.canClick() returns true, and it opens
                    // the item's own data URL.
                    if (ClickUtil.canClick()) {
                        rv_home_device_bind.g(v);
                        JumpActivityUtil.ActivityJump(mActivity, rcDeviceDataListDTO.getData_url());
                    }
                }
            });
            rv_home_device_bind.setAdapter(adapter);
        }
    }

    /**
     * 健康学院
     */
    private void initHealthyTask(JSONObject jsonObject) {
        // If the reply has no "health_info" key, the method returns before clearing anything, so
        // the old articles stay on screen.
        if (jsonObject != null && jsonObject.has("health_info")) {
            JSONArray health_info = jsonObject.optJSONArray("health_info");
            if (mHealthInfos != null && mHealthInfos.size() > 0) {
                mHealthInfos.clear();
            }
            // Each array element becomes one HealthClassroomDTO in order, so two articles in the
            // reply give exactly two list rows.
            for (int i = 0; i < health_info.length(); i++) {
                JSONObject jsonObjectHealthy = health_info.optJSONObject(i);
                HealthClassroomDTO healthInfo = new HealthClassroomDTO();
                healthInfo.setInfoURL(jsonObjectHealthy.optString("info_url"));
                healthInfo.setReadNum(jsonObjectHealthy.optString("read_num"));
                healthInfo.setThumbnail(jsonObjectHealthy.optString("thumbnail"));
                healthInfo.setTitle(jsonObjectHealthy.optString("title"));
                ArrayList<String> typeNames = new ArrayList<>();
                JSONArray subject_name_list = jsonObjectHealthy.optJSONArray("subject_name_list");
                // An article without subject_name_list gets an empty list.
                for (int j = 0; subject_name_list != null && j < subject_name_list.length(); j++) {
                    String typeName = subject_name_list.optString(j);
                    typeNames.add(typeName);
                }
                healthInfo.setTypeNameList(typeNames);
                mHealthInfos.add(healthInfo);
            }
            // The adapter wraps mHealthInfos itself, so this notify is all it takes to redraw with
            // the refilled data.
            healthyTaskListAdapter.notifyDataSetChanged();
        }
    }

    public float getStatusBarAlpha() {
        return statusBarAlpha;
    }

    /**
     * First resolves every view, then wires behaviour. The expand button, fonts and listeners all
     * depend on the lookups above them.
     */
    private void initView(View view) {
        tv_home_message_number = (TextView) view.findViewById(R.id.tv_home_message_number);
        tv_home_signin = (TextView) view.findViewById(R.id.tv_home_signin);
        iv_home_message = (ImageView) view.findViewById(R.id.iv_home_message);
        iv_home_scanner = (ImageView) view.findViewById(R.id.iv_home_scanner);
        mviewPager = (ViewPager) view.findViewById(R.id.find_viewpager);
        dotLayout = (LinearLayout) view.findViewById(R.id.dotLayout);
        iv_home_message_icon = (ImageView) view.findViewById(R.id.iv_home_message_icon);
        rl_home_device_bind_not = (RelativeLayout) view.findViewById(R.id.rl_home_device_bind_not);
        tv_home_device_close = (TextView) view.findViewById(R.id.tv_home_device_close);
        tv_home_title = (TextView) view.findViewById(R.id.tv_home_title);
        rv_home_device_bind = (RecyclerView) view.findViewById(R.id.rv_home_device_bind);
        iv_home_doctor = (ImageView) view.findViewById(R.id.iv_home_doctor);
        iv_home_shop = (ImageView) view.findViewById(R.id.iv_home_shop);
        iv_home_device_bind = (DYThemeImageView) view.findViewById(R.id.iv_home_device_bind);
        iv_home_family_club = (DYThemeImageView) view.findViewById(R.id.iv_home_family_club);
        view_home_toolbar_line = view.findViewById(R.id.view_home_toolbar_line);
        lv_home_task_bind = (ListViewFromScrollView) view.findViewById(R.id.lv_home_task_bind);
        app_bar_layout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        collapsing_toolbar_layout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_layout);
        ll_home_target_week = (LinearLayout) view.findViewById(R.id.ll_home_target_week);
        ll_home_target_today = (LinearLayout) view.findViewById(R.id.ll_home_target_today);
        tv_home_target_week = (TextView) view.findViewById(R.id.tv_home_target_week);
        tv_home_target_today = (TextView) view.findViewById(R.id.tv_home_target_today);
        home_expand_button = (AllAngleExpandableButton) view.findViewById(R.id.home_expand_button);
        initExpandButton();
        FontUtil.setFont(mActivity, tv_home_target_week);
        FontUtil.setFont(mActivity, tv_home_target_today);
        // The toolbar becomes the activity's action bar. The collapsing layout then hides the
        // title while expanded (transparent) and shows it in black once collapsed.
        mActivity.setSupportActionBar(toolbar);
        collapsing_toolbar_layout.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsing_toolbar_layout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
        app_bar_layout.a(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when fully expanded and grows more negative as the bar
                // collapses. Example: with a scroll range of 400, the blue icons and the light
                // status bar switch on once the offset reaches -200 or below.
                if (i <= -appBarLayout.getTotalScrollRange() / 2) {//折叠到一半以后，改变title颜色以及图标颜色
                    tv_home_title.setVisibility(View.VISIBLE);
                    tv_home_title.setTextColor(getResources().getColor(com.galrarix.base.R.color.rcbase_app_text_default));
                    iv_home_message.setImageResource(R.mipmap.ic_home_message_bule);
                    iv_home_scanner.setImageResource(R.mipmap.ic_home_saoyisao_bule);
                    tv_home_signin.setTextColor(getResources().getColor(R.color.app_blue));
                    view_home_toolbar_line.setVisibility(View.VISIBLE);
                    StatusBarUtil.setLightStatusBar(mActivity, true);
                } else {
                    tv_home_title.setVisibility(View.GONE);
                    tv_home_title.setTextColor(getResources().getColor(R.color.white));
                    iv_home_message.setImageResource(R.mipmap.ic_home_message1);
                    iv_home_scanner.setImageResource(R.mipmap.ic_home_saoyisao);
                    tv_home_signin.setTextColor(getResources().getColor(R.color.white));
                    view_home_toolbar_line.setVisibility(View.GONE);
                    StatusBarUtil.setLightStatusBar(mActivity, false);
                }

                /** 修改toolbar的背景色 */
                statusBarAlpha = Math.abs(1f * i) / appBarLayout.getTotalScrollRange(); //滑动的百分比
                toolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), statusBarAlpha));
            }
        });
        // Keeps the article list from taking focus, and stops the device RecyclerView from joining
        // the nested scrolling that drives the app bar.
        lv_home_task_bind.setFocusable(false);
        rv_home_device_bind.setNestedScrollingEnabled(false);
        iv_home_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only after the camera permission is granted, and its result
                // comes back through onActivityResult with REQUEST_CODE. A refusal only shows a
                // toast.
                PermissionUtil.request(mActivity, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(mActivity, CaptureActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        ToastUtil.show(mActivity, "权限拒绝，请在设置中开启相机权限", false);
                    }
                }, android.Manifest.permission.CAMERA);
            }
        });
        // The "not bound" placeholder and tv_home_device_close both open the same device chooser.
        view.findViewById(R.id.rl_home_device_bind_not).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceChooseListActivity.goActivity(mActivity);
            }
        });
        tv_home_device_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceChooseListActivity.goActivity(mActivity);
            }
        });
        view.findViewById(R.id.ll_home_family_club).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到家庭俱乐部
                FamilyClubActivity.goActivity(mActivity);
            }
        });
        tv_home_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps send a sign-in request only while the session is not yet marked as signed
                // in. After that, the label only shows tomorrow's reward and taps do nothing.
                if (!UserSession.isSignedIn())
                    postSign();
            }
        });
        iv_home_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消息按钮
                startActivity(new Intent(mActivity, MessageSystemActivity.class));
            }
        });
        view.findViewById(R.id.tv_home_check_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击查看更多
                HealthClassRoomListActivity.goActivity(mActivity, mHealthInfos);
            }
        });
        iv_home_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityUtil.ActivityJump(mActivity, doctorUrl);
            }
        });
        iv_home_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityUtil.ActivityJump(mActivity, shopUrl);
            }
        });
        ll_home_target_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeekPlanMainActivity.goActivity(mActivity);
            }
        });
        ll_home_target_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeekPlanMainActivity.goActivity(mActivity);
            }
        });
        // The host's user info is refreshed only when the host is a MainActivity.
        if (mActivity instanceof MainActivity)
            ((MainActivity) mActivity).getUserMine();
        lv_home_task_bind.setOnItemClickListener(new AdapterView.OnItemClickListener() {//跳转到健康课堂
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mHealthInfos directly, which matches the rows because the
                // adapter is backed by that same list.
                JumpActivityUtil.ActivityJump(mActivity, mHealthInfos.get(position).getInfoURL());
            }
        });
        // The adapter is created here with the list still empty. initHealthyTask fills that list
        // later and notifies this adapter.
        healthyTaskListAdapter = new HealthyConsultListAdapter(mHealthInfos, mActivity);
        lv_home_task_bind.setAdapter(healthyTaskListAdapter);
    }

    private void initExpandButton() {

        // Four entries: index 0 is the main expand icon, and indices 1 to 3 are the sub-buttons
        // that setListener maps to actions. Index 0 is built with a different third argument from
        // the other three.
        List<ButtonData> buttonDatas = new ArrayList<>();
        int[] drawable = {R.mipmap.btn_home_add_unfold, R.mipmap.btn_home_running, R.mipmap.btn_home_riding,
                R.mipmap.btn_home_food};
        for (int i = 0; i < drawable.length; i++) {
            ButtonData buttonData;
            if (i == 0) {
                buttonData = ButtonData.buildIconButton(mActivity, drawable[i], -6);
            } else {
                buttonData = ButtonData.buildIconButton(mActivity, drawable[i], -8);
            }
            buttonDatas.add(buttonData);
        }
        home_expand_button.setButtonDatas(buttonDatas);
        setListener(home_expand_button);
    }

    private void setListener(AllAngleExpandableButton button) {
        ButtonEventListener buttonEventListener = new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                // Running and riding both open SceneMainActivity, with 0 and 1 as the mode. Index
                // 0, the main button, matches no case and does nothing.
                switch (index) {
                    case 1://跑步
                        SceneMainActivity.goActivity(mActivity, 0);
                        break;
                    case 2://骑行
                        SceneMainActivity.goActivity(mActivity, 1);
                        break;
                    case 3://饮食
                        DietRecordParticularsActivity.goActivity(mActivity, CurrentUserUtil.getUserId());
                        break;
                }
            }

            @Override
            public void onExpand() {

            }

            @Override
            public void onCollapse() {

            }
        };
        button.setButtonEventListener(buttonEventListener);
    }

    /**
     * Keeps the colour's RGB and scales only its existing alpha. Example: opaque white with
     * fraction 0.3 gives (int) (255 × 0.3) = 76, so the result is argb(76, 255, 255, 255).
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Only type decides the result: a positive value shows the message dot, and zero or below
     * hides it. The null check lets callers invoke this before initView has run.
     */
    public void setNewTag(boolean isShow, int type, boolean isPopup) {
        if (iv_home_message_icon != null) {
            if (type > 0) {
                iv_home_message_icon.setVisibility(View.VISIBLE);
            } else {
                iv_home_message_icon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode_TASK:
                    mRcHandler.setLoading(1);
                    break;
                case REQUEST_CODE:
                    if (null != data) {
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }
                        // result_type 1 opens the scanned string with the "HTMLscan" tag, and 2
                        // shows a parse-failure toast. Any other value does nothing.
                        if (bundle.getInt("result_type") == 1) {
                            String result = bundle.getString("result_string");
                            JumpActivityUtil.ActivityJump(mActivity, result, "HTMLscan", true);
                        } else if (bundle.getInt("result_type") == 2) {
                            ToastUtil.show(mActivity, "解析二维码失败", false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds the carousel from "banners", where key "i" is the image URL and "u" the link. A
     * missing array leaves mImageViewList empty, which produces a carousel with no pages.
     */
    public void setTitleImage(JSONObject jsonObject) {
        JSONArray banners = jsonObject.optJSONArray("banners");
        mImageViewList.clear();
        for (int i = 0; banners != null && i < banners.length(); i++) {
            ImageListDTO imageListDTO = new ImageListDTO();
            JSONObject banner = banners.optJSONObject(i);
            imageListDTO.setImg_url(banner.optString("i"));
            imageListDTO.setWeb_url(banner.optString("u"));
            mImageViewList.add(imageListDTO);
        }
        initViewPager();
        // initViewPager has just created and attached a new adapter, so this notify applies to
        // that fresh instance.
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化轮播图
     */
    private void initViewPager() {
        // The dot and page lists are created anew and dotLayout is emptied, so repeated calls on
        // each resume do not pile up dots.
        dotViewList = new ArrayList<ImageView>();
        list = new ArrayList<ImageView>();
        dotLayout.removeAllViews();
        //设置圆点图片
        for (int i = 0; i < mImageViewList.size(); i++) {
            ImageView dotView = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ActionBar.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            // These LayoutParams margins are in pixels.
            params.leftMargin = 5;
            params.rightMargin = 5;
            // The else belongs to the inner if. Example: with 3 banners, dot 0 is drawn as
            // selected and the others as normal; with 1 banner, the dot gets no background at all.
            if (mImageViewList.size() > 1)
                if (i == 0) {
                    dotView.setBackgroundResource(R.mipmap.point_select_home);
                } else
                    dotView.setBackgroundResource(R.mipmap.point_normal_home);

            dotLayout.addView(dotView, params);
            dotViewList.add(dotView);
        }

        for (int i = 0; i < mImageViewList.size(); i++) {
            ImageView view = new ImageView(mActivity);
            ImageLoader.display(mImageViewList.get(i).getImg_url(), view, 2, R.mipmap.img_banner_perch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads currentItem at tap time rather than the loop index. The link therefore
                    // follows whichever page the pager is showing.
                    JumpActivityUtil.ActivityJump(mActivity, mImageViewList.get(currentItem).getWeb_url(), "HTMLbanner");
                }
            });
            list.add(view);
        }

        // list was created as an ArrayList above, so this cast holds.
        adapter = new ImagePaperAdapter((ArrayList<ImageView>) list);

        mviewPager.setAdapter(adapter);

        // Resets the shared index so that autoplay and banner clicks start from the first page of
        // the new set.
        currentItem = 0;
        mviewPager.setCurrentItem(0);

        mviewPager.setOnPageChangeListener(new MyPageChangeListener());

        mviewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch for the pager to handle, so swiping still works
                // while the flag is being toggled.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        isAutoPlay = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        isAutoPlay = false;
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        // Any running executor is shut down before a new one is created, so repeated calls,
        // including reShow, do not stack several timers.
        LogUtil.d("FindMainFragment-->startPlay->");
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown())
            scheduledExecutorService.shutdown();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        //1s后开始执行，之后每5s切换一次
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 5, TimeUnit.SECONDS);
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        LogUtil.d("FindMainFragment-->stopPlay->");
        // After shutdown the executor cannot be reused. startPlay must create a new one to resume.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown())
            scheduledExecutorService.shutdown();
    }

    public void reShow() {
        startPlay();
    }

    /**
     * Keeps currentItem and the dots in step with the page shown, and wraps around at either end
     * after a drag.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This field shadows the outer isAutoPlay. It records only whether the last scroll reached
         * the settling state, and SlideShowTask never reads it.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                case 1:// 手势滑动中

                    isAutoPlay = false;
                    break;
                case 2:// 界面切换中

                    isAutoPlay = true;
                    break;
                case 0:// 滑动结束，即切换完毕或者加载完毕
                    // Idle after a drag that never reached settling means the swipe did not change
                    // pages. On the last page that jumps to 0; on the first page it jumps to the
                    // last. With one page both ends are index 0, so the first branch just
                    // reselects page 0.
                    if (mviewPager.getCurrentItem() == mviewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                        mviewPager.setCurrentItem(0);
                    } else if (mviewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        mviewPager.setCurrentItem(mviewPager.getAdapter().getCount() - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Recording the selected page lets autoplay continue from a page the user swiped to,
            // rather than from its own count. dotViewList has one entry per page, so arg0 is
            // always a valid index.
            currentItem = arg0;
            for (int i = 0; i < dotViewList.size(); i++) {
                if (i == arg0) {
                    dotViewList.get(arg0).setBackgroundResource(R.mipmap.point_select_home);
                } else {
                    dotViewList.get(i).setBackgroundResource(R.mipmap.point_normal_home);
                }
            }
        }
    }

    /**
     * Sign-in display state: coinAdd_all is the reward shown before signing in, nextDay_add is
     * tomorrow's reward, and myCoinAll is the total pushed to UserInfoManager.
     */
    private int coinAdd_all = 0;
    private int nextDay_add = 0;
    private int myCoinAll = 0;
    private HomePagerSignDTO homePagerSignDTO;
    private TaskAccomplishDialog accomplishDialog;

    /**
     * Parses the "sign" object, updates the session and the coin total, then refreshes the label.
     * Without the key, the method changes nothing.
     */
    private void initSign(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.has("sign")) {
            JSONObject jsonObjectSign = jsonObject.optJSONObject("sign");
            homePagerSignDTO = new HomePagerSignDTO();
            homePagerSignDTO.setInvite_coin(jsonObjectSign.optInt("invite_coin"));
            homePagerSignDTO.setInvite_limit(jsonObjectSign.optInt("invite_limit"));
            homePagerSignDTO.setTotal_coin(jsonObjectSign.optInt("total_coin"));
            homePagerSignDTO.setSignin_coin(jsonObjectSign.optInt("signin_coin"));
            homePagerSignDTO.setNext_coin(jsonObjectSign.optInt("next_coin"));
            homePagerSignDTO.setIs_signin(jsonObjectSign.optInt("is_signin"));
            homePagerSignDTO.setSignin_day(jsonObjectSign.optLong("signin_day"));
            homePagerSignDTO.setSignin_num(jsonObjectSign.optInt("signin_num"));


            myCoinAll = homePagerSignDTO.getTotal_coin();
            coinAdd_all = homePagerSignDTO.getSignin_coin();
            // Only marks the session as signed in and never clears it, so a signed-in state set
            // earlier in the session survives a reply where is_signin is not 1.
            if (homePagerSignDTO.getIs_signin() == 1)
                UserSession.setSignedIn();
            UserSession.setInviteInfo(homePagerSignDTO.getInvite_coin() + "", homePagerSignDTO.getInvite_limit() + "");
            UserInfoManager.setCoinAll(myCoinAll);
            nextDay_add = homePagerSignDTO.getNext_coin();
            showSignInfo();
        }
    }


    /**
     * On success, stores the coins returned, marks the session as signed in, switches the label to
     * tomorrow's reward, and shows a dialog that closes after 1800 ms. Error code 450401 is
     * handled the same way as success but with 0 coins, and other errors only clear the loading
     * indicator.
     */
    private void postSign() {
        mRcHandler.setLoading(1);
        Bean bean = new Bean();
        bean.setActionName("incentive/signin/");
        bean.setToken(UserSession.getToken());
        NetworkRequest.request(mActivity, bean, 1, new NetworkCallback() {
            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                JSONObject result = jsonObject.optJSONObject("result");
                coinAdd_all = result.optInt("coin");
                UserSession.setSignedIn();
                showSignInfo();
                // The sign_info format receives signin_num first and the coin count second, in
                // that order.
                accomplishDialog = new TaskAccomplishDialog(mActivity, String.format(mActivity.getString(R.string.sign_info), result.optInt("signin_num"), coinAdd_all));
                accomplishDialog.show();
                mRcHandler.setLoading(0);
                mRcHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        accomplishDialog.dismiss();
                    }
                }, 1800);
                // Looks the host up through getActivity(), so the refresh is skipped if the
                // fragment has no host by the time the reply arrives.
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).getUserMine();
            }

            @Override
            public void getDataErrorListener(String errorMsg, int code) {
                mRcHandler.setLoading(0);
                if (code == 450401) {
                    UserSession.setSignedIn();
                    coinAdd_all = 0;
                    showSignInfo();
                    PromptUtil.show(mActivity, mActivity.getString(R.string.task_sign_error), false);
                }

            }
        });
    }

    /**
     * The isAdded check skips updates when a network reply arrives after the fragment has left its
     * activity. Example: signed in with nextDay_add 10 shows the "tomorrow" text plus "+10"; not
     * signed in with coinAdd_all 5 shows the sign-in text plus "+5".
     */
    private void showSignInfo() {
        if (isAdded()) {
            if (UserSession.isSignedIn())//如果签到过
                tv_home_signin.setText(mActivity.getString(R.string.tomorrow) + "+" + nextDay_add);
            else//没有签到过
                tv_home_signin.setText(mActivity.getString(R.string.main_task_sigin_text) + "+" + coinAdd_all);
        }
    }

    /**
     * Runs on the executor thread and only computes the next index, then posts message 50 so the
     * handler moves the pager. Example: with 3 banners and currentItem 2, (2 + 1) % 3 = 0 wraps
     * back to the first banner.
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (mviewPager) {
                LogUtil.i("FindMainFragment-->isAutoPlay->" + isAutoPlay);
                if (isAutoPlay) {
                    currentItem = (currentItem + 1) % list.size();
                    handler.sendEmptyMessage(50);
                }
            }
        }
    }

}
