/*
 * Shows the user's latest blood pressure reading and links to related screens. Each onResume calls
 * getNewData, which sends handler message 1, requests the single-reading endpoint, fills the bound
 * text views and the top image from the JSON result, and sends message 0. The views are bound in
 * onCreateView and released in onDestroyView through the stored Unbinder. onViewClicked routes
 * taps on the eight clickable bound views to their destination activities.
 */
package com.galrarix.app.bp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galrarix.app.bp.BPEnteringActivity;
import com.galrarix.app.bp.BPScienceActivity;
import com.galrarix.app.bp.MonitoringReportActivity;
import com.galrarix.app.healthy.HealthReportSuggestActivity;
import com.galrarix.deviceplatform.app.RCVideoDisplayActivity;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCBean;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.manger.BaseFragment;
import com.galrarix.platform.indicator.record.RCIndexBloodPressureActivity;
import com.zendaza.dongya.R;

import org.json.JSONObject;

public class BPManageMainFragment extends BaseFragment {


    /**
     * These fields are filled by ButterKnife.bind in onCreateView and cleared by unbind in
     * onDestroyView, so they hold views only while the fragment's view exists.
     */
    @BindView(R.id.bp_manage_main_from)
    TextView bpManageMainFrom;
    @BindView(R.id.bp_manage_main_data)
    TextView bpManageMainData;
    @BindView(R.id.bp_manage_main_date)
    TextView bpManageMainDate;
    @BindView(R.id.bp_manage_main_heart)
    TextView bpManageMainHeart;
    @BindView(R.id.bp_manage_main_dp)
    TextView bpManageMainDp;
    @BindView(R.id.bp_manage_main_info)
    TextView bpManageMainInfo;
    @BindView(R.id.bp_manage_main_test)
    TextView bpManageMainTest;
    @BindView(R.id.bp_manage_main_ydfa)
    TextView bpManageMainYdfa;
    @BindView(R.id.bp_manage_main_ysfa)
    TextView bpManageMainYsfa;
    @BindView(R.id.bp_manage_main_xyqs)
    TextView bpManageMainXyqs;
    @BindView(R.id.bp_manage_main_jcfa)
    TextView bpManageMainJcfa;
    @BindView(R.id.bp_manage_main_jcbg)
    TextView bpManageMainJcbg;
    @BindView(R.id.bp_manage_main_xykp)
    TextView bpManageMainXykp;
    @BindView(R.id.bp_manage_main_top_image)
    ImageView bpManageMainTopImage;

    /**
     * Kept from onCreateView so that onDestroyView can release the bindings.
     */
    Unbinder unbinder;

    /**
     * These start at -1. Parsing stops at the first non-integer value, so that value and the ones
     * parsed after it keep their previous contents.
     */
    private int diastolicBloodValue = -1;
    private int shrinkValue = -1;
    private int pulseValue = -1;

