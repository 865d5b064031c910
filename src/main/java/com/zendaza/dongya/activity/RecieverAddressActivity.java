/*
 * Collects a recipient's name, phone, province, city, area and street address, then submits them
 * as a goods exchange request. The province list is fetched once on first resume and stored as the
 * province view's tag. Choosing a province fetches its cities into the city view's tag, and
 * choosing a city fetches its areas into the area view's tag, so each picker can only open after
 * the previous level's request has returned. Each of the three TextViews holds the shown choice as
 * its text, the option array as its plain tag and the chosen index as a keyed tag. A placeholder
 * string on each view means "not chosen yet"; both the click guards and the validation compare
 * against those placeholders.
 */
package com.zendaza.dongya.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.LoadingDialog;
import com.tellatra.library.util.ToastUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.galrarix.manger.ScreenManger;
import com.zendaza.dongya.util.TitleBarHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecieverAddressActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Supplies the signed request builder, the HTTP helper and the current user's info to every
     * request in this screen.
     */
    private AppContext appContext;
    
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    
    // 省，市，区
    private TextView provinceView;
    private TextView cityView;
    private TextView areaView;
    
    /**
     * Set right after the province request is sent, not when it succeeds, so a failed load is not
     * retried when the screen is resumed again.
     */
    private boolean dataLoaded;
    
    /**
     * Used only for submission; both submit callbacks dismiss it, and the location lookups never
     * show it.
     */
    private LoadingDialog loadingDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reciever_address);
        initViews();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (!dataLoaded) {
            loadProvinces();
            dataLoaded = true;
        }
    }
    
    private void initViews() {
        TitleBarHelper.setup(this, getString(R.string.reciver_address_titile));
        
        appContext = (AppContext) getApplicationContext();
        
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addressEdit = (EditText) findViewById(R.id.et_address);
        provinceView = (TextView) findViewById(R.id.tv_province);
        cityView = (TextView) findViewById(R.id.tv_city);
        areaView = (TextView) findViewById(R.id.tv_area);
        
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        areaView.setOnClickListener(this);
        
        findViewById(R.id.btn_ok).setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);
        // The message is set once here because the dialog is only ever shown by submitAddress.
        loadingDialog.setMessage(R.string.app_dialog_msg_submit);
        
        // The phone field is prefilled from the stored user info only when the username is
        // non-empty.
        if (!appContext.getUserInfo().getUsername().equals("")) {
            phoneEdit.setText(appContext.getUserInfo().getTel());
        }
    }

    /**
     * Sends a signed GET with action getProvinces. Only a reply whose "type" is true stores its
     * "dataArray" on the province view. A reply with "type" false shows nothing and leaves the tag
     * as it was, so the province picker stays inert.
     */
    private void loadProvinces() {
        RequestParams params = appContext.createSignedRequest("http://app-server.example/action/twojson/shop.jsp", "GET")
                .addParam("action", "getProvinces").build();
        appContext.getHttpHelper().request("http://app-server.example/action/twojson/shop.jsp", params, false, false, new HttpHelper.Callback() {
            
            @Override
            public void onSuccess(boolean success, JSONObject jsonObject) {
                if (jsonObject.optBoolean("type", false)) {
                    // optJSONArray yields null when "dataArray" is missing or not an array, and a
                    // null tag makes showProvincePicker do nothing.
                    provinceView.setTag(jsonObject.optJSONArray("dataArray"));
                }
            }
            
            @Override
            public void onFailure(boolean success, JSONObject jsonObject) {
                // A true flag here means a reply arrived but the call failed, which shows the
                // generic error; false means no reply, which shows the network message.
                if (success) {
                    ToastUtil.show(appContext, R.string.hy_unknown_err);
                }
                else {
                    ToastUtil.show(appContext, R.string.app_not_network);
                }
            }
        });
        
    }
    
    /**
     * Runs on every province choice, even a repeat of the same province. Each successful reply
     * replaces the city view's tag with that province's cities.
     */
    private void loadCities(int provinceId) {
        RequestParams params = appContext.createSignedRequest("http://app-server.example/action/twojson/shop.jsp", "GET")
                .addParam("action", "getCitysOfProvinces")
                .addParam("provinceId", provinceId).build();
        appContext.getHttpHelper().request("http://app-server.example/action/twojson/shop.jsp", params, false, false, new HttpHelper.Callback() {
            
            @Override
            public void onSuccess(boolean success, JSONObject jsonObject) {
                if (jsonObject.optBoolean("type", false)) {
                    cityView.setTag(jsonObject.optJSONArray("dataArray"));
                }
            }
            
            @Override
            public void onFailure(boolean success, JSONObject jsonObject) {
                if (success) {
                    ToastUtil.show(appContext, R.string.hy_unknown_err);
                }
                else {
                    ToastUtil.show(appContext, R.string.app_not_network);
                }
            }
        });
        
    }
    
    /**
     * Runs on every city choice. Each successful reply replaces the area view's tag, which is the
     * list showAreaPicker offers.
     */
    private void loadAreas(int cityId) {
        RequestParams params = appContext.createSignedRequest("http://app-server.example/action/twojson/shop.jsp", "GET")
                .addParam("action", "getAreasByCityId")
                .addParam("cityId", cityId).build();
        appContext.getHttpHelper().request("http://app-server.example/action/twojson/shop.jsp", params, false, false, new HttpHelper.Callback() {
            
            @Override
            public void onSuccess(boolean success, JSONObject jsonObject) {
                if (jsonObject.optBoolean("type", false)) {
                    areaView.setTag(jsonObject.optJSONArray("dataArray"));
                }
            }
            
            @Override
            public void onFailure(boolean success, JSONObject jsonObject) {
                if (success) {
                    ToastUtil.show(appContext, R.string.hy_unknown_err);
                }
                else {
                    ToastUtil.show(appContext, R.string.app_not_network);
                }
            }
        });
    }
    
    /**
     * Builds the dialog items from each entry's "province" field. It preselects the entry whose
     * name equals the current text, or index 0 when nothing matches. For example, with entries A,
     * B, C and the view showing B the dialog opens on index 1; while the placeholder is shown it
     * opens on index 0.
     */
    private void showProvincePicker() {
        final JSONArray provinces = (JSONArray) provinceView.getTag();
        if (provinces != null) {
            final String[] names = new String[provinces.length()];
            String text = provinceView.getText().toString().trim();
            int index = 0;
            for(int i = 0; i < names.length; i ++) {
                JSONObject province = provinces.optJSONObject(i);
                String name = province.optString("province", "");
                names[i] = name;
                if (name.equals(text)) {
                    index = i;
                }
            }
            // The keyed tag keeps the index apart from the unkeyed tag that holds the array, so
            // storing it does not replace the province list.
            provinceView.setTag(R.id.tv_province, index);
            new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.reciver_address_province))
                                .setSingleChoiceItems(names, index, new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                provinceView.setTag(R.id.tv_province, which);
                                // The old text is read before setText so the comparison below can
                                // tell whether the choice changed.
                                String iText = provinceView.getText().toString().trim();
                                String text = names[which];
                                provinceView.setText(text);
                                
                                JSONObject province = provinces.optJSONObject(which);
                                // An entry without "provinceId" makes the request use 0.
                                loadCities(province.optInt("provinceId", 0));
                                
                                // Only a different province resets city and area to their
                                // placeholders. Picking the same province again keeps them, though
                                // its cities are still reloaded.
                                if (!iText.equals(text)) {
                                    cityView.setText(R.string.reciver_address_city);
                                    areaView.setText(R.string.reciver_address_area);
                                }
                                
                                dialog.dismiss();
                            }
                        }).create().show();
        }
    }

    /**
     * Mirrors showProvincePicker over the city view's tag, using each entry's "city" field for
     * names and its "cityId" for the area lookup.
     */
    private void showCityPicker() {
        final JSONArray cities = (JSONArray) cityView.getTag();
        if (cities != null) {
            final String[] names = new String[cities.length()];
            String text = cityView.getText().toString().trim();
            int index = 0;
            for(int i = 0; i < names.length; i ++) {
                JSONObject city = cities.optJSONObject(i);
                String name = city.optString("city", "");
                names[i] = name;
                if (name.equals(text)) {
                    index = i;
                }
            }
            cityView.setTag(R.id.tv_city, index);
            new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.reciver_address_city))
                                .setSingleChoiceItems(names, index, new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cityView.setTag(R.id.tv_city, which);
                                String iText = cityView.getText().toString().trim();
                                String text = names[which];
                                cityView.setText(text);
                                
                                JSONObject city = cities.optJSONObject(which);
                                loadAreas(city.optInt("cityId", 0));
                                
                                // A different city resets only the area, because the province is
                                // unaffected.
                                if (!iText.equals(text)) {
                                    areaView.setText(R.string.reciver_address_area);
                                }
                                
                                dialog.dismiss();
                            }
                        }).create().show();
        }
    }
    
    /**
     * This is the last level: a choice only sets the text and the index and starts no further
     * request.
     */
    private void showAreaPicker() {
        final JSONArray areas = (JSONArray) areaView.getTag();
        if (areas != null) {
            final String[] names = new String[areas.length()];
            String text = areaView.getText().toString().trim();
            int index = 0;
            for(int i = 0; i < names.length; i ++) {
                JSONObject area = areas.optJSONObject(i);
                String name = area.optString("area", "");
                names[i] = name;
                if (name.equals(text)) {
                    index = i;
                }
            }
            areaView.setTag(R.id.tv_area, index);
            new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.reciver_address_area))
                                .setSingleChoiceItems(names, index, new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                areaView.setTag(R.id.tv_area, which);
                                areaView.setText(names[which]);
                                
                                dialog.dismiss();
                            }
                        }).create().show();
        }
    }
    
    /**
     * Checks fields in a fixed order and shows a toast for the first failure only, so one tap
     * reports at most one problem. It returns true only when every check passes. Location fields
     * count as empty while their trimmed text still equals the placeholder title string.
     */
    private boolean validateInput() {
        boolean isValid = false;
        if (nameEdit.getText().toString().trim().length() <= 0) {
            ToastUtil.show(this, R.string.reciver_address_et_hint_name);
        }
        else if (phoneEdit.getText().toString().trim().length() <= 0) {
            ToastUtil.show(this, R.string.reciver_address_et_hint_phone);
        }
        else if (provinceView.getText().toString().trim().equals(getString(R.string.reciver_address_province))) {
            ToastUtil.show(this, R.string.reciver_address_text1);
        }
        else if (cityView.getText().toString().trim().equals(getString(R.string.reciver_address_city))) {
            ToastUtil.show(this, R.string.reciver_address_text2);
        }
        else if (areaView.getText().toString().trim().equals(getString(R.string.reciver_address_area))) {
            ToastUtil.show(this, R.string.reciver_address_text3);
        }
        else if (addressEdit.getText().toString().trim().length() <= 0) {
            ToastUtil.show(this, R.string.reciver_address_et_hint_address);
        }
        else {
            isValid = true;
        }
        return isValid;
    }
    
    /**
     * Posts action exchangeGood with buyNum fixed at "1" and goodId from the intent extra
     * "extra_id", which defaults to 0. detail_address joins province, city, area and street with
     * no separators. Only the street part is trimmed, so province "P", city "C", area "A" and
     * street " 12 Road " give "PCA12 Road". book_time is the current time in whole seconds, for
     * example 12345678 ms becomes 12345.
     */
    private void submitAddress() {
        loadingDialog.show();
        RequestParams params = appContext.createSignedRequest("http://app-server.example/action/twojson/shop.jsp", "POST")
                .addParam("action", "exchangeGood")
                .addParam("userid", appContext.getUserId())
                .addParam("goodId", getIntent().getIntExtra("extra_id", 0))
                .addParam("buyNum", "1")
                .addParam("detail_address", provinceView.getText().toString()
                        + cityView.getText().toString()
                        + areaView.getText().toString()
                        + addressEdit.getText().toString().trim())
                .addParam("mobile_num", phoneEdit.getText().toString().trim())
                .addParam("get_name", nameEdit.getText().toString().trim())
                .addParam("book_time", System.currentTimeMillis() / 1000)
                .addParam("flowId", "")
                .addParam("packageSize", "")
                .build();
        // This call uses the overload with one boolean flag, unlike the two-flag calls the
        // location lookups use.
        appContext.getHttpHelper().request("http://app-server.example/action/twojson/shop.jsp", params, true, new HttpHelper.Callback() {

            @Override
            public void onSuccess(boolean success, JSONObject jsonObject) {
                // The dialog is dismissed before any branch, so it closes whatever the server
                // answers.
                loadingDialog.dismiss();
                // On success this screen is closed through ScreenManger, then
                // EnergyConversionActivity, then finish() is called here directly as well.
                if (jsonObject.optBoolean("type", false)) {
                    ScreenManger.getScreenManger().finishActivity(RecieverAddressActivity.class);
                    ScreenManger.getScreenManger().finishActivity(EnergyConversionActivity.class);
                    finish();
                }
                else {
                    // The server's "msg" is shown when present; otherwise the generic error string
                    // is shown.
                    ToastUtil.show(appContext, jsonObject.optString("msg", getString(R.string.hy_unknown_err)));
                }
            }

            @Override
            public void onFailure(boolean success, JSONObject jsonObject) {
                loadingDialog.dismiss();
                if (success) {
                    ToastUtil.show(appContext, R.string.hy_unknown_err);
                }
                else {
                    ToastUtil.show(appContext, R.string.app_not_network);
                }
            }
            
        });
    }
    
    /**
     * Routes taps on the three location views and the confirm button. The city and area pickers
     * are gated on the level above them.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.tv_province:
            showProvincePicker();
            break;
            
        case R.id.tv_city:
            // The city picker is refused while the province still shows its placeholder. The guard
            // checks only the text, so if the city list has not arrived yet the tap does nothing.
            if (provinceView.getText().toString().trim().equals(getString(R.string.reciver_address_province))) {
                ToastUtil.show(this, getString(R.string.reciver_address_text1));
                return;
            }
            
            showCityPicker();
            break;
            
        case R.id.tv_area:
            // The area picker is refused while the city still shows its placeholder. As with the
            // city, a tap does nothing while the area list's tag is null.
            if (cityView.getText().toString().trim().equals(getString(R.string.reciver_address_city))) {
                ToastUtil.show(this, getString(R.string.reciver_address_text2));
                return;
            }
            
            showAreaPicker();
            break;
            
        case R.id.btn_ok:
            // Submission starts only after validateInput passes; otherwise that method has already
            // shown the reason.
            if (validateInput()) {
                submitAddress();
            }
            break;
            
        default:
            break;
        }
    }
}
