/*
 * Drives the task home screen: it loads the user's tasks, sign-in state and banners from the
 * "task/user/" endpoint and shows them as a task list or an empty-state view, both topped by the
 * same header. On a successful load the JSON is stored, then parseUserTask rebuilds or refreshes
 * the list, parseUserSign updates the coin and sign-in labels, and setTitleImage rebuilds the
 * banner pager. That order matters, because the header that holds the pager is only inflated
 * inside parseUserTask. A sign-in button posts to "incentive/signin/", and child screens report
 * back through onActivityResult. The banner carousel advances on a background scheduled executor
 * whose ticks are posted to a main-thread Handler.
 */
package com.galrarix.app.home.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.adapter.ViewPagerViewAdapter;
import com.galrarix.app.home.MainActivity;
import com.galrarix.app.home.MyEnergyActivity;
import com.galrarix.app.home.dto.HomeMainDTO;
import com.galrarix.app.home.adapter.TaskParticularsListAdapter;
import com.galrarix.app.home.dialog.SignInRulesDialog;
import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.huodong.HuoDongActivity;
import com.galrarix.app.message.MessageSystemActivity;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.pk.ContestsListActivity;
import com.galrarix.app.home.dialog.TaskAccomplishDialog;
import com.galrarix.app.task.detailsActivity.FirstTaskActivity;
import com.galrarix.app.tasklibrary.ITaskTemplate;
import com.galrarix.app.tasklibrary.TaskLibraryActivity;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.manger.BaseFragment;
import com.galrarix.manger.Configuration;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.bean.Bean;
import com.galrarix.network.databean.BeanGetHomeInfo;
import com.galrarix.preferences.target.TargetPreferences;
import com.galrarix.util.DYUtilLog;
import com.galrarix.util.DYUtilToast;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.db.step.DBDataStep;
import com.galrarix.network.RequestCode;
import com.zendaza.dongya.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskMainFragment extends BaseFragment implements ITaskTemplate {

    /**
     * Request code for FirstTaskActivity; a RESULT_OK reply carries the "taskId" of a task to drop
     * from the list.
     */
    public static final int RequestCode_Detail = 1002;

    /**
     * Request code for TaskLibraryActivity, launched from the header and from the empty-state
     * view.
     */
    public static final int RequestCode_TASK = 1001;

    private ListView plan_listview;

    private LinearLayout fragment_task_main_layout;

    private TextView get_task_click;
    private TextView task_sigin_rule_click;
    private TextView task_library_click;

    private RelativeLayout activity_task_main_message_layout;
    /**
     * The adapter is built on this same list object, so parseUserTask and onActivityResult change
     * it in place and then call notifyDataSetChanged.
     */
    List<UserTaskInfoDTO> userTaskInfoDTOs;

    private TextView coinShowInfo;

    MyHandler myHandler;

    /**
     * Total coin from the sign block of the last load; it is written to PreferncesUserInfo, which
     * the header coin label reads.
     */
    private int myCoinAll = 0;

    private TaskParticularsListAdapter mTaskParticularsListAdapter;
    private View messageTag;
    private SignInRulesDialog dialog;
    private ImageView newTagActivity;
    private ImageView newTagPK;
    /**
     * Coin amount shown beside the sign button while today is not signed; it is set from
     * "signin_coin" on load, from "coin" after a sign-in, and to 0 on the operating-limit error.
     */
    int coinAdd_all = 0;

    Context mContext;

    TaskAccomplishDialog accomplishDialog;

    /**
     * Coin amount shown with the "tomorrow" label once today is signed; it comes from the sign
     * block's "next_coin".
     */
    private int nextDay_add = 0;

    /**
     * Cleared by the first getUsetTaskInfo call, so only that first load sends MyHandler.START and
     * onResume skips reloading until it is cleared.
     */
    private boolean isFirst = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_main, null);
        HeadUtils.immersed(getActivity(), view);
        // mContext and myHandler must be set before initview, which builds the dialog with
        // mContext, and before getUsetTaskInfo, which sends messages through myHandler.
        mContext = getActivity();
        myHandler = new MyHandler(mContext);
        // The message badge lives in the root layout, not in the rebuilt header, so it is looked
        // up once here.
        messageTag = view.findViewById(R.id.activity_task_main_message_tag);
        initview(view);
        getUsetTaskInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirst has already been cleared by the load in onCreateView, so this reloads tasks and
        // asks the host activity to refresh task devices on each resume.
        if (!isFirst) {
            getUsetTaskInfo();
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).getTaskUserDevice();
            }
        }
    }

    /**
     * 开始轮播
     */
    public void reShow() {
        // Restarts the carousel; startPlay shuts down any previous timer first, so calling this
        // again does not stack ticks.
        startPlay();
    }

    /**
     * 初始化方法
     *
     * @param view
     */
    private void initview(View view) {
        task_library_click = (TextView) view.findViewById(R.id.fragment_task_library_click);
        activity_task_main_message_layout = (RelativeLayout) view.findViewById(R.id.activity_task_main_message_layout);
        fragment_task_main_layout = (LinearLayout) view.findViewById(R.id.fragment_task_main_layout);
        // This view is the sign-in button; showSignInfo sets its text to the pending or next-day
        // coin amount.
        task_library_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click only posts a sign-in when the shared preferences show no sign-in yet
                // today; after signing, clicks do nothing.
                if (!com.galrarix.shared.PreferncesBasicInfo.getToDayIsSign()) {
                    postSign();
                }
            }
        });

        dialog = new SignInRulesDialog(mContext);

        // The message entry opens the system message screen; its badge is toggled by setNewTag.
        activity_task_main_message_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MessageSystemActivity.class));
            }
        });
    }

    /**
     * 初始化任务为空页面
     *
     * @return
     */
    private View initNoView() {
        // Empty-state page used when a load returns zero tasks; the header widgets are part of
        // this layout, so headView is applied to the whole view.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_task_main_includ, null);
        get_task_click = (TextView) view.findViewById(R.id.fragment_task_get_task_click);
        get_task_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(mContext, TaskLibraryActivity.class);
                // Opened for a result so that a RESULT_OK reply sends MyHandler.START in
                // onActivityResult.
                startActivityForResult(it, RequestCode_TASK);

            }
        });
        headView(view);
        return view;
    }

    /**
     * 初始化任务列表说图
     *
     * @return
     */
    private View initListView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_task_main_no, null);
        // ListView that lists tasks under a header row; parseUserTask sets its adapter right after
        // this method returns.
        plan_listview = (ListView) view.findViewById(R.id.fragmengt_task_main_plan_listview);
        plan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Position 0 is the header view, so task rows start at 1 and map to list index
                // position - 1; for example, position 3 opens userTaskInfoDTOs.get(2).
                if (position > 0) {
                    Intent intent = new Intent();
                    // Only template ids 1000 through 1007 inclusive open FirstTaskActivity with
                    // the task as a Serializable extra; any other id shows an error toast.
                    if (userTaskInfoDTOs.get(position - 1).getTemplate_id() >= 1000 && userTaskInfoDTOs.get(position - 1).getTemplate_id() <= 1007) {
                        intent.setClass(mContext, FirstTaskActivity.class);
                        intent.putExtra("task_data", (Serializable) userTaskInfoDTOs.get(position - 1));
                        startActivityForResult(intent, RequestCode_Detail);
                    } else {
                        DYUtilToast.Center(mContext, getString(R.string.task_open_error), false);
                    }
                }
            }
        });
        // The header carries the banner pager and the shortcut buttons; it is added here, before
        // parseUserTask calls setAdapter, which older ListView versions require.
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.include_find_main_listhead, null);
        headView(headView);
        plan_listview.addHeaderView(headView);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored; only RESULT_OK replies are handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode_TASK:
                    // After returning from the task library with RESULT_OK, this only sends
                    // MyHandler.START; no reload is started here.
                    myHandler.sendMessage(MyHandler.START);
                    break;
                case RequestCode_Detail:
                    // The -1 default and the > 0 check skip replies without a valid task id.
                    int taskId = data.getIntExtra("taskId", -1);
                    if (taskId > 0) {
                        // Only the first task with a matching id is removed, then the shared
                        // list's adapter is notified; a list that becomes empty keeps the list
                        // view with only its header.
                        for (int i = 0; i < userTaskInfoDTOs.size(); i++) {
                            if (userTaskInfoDTOs.get(i).getTask_id() == taskId) {
                                userTaskInfoDTOs.remove(i);
                                mTaskParticularsListAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 签到方法
     */
    final void postSign() {
        // MyHandler.START is sent before the request, and both callbacks send GETDATA_OK, so every
        // START here is paired with a GETDATA_OK.
        myHandler.sendMessage(MyHandler.START);
        Bean ptDto = new Bean();
        ptDto.setActionName("incentive/signin/");
        ptDto.setToken(PreferncesBasicInfo.getAppLastToken());
        RCRequestNetwork.NetWorkGetData(mContext, ptDto, Request.Method.POST,
                "rest/3.0/", new IResponseData() {

                    @Override
                    public void getDataSucceedListener(JSONObject data) {
                        JSONObject response = data.optJSONObject("result");
                        // The coin awarded by this sign-in is kept in coinAdd_all and also used in
                        // the dialog text.
                        coinAdd_all = response.optInt("coin");
                        com.galrarix.shared.PreferncesBasicInfo.saveLastSignDate();
                        // The sign date has just been saved, so showSignInfo now takes the signed
                        // branch and shows the "tomorrow" label with nextDay_add.
                        showSignInfo();
                        // The dialog text is built by formatting R.string.sign_info with the
                        // response's "signin_num" and then the coin amount, in that order.
                        accomplishDialog = new TaskAccomplishDialog(
                                (Activity) mContext,
                                String.format(getString(R.string.sign_info),
                                        response.optInt("signin_num"),
                                        coinAdd_all
                                ));

                        accomplishDialog.show();
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                        // The completion dialog closes itself 1800 ms after it is shown.
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                accomplishDialog.dismiss();
                            }
                        }, 1800);
                        // Asks the host MainActivity to reload its red-dot badges after a sign-in;
                        // other hosts are skipped.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).loadRedPoint();
                        }

                    }

                    @Override
                    public void getDataErrorListener(String error, int errorCode) {
                        // GETDATA_OK is sent for every error code, matching the START sent before
                        // the request.
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                        switch (errorCode) {
                            // This error is treated as "already signed today": the date is saved,
                            // the pending coin is zeroed and the label moves to the "tomorrow"
                            // text before the toast.
                            case RequestCode.STATUS_CODE_Operating_limit:
                                com.galrarix.shared.PreferncesBasicInfo.saveLastSignDate();
                                coinAdd_all = 0;
                                showSignInfo();
                                DYUtilToast.Center(mContext, getString(R.string.task_sign_error), false);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Wires the shared header found in both the list and empty-state layouts; each rebuild
     * re-points newTagActivity, newTagPK, coinShowInfo, mviewPager and dotLayout at the new views.
     */
    private View headView(View view) {
        newTagActivity = (ImageView) view.findViewById(R.id.activity_home_main_activity_new);
        newTagPK = (ImageView) view.findViewById(R.id.activity_home_main_pk_new);
        view.findViewById(R.id.activity_home_main_task_lib).setOnClickListener(new View.OnClickListener() {
                                                                                   @Override
                                                                                   public void onClick(View v) {
                                                                                       Intent it = new Intent(mContext, TaskLibraryActivity.class);
                                                                                       startActivityForResult(it, RequestCode_TASK);
                                                                                   }
                                                                               }
        );
        view.findViewById(R.id.activity_home_main_activity).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, HuoDongActivity.class));
            }
        });
        view.findViewById(R.id.activity_home_main_coin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(mContext, MyEnergyActivity.class));
            }
        });
        view.findViewById(R.id.activity_home_main_exchange_mall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The exchange mall is opened through Configuration rather than by an activity
                // intent.
                Configuration.goExChangerUrl(mActivity);
            }
        });
        view.findViewById(R.id.activity_home_main_pk).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ContestsListActivity.class));
            }
        });
        coinShowInfo = (TextView) view.findViewById(R.id.activity_home_main_coin_show);
        // The coin label is filled from stored preferences as soon as the header is built.
        setCoinShowInfo();
        // Binds mviewPager and dotLayout to this header, which setTitleImage depends on.
        initHeadPageView(view);
        // Refreshes the host's red-dot badges once each new header exists, so setNewTag has views
        // to act on.
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).loadRedPoint();
        }
        return view;
    }

    public void setCoinShowInfo() {
        // coinShowInfo stays null until a header has been built, so calls made before the first
        // load have no effect.
        if (coinShowInfo != null) {
            coinShowInfo.setText(PreferncesUserInfo.getUserCoin() + "");
        }
    }

    /**
     * Shows or hides three badges, one per flag; each view is null-checked because the activity
     * and PK badges exist only after headView runs.
     */
    public void setNewTag(boolean juhuodong, boolean message, boolean pk) {
        if (newTagActivity != null) {
            if (juhuodong) {
                newTagActivity.setVisibility(View.VISIBLE);
            } else {
                newTagActivity.setVisibility(View.GONE);
            }
        }

        if (messageTag != null) {
            if (message) {
                messageTag.setVisibility(View.VISIBLE);
            } else {
                messageTag.setVisibility(View.GONE);
            }
        }

        if (newTagPK != null) {
            if (pk) {
                newTagPK.setVisibility(View.VISIBLE);
            } else {
                newTagPK.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置签到显示的信息
     */
    final void showSignInfo() {
        // When today is signed the label reads the "tomorrow" string plus "+" and nextDay_add, for
        // example "+5" when next_coin is 5; otherwise it uses the sign-in string with coinAdd_all.
        if (com.galrarix.shared.PreferncesBasicInfo.getToDayIsSign()) {
            task_library_click.setText(getString(R.string.tomorrow) + "+" + nextDay_add);
        } else {
            task_library_click.setText(getString(R.string.main_task_sigin_text) + "+" + coinAdd_all);
        }
    }

    /**
     * 获取任务列表
     */
    private void getUsetTaskInfo() {
        // Only the first load sends MyHandler.START; later reloads from onResume refresh without
        // it.
        if (isFirst) {
            myHandler.sendMessage(MyHandler.START);
            isFirst = false;
        }

        BeanGetHomeInfo beanTaskDetail = new BeanGetHomeInfo();
        beanTaskDetail.setActionName("task/user/");
        beanTaskDetail.setSign_need("1");
        beanTaskDetail.setToken(PreferncesBasicInfo.getAppLastToken());
        RCRequestNetwork.NetWorkGetData(mContext, beanTaskDetail, Request.Method.GET,
                "rest/3.0/", new IResponseData() {

                    @Override
                    public void getDataSucceedListener(JSONObject result) {
                        // The "result" object is saved to preferences, then parsed for tasks, sign
                        // state and banners in that order, since setTitleImage needs the header
                        // that parseUserTask builds.
                        JSONObject data = result.optJSONObject("result");
                        com.galrarix.shared.PreferncesUserInfo.saveUserTask(data);
                        parseUserTask(data, true);
                        parseUserSign(data);
                        setTitleImage(data);
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                    }

                    @Override
                    public void getDataErrorListener(String error, int errorCode) {
                        // On failure the current list, labels and banners are left as they were;
                        // only GETDATA_OK is sent.
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                    }
                });
    }

    /**
     * 设置任务列表数据
     *
     * @param result 数据信息
     */
    final void parseUserTask(JSONObject result, boolean update) {
        // A response without a usable "tasks" array leaves the list, its views and the moving
        // target id unchanged.
        if (result == null || !result.has("tasks")) {
            return;
        }
        JSONArray dataStringArray = result.optJSONArray("tasks");
        if (dataStringArray == null) {
            return;
        }
        boolean hasInstance = false;
        // A non-empty list is cleared and reused, so an adapter already bound to it sees the new
        // rows; an empty or null list is replaced by a new object, which forces a view rebuild
        // below.
        if (userTaskInfoDTOs != null && userTaskInfoDTOs.size() > 0) {
            userTaskInfoDTOs.clear();
            hasInstance = true;
        } else {
            userTaskInfoDTOs = new ArrayList<UserTaskInfoDTO>();
        }

        for (int i = 0; i < dataStringArray.length(); i++) {
            JSONObject dataString = dataStringArray.optJSONObject(i);
            UserTaskInfoDTO dataInfo = new UserTaskInfoDTO();
            dataInfo.setTask_id(dataString.optInt("task_id"));
            dataInfo.setTarget_id(dataString.optInt("target_id"));
            dataInfo.setTarget_desc(dataString.optString("target_desc"));
            dataInfo.setTarget_days(dataString.optInt("target_days"));
            dataInfo.setTarget_value(dataString.optString("target_value"));
            // For the step task the target value is also saved to TargetPreferences as each row is
            // parsed.
            if (dataInfo.getTask_id() == TaskAndDeviceUtils.StepTaskID) {
                TargetPreferences.saveTargetValue(dataInfo.getTarget_value());
            }
            dataInfo.setTarget_unit(dataString.optString("target_unit"));
            dataInfo.setTemplate_id(dataString.optInt("template_id"));
            DYUtilLog.log(dataString.optString("task_name") + "<-->" + dataString.optInt("template_id"));
            dataInfo.setTarget_type_id(dataString.optInt("target_type_id"));
            dataInfo.setCoin(dataString.optInt("coin"));
            dataInfo.setLast_days(dataString.optInt("last_days"));
            dataInfo.setTask_name(dataString.optString("task_name"));
            dataInfo.setTask_icon(dataString.optString("task_icon"));
            // The task's status field is filled from the "remind_status" key.
            dataInfo.setStatus(dataString.optInt("remind_status"));
            dataInfo.setCircle_id(dataString.optInt("circle_id"));
            dataInfo.setTitle(dataString.optString("title"));
            dataInfo.setTarget_group_id(dataString.optInt("target_group_id"));
            dataInfo.setPeriod_id(dataString.optInt("period_id"));
            dataInfo.setRemindMsg(dataString.optString("remind_msg"));
            dataInfo.setLimit(dataString.optInt("limit"));
            dataInfo.setTime(dataString.optString("time"));
            dataInfo.setDays(dataString.optString("days"));
            dataInfo.setCount(dataString.optInt("count"));
            userTaskInfoDTOs.add(dataInfo);
        }
        // Only a reused list with an existing adapter is refreshed in place; otherwise the
        // container is emptied and either the list view with a new adapter or the empty view is
        // added.
        if (hasInstance && mTaskParticularsListAdapter != null) {
            mTaskParticularsListAdapter.notifyDataSetChanged();
        } else {
            fragment_task_main_layout.removeAllViews();
            if (userTaskInfoDTOs.size() > 0) {
                fragment_task_main_layout.addView(initListView());
                mTaskParticularsListAdapter = new TaskParticularsListAdapter(mContext, userTaskInfoDTOs);
                plan_listview.setAdapter(mTaskParticularsListAdapter);
            } else {
                fragment_task_main_layout.addView(initNoView());
            }
        }
        // With update set, the first step task's target id is stored and a local broadcast is
        // sent; if there is no step task, the stored id is reset to 0.
        if (update) {
            for (UserTaskInfoDTO dto : userTaskInfoDTOs) {
                if (dto.getTask_id() == TaskAndDeviceUtils.StepTaskID) {
                    DBDataStep.setMovingTargetId(mContext, dto.getTarget_id());
                    // This local broadcast carries type "login" and is sent once, for the first
                    // step task found, before returning.
                    Intent intent = new Intent("com.dongya.dongYaStep.Service");
                    intent.putExtra("type", "login");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    return;
                }
            }
            DBDataStep.setMovingTargetId(mContext, 0);
        }
    }

    final void parseUserSign(JSONObject result) {
        // A response without a "sign" object leaves the coin and sign labels unchanged.
        if (result == null || !result.has("sign")) {
            return;
        }
        JSONObject sign = result.optJSONObject("sign");
        myCoinAll = sign.optInt("total_coin");
        coinAdd_all = sign.optInt("signin_coin");
        // An is_signin value of 1 records today as signed, which flips showSignInfo to the
        // "tomorrow" text.
        if (sign.optInt("is_signin") == 1) {
            com.galrarix.shared.PreferncesBasicInfo.saveLastSignDate();
        }
        // Invite coin and limit are stored as strings built from their int values.
        com.galrarix.shared.PreferncesBasicInfo.saveInviteMoney("" + sign.optInt("invite_coin"), "" + sign.optInt("invite_limit"));
        PreferncesUserInfo.saveUserCoin(myCoinAll);
        nextDay_add = sign.optInt("next_coin");
        showSignInfo();
    }


    /**
     * 首页滚动
     */
    ViewPager mviewPager;
    private ViewPagerViewAdapter adapter;
    LinearLayout dotLayout;
    /**
     * Timer thread for the carousel; startPlay replaces it and stopPlay shuts it down.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private List<ImageView> list;
    private List<ImageView> dotViewList;
    /**
     * Index of the shown banner, shared by the page listener, the timer task and the banner click
     * handler.
     */
    int currentItem = 0;
    /**
     * Cleared while a finger moves on the pager and set again when it lifts; SlideShowTask only
     * advances while it is true.
     */
    boolean isAutoPlay = true;

    /**
     * Banner data parsed by setTitleImage; click handlers read it by currentItem.
     */
    List<HomeMainDTO.BannersDTO> mImageViewList = new ArrayList<HomeMainDTO.BannersDTO>();

    /**
     * Rebuilds every banner from the "banners" array; a missing array leaves the list empty and
     * gives a pager with no pages.
     */
    public void setTitleImage(JSONObject result) {
        JSONArray array = result.optJSONArray("banners");
        mImageViewList.clear();

        for (int i = 0; array != null && i < array.length(); i++) {
            HomeMainDTO.BannersDTO dto = new HomeMainDTO.BannersDTO();
            JSONObject banner = array.optJSONObject(i);
            // The "i" value is passed to ImageDownUtil as the image URL, and the "u" value to
            // JumpActivityUtil on click.
            dto.setI(banner.optString("i"));
            dto.setU(banner.optString("u"));
            mImageViewList.add(dto);
        }
        initViewPager();
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears any dots left from a previous header so that initViewPager starts from an empty dot
     * row.
     */
    private void initHeadPageView(View conten) {
        mviewPager = (ViewPager) conten.findViewById(R.id.find_viewpager);
        dotLayout = (LinearLayout) conten.findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();
    }

    // 初始化图片资源
    private void initViewPager() {
        // Makes a new dot list and a new page list on each call, so views from earlier banner
        // loads are dropped.
        dotViewList = new ArrayList<ImageView>();
        list = new ArrayList<ImageView>();
        dotLayout.removeAllViews();
        for (int i = 0; i < mImageViewList.size(); i++) {
            ImageView view = new ImageView(mActivity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            // The point_normal_guide image marks the current page, so the first dot starts with
            // it, matching onPageSelected.
            if (i == 0) {
                view.setBackgroundResource(R.mipmap.point_normal_guide);
            } else {
                view.setBackgroundResource(R.mipmap.point_focus_guide);
            }
            dotLayout.addView(view, layoutParams);
            dotViewList.add(view);

        }
        for (int i = 0; i < mImageViewList.size(); i++) {
            ImageView view = new ImageView(mActivity);
            ImageDownUtil.downLoaderImageFromUrl(mImageViewList.get(i).getI(), view,
                    ImageDownUtil.IMAGE_TYPE_ALBUM);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The click opens the link of currentItem, not of this loop's index; both
                    // agree once onPageSelected has updated currentItem.
                    JumpActivityUtil.ActivityJump(mActivity, mImageViewList.get(currentItem).getU(), "HTMLbanner");
                }
            });
            list.add(view);
        }
        // The adapter receives its own copy of the page list.
        adapter = new ViewPagerViewAdapter(new ArrayList<View>(list));
        mviewPager.setAdapter(adapter);
        mviewPager.setCurrentItem(0);
        currentItem = 0;
        mviewPager
                .setOnPageChangeListener(new MyPageChangeListener());
        // The listener is replaced on each rebuild; MOVE pauses auto-play and UP resumes it.
        mviewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        isAutoPlay = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isAutoPlay = false;
                        break;
                }
                // Returning false lets the ViewPager still handle the touch and swipe.
                return false;
            }
        });
    }

    /**
     * 滚动监听
     *
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * This flag is separate from the fragment's isAutoPlay and records whether the current
         * scroll has reached settling.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // 开始滚动
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // A drag start clears the flag; if the scroll later settles, the flag is set
                    // again.
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:


                    isAutoPlay = true;
                    break;
                // When a drag that did not come from settling ends on the first or last page,
                // the pager jumps to the other end, so swiping past either edge wraps around.
                case ViewPager.SCROLL_STATE_IDLE:
                    // 当前为最后一张，此时从右向左滑，则切换到第一张
                    if (mviewPager.getCurrentItem() == mviewPager.getAdapter()
                            .getCount() - 1 && !isAutoPlay) {
                        // For example, with three banners, a drag on page 2 that never settles
                        // ends idle on 2 and jumps to page 0.
                        mviewPager.setCurrentItem(0);
                    }
                    // 当前为第一张，此时从左向右滑，则切换到最后一张
                    else if (mviewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        mviewPager.setCurrentItem(mviewPager.getAdapter()
                                .getCount() - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Keeping currentItem in step lets auto-play continue from the page the user left and
            // makes banner clicks open the shown page.
            currentItem = pos;
            for (int i = 0; i < dotViewList.size(); i++) {
                // The selected dot gets point_normal_guide and every other dot gets
                // point_focus_guide.
                if (i == pos) {
                    ((View) dotViewList.get(pos))
                            .setBackgroundResource(R.mipmap.point_normal_guide);
                } else {
                    ((View) dotViewList.get(i))
                            .setBackgroundResource(R.mipmap.point_focus_guide);
                }
            }
        }
    }

    /**
     * 四秒轮播时间
     *
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (mviewPager) {
                DYUtilLog.log("FindMainFragment-->isAutoPlay->" + isAutoPlay);
                if (isAutoPlay) {
                    // Advances one page with wrap-around; with three banners, index 2 becomes (2 +
                    // 1) % 3 = 0.
                    currentItem = (currentItem + 1) % list.size();
                    // This runs on the executor thread, so the page change is sent as message 50
                    // to handler and applied there.
                    handler.sendEmptyMessage(50);
                }
            }
        }
    }

    /**
     * 刷新banner图位置
     */
    private Handler handler = new Handler() {
        // The Handler is made with the no-argument constructor, so it runs on the Looper of the
        // thread that created the fragment.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 50) {
                mviewPager.setCurrentItem(currentItem);
            }
        }

        ;
    };

    public void startPlay() {
        DYUtilLog.d("FindMainFragment-->startPlay->");
        // An executor that is still running is shut down before a new one is made, so at most one
        // timer drives the pager.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes 1 second after start, then once every 4 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4,
                TimeUnit.SECONDS);
    }

    public void stopPlay() {
        DYUtilLog.d("FindMainFragment-->stopPlay->");
        // Shutting down stops later periodic ticks; startPlay must be called to resume.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
    }
}
