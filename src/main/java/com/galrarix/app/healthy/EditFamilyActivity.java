/*
 * Loads one family member's profile by id from the server, fills an edit form with it, and sends
 * the edited profile back with a PUT. The mInfo bean collects the avatar URL, sex, birthday,
 * height and weight from several sources: the initial GET, the sex and date dialogs, the height
 * and weight result screens, and the avatar upload callback. The nickname and phone are read
 * straight from their text fields at submit time. When the server reports is_edit as 0, the four
 * body fields come from the server and their rows are disabled; otherwise they reach mInfo only
 * through the user's own choices. Every network call is bracketed by mRcHandler.sendMessage(1)
 * before it and sendMessage(0) when its callback ends.
 */
package com.galrarix.app.healthy;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.basic.RegisterUserHeightActivity;
import com.galrarix.app.my.dialog.TwoChooseDialog;
import com.galrarix.bean.healthy.BeanPutFamilyInfo;
import com.galrarix.util.DYPhoneNumberCheckout;
import com.galrarix.lib.base.dialog.PersonClickListener;
import com.galrarix.lib.base.dialog.PersonDateDialog;
import com.galrarix.lib.base.image.upyun.UploadImage;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.permission.AcpListener;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCPermissionUtil;
import com.galrarix.lib.base.unit.RCPhotoChooseUtil;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.manger.BaseActivity;
import com.galrarix.unit.DYJavaUtil;
import com.galrarix.unit.PhoneContactUtil;
import com.zendaza.dongya.R;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 族长编辑成员界面
 */
public class EditFamilyActivity extends BaseActivity {

    /**
     * Starts the editor for one member; onCreate treats a missing or negative family_user_id as
     * invalid.
     */
    public static void goActivity(Context context, long family_user_id) {
        Intent intent = new Intent(context, EditFamilyActivity.class);
        intent.putExtra("family_user_id", family_user_id);
        context.startActivity(intent);
    }

    /**
     * Request codes for the result screens. The contacts picker is started with Named_Edit, so its
     * result lands in the Named_Edit branch of onActivityResult.
     */
    private static final int Sex_Edit = 10001;
    /**
     * Age_Edit is declared, but the birthday is picked in an in-place dialog, not a result screen,
     * so no onActivityResult branch handles it.
     */
    private static final int Weight_Edit = 10002;
    private static final int Age_Edit = 10000;
    private static final int Height_Edit = 10004;
    private static final int Named_Edit = 10005;
    private EditText et_edit_family_named_remark;
    private EditText et_edit_family_phone_number;
    private TextView et_edit_family_sex;
    private TextView et_edit_family_age;
    private TextView et_edit_family_height;
    private TextView et_edit_family_weight;
    /**
     * 编辑成员提交的信息
     */
    private BeanPutFamilyInfo mInfo = new BeanPutFamilyInfo();

