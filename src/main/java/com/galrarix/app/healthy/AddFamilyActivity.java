/*
 * Lets the user pick which loaded family members to share and enter a contact's call name and
 * mobile number, then posts the share. onCreate finds the views, puts a
 * FamilySharedNameGridAdapter over mDatas and loads the member list with a GET to
 * user/relation/3400/. parseData then refills mDatas and mTypeIds from the result array. Grid taps
 * toggle ids in mTypeIds, and the contact picker fills the two text fields. The confirm button
 * validates the input, joins the selected ids and names, and sends them through uploadData; a
 * success response opens FamilyShareSucessDialog.
 */
package com.galrarix.app.healthy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.galrarix.app.healthy.adapter.FamilySharedNameGridAdapter;
import com.galrarix.app.healthy.dialog.FamilyShareSucessDialog;
import com.galrarix.app.healthy.dto.AddFamilySharedDTO;
import com.galrarix.bean.Bean;
import com.galrarix.bean.healthy.BeanPostSaveShare;
import com.galrarix.deviceplatform.app.view.MyGridView;
import com.galrarix.util.DYPhoneNumberCheckout;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.permission.AcpListener;
import com.galrarix.lib.base.unit.RCJavaUtil;
import com.galrarix.lib.base.unit.RCPermissionUtil;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.unit.PhoneContactUtil;
import com.umeng.socialize.UMShareAPI;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加家人;
 */
public class AddFamilyActivity extends BaseActivity {

    /**
     * Grid rows, one per loaded member. The click position i indexes this list directly, so it
     * must stay in the same order the adapter shows.
     */
    private ArrayList<AddFamilySharedDTO> mDatas = new ArrayList<AddFamilySharedDTO>();
    private FamilySharedNameGridAdapter familySharedNameGridAdapter;
    private MyGridView gv_add_family;
    private EditText et_add_family_call;
    private EditText et_add_family_phone;
    private TextView tv_add_family_contact;
    /**
     * Selected member ids, kept as decimal strings of type_id (12 becomes "12"). parseData adds
     * every loaded id here, so all members start selected, and the first tap on a cell removes its
     * id.
     */
    private ArrayList<String> mTypeIds = new ArrayList<>();

