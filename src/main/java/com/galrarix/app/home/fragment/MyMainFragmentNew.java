/*
 * Builds the "my" screen and routes its rows to other screens. onCreateView inflates the layout,
 * gets the device operation request and then calls initView, which finds the header views and
 * attaches a click listener to each row. setHeadAndSex refills the header from stored user info on
 * every resume and after the edit screen returns with RESULT_OK. The device row asks
 * operationRequest for the user's bound devices and opens one of two device screens depending on
 * whether that list is empty. A separate reflective path loads a class by name:
 * isYunXinUtilAvailable reports whether it loaded, and testa also calls its
 * initYunXin(Application) method.
 */
package com.galrarix.app.home.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.home.MyEnergyActivity;
import com.galrarix.app.my.MyDYServiceActivity;
import com.galrarix.app.my.MyEditInformationActivity;
import com.galrarix.app.my.MyInviteFriendsActivity;
import com.galrarix.app.my.MyServiceListActivity;
import com.galrarix.app.my.MySettingMainActivity;
import com.galrarix.deviceplatform.app.devicelist.DeviceChooseListActivity;
import com.galrarix.deviceplatform.app.devicelist.DeviceFunctionListActivity;
import com.galrarix.deviceplatform.dto.data.RCDeviceDataListDTO;
import com.galrarix.deviceplatform.request.impl.RCDeviceOperationRequestImpl;
import com.galrarix.deviceplatform.request.listener.RCDeviceGetDataListener;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.manger.BaseFragment;
import com.galrarix.manger.Configuration;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.sdk.familydoctor.app.RCXunYiInquiryActivity;
import com.galrarix.sdk.shop.app.order.MyOrderFormMainActivity;
import com.galrarix.manger.ApplicationController;
import com.zendaza.dongya.R;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 我的界面
 */

public class MyMainFragmentNew extends BaseFragment {

    /**
     * Assigned in initView, so these stay null until onCreateView has run, and setHeadAndSex
     * depends on them.
     */
    private CircleImageView civ_my_head_portrait;
    private TextView tv_my_name;
    private ImageView iv_my_sex;

    /**
     * Set in onCreateView before initView, then used by the device row's click listener when it is
     * pressed.
     */
    private RCDeviceOperationRequestImpl operationRequest;
    /**
     * Request code passed to startActivityForResult for the edit-information screen and matched
     * again in onActivityResult.
     */
    private static final int HEAD_NAME_RESULT = 50000;
    private RelativeLayout rl_my_ipconfig;

    /**
     * Written only through setRedNumber, together with mConductServerContent.
     */
    private int weeklyReportNum;

    /**
     * Cached result of Class.forName in inspectYunXinUtil. It stays null when the class cannot be
     * found, and both isYunXinUtilAvailable and testa test that.
     */
    private Class<?> yunXinUtilClass = null;
    /**
     * Replaced by a fresh instance on every inspectYunXinUtil call once the class has loaded.
     */
    private Object yunXinUtilInstance = null;
    private String mConductServerContent = "";

