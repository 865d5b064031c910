/*
 * Adds a family member by call name and mobile number, optionally attaching a gift package offered
 * by the server. onCreate binds the gift row with ButterKnife and reads an optional familyPhone
 * extra. initGift then fetches user/family/server/gift/ to show or hide that row and to store
 * package_id and instance_id. The contact picker can fill the fields, and confirm validates the
 * input and posts to user/family/. On success an AddAttentionEvent is posted on EventBus; the
 * screen then either closes or, when a gift was selected and loaded, offers to call the new
 * member.
 */
package com.galrarix.app.healthy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.healthy.event.AddAttentionEvent;
import com.galrarix.bean.Bean;
import com.galrarix.bean.healthy.BeanPostAddFamily;
import com.galrarix.util.DYPhoneNumberCheckout;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.permission.AcpListener;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCJavaUtil;
import com.galrarix.lib.base.unit.RCPermissionUtil;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.unit.DYJavaUtil;
import com.galrarix.unit.PhoneContactUtil;
import com.zendaza.dongya.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddNewFamilyActivity extends BaseActivity {

    private EditText et_add_family_named_remark;
    private EditText et_add_family_phone_number;
    private TextView tv_add_family_address_book;
    /**
     * Phone passed in by the two-argument goActivity, or -1 when the screen opens without one. A
     * positive value pre-fills and locks the phone field. Any value other than -1 stops the
     * contact picker from overwriting the phone.
     */
    private long familyPhone = -1;
    @BindView(R.id.tv_add_family_gift_name)
    TextView tvAddFamilyGiftName;
    @BindView(R.id.tv_add_family_gift_date)
    TextView tvAddFamilyGiftDate;
    @BindView(R.id.iv_add_family_gift_icon)
    ImageView ivAddFamilyGiftIcon;
    @BindView(R.id.iv_add_family_gift_finish)
    ImageView ivAddFamilyGiftFinish;
    @BindView(R.id.rl_add_family_gift)
    RelativeLayout rlAddFamilyGift;

    /**
     * Gift ids set by initGift; they stay 0 when the response has no package_id.
     */
    private int package_id;
    private int instance_id;

    /**
     * Whether the gift is attached to the submission. It starts true and flips each time the gift
     * row is tapped.
     */
    private boolean isSelected = true;

    public static void goActivity(Context context) {
        Intent intent = new Intent(context, AddNewFamilyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stores the phone as the familyPhone extra, which onCreate reads back with -1 as the default.
     */
    public static void goActivity(Context context, long phone) {
        Intent intent = new Intent(context, AddNewFamilyActivity.class);
        intent.putExtra("familyPhone", phone);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy_add_new_family);
        // Binding must happen before initView, which sets a click listener on rlAddFamilyGift.
        ButterKnife.bind(this);
        familyPhone = this.getIntent().getLongExtra("familyPhone", -1);
        mRcHeadUtil.setTitle(getString(R.string.healthy_family_named_remark));
        initView();
        initGift();
    }

    private void initGift() {
        mRcHandler.sendMessage(1);
        Bean bean = new Bean();
        bean.setActionName("user/family/server/gift/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {

            @Override
            public void getDataErrorListener(String message, int code) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject response) {
                JSONObject result = response.optJSONObject("result");
                // The gift row is shown only when the result contains package_id. Otherwise it is
                // hidden, and the ids keep their earlier values.
                if (result.has("package_id")) {
                    rlAddFamilyGift.setVisibility(View.VISIBLE);
                    tvAddFamilyGiftName.setText(result.optString("name"));
                    RCImageShow.loadUrl(result.optString("image"), ivAddFamilyGiftIcon, RCImageShow.MODE_CROP);
                    SpannableString spannableString = RCJavaUtil.setNumberCharTextSize(result.optString("period"),
                            11, false, 17, true);
                    tvAddFamilyGiftDate.setText(spannableString);
                    package_id = result.optInt("package_id");
                    instance_id = result.optInt("instance_id");
                } else {
                    rlAddFamilyGift.setVisibility(View.GONE);
                }
                mRcHandler.sendMessage(0);
            }
        });
    }

    private void initView() {
        et_add_family_named_remark = (EditText) findViewById(R.id.et_add_family_named_remark);
        et_add_family_phone_number = (EditText) findViewById(R.id.et_add_family_phone_number);
        tv_add_family_address_book = (TextView) findViewById(R.id.tv_add_family_address_book);
        if (familyPhone > 0) {
            et_add_family_phone_number.setText(familyPhone + "");
            et_add_family_phone_number.setEnabled(false);
        }
        rlAddFamilyGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips isSelected and swaps the check icon between ic_select_no and
                // ic_select_ok.
                if (isSelected) {
                    isSelected = false;
                    ivAddFamilyGiftFinish.setImageResource(R.mipmap.ic_select_no);
                } else {
                    isSelected = true;
                    ivAddFamilyGiftFinish.setImageResource(R.mipmap.ic_select_ok);
                }
            }
        });
        findViewById(R.id.tv_add_family_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAddFamilyData();
            }
        });

        et_add_family_named_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When DYJavaUtil.getTextChatLength reports more than 12, the last character is
                // deleted. The shortened text is then set back and the cursor placed at its end.
                if (DYJavaUtil.getTextChatLength(s.toString()) > 12) {
                    s.delete(s.length() - 1, s.length());
                    int tempSelection = s.length();
                    et_add_family_named_remark.setText(s);
                    et_add_family_named_remark.setSelection(tempSelection);
                }
            }
        });

        tv_add_family_address_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // READ_CONTACTS is requested first. On grant the contact picker opens with request
                // code 0, which onActivityResult matches.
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
    }

    /**
     * 提交
     */
    private void submitAddFamilyData() {
        // Checks run in order, and the first failure shows a toast and returns: empty call name,
        // the call name 我, empty phone, then DYPhoneNumberCheckout.isMobileNO.
        final String shared_name = et_add_family_named_remark.getText().toString().trim();
        if (TextUtils.isEmpty(shared_name) || shared_name.equals("")) {
            RCToast.Center(mContext, "称呼不能为空", false);
            return;
        }
        if (shared_name.equals("我")) {
            RCToast.Center(mContext, "称呼不能使用\"我\"", false);
            return;
        }
        final String shared_phone = et_add_family_phone_number.getText().toString().trim();
        if (TextUtils.isEmpty(shared_phone) || shared_phone.equals("")) {
            RCToast.Center(mContext, "请输入手机号码", false);
            return;
        }
        if (!DYPhoneNumberCheckout.isMobileNO(shared_phone)) {
            RCToast.Center(mContext, "请输入正确的手机号码", false);
            return;
        }
        mRcHandler.sendMessage(1);
        BeanPostAddFamily beanPostFamilySharedUpload = new BeanPostAddFamily();
        beanPostFamilySharedUpload.setActionName("user/family/");
        beanPostFamilySharedUpload.setPhone(shared_phone);
        beanPostFamilySharedUpload.setCheng_hu(shared_name);
        // Gift ids are sent as strings only while the gift is selected. If no gift was loaded but
        // isSelected is still true, both are sent as "0".
        if (isSelected) {
            beanPostFamilySharedUpload.setPackage_id(package_id + "");
            beanPostFamilySharedUpload.setInstance_id(instance_id + "");
        }
        RCRequestNetwork.NetWorkGetData(mContext, beanPostFamilySharedUpload, Request.Method.POST, new IResponseData() {

            @Override
            public void getDataErrorListener(String message, int code) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject response) {
                RCToast.Center(mContext, response.optString("msg"));
                // Posts AddAttentionEvent(true) on the default EventBus for any registered
                // subscribers before deciding how to leave the screen.
                EventBus.getDefault().post(new AddAttentionEvent(true));
                // The call dialog appears only when a gift was both selected and actually loaded,
                // meaning package_id is above 0. Otherwise the screen closes at once.
                if (isSelected && package_id > 0) {
                    callPhone(shared_name, shared_phone);
                } else {
                    finishActivity();
                }
                mRcHandler.sendMessage(0);
            }
        });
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
            cursor.moveToFirst();
            // 取得联系人名字
            int nameFieldColumnIndex = cursor.getColumnIndex("display_name");
            String name = cursor.getString(nameFieldColumnIndex);
            //调用工具类，获取联系人电话号码
            String phoneNumber = PhoneContactUtil.getContactPhone(mContext, cursor);
            // The picked number is applied only when no phone came in with the intent, so a
            // pre-filled, locked phone keeps its value. The contact name always replaces the call
            // name.
            if (familyPhone == -1) {
                et_add_family_phone_number.setText(phoneNumber);
            }
            et_add_family_named_remark.setText(name);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Held in a field so that both dialog listeners can dismiss it.
     */
    RCDialog callPhoneDialog;

    private void callPhone(final String name, final String phone) {
        // RCDialog receives four strings built from the member's name and phone, plus two
        // listeners. The first listener starts a call; the second only closes the dialog and the
        // screen.
        callPhoneDialog = new RCDialog(mContext, new String[]{"赠送成功", name + "用" + phone + "手机号码登录动吖健康，即可使用家庭医生服务。别忘了电话通知" + name + "~", "给" + name +
                "打电话",
                "一会儿再说"}, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CALL_PHONE is requested, and on grant an ACTION_CALL intent dials tel: plus the
                // phone. The dialog is dismissed and the screen finished right after the request
                // is issued, without waiting for the permission result.
                RCPermissionUtil.getPremission(mContext, new AcpListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        RCToast.Center(mContext, "权限拒绝,请打开拨打电话权限");
                    }
                }, Manifest.permission.CALL_PHONE);
                callPhoneDialog.dismiss();
                finishActivity();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhoneDialog.dismiss();
                finishActivity();
            }
        });
        callPhoneDialog.show();
    }
}
