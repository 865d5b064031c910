/*
 * Hosts the home screen. A bottom menu switches between the pages listed in MainActivityConfig,
 * and each page's fragment is created once, kept in fragmentMap under its enum name, then only
 * shown or hidden. onCreate may first jump to a link passed in the launching intent. It then
 * reclaims fragments restored by tag, opens the main page, and either shows a one-time guide image
 * or runs the daily sign-in request. Each onResume fetches badge counts and pushes them to the
 * menu and to the two page fragments already created. Back must be pressed twice within two
 * seconds to exit.
 */
package com.galrarix.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.home.dialog.TaskAccomplishDialog;
import com.galrarix.app.home.fragment.HomeMainFragmentNew;
import com.galrarix.app.home.fragment.MyMainFragmentNew;
import com.galrarix.app.home.utils.MainActivityConfig;
import com.galrarix.app.home.utils.MainActivityMenuUtil;
import com.galrarix.app.home.utils.MainActivityUtil;
import com.galrarix.bean.Bean;
import com.galrarix.network.databean.BeanGetHomeInfo;
import com.galrarix.lib.base.manage.RCSDKManage;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.base.unit.statuscolor.RCStatusColorHelper;
import com.galrarix.manger.BaseActivity;
import com.galrarix.network.RequestCode;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.push.PushPreference;
import com.galrarix.shared.step.PreferncesStepDevice;
import com.zendaza.dongya.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements MainActivityMenuUtil.OnClickMainActivityMenu {

    private MainActivityMenuUtil mainActivityMenuUtil;
    /**
     * True during the two seconds after a first back press; a second press in that window exits.
     */
    private boolean isBack = false;
    /**
     * Page currently shown. It starts null, so the first OnItemClick never returns early.
     */
    private MainActivityConfig showPage = null;
    /**
     * Keyed by the enum's name(), the same string used as the fragment tag, which lets onCreate
     * find restored fragments again.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<String, Fragment>();
    /**
     * Badge values filled by loadRedPoint; they are 0 and "" until the first successful response.
     */
    private int mainPageNumber = 0;
    private int myPageNumber = 0;
    private String myPageInfo = "";
    private TaskAccomplishDialog accomplishDialog;
    @BindView(R.id.iv_home_guide)
    ImageView ivHomeGuide;
    @BindView(R.id.iv_family_doctor_guide_one)
    ImageView ivFamilyDoctorGuideOne;
    @BindView(R.id.iv_family_doctor_guide_two)
    ImageView ivFamilyDoctorGuideTwo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNotAddHead(true);
        setContentView(R.layout.activity_home_main);
        ButterKnife.bind(this);
        // The jump happens only when both extras are present.
        if (getIntent().hasExtra("url") && getIntent().hasExtra("event_id")) {
            RCTPJump.ActivityJump(mContext, getIntent().getStringExtra("url"),
                    getIntent().getStringExtra("event_id"));
        }
        mainActivityMenuUtil = new MainActivityMenuUtil(mContext,
                (LinearLayout) findViewById(R.id.activity_home_menu_layout));
        mainActivityMenuUtil.setOnItemClickListener(this);
        MainActivityUtil.onCread(this);
        // After the activity is re-created, the fragment manager already holds the old fragments
        // under their tags. Putting them back in the map keeps OnItemClick from adding a second
        // copy.
        for (MainActivityConfig page : MainActivityConfig.values()) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(page.name());
            if (restored != null) {
                fragmentMap.put(page.name(), restored);
            }
        }
        // showPage is still null here, so this always builds the main page, and the menu is then
        // marked to match.
        OnItemClick(MainActivityConfig.mainPage);
        mainActivityMenuUtil.setChoose(MainActivityConfig.mainPage);
        // The first time, the guide image is shown and the flag cleared, and sign-in waits for the
        // guide to be tapped. Otherwise sign-in starts at once.
        if (PreferncesUserInfo.getHomeGuide()) {
            ivHomeGuide.setVisibility(View.VISIBLE);
            PreferncesUserInfo.saveHomeGuide(false);
        } else {
            sign();
        }
        ivHomeGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivHomeGuide.setVisibility(View.GONE);
                sign();
            }
        });
        // Tapping the first guide image swaps it for the second; tapping the second just hides it.
        ivFamilyDoctorGuideOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivFamilyDoctorGuideOne.setVisibility(View.GONE);
                ivFamilyDoctorGuideTwo.setVisibility(View.VISIBLE);
            }
        });
        ivFamilyDoctorGuideTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivFamilyDoctorGuideTwo.setVisibility(View.GONE);
            }
        });
    }



    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Hides every fragment in the map. An exception from one hide is caught, so the loop still
     * reaches the rest.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        for (String key : fragmentMap.keySet()) {
            try {
                fragmentTransaction.hide(fragmentMap.get(key));
            } catch (Exception e) {

            }
        }
    }




    public void showMessageUnReadMsg() {
        PushPreference.getDataCountFromType(PushPreference.Push_Circle);
    }

    /**
     * Updates both menu badges, then passes the counts to each page fragment that has been
     * created. The casts assume these two keys always hold those fragment types.
     */
    private void insetRedView() {
        mainActivityMenuUtil.showRedInfo(MainActivityConfig.mainPage,
                mainPageNumber);
        mainActivityMenuUtil.showRedInfo(MainActivityConfig.myPage, true,
                myPageNumber);
        if (fragmentMap.containsKey(MainActivityConfig.myPage.name())) {
            ((MyMainFragmentNew) fragmentMap
                    .get(MainActivityConfig.myPage.name()))
                    .setRedNumber(myPageNumber, myPageInfo);
        }
        if (fragmentMap.containsKey(MainActivityConfig.mainPage.name())) {
            ((HomeMainFragmentNew) fragmentMap
                    .get(MainActivityConfig.mainPage.name()))
                    .showMessage(mainPageNumber);
        }
    }

    @Override
    public void OnItemClick(MainActivityConfig showPage) {
        // Tapping the page already shown returns early: no transaction and no badge refresh.
        if (showPage == this.showPage) {
            return;
        }
        this.showPage = showPage;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Everything is hidden first, then the target is shown or added, so the other pages end
        // hidden.
        hideFragments(fragmentTransaction);
        if (fragmentMap.containsKey(showPage.name())) {
            fragmentTransaction.show(fragmentMap.get(showPage.name()));
        } else {
            // Added with its enum name as tag so the restore loop in onCreate can find it later.
            Fragment fragment = showPage.getFragment();
            fragmentMap.put(showPage.name(), fragment);
            fragmentTransaction.add(R.id.activity_home_content_frame,
                    fragment, showPage.name());
        }
        reStatusBar();
        fragmentTransaction.commit();
        insetRedView();
        showGuide(showPage);

    }

    /**
     * On the main page, light mode follows the fragment's status bar alpha: 0.5 gives light mode
     * and 0.0 does not. If that fragment is not in the map, the status bar is left as is. Every
     * other page uses light mode.
     */
    private void reStatusBar() {
        boolean isLightMode;
        switch (showPage) {
            case mainPage:
                if (fragmentMap.containsKey(showPage.name())) {
                    HomeMainFragmentNew homeMainFragment = (HomeMainFragmentNew) fragmentMap
                            .get(showPage.name());
                    isLightMode = homeMainFragment.getStatusBarAlpha() > 0.0f;
                } else {
                    return;
                }
                break;
            default:
                isLightMode = true;
        }
        RCStatusColorHelper.statusBarLightMode(mContext, isLightMode);
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and arms isBack, and the handler clears it after 2000 ms.
        // A press before then calls AppExit.
        if (!isBack) {
            isBack = true;
            RCToast.Center(mContext, getString(R.string.home_back_out), false);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    isBack = false;
                }
            }, 2000);
        } else {
            RCSDKManage.getScreenManger().AppExit(mContext);
        }
    }

    /**
     * GETs user/mine/. From its result object, info becomes the main page count, server the my
     * page count and server_notice the my page text, and the badges are refreshed. optInt gives 0
     * for a missing key. Errors are ignored, so the old counts stay.
     */
    public void loadRedPoint() {

        BeanGetHomeInfo bean = new BeanGetHomeInfo();
        bean.setActionName("user/mine/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET,
                new IResponseData() {

                    @Override
                    public void getDataErrorListener(String errorMessage,
                            int resultCode) {

                    }

                    @Override
                    public void getDataSucceedListener(JSONObject result) {
                        JSONObject jsonObject = result
                                .optJSONObject("result");
                        mainPageNumber = jsonObject.optInt("info");
                        myPageNumber = jsonObject.optInt("server");
                        myPageInfo = jsonObject.optString("server_notice");
                        insetRedView();
                    }

                });

    }

    /**
     * Reads which device each of the user's tasks takes its data from, and keeps it where the
     * task screens and the step service read it (PreferncesStepDevice).
     */
    public void getTaskUserDevice() {
        Bean bean = new Bean();
        bean.setActionName("task/user/device/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String errorMessage, int resultCode) {
            }

            @Override
            public void getDataSucceedListener(JSONObject result) {
                JSONArray devices = result.optJSONArray("result");
                // The null check in the loop condition means a missing result array saves nothing.
                // Otherwise one save is made per entry.
                for (int i = 0; devices != null && i < devices.length(); i++) {
                    JSONObject device = devices.optJSONObject(i);
                    PreferncesStepDevice.saveUserDevice(device.optInt("task_id"),
                            device.optString("device_name"), device.optInt("device_id"));
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, so badge counts are refreshed each time.
        loadRedPoint();
        MainActivityUtil.onResume(this);
    }


    private void showGuide(MainActivityConfig showPage) {
        switch (showPage) {
            default:
                break;
        }
    }

    /**
     * Sends the sign-in POST only when the stored sign-in value is empty or differs from today's
     * date in yyyyMMdd form. A value equal to today skips the request.
     */
    private void sign() {
        //判断是否已签到
        if (PreferncesUserInfo.getSignInfo().equals("") || !PreferncesUserInfo.getSignInfo().equals(RCDateUtil.getFormatNow("yyyyMMdd"))) {
            //未签到
            Bean bean = new Bean();
            bean.setActionName("/incentive/signin/");
            //签到
            RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.POST, new IResponseData() {
                @Override
                public void getDataErrorListener(String errorMessage, int resultCode) {
                    // An operating-limit error records the sign-in just as success does, so later
                    // launches on the same day pass the check without a request.
                    if (resultCode == RequestCode.STATUS_CODE_Operating_limit)
                        PreferncesUserInfo.saveSignInfo();
                }

                @Override
                public void getDataSucceedListener(JSONObject result) {
                    // Records the sign-in before showing the dialog. sign_info gets signin_num and
                    // coin, and sign_info_next gets next_coin from the nested sign object.
                    PreferncesUserInfo.saveSignInfo();
                    JSONObject jsonResult = result.optJSONObject("result");
                    accomplishDialog = new TaskAccomplishDialog(mContext, getString(R.string.sign_info, jsonResult.optInt("signin_num"), jsonResult.optInt("coin")), getString(R.string.sign_info_next, jsonResult.optJSONObject("sign").optInt("next_coin")));
                    accomplishDialog.show();
                }
            });
        }
    }
}
