/*
 * Builds the "my" profile screen: it inflates a layout, fills the header from the user info held
 * in preferences, and wires each row to open another screen. onCreateView reads the stored user
 * info into mDataDTO before initView runs, because initView uses it for the portrait, name and sex
 * icon. Each onResume calls getData, which fetches BMI data from the network. The response updates
 * three BMI text views and the shared myBMIDTO, which the BMI row hands to MyBMIActivity. The
 * unread report count is kept in coin, so it can be set before or after the views exist.
 */
package com.galrarix.app.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.my.MyBMIActivity;
import com.galrarix.app.my.MyDYServiceActivity;
import com.galrarix.app.my.MyDataPinActivity;
import com.galrarix.app.my.MyDeviceManagerActivity;
import com.galrarix.app.my.MyEditInformationActivity;
import com.galrarix.app.my.MyInviteFriendsActivity;
import com.galrarix.app.my.MySettingMainActivity;
import com.galrarix.app.my.dto.MyBMIDTO;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.manger.Configuration;
import com.galrarix.manger.BaseFragment;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.bean.Bean;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

/**
 * Fragment for the user's own page; its state lives in the fields below and is refreshed by
 * onResume and onActivityResult.
 */
public class MyMainFragment extends BaseFragment {

    /**
     * Request code for the edit-information screen; onActivityResult matches on it to know it must
     * reload the name and portrait.
     */
    private final static int HEAD_NAME_RESULT = 50000;//修改头像姓名成功

    private UserInfoDTO mDataDTO;//用户信息

    private LinearLayout my_invite_friends_ll;//邀请好友

    private RelativeLayout my_setting_ll;//设置页面

    private LinearLayout my_bmi_ll;//身体质量

    TextView my_bmi_tv, my_bmi_state, my_bmi_content;

    private RelativeLayout my_service_rl;//我的服务

    private RelativeLayout my_report_rl;//我的报告

    private RelativeLayout my_head_ll;//头部

    private ImageView my_image_touxiang;//头像

    private TextView user_name;//姓名

    private ImageView user_sex;//性别

    private TextView invite_number_money;//邀请多少好友或者多少钱

    private RelativeLayout my_dynamic_rl;//动态

    private RelativeLayout my_exchange_rl;//兑换模块

    private TextView my_report_rl_text_count;//我的报告的数量

    /**
     * Filled by each successful getData response and passed whole to MyBMIActivity; until the
     * first response arrives it is a freshly constructed MyBMIDTO.
     */
    MyBMIDTO myBMIDTO = new MyBMIDTO();

    private RelativeLayout my_setting_ip_rl;//变更IP

    private RelativeLayout my_pin_rl;//数据绑定pin码

    private RelativeLayout my_device_rl;//我的设备;

    private TextView my_device_text;//我的设备&

    /**
     * Last count given to setReportCount; initView replays it so a count set before the view
     * existed is still shown.
     */
    private int coin = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the fragment framework
        // attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_my_main, null);
        HeadUtils.immersed(getActivity(),view);
        // Must run before initView, which reads the portrait, user name and sex from this object.
        mDataDTO = PreferncesUserInfo.getUserInfo();
        initView(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so BMI data is fetched again each time the
        // user comes back to this screen.
        getData();
    }



