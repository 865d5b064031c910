/*
 * Edits one family member's profile, whose id arrives as an intent extra. queryFamilyInfo fills
 * the form and the shared mInfo bean from the server. The sex, age, height and weight rows each
 * open a picker, and onActivityResult writes the picker's answer into both the label and mInfo;
 * the contact picker only fills the name field. upload sends a chosen photo and stores the
 * returned URL in mInfo. submitEditFamilyData checks the name, the phone and the mInfo values,
 * then builds a fresh bean from them and closes the screen on success.
 */
package com.galrarix.app.homepage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.account.UserSession;
import com.galrarix.app.basic.RegisterUserInfoAgeActivity;
import com.galrarix.app.basic.RegisterUserInfoSexActivity;
import com.galrarix.app.basic.RegisterUserInfoStatureActivity;
import com.galrarix.app.basic.RegisterUserInfoWeightActivity;
import com.galrarix.app.photo.util.UploadImage;
import com.galrarix.base.ImageLoader;
import com.galrarix.base.ToastUtil;
import com.galrarix.base.image.photo.PhotoPickerDialog;
import com.galrarix.base.network.NetworkCallback;
import com.galrarix.base.network.NetworkRequest;
import com.galrarix.base.permission.PermissionCallback;
import com.galrarix.base.permission.PermissionUtil;
import com.galrarix.manger.BaseActivity;
import com.galrarix.network.databean.BeanPutFamilyInfo;
import com.galrarix.utils.CursorUtil;
import com.galrarix.utils.DateUtil;
import com.galrarix.utils.PhoneUtil;
import com.galrarix.utils.PromptUtil;
import com.galrarix.view.CircleImageView;
import com.zendaza.dongya.R;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class EditFamilyActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched again in the switch in
     * onActivityResult, so they must stay distinct from one another.
     */
    private static final int Age_Edit = 10000;//年龄修改
    private static final int Sex_Edit = 10001;//性别修改
    private static final int Weight_Edit = 10002;//体重修改
    private static final int Height_Edit = 10004;//身高修改
    private static final int Named_Edit = 10005;//从通讯录选择称呼


    private EditText et_edit_family_named_remark;//昵称
    private EditText et_edit_family_phone_number;//电话号码
    private RelativeLayout rl_edit_family_head;//个人头像
    private RelativeLayout rl_edit_family_sex;//性别
    private RelativeLayout rl_edit_family_age;//年龄
    private RelativeLayout rl_edit_family_height;//身高
    private RelativeLayout rl_edit_family_weight;//体重
    private TextView tv_edit_family_address_book;
    private TextView et_edit_family_sex;//性别
    private TextView et_edit_family_age;//年龄
    private TextView et_edit_family_height;//身高
    private TextView et_edit_family_weight;//体重
    private CircleImageView civ_edit_family_head;
    /**
     * -1 marks a missing extra; onCreate calls finishActivity for any negative id.
     */
    private long family_user_id = -1;
    /**
     * Holds the sex, birthday, height, weight and icon that submitEditFamilyData sends, filled
     * from the server reply, the picker results and the upload. The submit checks reject a sex
     * below 0 and a birthday, height or weight of 0 or less, so those values count as unset.
     */
    private BeanPutFamilyInfo mInfo = new BeanPutFamilyInfo();
    /**
     * Local path of the last picked photo, set in the picker callback and handed to upload.
     */
    private String filepath = "";

    /**
     * Starts this screen for one family member; the "family_user_id" key must match the one read
     * back in onCreate.
     */
    public static void goActivity(Context mContext, long family_user_id) {
        Intent intent = new Intent(mContext, EditFamilyActivity.class);
        intent.putExtra("family_user_id", family_user_id);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_family);
        // Falls back to -1 when the extra is absent, which the check below catches.
        family_user_id = getIntent().getLongExtra("family_user_id", -1);
        if (family_user_id < 0)
            finishActivity();
        mRcHeadUtil.setHeadTitle(getString(R.string.edit));
        initView();
        // initView must run first, because this request's callback writes into the views that
        // initView looks up.
        queryFamilyInfo(family_user_id);
    }

    private void queryFamilyInfo(long familyUser_id) {
        // Paired with sendMessage(0) in both callbacks below, so each outcome undoes it.
        mRcHandler.sendMessage(1);
        BeanPutFamilyInfo bean = new BeanPutFamilyInfo();
        // The member id is part of the path; for example, id 42 gives "user/family/42/".
        bean.setActionName("user/family/" + familyUser_id + "/");
        bean.setFamily_user_id(familyUser_id);
        bean.setToken(UserSession.getToken());
        NetworkRequest.request(mContext, bean, 0, new NetworkCallback() {
            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                JSONObject json = jsonObject.optJSONObject("result");
                et_edit_family_named_remark.setText(json.optString("cheng_hu"));
                // optLong gives 0 when "phone" is missing or not a number, so only a positive
                // value fills the field. Once filled, the field is disabled so the stored number
                // can't be changed.
                long phone = json.optLong("phone");
                if (phone > 0) {
                    et_edit_family_phone_number.setText(phone + "");
                    et_edit_family_phone_number.setEnabled(false);
                }
                String family_icon = json.optString("family_icon");
                ImageLoader.loadImage(family_icon, civ_edit_family_head,
                        1, com.galrarix.base.R.mipmap.dy_head_default_50);
                mInfo.setFamily_icon(family_icon);
                // optInt also gives 0 when "is_edit" is missing. In that case the stored sex,
                // birthday, height and weight are shown and copied into mInfo, and their rows are
                // disabled so no picker can change them; otherwise mInfo keeps its own values and
                // the rows stay open.
                if (json.optInt("is_edit") == 0) {
                    int sex = json.optInt("sex");
                    // A sex other than 0 or 1 leaves the label unchanged but is still stored in
                    // mInfo.
                    if (sex == 0) {
                        et_edit_family_sex.setText(getString(R.string.woman));
                    } else if (sex == 1) {
                        et_edit_family_sex.setText(getString(R.string.man));
                    }
                    mInfo.setSex(sex);
                    // The int birthday is passed to DateUtil.getAge as a string, the same form the
                    // age picker returns in onActivityResult.
                    int birthday = json.optInt("birthday");
                    et_edit_family_age.setText(DateUtil.getAge(birthday + "") + "岁");
                    mInfo.setBirthday(birthday);
                    int height = json.optInt("height");
                    et_edit_family_height.setText(height + "cm");
                    mInfo.setHeight(height);
                    int weight = json.optInt("weight");
                    et_edit_family_weight.setText(weight + "kg");
                    mInfo.setWeight(weight);
                    rl_edit_family_sex.setEnabled(false);
                    rl_edit_family_age.setEnabled(false);
                    rl_edit_family_weight.setEnabled(false);
                    rl_edit_family_height.setEnabled(false);
                }
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                mRcHandler.sendMessage(0);
            }
        });

    }


    /**
     * Looks up every view and attaches the listeners; the fields it sets are later used by the
     * query callback and by onActivityResult.
     */
    private void initView() {
        et_edit_family_named_remark = (EditText) findViewById(R.id.et_edit_family_named_remark);
        et_edit_family_phone_number = (EditText) findViewById(R.id.et_edit_family_phone_number);
        rl_edit_family_head = (RelativeLayout) findViewById(R.id.rl_edit_family_head);
        rl_edit_family_sex = (RelativeLayout) findViewById(R.id.rl_edit_family_sex);
        rl_edit_family_age = (RelativeLayout) findViewById(R.id.rl_edit_family_age);
        rl_edit_family_height = (RelativeLayout) findViewById(R.id.rl_edit_family_height);
        rl_edit_family_weight = (RelativeLayout) findViewById(R.id.rl_edit_family_weight);
        //添加通讯录
        tv_edit_family_address_book = (TextView) findViewById(R.id.tv_edit_family_address_book);
        et_edit_family_sex = (TextView) findViewById(R.id.et_edit_family_sex);
        et_edit_family_age = (TextView) findViewById(R.id.et_edit_family_age);
        et_edit_family_height = (TextView) findViewById(R.id.et_edit_family_height);
        et_edit_family_weight = (TextView) findViewById(R.id.et_edit_family_weight);
        civ_edit_family_head = (CircleImageView) findViewById(R.id.civ_edit_family_head);
        //点击事件
        rl_edit_family_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first selected path is used; a null or empty list leaves the photo and
                // filepath unchanged.
                PhotoPickerDialog p = new PhotoPickerDialog(mContext, true, new PhotoPickerDialog.PhotoSelectListener() {
                    @Override
                    public void over(List<String> list) {
                        if (list != null && list.size() > 0) {
                            filepath = list.get(0);
                            ImageLoader.displayImage(filepath,
                                    civ_edit_family_head);
                            // The image shows at once from the local file, but mInfo's icon
                            // changes only when the upload reports success.
                            upload(filepath);
                        }

                    }
                });
                p.show();
            }
        });

        rl_edit_family_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker gets its own extra and request code, and each result comes back
                // under its own key, handled in onActivityResult.
                Intent intent = new Intent(mContext,
                        RegisterUserInfoSexActivity.class);
                intent.putExtra("my_edit_sex", 1);
                startActivityForResult(intent, Sex_Edit);
            }
        });
        rl_edit_family_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        RegisterUserInfoStatureActivity.class);
                intent.putExtra("my_edit_stature", "");
                startActivityForResult(intent, Height_Edit);
            }
        });


        rl_edit_family_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        RegisterUserInfoWeightActivity.class);
                intent.putExtra("my_edit_weight", "");
                startActivityForResult(intent, Weight_Edit);
            }
        });
        rl_edit_family_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        RegisterUserInfoAgeActivity.class);
                intent.putExtra("my_edit", "my_edit");
                startActivityForResult(intent, Age_Edit);
            }
        });
        findViewById(R.id.tv_add_family_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEditFamilyData();
            }
        });
        et_edit_family_named_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the length from DateUtil.getLength goes past 12, the last character is
                // removed and the text is set again with the cursor at the end. Both the delete
                // and setText fire this watcher again, so the trimming repeats until the length is
                // at most 12.
                if (DateUtil.getLength(s.toString()) > 12) {
                    s.delete(s.length() - 1, s.length());
                    // Read after the delete, so the cursor lands at the new end.
                    int tempSelection = s.length();
                    et_edit_family_named_remark.setText(s);
                    et_edit_family_named_remark.setSelection(tempSelection);
                }
            }
        });
        tv_edit_family_address_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // READ_CONTACTS must be granted before the contact picker opens; a denial only
                // shows a toast.
                PermissionUtil.request(mContext, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent it = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(it, Named_Edit);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        ToastUtil.show(mContext, "权限拒绝，无法读取通讯录，请在设置中开启权限.");
                    }
                },Manifest.permission.READ_CONTACTS);
            }
        });
    }

    /**
     * Runs the checks in order (name, phone, sex, birthday, height, weight) and stops with a
     * prompt at the first one that fails; nothing is sent until all of them pass.
     */
    private void submitEditFamilyData() {
        //            昵称
        String nameStr = (et_edit_family_named_remark.getText().toString()).trim();
        // Because of the trim, a name made only of spaces counts as empty.
        if (TextUtils.isEmpty(nameStr) || nameStr.equals("")) {
            PromptUtil.showPrompt(mContext, "称呼不能为空", false);
            return;
        }
        //            手机号码
        String phoneStr = (et_edit_family_phone_number.getText().toString()).trim();
        if (TextUtils.isEmpty(phoneStr) || phoneStr.equals("")) {
            PromptUtil.showPrompt(mContext, "请输入手机号码", false);
            return;
        } else if (!PhoneUtil.isMobile(phoneStr)) {
            PromptUtil.showPrompt(mContext, "请输入正确的手机号码", false);
            return;
        }
        if (mInfo.getSex() < 0) {
            PromptUtil.showPrompt(mContext, "性别不能为空", false);
            return;
        }
        if (mInfo.getBirthday() <= 0) {
            PromptUtil.showPrompt(mContext, "年龄不能为空", false);
            return;
        }
        if (mInfo.getHeight() <= 0) {
            PromptUtil.showPrompt(mContext, "身高不能为空", false);
            return;
        }
        if (mInfo.getWeight() <= 0) {
            PromptUtil.showPrompt(mContext, "体重不能为空", false);
            return;
        }

        mRcHandler.sendMessage(1);
        final BeanPutFamilyInfo bean = new BeanPutFamilyInfo();
        // Unlike the query, this path carries no id; the member id travels in the bean instead.
        bean.setActionName("user/family/");
        bean.setToken(UserSession.getToken());
        bean.setFamily_user_id(family_user_id);
        bean.setPhone(Long.parseLong(phoneStr));
        bean.setCheng_hu(nameStr);
        // The icon comes from mInfo: either the one in the server reply or the URL from the last
        // successful upload.
        bean.setFamily_icon(mInfo.getFamily_icon());
        bean.setSex(mInfo.getSex());
        bean.setBirthday(mInfo.getBirthday());
        bean.setHeight(mInfo.getHeight());
        bean.setWeight(mInfo.getWeight());

        NetworkRequest.request(mContext,
                bean, 2, new NetworkCallback() {
                    @Override
                    public void getDataSucceedListener(JSONObject jsonObject) {
                        ToastUtil.show(mContext,
                                jsonObject.optString("msg"));
                        // On success the server's "msg" is toasted and the screen closes; on error
                        // it stays open with the entered values.
                        finishActivity();
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataErrorListener(String message, int code) {
                        mRcHandler.sendMessage(0);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Age_Edit:
                    // Each result is read only when its key is present. The age, weight and height
                    // strings go through Integer.parseInt, so each must be a whole number.
                    if (data.hasExtra("age_data")) {
                        String data1 = data.getStringExtra("age_data");
                        et_edit_family_age.setText(DateUtil.getAge(data1) + "岁");
                        // The age picker returns a birthday string: getAge turns it into the shown
                        // age, while the raw value goes into mInfo.
                        mInfo.setBirthday(Integer.parseInt(data1));
                    }
                    break;
                case Sex_Edit:
                    if (data.hasExtra("sex_data")) {
                        // If the key held no int, the -1 default makes submit stop at the sex
                        // check.
                        int data1 = data.getIntExtra("sex_data", -1);
                        if (data1 == 0) {
                            et_edit_family_sex.setText(getString(R.string.woman));
                        } else if (data1 == 1) {
                            et_edit_family_sex.setText(getString(R.string.man));
                        }
                        mInfo.setSex(data1);
                    }
                    break;
                case Weight_Edit:
                    if (data.hasExtra("weight_data")) {
                        String data2 = data.getStringExtra("weight_data");
                        et_edit_family_weight.setText(data2 + "kg");
                        mInfo.setWeight(Integer.parseInt(data2));
                    }
                    break;
                case Height_Edit:
                    if (data.hasExtra("stature_data")) {
                        String data3 = data.getStringExtra("stature_data");
                        et_edit_family_height.setText(data3 + "cm");
                        mInfo.setHeight(Integer.parseInt(data3));
                    }
                    break;
                case Named_Edit:
                    // Queries the returned contact URI, copies its display name into the name
                    // field and closes the cursor right after reading; the field's length watcher
                    // then applies to that name.
                    Uri uri = data.getData();
                    Cursor c = managedQuery(uri, null, null, null, null);
                    c.moveToFirst();
                    // 获得联系人姓名
                    String name = c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    CursorUtil.close(mContext, c);
                    et_edit_family_named_remark.setText(name);
                    break;
            }
        }
    }

    private void upload(String filepath) {
        // Paired with sendMessage(0) in both outcomes; the timeout is raised to 90 seconds (90 *
        // 1000 ms) for the upload.
        mRcHandler.sendMessage(1);
        mRcHandler.setTimeout(90 * 1000L);
        // Uploads the file at the picked path, passing the current user's id as a string.
        new UploadImage(new UploadImage.UploadListener() {
            @Override
            public void onProgressListener(int progress) {
                // Each progress event posts the same text; the progress value itself isn't shown.
                mRcHandler.sendMessageWithText(2, getString(R.string.upload_image));
            }

            @Override
            public void onUpLoadOverOk(String serviceUrl, int width, int height) {
                // Only here does the icon in mInfo change to the uploaded image's URL.
                mInfo.setFamily_icon(serviceUrl);
                mRcHandler.sendMessage(0);
            }

            @Override
            public void onUpLoadOverError() {
                PromptUtil.showPrompt(mContext, getString(R.string.upload_image_error), false);
                mRcHandler.sendMessage(0);
            }
        }, new File(filepath), UserSession.getUserId() + "",
                0);
    }
}