    /**
     * 初始化界面
     *
     * @param view
     */
    private void initView(View view) {
        civ_my_head_portrait = (CircleImageView) view.findViewById(R.id.civ_my_head_portrait);
        tv_my_name = (TextView) view.findViewById(R.id.tv_my_name);
        iv_my_sex = (ImageView) view.findViewById(R.id.iv_my_sex);
        rl_my_ipconfig = (RelativeLayout) view.findViewById(R.id.rl_my_ipconfig);
        // Passes the fragment's own current values back in, so the stored values stay as they were
        // before the view was created.
        setRedNumber(weeklyReportNum, mConductServerContent);
        // The ipconfig row is made visible and clickable only in debug mode; otherwise its
        // visibility stays as the layout sets it.
        if (ApplicationController.debugMode) {
            rl_my_ipconfig.setVisibility(View.VISIBLE);
            rl_my_ipconfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RCToast.TestCenter(mActivity, "敬请期待");
                }
            });
        }
        //设置点击监听
        view.findViewById(R.id.rl_my_name_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MyEditInformationActivity.class);
                // Started for a result so that onActivityResult can refresh the header when the
                // edit screen finishes with RESULT_OK.
                startActivityForResult(intent, HEAD_NAME_RESULT);
            }
        });
        view.findViewById(R.id.fl_my_inquiry_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCXunYiInquiryActivity.goActivity(mActivity);
            }
        });
        view.findViewById(R.id.fl_my_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MyServiceListActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.fl_my_order_form_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderFormMainActivity.goActivity(mActivity);
            }
        });
        view.findViewById(R.id.fl_my_health_gold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, MyEnergyActivity.class));
            }
        });
        view.findViewById(R.id.fl_my_present).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Configuration.goExChangerUrl(mActivity);
            }
        });
        view.findViewById(R.id.rl_my_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(mActivity, MyInviteFriendsActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.rl_my_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Sends message 1 before the asynchronous request. Both callbacks send 0 first, so
                // each 1 is followed by a 0 whichever way the request ends.
                mRcHandler.sendMessage(1);
                operationRequest.getDeviceUserBindList(new RCDeviceGetDataListener() {
                    @Override
                    public void getDataError(int errorCode, String errorMsg) {
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSuccess(List<RCDeviceDataListDTO> data) {
                        mRcHandler.sendMessage(0);
                        // A non-empty bound list opens the function list and an empty one opens
                        // device choosing. For example, one bound device leads to
                        // DeviceFunctionListActivity.
                        if (data.size() > 0) {
                            DeviceFunctionListActivity.gotoActivity(mActivity);
                        } else {
                            DeviceChooseListActivity.goActivity(mActivity);
                        }
                    }
                });
            }
        });
        view.findViewById(R.id.rl_my_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Configuration.goReportURL(mActivity);
            }
        });
        view.findViewById(R.id.rl_my_dongya).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(mActivity, MyDYServiceActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.rl_my_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(mActivity, MySettingMainActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 写入头像、昵称和性别
     *
     * @param userInfo
     */
    private void setHeadAndSex(UserInfoDTO userInfo) {
        // Loads the portrait URL into the circular view in circle mode, with dy_head_default_75 as
        // the default image.
        RCImageShow.loadUrl(userInfo.getPortrait(), civ_my_head_portrait, RCImageShow.MODE_CIRCLE, R.mipmap.dy_head_default_75);
        // An empty name leaves the current text in place rather than blanking it.
        if (!userInfo.getUser_name().equals("")) {
            tv_my_name.setText(userInfo.getUser_name());
        }
        // Sex 1 shows the boy icon and 0 the girl icon; any other value leaves the icon unchanged.
        if (userInfo.getSex() == 1) {
            iv_my_sex.setImageResource(R.mipmap.home_ic_sex_boy);
        } else if (userInfo.getSex() == 0) {
            iv_my_sex.setImageResource(R.mipmap.home_ic_sex_girl);
        }

    }


    /**
     * Runs the full inspection on every call: it loads the class if needed, creates a new instance
     * and logs the method list, then reports whether the class is loaded.
     */
    public boolean isYunXinUtilAvailable() {
        inspectYunXinUtil();
        return yunXinUtilClass != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. For HEAD_NAME_RESULT the header is reread from
        // preferences, not from the returned Intent.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case HEAD_NAME_RESULT:
                setHeadAndSex(PreferncesUserInfo.getUserInfo());
                break;

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element get no
        // parent to apply to.
        View view = inflater.inflate(R.layout.fragment_my_main_new, null);
        // Must be obtained before initView so the device row's listener has a request object when
        // clicked.
        operationRequest = RCDeviceOperationRequestImpl.getInstance(mActivity);
        initView(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rereads stored user info on each resume, so changes saved while the fragment was in the
        // background appear in the header.
        setHeadAndSex(PreferncesUserInfo.getUserInfo());
    }

    public void setRedNumber(int weeklyReportNum, String mConductServerContent) {
        this.weeklyReportNum = weeklyReportNum;
        this.mConductServerContent = mConductServerContent;
    }

    /**
     * testa returns false when the class is not loaded or when finding or invoking initYunXin
     * throws. It returns true once the method has been invoked on the instance that
     * inspectYunXinUtil just created.
     */
    public boolean testa(Application application) {
        inspectYunXinUtil();
        if (yunXinUtilClass == null) {
            return false;
        }
        try {
            // getMethod finds only public methods, including inherited ones, whose single
            // parameter type is exactly Application.
            Method method = yunXinUtilClass.getMethod("initYunXin", Application.class);
            method.invoke(yunXinUtilInstance, application);
            return true;
        } catch (Exception e) {
            RCLog.w("YUNXIN—UTIL", "找不到工具类中的方法2");
            return false;
        }
    }

    /**
     * 加载工具类并输出其方法信息
     */
    private void inspectYunXinUtil() {
        try {
            // Class.forName runs only while the cached class is null, so later calls reuse the
            // loaded class.
            if (yunXinUtilClass == null)
                yunXinUtilClass = Class.forName("com.mibera.lib.sdk.yunxin.RCYXUtil");
            if (yunXinUtilClass != null) yunXinUtilInstance = yunXinUtilClass.newInstance();
            // getDeclaredMethods lists methods of any access declared on the class itself, not
            // inherited ones, so the log can differ from what getMethod finds.
            Method[] methods = yunXinUtilClass.getDeclaredMethods();
            RCLog.i("YUNXIN—UTIL", "方法个数：" + methods.length);
            for (Method method : methods) {
                RCLog.i("YUNXIN—UTIL", "方法名：" + method.getName());
                Class<?>[] parameters = method.getParameterTypes();
                // A method with no parameters gets a note line, because the parameter loop below
                // would log nothing for it.
                if (parameters.length == 0) {
                    RCLog.i("YUNXIN—UTIL", "此方法无参数");
                }
                for (Class c : parameters) {
                    RCLog.i("YUNXIN—UTIL", "参数类型：" + c.getName());
                }
                RCLog.i("YUNXIN—UTIL", "****************************");
            }
        } catch (ClassNotFoundException e) {
            RCLog.w("YUNXIN—UTIL", "找不到工具类");
        } catch (IllegalAccessException e) {
            RCLog.w("YUNXIN—UTIL", "工具类实例对象非法");
        } catch (java.lang.InstantiationException e) {
            RCLog.w("YUNXIN—UTIL", "工具类实例对象获取出错");
        }

    }


}
