/*
 * Loads a device's authorization page from the serialized "web_data" extra into a WebView with
 * JavaScript, DOM storage and zoom enabled. When the page navigates to a URL that contains the
 * DTO's redirect URL, the client reads the query parameter named by the DTO's param name and posts
 * it to "device/bind/". A successful bind shows a toast and finishes with RESULT_OK; a failed bind
 * finishes without setting a result. Without "web_data" the activity closes at once.
 */
package com.galrarix.app.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.manger.DeviceStatusConfig;
import com.galrarix.manger.BaseActivity;
import com.galrarix.util.DYUtilToast;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.my.BeanPostBinding;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

/**
 * 设备绑定web页面
 */
public class MyDeviceWebViewActivity extends BaseActivity {
    /**
     * WebView that shows the device's page; its client watches every navigation for the redirect
     * URL.
     */
    private WebView device_html;

    /**
     * Never changed here, so when a relogin value is sent it is always "1".
     */
    private int refresh = 1;

    private MyDeviceParticularsDTO mBindingData;

    /**
     * These positions stay 0 when their extras are absent; when "groupPosition" is present, a
     * missing "childPosition" reads as -1.
     */
    private int group_possion;
    private int child_possion;
    private int select_data_possion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_html);
        // The DTO is required, because initView reads the start URL from it and the WebView client
        // reads the redirect URL from it.
        if (!getIntent().hasExtra("web_data")) {
            finishActivity();
            return;
        }
        if (getIntent().hasExtra("groupPosition")) {
            group_possion = getIntent().getIntExtra("groupPosition", -1);
            child_possion = getIntent().getIntExtra("childPosition", -1);
        }
        if (getIntent().hasExtra("possion")) {
            select_data_possion = getIntent().getIntExtra("possion", -1);
        }
        initView();
    }

    private void initView() {
        mBindingData = (MyDeviceParticularsDTO) getIntent()
                .getSerializableExtra("web_data");
        device_html = (WebView) findViewById(R.id.device_html);
        device_html.setHorizontalScrollBarEnabled(true);
        WebSettings setting = device_html.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setSupportZoom(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        device_html.setWebViewClient(new MyWebViewClient());
        // The starting page is the DTO's jump URL; binding starts only once navigation reaches the
        // redirect URL.
        device_html.loadUrl(mBindingData.getDevice_jump_url());
    }

    /**
     * Sends the code taken from the redirect URL together with the device id and the stored token
     * as a POST to device/bind/.
     */
    private void PostBinding(String code) {
        BeanPostBinding beanPostBinding = new BeanPostBinding();
        beanPostBinding.setActionName("device/bind/");
        beanPostBinding.setToken(PreferncesBasicInfo.getAppLastToken());
        beanPostBinding.setCode(code);
        beanPostBinding.setDevice_id("" + mBindingData.getDevice_id());
        // The relogin field is added only for the two relogin statuses; for any other status the
        // request carries no relogin value.
        if (mBindingData.getStatus() == DeviceStatusConfig.RELOGIN_STATUS_1
                || mBindingData.getStatus() == DeviceStatusConfig.RELOGIN_STATUS_2) {
            beanPostBinding.setRelogin(refresh + "");
        }
        RCRequestNetwork.NetWorkGetData(mContext, beanPostBinding, Request.Method.POST, "rest/3.0/",
                new IResponseData() {
                    @Override
                    public void getDataSucceedListener(JSONObject jsonobject) {
                        DYUtilToast.Center(mContext,
                                "绑定成功", false);
                        reback();
                    }

                    @Override
                    public void getDataErrorListener(String message, int state) {
                        // On failure the activity closes without setting a result, so the caller
                        // gets the default result rather than RESULT_OK.
                        finishActivity();
                    }
                });
    }

    /**
     * RESULT_OK tells the caller the binding finished.
     */
    final void reback() {
        // RESULT_OK with an empty Intent is the only signal the caller receives that binding
        // succeeded.
        setResult(RESULT_OK, new Intent());
        finishActivity();
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 跳转到回调地址时取出授权参数并提交绑定
            if (mBindingData.getRedirect_url() != null && url.contains(mBindingData.getRedirect_url())) {
                Uri uri = Uri.parse(url);
                // getQueryParameter returns null when the parameter is absent, and that null is
                // passed on as the code.
                String code = uri.getQueryParameter(mBindingData
                        .getParam_name());
                PostBinding(code);
            }
            // Every URL, including the redirect, is loaded in this WebView and the method returns
            // true, so navigation never leaves the activity while the bind request runs.
            view.loadUrl(url);
            return true;
        }

    }
}