    public static void goActivity(Context context) {
        Intent intent = new Intent(context, AddFamilyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family);
        mRcHeadUtil.setTitle(getString(R.string.share))
                .setLeftBack()
                .setRightButton(getString(R.string.lover_family_share_record), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FamilySharedActivity.goActivity(mContext);
                    }
                });
        // Order matters here. initView finds gv_add_family before initGridView sets its adapter.
        // The adapter must also exist before loadData's response reaches parseData, which calls
        // notifyDataSetChanged on it.
        initView();
        initGridView();
        loadData();
    }

    private void initGridView() {
        familySharedNameGridAdapter = new FamilySharedNameGridAdapter(mDatas, mContext);
        gv_add_family.setAdapter(familySharedNameGridAdapter);
        gv_add_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The name label inside the tapped cell; its colors are changed directly to show
                // whether the member is selected.
                TextView tv = (TextView) view.findViewById(R.id.tv_item_family_shared_name);
                String related_user = String.valueOf(mDatas.get(i).getType_id());
                // Toggle: a selected id is removed and the cell gets the blue stroke drawable with
                // grey text. Otherwise the id is added and the cell gets a solid app_blue
                // background with white text.
                if (mTypeIds.contains(related_user)) {
                    mTypeIds.remove(related_user);
                    tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_stroke_blue));
                    tv.setTextColor(Color.parseColor("#999999"));
                } else {
                    mTypeIds.add(related_user);
                    tv.setBackgroundColor(getResources().getColor(R.color.app_blue));
                    tv.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        });
    }

    private void initView() {
        tv_add_family_contact = (TextView) findViewById(R.id.tv_add_family_contact);
        et_add_family_call = (EditText) findViewById(R.id.et_add_family_call);
        et_add_family_phone = (EditText) findViewById(R.id.et_add_family_phone);
        gv_add_family = (MyGridView) findViewById(R.id.gv_add_family);
        tv_add_family_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // READ_CONTACTS is requested first. Only on grant does the system contact picker
                // open, with request code 0, which onActivityResult checks for.
                RCPermissionUtil.getPremission(mContext, new AcpListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        RCToast.Center(mContext, "权限拒绝，无法读取通讯录，请在设置中开启权限.");
                    }
                }, Manifest.permission.READ_CONTACTS);

            }
        });
        findViewById(R.id.tv_add_family_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFamilyInfo();
            }
        });
    }

    /**
     * Validates in order: a non-empty call name, a non-empty phone, then
     * DYPhoneNumberCheckout.isMobileNO. The first failure shows a toast and returns without
     * sending any request.
     */
    private void getFamilyInfo() {
        String family_call = et_add_family_call.getText().toString().trim();
        if (TextUtils.isEmpty(family_call) || family_call.equals("")) {
            RCToast.Center(mContext, "称呼不能为空", false);
            return;
        }
        String family_phone = et_add_family_phone.getText().toString().trim();
        if (TextUtils.isEmpty(family_phone) || family_phone.equals("")) {
            RCToast.Center(mContext, "请输入手机号码", false);
            return;
        }
        if (!DYPhoneNumberCheckout.isMobileNO(family_phone)) {
            RCToast.Center(mContext, "请输入正确的手机号码", false);
            return;
        }

        String type_names = "";
        String related_users_id = "";
        // Joins the selected ids with commas and their names with 、. For example, ids "3" and "7"
        // named 妈妈 and 爸爸 give "3,7," and "妈妈、爸爸、". An id with no matching row adds its id but no
        // name.
        for (int j = 0; j < mTypeIds.size(); j++) {
            related_users_id = related_users_id + mTypeIds.get(j) + ",";
            String sharedName = getTypeName(mTypeIds.get(j));
            if (!"".equals(sharedName)) {
                type_names += sharedName + "、";
            }
        }
        // The joined strings pass through RCJavaUtil helpers. An empty id string after that means
        // nothing is selected, and the submit stops.
        String related_user = RCJavaUtil.subLastComma(related_users_id);
        String shared_name = RCJavaUtil.subLastDunhao(type_names);
        if ("".equals(related_user)) {
            RCToast.Center(mContext, "请选择您要分享的家人", false);
            return;
        }
        // Argument order matters: uploadData's first parameter receives the joined member names
        // and its third the entered call name.
        uploadData(shared_name, related_user, family_call, family_phone);
    }

    /**
     * Parses the string id back to a long and returns the type_name of the first mDatas row with
     * that type_id, or an empty string when none matches. Ids in mTypeIds come only from
     * String.valueOf of a long type_id, so the parse yields the stored value.
     */
    private String getTypeName(String related_users_id) {
        long ids = Long.parseLong(related_users_id);
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getType_id() == ids) {
                return mDatas.get(i).getType_name();
            }
        }
        return "";
    }


    /**
     * 获取通讯录信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //客户单击了系统联系人中的某一联系人时，便会调用到该部分代码
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            //利用contentProvider电话本中的数据
            Cursor cursor = managedQuery(data.getData(), null, null, null, null);
            // The picked contact's URI is queried and the cursor moved to its first row. The
            // display_name column supplies the call name, and PhoneContactUtil reads the phone
            // number from the same cursor.
            cursor.moveToFirst();
            // 取得联系人名字
            int nameFieldColumnIndex = cursor.getColumnIndex("display_name");
            String name = cursor.getString(nameFieldColumnIndex);
            //调用工具类，获取联系人电话号码
            String phoneNumber = PhoneContactUtil.getContactPhone(mContext, cursor);
            et_add_family_phone.setText(phoneNumber);
            et_add_family_call.setText(name);
        }
        // Every result, including picker results, is also forwarded to UMShareAPI before the base
        // class handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取共享家人列表
     */
    private void loadData() {
        // Message 1 is sent before the request, and message 0 is sent from both callbacks, so each
        // outcome sends the closing message.
        mRcHandler.sendMessage(1);
        Bean bean = new Bean();
        bean.setActionName("user/relation/3400/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {

            @Override
            public void getDataErrorListener(String message, int code) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject response) {
                JSONArray array = response.optJSONArray("result");
                parseData(array);
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * 解析数据
     */
    private void parseData(JSONArray response) {
        // Both lists are emptied first, so a reload replaces the rows instead of appending to
        // them, and any earlier selection is dropped.
        if (mDatas != null && mDatas.size() > 0) mDatas.clear();
        if (mTypeIds != null && mTypeIds.size() > 0) mTypeIds.clear();
        AddFamilySharedDTO difDto = null;
        JSONObject object = null;
        for (int i = 0; i < response.length(); i++) {
            object = response.optJSONObject(i);
            difDto = new AddFamilySharedDTO();
            // Each entry's related_user becomes the type_id and its cheng_hu the type_name.
            // optLong gives 0 when the key is absent.
            difDto.setType_id(object.optLong("related_user"));
            difDto.setType_name(object.optString("cheng_hu"));
            mDatas.add(difDto);
            mTypeIds.add(String.valueOf(object.optLong("related_user")));
        }
        // The adapter was built over mDatas itself, so notifying it redraws the grid with the new
        // rows.
        familySharedNameGridAdapter.notifyDataSetChanged();
    }

    /**
     * 提交
     */
    private void uploadData(final String type_names, final String related_user,
                            final String shared_name, final String shared_phone) {
        // POSTs to user/relation/share/3400/. It sends the comma-joined ids as related_users, the
        // entered call name as shared_name and the phone converted to a long.
        mRcHandler.sendMessage(1);
        BeanPostSaveShare beanPostFamilySharedUpload = new BeanPostSaveShare();
        beanPostFamilySharedUpload.setActionName("user/relation/share/3400/");
        beanPostFamilySharedUpload.setRelated_users(related_user);
        beanPostFamilySharedUpload.setShared_name(shared_name);
        beanPostFamilySharedUpload.setPhone(Long.parseLong(shared_phone));
        RCRequestNetwork.NetWorkGetData(mContext, beanPostFamilySharedUpload, Request.Method.POST, new IResponseData() {

            @Override
            public void getDataErrorListener(String message, int code) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject response) {
                // The dialog receives the call name, the joined member names and the phone as a
                // string, in that order.
                new FamilyShareSucessDialog(mContext,shared_name,type_names,shared_phone).show();
                mRcHandler.sendMessage(0);
            }
        });
    }
}