    private void initView(View view) {
        my_device_rl = (RelativeLayout) view.findViewById(R.id.my_device_rl);
        my_device_text = (TextView) view.findViewById(R.id.my_device_text);
        my_invite_friends_ll = (LinearLayout) view.findViewById(R.id.my_invite_friends_ll);
        my_setting_ll = (RelativeLayout) view.findViewById(R.id.my_setting_rl);
        my_service_rl = (RelativeLayout) view.findViewById(R.id.my_service_rl);
        my_report_rl = (RelativeLayout) view.findViewById(R.id.my_report_rl);
        my_head_ll = (RelativeLayout) view.findViewById(R.id.my_head_ll);
        my_image_touxiang = (ImageView) view.findViewById(R.id.my_image_touxiang);
        user_name = (TextView) view.findViewById(R.id.my_user_name);
        user_sex = (ImageView) view.findViewById(R.id.my_user_sex);
        invite_number_money = (TextView) view.findViewById(R.id.invite_number_money);
        my_dynamic_rl = (RelativeLayout) view.findViewById(R.id.my_dynamic_rl);
        my_exchange_rl = (RelativeLayout) view.findViewById(R.id.my_exchange_rl);
        my_setting_ip_rl = (RelativeLayout) view.findViewById(R.id.my_setting_ip_rl);
        my_pin_rl = (RelativeLayout) view.findViewById(R.id.my_pin_rl);
        // Fills the format placeholder in the my_device string with a literal ampersand.
        my_device_text.setText(String.format(getString(R.string.my_device),"&"));
        my_report_rl_text_count = (TextView) view.findViewById(R.id.my_report_rl_text_count);
        my_bmi_ll = (LinearLayout) view.findViewById(R.id.my_bmi_ll);
        my_bmi_tv = (TextView) view.findViewById(R.id.my_bmi_tv);
        my_bmi_state = (TextView) view.findViewById(R.id.my_bmi_state);
        my_bmi_content = (TextView) view.findViewById(R.id.my_bmi_content);
        // Applies any count stored by an earlier setReportCount call; for example,
        // setReportCount(3) before onCreateView leaves coin at 3, and the badge shows "3" here.
        setReportCount(coin);
        my_bmi_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent body_intent = new Intent(mActivity, MyBMIActivity.class);
                // Sends the DTO as it stands at click time, so the data is whatever the most
                // recent successful getData wrote.
                body_intent.putExtra("bmi_data", myBMIDTO);
                startActivity(body_intent);
            }
        });


        // Uses the PreferncesBasicInfo class in com.galrarix.shared, which is not the imported
        // com.galrarix.prefernces class of the same name used in getData.
        invite_number_money.setText(com.galrarix.shared.PreferncesBasicInfo.getInviteMoney());

        ImageDownUtil.downLoaderImageFromUrl(mDataDTO.getPortrait(), my_image_touxiang,
                ImageDownUtil.IMAGE_TYPE_HEAD);

        // An empty stored name shows the my_name_not placeholder text instead of a blank label.
        if (mDataDTO.getUser_name().equals("")) {
            user_name.setText(getString(R.string.my_name_not));
        } else {
            user_name.setText(mDataDTO.getUser_name());
        }

        // Any negative sex value hides the icon. A value of 1 shows the man icon, and every other
        // non-negative value shows the woman icon.
        if (mDataDTO.getSex() >= 0) {
            user_sex.setVisibility(View.VISIBLE);
            user_sex.setImageResource(mDataDTO.getSex() == 1 ?
                    R.mipmap.ic_circle_man :
                    R.mipmap.ic_circle_woman);
        } else {
            user_sex.setVisibility(View.GONE);
        }

        /**
         * 设置页面
         */
        my_setting_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MySettingMainActivity.class);
                startActivity(intent);
            }
        });
        /**
         * 我的报告
         */
        my_report_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Configuration.goReportURL(mActivity);
            }
        });

        /**
         * 邀请好友
         */
        my_invite_friends_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MyInviteFriendsActivity.class);
                startActivity(intent);

            }
        });

        /**
         * 我的服务
         */
        my_service_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MyDYServiceActivity.class);
                startActivity(intent);
            }
        });

        /**
         * 信息维护
         */
        my_head_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MyEditInformationActivity.class);
                // Started for a result so onActivityResult can refresh the header once editing
                // returns RESULT_OK.
                startActivityForResult(intent, HEAD_NAME_RESULT);
            }
        });

        /**
         * 个人动态
         */
        my_dynamic_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityUtil.gotoPersonalCircleActivity(mActivity);
            }
        });

        /**
         * 健康积分兑换
         */
        my_exchange_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Configuration.goExChangerUrl(mActivity);
            }
        });



        /**
         * 我的设备挂件
         */
        my_device_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MyDeviceManagerActivity.class);
                startActivity(intent);
            }
        });



        /**
         * 数据绑定pin码
         */
        my_pin_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, MyDataPinActivity.class));
            }
        });
    }


    /**
     * 设置未读报告数量
     *
     * @param count
     */
    public void setReportCount(int count) {
        // Stored first, even when the views are not ready, so initView can apply it later.
        this.coin = count;
        // The badge view is null before initView runs; in that case only coin is updated.
        if (my_report_rl_text_count == null) {
            return;
        }
        // Zero or negative counts hide the badge; positive counts are shown as plain decimal text.
        if (count > 0) {
            my_report_rl_text_count.setVisibility(View.VISIBLE);
            my_report_rl_text_count.setText(count + "");
        } else {
            my_report_rl_text_count.setVisibility(View.GONE);
        }
    }

    //返回值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the header untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case HEAD_NAME_RESULT://头像姓名修改
                    // Reads the user info again from preferences rather than using mDataDTO, which
                    // still holds the values loaded in onCreateView.
                    UserInfoDTO myUserInfo = PreferncesUserInfo.getUserInfo();
                    ImageDownUtil.downLoaderImageFromUrl(myUserInfo.getPortrait(), my_image_touxiang,
                            ImageDownUtil.IMAGE_TYPE_HEAD);
                    if (myUserInfo.getUser_name().equals("")) {
                        user_name.setText(getString(R.string.my_name_not));
                    } else {
                        user_name.setText(myUserInfo.getUser_name());
                    }
                    break;
            }
        }
    }


    /**
     * 获取BMI数据
     */
    private void getData() {
        Bean bean = new Bean();
        // Authenticated GET request: the action path and the last stored app token go in the Bean,
        // and "rest/3.0/" is passed as the API prefix.
        bean.setActionName("user/mine/bmi/");
        bean.setToken(PreferncesBasicInfo.getAppLastToken());
        RCRequestNetwork.NetWorkGetData(mActivity, bean, Request.Method.GET, "rest/3.0/",
                new IResponseData() {
                    @Override
                    public void getDataSucceedListener(JSONObject data) {
                        // Every later field is read from the "result" object of the response body.
                        JSONObject jsonObject = data.optJSONObject("result");
                        // The BMI value is stored in the DTO before the branch below, so a
                        // negative value is kept as it came from the server.
                        myBMIDTO.setBmi(jsonObject.optDouble("bmi"));
                        // A negative BMI means no usable value: every label and every DTO message
                        // falls back to the unknown string. A missing bmi key makes optDouble
                        // return NaN, which fails this test and takes the else branch.
                        if (jsonObject.optDouble("bmi") < 0) {
                            my_bmi_tv.setText(mActivity.getString(R.string.unknown));
                            my_bmi_state.setText(mActivity.getString(R.string.unknown));
                            my_bmi_content.setText(mActivity.getString(R.string.unknown));
                            myBMIDTO.setAlarm_message(mActivity.getString(R.string.unknown));
                            myBMIDTO.setAlarm_name(mActivity.getString(R.string.unknown));
                            myBMIDTO.setAlarm_title(mActivity.getString(R.string.unknown));
                            myBMIDTO.setAlarm_share(mActivity.getString(R.string.unknown));
                        } else {
                            // For example, bmi 22.5 shows as "BMI:" plus
                            // DYJavaUtil.formatValue(22.5).
                            my_bmi_tv.setText("BMI:" + DYJavaUtil.formatValue(jsonObject.optDouble("bmi")));
                            // alarm_name becomes the state label and alarm_title the description;
                            // the same strings are copied into the DTO so MyBMIActivity sees what
                            // this screen shows.
                            my_bmi_state.setText(jsonObject.optString("alarm_name"));
                            my_bmi_content.setText(jsonObject.optString("alarm_title"));
                            myBMIDTO.setAlarm_message(jsonObject.optString("alarm_message"));
                            myBMIDTO.setAlarm_name(jsonObject.optString("alarm_name"));
                            myBMIDTO.setAlarm_title(jsonObject.optString("alarm_title"));
                            myBMIDTO.setAlarm_share(jsonObject.optString("alarm_share"));
                        }


                    }

                    // Errors are ignored, so the BMI views and myBMIDTO keep whatever an earlier
                    // response set.
                    @Override
                    public void getDataErrorListener(String errorMessage, int statusCode) {
                    }
                });
    }

}