    private RelativeLayout rl_edit_family_head;
    private RelativeLayout rl_edit_family_sex;
    private RelativeLayout rl_edit_family_age;
    private RelativeLayout rl_edit_family_height;
    private RelativeLayout rl_edit_family_weight;
    private CircleImageView civ_edit_family_head;
    private TextView tv_edit_family_address_book;
    private PersonDateDialog personTimeDialog;
    /**
     * Stays -1 until onCreate reads the extra, and is used both in the GET path and in the body of
     * the PUT.
     */
    private long family_user_id = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_family);
        // The default of -1 covers an absent extra, so that case and any negative id take the
        // finishActivity branch.
        family_user_id = getIntent().getLongExtra("family_user_id", -1);
        if (family_user_id < 0) {
            finishActivity();
        }
        mRcHeadUtil.setTitle(getString(R.string.edit));
        initView();
        // Must follow initView, because the query callback writes into the views that initView
        // looks up.
        queryFamilyInfo(family_user_id);
    }

    private void initView() {
        et_edit_family_named_remark = (EditText) findViewById(R.id.et_edit_family_named_remark);
        et_edit_family_phone_number = (EditText) findViewById(R.id.et_edit_family_phone_number);
        rl_edit_family_head = (RelativeLayout) findViewById(R.id.rl_edit_family_head);
        rl_edit_family_sex = (RelativeLayout) findViewById(R.id.rl_edit_family_sex);
        rl_edit_family_age = (RelativeLayout) findViewById(R.id.rl_edit_family_age);
        rl_edit_family_height = (RelativeLayout) findViewById(R.id.rl_edit_family_height);
        rl_edit_family_weight = (RelativeLayout) findViewById(R.id.rl_edit_family_weight);
        tv_edit_family_address_book = (TextView) findViewById(R.id.tv_edit_family_address_book);

        et_edit_family_sex = (TextView) findViewById(R.id.et_edit_family_sex);
        et_edit_family_age = (TextView) findViewById(R.id.et_edit_family_age);
        et_edit_family_height = (TextView) findViewById(R.id.et_edit_family_height);
        et_edit_family_weight = (TextView) findViewById(R.id.et_edit_family_weight);

        civ_edit_family_head = (CircleImageView) findViewById(R.id.civ_edit_family_head);

        rl_edit_family_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser reports a list of paths; only the first one is used, and a null or
                // empty list leaves the avatar unchanged.
                RCPhotoChooseUtil rcPhotoChooseUtil = new RCPhotoChooseUtil(
                        mContext);
                rcPhotoChooseUtil.goChooseHead(new RCPhotoChooseUtil.ChooseAlbumListener() {
                    @Override
                    public void over(List<String> list) {
                        if (!(list == null || list.size() <= 0)) {
                            filepath = list.get(0);
                            // The local file is shown at once as a thumbnail, while upload sends
                            // it to storage; mInfo only gets the new URL when the upload succeeds.
                            RCImageShow.loadFilethumbnail(filepath,
                                    civ_edit_family_head);
                            upload(filepath);
                        }
                    }
                });
            }
        });

        rl_edit_family_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen index is stored directly as the sex code, so position 0 (woman) and 1
                // (man) match the codes decoded from the server in queryFamilyInfo.
                TwoChooseDialog twoChooseDialog = new TwoChooseDialog(mContext, new String[]{"女", "男"}, new TwoChooseDialog.OnClickListener() {
                    @Override
                    public void choose(int position) {
                        if (position == 0) {
                            et_edit_family_sex.setText(getString(R.string.woman));

                        } else if (position == 1) {
                            et_edit_family_sex.setText(getString(R.string.man));

                        }
                        mInfo.setSex(position);

                    }
                });
                twoChooseDialog.show();
            }
        });

        rl_edit_family_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Height and weight open the same screen with the same flag; only the request code
                // decides which onActivityResult branch reads the returned extra.
                RegisterUserHeightActivity.goActivity(mContext, false,
                        Height_Edit);
            }
        });

        rl_edit_family_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterUserHeightActivity.goActivity(mContext, false,
                        Weight_Edit);
            }
        });

        rl_edit_family_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date dialog is built once on first tap and reused, so later taps show the
                // same instance.
                if (personTimeDialog == null) {
                    personTimeDialog = new PersonDateDialog(mContext, "",
                            new PersonClickListener() {
                                @Override
                                public void onclick(String data) {
                                    // An empty string means no date was chosen, so nothing
                                    // changes; in either case the dialog is dismissed. Otherwise
                                    // the same string feeds the age label and, through
                                    // Integer.parseInt, the birthday in mInfo.
                                    if (!data.equals("")) {
                                        et_edit_family_age
                                                .setText(DYJavaUtil
                                                        .getAgeByBirthday(data)
                                                        + "岁");
                                        mInfo.setBirthday(Integer
                                                .parseInt(data));

                                    }
                                    personTimeDialog.dismiss();
                                }
                            }, 37121);
                }
                personTimeDialog.show();
            }
        });

        findViewById(R.id.tv_add_family_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitEditFamilyData();
                    }
                });

        et_edit_family_named_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When getTextChatLength reports more than 12, the last character is removed and
                // the text is reset with the cursor at the end. Both the delete and setText fire
                // this watcher again, so a longer paste is cut back one character per pass until
                // the measure is 12 or less.
                if (DYJavaUtil.getTextChatLength(s.toString()) > 12) {
                    s.delete(s.length() - 1, s.length());
                    int tempSelection = s.length();
                    et_edit_family_named_remark.setText(s);
                    et_edit_family_named_remark.setSelection(tempSelection);
                }
            }
        });

        tv_edit_family_address_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contacts picker is only launched after READ_CONTACTS is granted; a denial
                // shows a toast and nothing else happens.
                RCPermissionUtil.getPremission(mContext, new AcpListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // The picked contact is handled by the Named_Edit case in onActivityResult.
                        startActivityForResult(intent, Named_Edit);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        RCToast.Center(mContext, "权限拒绝，无法读取通讯录，请在设置中开启权限.");
                    }
                }, "android.permission.READ_CONTACTS");
            }
        });

    }


    /**
     * Fetches the member with a GET on user/family/<id>/. The success callback fills the form and
     * mInfo; an error only sends message 0, leaving the form empty.
     */
    private void queryFamilyInfo(long family_user_id) {
        mRcHandler.sendMessage(1);
        BeanPutFamilyInfo anFamilyQrCode = new BeanPutFamilyInfo();
        anFamilyQrCode.setActionName("user/family/" + family_user_id + "/");
        anFamilyQrCode.setFamily_user_id(family_user_id);
        RCRequestNetwork.NetWorkGetData(mContext, anFamilyQrCode,
                Request.Method.GET,
                new IResponseData() {
                    @Override
                    public void getDataErrorListener(String error,
                                                     int requestCode) {
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject dataBack) {
                        JSONObject object = dataBack.optJSONObject("result");
                        et_edit_family_named_remark.setText(object
                                .optString("cheng_hu"));
                        // optLong gives 0 when the key is missing, so the phone is shown and
                        // locked only when the server sent a positive number; a locked phone is
                        // still read and re-sent at submit.
                        long phone = object.optLong("phone");
                        if (phone > 0) {
                            et_edit_family_phone_number.setText(phone + "");
                            et_edit_family_phone_number.setEnabled(false);
                        }
                        String family_icon = object.optString("family_icon");
                        RCImageShow.loadUrl(family_icon,
                                civ_edit_family_head,
                                RCImageShow.MODE_CIRCLE, R.mipmap.dy_head_default_50);
                        // Keeping the existing icon URL means a submit without a new avatar sends
                        // the current one back unchanged.
                        mInfo.setFamily_icon(family_icon);

                        // When is_edit is 0, the server's sex, birthday, height and weight fill
                        // both the labels and mInfo, and their rows are disabled so these values
                        // cannot change. For any other value these fields stay empty, and the user
                        // must pick each one before submit passes validation.
                        if (object.optInt("is_edit") == 0) {

                            int sex = object.optInt("sex");
                            // Only 0 and 1 set a label; any other code leaves the label as laid
                            // out but is still stored in mInfo.
                            if (sex == 0) {
                                et_edit_family_sex.setText(getString(R.string.woman));

                            } else if (sex == 1) {
                                et_edit_family_sex.setText(getString(R.string.man));

                            }
                            mInfo.setSex(sex);


                            // The birthday int is turned back into a string because
                            // getAgeByBirthday takes the same string form the date dialog
                            // produces.
                            int birthday = object.optInt("birthday");
                            et_edit_family_age.setText(DYJavaUtil
                                    .getAgeByBirthday(birthday + "") + "岁");
                            mInfo.setBirthday(birthday);

                            int height = object.optInt("height");
                            et_edit_family_height.setText(height + "cm");
                            mInfo.setHeight(height);

                            int weight = object.optInt("weight");
                            et_edit_family_weight.setText(weight + "kg");
                            mInfo.setWeight(weight);

                            rl_edit_family_sex.setEnabled(false);
                            rl_edit_family_age.setEnabled(false);
                            rl_edit_family_weight.setEnabled(false);
                            rl_edit_family_height.setEnabled(false);
                        }
                        mRcHandler.sendMessage(0);
                    }
                });
    }

    /**
     * 提交数据
     */
    private void submitEditFamilyData() {
        // The checks run in a fixed order, and the first failure shows a toast and returns without
        // any request. An empty nickname is reported before a missing phone, and so on down to
        // weight.
        String name = et_edit_family_named_remark.getText().toString().trim();
        if (TextUtils.isEmpty(name) || name.equals("")) {
            RCToast.Center(mContext, "称呼不能为空", false);
            return;
        }

        String phone = et_edit_family_phone_number.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.equals("")) {
            RCToast.Center(mContext, "请输入手机号码", false);
            return;
        }

        // Format checking is left to isMobileNO; only a number it accepts reaches Long.parseLong
        // further down.
        if (!DYPhoneNumberCheckout.isMobileNO(phone)) {
            RCToast.Center(mContext, "请输入正确的手机号码", false);
            return;
        }

        // Sex passes at 0 or above, while birthday, height and weight must be strictly positive. A
        // 0 in any of these therefore means not chosen.
        if (mInfo.getSex() < 0) {
            RCToast.Center(mContext, "性别不能为空", false);
            return;
        }

        if (mInfo.getBirthday() <= 0) {
            RCToast.Center(mContext, "年龄不能为空", false);
            return;
        }

        if (mInfo.getHeight() <= 0) {
            RCToast.Center(mContext, "身高不能为空", false);
            return;
        }

        if (mInfo.getWeight() <= 0) {
            RCToast.Center(mContext, "体重不能为空", false);
            return;
        }

        mRcHandler.sendMessage(1);
        // A new bean is built for the PUT. Unlike the GET, its path has no id; the member id
        // travels in the family_user_id field instead.
        BeanPutFamilyInfo anFamilyQrCode = new BeanPutFamilyInfo();
        anFamilyQrCode.setActionName("user/family/");
        anFamilyQrCode.setFamily_user_id(family_user_id);
        anFamilyQrCode.setPhone(Long.parseLong(phone));
        anFamilyQrCode.setCheng_hu(name);

        anFamilyQrCode.setFamily_icon(mInfo.getFamily_icon());
        anFamilyQrCode.setSex(mInfo.getSex());
        anFamilyQrCode.setBirthday(mInfo.getBirthday());
        anFamilyQrCode.setHeight(mInfo.getHeight());
        anFamilyQrCode.setWeight(mInfo.getWeight());
        RCRequestNetwork.NetWorkGetData(mContext, anFamilyQrCode,
                Request.Method.PUT, new IResponseData() {
                    @Override
                    public void getDataErrorListener(String error,
                                                     int requestCode) {
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject dataBack) {
                        RCToast.Center(mContext,
                                dataBack.optString("msg"));
                        // On success the server's msg is shown as a toast and the editor closes;
                        // on error it stays open with the user's input intact.
                        finishActivity();
                        mRcHandler.sendMessage(0);
                    }
                });
    }


    /**
     * Holds the path of the last chosen avatar image, as given to upload.
     */
    private String filepath = "";

    /**
     * 上传头像
     *
     * @param path 图片路径
     */
    private void upload(String path) {
        // The 90-second timeout set on mRcHandler gives the image upload more time than an
        // ordinary request. Progress reports and the returned width and height are ignored.
        mRcHandler.sendMessage(1);
        mRcHandler.setOutTime(90 * 1000);
        new UploadImage(new UploadImage.UploadListener() {
            @Override
            public void onProgressListener(int progressListener) {

            }

            @Override
            public void onUpLoadOverOk(String imgUrl, int width, int hight) {
                mInfo.setFamily_icon(imgUrl);
                mRcHandler.sendMessage(0);
            }

            @Override
            public void onUpLoadOverError() {
                RCToast.Center(mContext, getString(R.string.upload_image_error), false);
                mRcHandler.sendMessage(0);
            }
        }, new File(path), 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including a cancelled contacts pick.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case Weight_Edit:
                // The screen returns the number as a string. For example, "65" becomes the label
                // "65kg" and the stored weight 65.
                if (data.hasExtra("weight_data")) {
                    String weight = data.getStringExtra("weight_data");
                    et_edit_family_weight.setText(weight + "kg");
                    mInfo.setWeight(Integer.parseInt(weight));

                }
                break;
            case Height_Edit:
                // Height comes back under the stature_data key and is parsed the same way as
                // weight, e.g. "170" gives "170cm" and 170.
                if (data.hasExtra("stature_data")) {
                    String height = data.getStringExtra("stature_data");
                    et_edit_family_height.setText(height + "cm");
                    mInfo.setHeight(Integer.parseInt(height));

                }
                break;
            case Named_Edit:
                // Reads the first row of the picked contact and copies its display_name into the
                // nickname field; the phone field is not changed here.
                Cursor cursor = this.managedQuery(data.getData(), null, null,
                        null, null);
                cursor.moveToFirst();
                String name = cursor.getString(cursor
                        .getColumnIndex("display_name"));
                PhoneContactUtil.getContactPhone(mContext, cursor);
                et_edit_family_named_remark.setText(name);
                break;
            default:
                break;
        }

    }
}