    /**
     * 接口获取数据
     */
    private void getNewData() {
        // Message 1 is sent before the request and message 0 when the request succeeds or fails.
        mRcHandler.sendMessage(1);
        RCBean bean = new RCBean();
        // Relative path handed to RCRequestNetwork; the callback below handles the GET response.
        bean.setActionName("/p/health/indicator/bloodpressure/single/");
        RCRequestNetwork.NetWorkGetData(mActivity, bean, Request.Method.GET, new IResponseData() {

            @Override
            public void getDataSucceedListener(JSONObject json) {
                try {
                    // If any object along these chained paths is missing, the call throws. The
                    // outer catch prints the exception and skips the remaining view updates, and
                    // message 0 is still sent after it.
                    JSONObject result = json.optJSONObject("result");
                    // The date text is replaced only for a positive timestamp, so a zero or absent
                    // date leaves the text shown before.
                    if (result.optJSONObject("conduct").optLong("date") > 0) {
                        bpManageMainDate.setText(RCDateUtil.formatTime(
                                "" + result.optJSONObject("conduct").optLong("date"), "yyyy-MM-dd HH:mm:ss"));
                    }
                    // The inner catch covers only number parsing, so a non-numeric reading does
                    // not stop the text updates that follow.
                    try {
                        diastolicBloodValue = Integer
                                .parseInt(result
                                        .optJSONObject("data")
                                        .optJSONObject("diastolic")
                                        .optString(
                                                "indicator_value"));
                        shrinkValue = Integer
                                .parseInt(result
                                        .optJSONObject("data")
                                        .optJSONObject("systolic")
                                        .optString(
                                                "indicator_value"));
                        pulseValue = Integer
                                .parseInt(result
                                        .optJSONObject("data")
                                        .optJSONObject("pulse")
                                        .optString(
                                                "indicator_value"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    bpManageMainInfo.setText(result.optString("assessment"));
                    // An empty source name is shown as "--". optString returns an empty string for
                    // an absent key, so a missing name also becomes "--".
                    bpManageMainFrom.setText(String.format("来源：%s", !result.optJSONObject("conduct").optString("source_name").equals("") ? result.optJSONObject("conduct").optString("source_name"
                    ) : "--"));
                    // Systolic and diastolic are shown as raw strings joined by a slash, without
                    // the integer parsing above; 120 and 80 give 120/80.
                    bpManageMainData.setText(result.optJSONObject("data")
                            .optJSONObject("systolic")
                            .optString("indicator_value")
                            + "/"
                            + result.optJSONObject("data")
                            .optJSONObject("diastolic")
                            .optString("indicator_value"));
                    bpManageMainHeart.setText(String.format("心率：%s bpm", result.optJSONObject("data").optJSONObject("pulse").optString("indicator_value")));
                    bpManageMainDp.setText(String.format("压差：%s mmHg", result.optJSONObject("data").optJSONObject("differential").optString("indicator_value")));

                    // optInt returns 0 when the key is absent, which matches no case and so falls
                    // to the default image.
                    int group_exception_id = result.optJSONObject("data").optInt("group_exception_id");
                    // Each listed code selects its own image; any other code gets the same image
                    // as 401201.
                    switch (group_exception_id) {
                        case 401204:
                            bpManageMainTopImage.setImageResource(R.mipmap.bloodp_img_xueya_zhengchang);
                            break;
                        case 401201:
                            bpManageMainTopImage.setImageResource(R.mipmap.bloodp_img_xueya_diyu);
                            break;
                        case 401205:
                            bpManageMainTopImage.setImageResource(R.mipmap.bloodp_img_xueya_gaoyu);
                            break;
                        case 401206:
                            bpManageMainTopImage.setImageResource(R.mipmap.bloodp_img_xueya_qing);
                            break;
                        case 401207:
                            bpManageMainTopImage.setImageResource(R.mipmap.bloodp_img_xueya_zhong);
                            break;
                        case 401208:
                            bpManageMainTopImage.setImageResource(R.mipmap.bloodp_img_xueya_zhongdu);
                            break;
                        default:
                            bpManageMainTopImage.setImageResource(R.mipmap.bloodp_img_xueya_diyu);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after the try block, so the handler gets message 0 even when filling the
                // views threw.
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataErrorListener(String error, int httpCode) {
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * The argument Bundle is empty; it only gives the fragment a non-null arguments object.
     */
    public static BPManageMainFragment newInstance() {
        Bundle args = new Bundle();
        BPManageMainFragment fragment = new BPManageMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout parameters in the XML are not applied by
        // this call.
        View view = inflater.inflate(R.layout.fragment_bloodp_manage_main, null);
        unbinder = ButterKnife.bind(this, view);
        // The custom font is applied once per view creation, to the main reading text.
        RCFontCustom.getRomanFont(mActivity, bpManageMainData);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and their click listeners so they are not kept once the view is
        // destroyed.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the data reloads on every resume, returning from any of the opened screens shows
        // the latest reading.
        getNewData();
    }

    @OnClick({R.id.bp_manage_main_jcbg, R.id.bp_manage_main_jcfa, R.id.bp_manage_main_xyqs,
            R.id.bp_manage_main_ydfa, R.id.bp_manage_main_ysfa, R.id.bp_manage_main_test, R.id.bp_manage_main_xykp, R.id.bp_manage_main_top_image})
    public void onViewClicked(View view) {
        // Two overloads of HealthReportSuggestActivity.goActivity are used here: one takes the int
        // 4012 and the others take string codes.
        switch (view.getId()) {
            case R.id.bp_manage_main_top_image:
                BPEnteringActivity.gotoActivity(mActivity);
                break;
            case R.id.bp_manage_main_jcbg:
                MonitoringReportActivity.goActivity(mActivity);
                break;
            case R.id.bp_manage_main_jcfa:
                HealthReportSuggestActivity.goActivity(mActivity, 4012);
                break;
            case R.id.bp_manage_main_xyqs:
                RCIndexBloodPressureActivity.goActivity(mActivity);
                break;
            case R.id.bp_manage_main_ydfa:
                HealthReportSuggestActivity.goActivity(mActivity, "1000");
                break;
            case R.id.bp_manage_main_ysfa:
                HealthReportSuggestActivity.goActivity(mActivity, "1001");
                break;
            case R.id.bp_manage_main_test:
                // Passes a fixed title, an image path, a video address and the number 180 to the
                // video screen.
                RCVideoDisplayActivity.goActivity(mActivity
                        , "电子血压计自测血压的正确操作", "/s/sti/c/i/10001.png", "http://img.media.example/s/sti/c/10001.mp4", 180);
                break;
            case R.id.bp_manage_main_xykp:
                BPScienceActivity.goActivity(mActivity);
                break;

        }
    }
}
