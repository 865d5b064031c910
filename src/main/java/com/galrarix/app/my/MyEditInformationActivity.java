/*
 * Shows the stored user profile and lets the user change one field at a time: portrait, nickname,
 * real name, sex, birthday (shown as age), height, weight, marital status, and a phone binding if
 * none is set. Each row opens a dialog or another activity. The chosen value is shown at once,
 * written into tempInfo, and sent by PutUserData as a PUT to "user/info/", with every other field
 * sent as "@null". On success tempInfo is saved to preferences and becomes mUserInfo. On error
 * mUserInfo is reloaded from preferences and initView redraws every row. A new portrait is
 * uploaded as a file first, and the returned path is then sent like any other field.
 */
package com.galrarix.app.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.basic.RegisterUserHeightActivity;
import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.my.dialog.BindingPhoneDialog;
import com.galrarix.app.my.dialog.TwoChooseDialog;
import com.galrarix.bean.base.BeanPostUserBasic;
import com.galrarix.lib.base.dialog.PersonClickListener;
import com.galrarix.lib.base.dialog.PersonDateDialog;
import com.galrarix.lib.base.image.upyun.UploadImage;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.lib.base.unit.RCPhotoChooseUtil;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.unit.DYJavaUtil;
import com.zendaza.dongya.R;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改个人基本信息
 */
public class MyEditInformationActivity extends BaseActivity {
    /**
     * Row containers and value labels. initView looks them up again on each call, so they are only
     * valid after setContentView in onCreate.
     */
    private RelativeLayout head_rl, name_rl, truename_rl;
    private ImageView head_iv;
    private TextView name_et, truename_et;

    private RelativeLayout sex_rl, age_rl, stature_rl, weight_rl, phone_rl,
            marry_rl;

    private TextView sex_tv, age_tv, stature_tv, weight_tv, phone_tv, marry_tv;

    private PersonDateDialog personTimeDialog;

    /**
     * Profile the rows display. It is loaded from preferences in onCreate, reloaded on a failed
     * save and after a phone binding, and replaced by tempInfo on a successful save.
     */
    private UserInfoDTO mUserInfo;
    /**
     * Every put method points this at the same object as mUserInfo before calling its setter, so
     * the new value is in mUserInfo before the request returns.
     */
    private UserInfoDTO tempInfo;

    /**
     * 照片路径
     */
    private String filepath = "";
    /**
     * 上传照片路径
     */
    private String uploadPath = "";
    /**
     * Request codes for the height, weight and name editors, matched in onActivityResult.
     * Name_Edit serves both name rows, and the "name_type" extra tells them apart.
     */
    private static final int Stature_Edit = 10002;
    private static final int Weight_Edit = 10003;
    private static final int Name_Edit = 10005;

    /**
     * 提交用户基本信息，不修改的项传"@null"
     *
     * @param EncodeHeight   身高
     * @param EncodeName     昵称
     * @param EncodeSax      性别
     * @param EncodeBirthday 生日
     * @param EncodePortrait 头像
     * @param EncodeWeight   体重
     */
    private void PutUserData(String EncodeName, String EncodePortrait,
                             String EncodeSax, String EncodeBirthday, String EncodeWeight,
                             String EncodeHeight) {
        // Fills real name and marital status with "@null", so those two fields are left unchanged.
        PutUserData(EncodeName, EncodePortrait, EncodeSax, EncodeBirthday, EncodeWeight, EncodeHeight, "@null", "@null");
    }

    /**
     * 提交用户基本信息，不修改的项传"@null"
     *
     * @param EncodeHeight   身高
     * @param EncodeName     昵称
     * @param EncodeSax      性别
     * @param EncodeBirthday 生日
     * @param EncodePortrait 头像
     * @param EncodeWeight   体重
     * @param TrueName       真实姓名
     * @param Married        婚姻状况
     */
    private void PutUserData(String EncodeName, String EncodePortrait,
                             String EncodeSax, String EncodeBirthday, String EncodeWeight,
                             String EncodeHeight, String TrueName, String Married) {
        // Paired with sendMessage(0) in both response callbacks below.
        mRcHandler.sendMessage(1);
        BeanPostUserBasic beanAuto = new BeanPostUserBasic();
        beanAuto.setActionName("user/info/");
        beanAuto.setUser_name(EncodeName);
        beanAuto.setPortrait(EncodePortrait);
        beanAuto.setSex(EncodeSax);
        beanAuto.setBirthday(EncodeBirthday);
        beanAuto.setWeight(EncodeWeight);
        beanAuto.setHeight(EncodeHeight);
        beanAuto.setTrue_name(TrueName);
        beanAuto.setMarried(Married + "");
        RCRequestNetwork.NetWorkGetData(mContext, beanAuto,
                Request.Method.PUT, new IResponseData() {

                    @Override
                    public void getDataErrorListener(final String message, int code) {
                        // Stored info still holds the last saved values, so the screen is rebuilt
                        // from it and the error is shown.
                        mRcHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Reloading drops the value the put method already wrote into the
                                // shared mUserInfo object. The row therefore shows the last saved
                                // value again.
                                mUserInfo = PreferncesUserInfo.getUserInfo();
                                initView();
                                RCToast.Center(mContext, message, false);
                            }
                        });
                        // Runs outside the posted Runnable, so it does not wait for the redraw.
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject resule) {
                        // Stored values and mUserInfo are replaced only on success; on error the
                        // screen is rebuilt from the stored values.
                        PreferncesUserInfo.saveUserInfo(tempInfo);
                        mUserInfo = tempInfo;
                        // The labels were already set by the caller before the request, so success
                        // only persists the data and leaves the views alone.
                        mRcHandler.sendMessage(0);
                    }
                });
    }

    public static void goActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext,
                MyEditInformationActivity.class));
    }

    /**
     * Called from onCreate and again after a failed save. Each call re-finds the views and
     * attaches new listeners. If mUserInfo is null, every label keeps its layout text and no row
     * responds to taps.
     */
    private void initView() {
        head_rl = (RelativeLayout) findViewById(R.id.my_head_rl);
        name_rl = (RelativeLayout) findViewById(R.id.my_name_rl);
        truename_rl = (RelativeLayout) findViewById(R.id.my_ture_name_rl);
        head_iv = (ImageView) findViewById(R.id.my_head_iv);
        name_et = (TextView) findViewById(R.id.my_name_et);
        truename_et = (TextView) findViewById(R.id.my_ture_name_et);

        sex_rl = (RelativeLayout) findViewById(R.id.my_sex_rl);
        sex_tv = (TextView) findViewById(R.id.sex_next);
        age_rl = (RelativeLayout) findViewById(R.id.my_age_rl);
        age_tv = (TextView) findViewById(R.id.age_next);
        stature_rl = (RelativeLayout) findViewById(R.id.my_stature_rl);
        stature_tv = (TextView) findViewById(R.id.stature_next);
        weight_rl = (RelativeLayout) findViewById(R.id.my_weight_rl);
        weight_tv = (TextView) findViewById(R.id.weight_next);
        phone_rl = (RelativeLayout) findViewById(R.id.my_phone_rl);
        phone_tv = (TextView) findViewById(R.id.phone_next);
        marry_rl = (RelativeLayout) findViewById(R.id.my_marry_rl);
        marry_tv = (TextView) findViewById(R.id.marry_next);
        if (mUserInfo != null) {
            RCImageShow.loadUrl(mUserInfo.getPortrait(), head_iv, RCImageShow.MODE_CIRCLE);
            head_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 更换头像
                    new RCPhotoChooseUtil(mContext).goChooseHead(new RCPhotoChooseUtil.ChooseAlbumListener() {
                        @Override
                        public void over(List<String> imgs_path) {
                            // A cancelled or empty pick does nothing. Otherwise only the first
                            // path is used: its thumbnail is shown right away and the file is
                            // uploaded.
                            if (imgs_path != null && imgs_path.size() > 0) {
                                filepath = imgs_path.get(0);
                                RCImageShow.loadFilethumbnail(filepath, head_iv);
                                upload(filepath);
                            }
                        }
                    });
                }
            });


            truename_et.setText(mUserInfo.getTrue_name());
            truename_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, WriteNameActivity.class);
                    i.putExtra("user_name", mUserInfo.getTrue_name());
                    // name_type 1 below marks the nickname. onActivityResult reads the same extra
                    // back to choose between putTrueName and putName.
                    i.putExtra("name_type", 0);// 0为真实姓名
                    startActivityForResult(i, Name_Edit);
                }
            });
            name_et.setText(mUserInfo.getUser_name());
            name_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, WriteNameActivity.class);
                    i.putExtra("user_name", mUserInfo.getUser_name());
                    i.putExtra("name_type", 1);
                    startActivityForResult(i, Name_Edit);
                }
            });

            // Sex 0 shows the woman label and 1 shows the man label. Any other value leaves the
            // label's layout text as it is.
            if (mUserInfo.getSex() == 0) {
                sex_tv.setText(getString(R.string.woman));
            } else if (mUserInfo.getSex() == 1) {
                sex_tv.setText(getString(R.string.man));
            }
            sex_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TwoChooseDialog(MyEditInformationActivity.this,
                            new String[]{"女", "男"},
                            new TwoChooseDialog.OnClickListener() {
                                @Override
                                public void choose(int index) {
                                    // The dialog index follows the order of the options array (0
                                    // 女, 1 男), so it is compared directly with the stored sex
                                    // code. Picking the current value sends nothing.
                                    if (index != mUserInfo.getSex()) {
                                        if (index == 0) {
                                            sex_tv.setText(getString(R.string.woman));
                                        } else if (index == 1) {
                                            sex_tv.setText(getString(R.string.man));
                                        }
                                        putSex(index);
                                    }
                                }
                            }).show();
                }
            });

            // The birthday is passed as its decimal string. The age is computed twice, and a
            // result of zero or less shows an empty label instead of a number.
            age_tv.setText(DYJavaUtil.getAgeByBirthday(Long
                    .toString(mUserInfo.getBirthday())) > 0 ? DYJavaUtil.getAgeByBirthday(Long
                    .toString(mUserInfo.getBirthday()))
                    + "岁" : "");
            age_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built only once, so its starting date is the birthday at the
                    // first tap. Later taps reopen that same instance.
                    if (personTimeDialog == null) {
                        personTimeDialog = new PersonDateDialog(mContext, mUserInfo
                                .getBirthday()
                                + "", new PersonClickListener() {
                            @Override
                            public void onclick(String time) {
                                // Compared as strings against the stored birthday. A matching pick
                                // closes the dialog without a request.
                                if (!time.equals(mUserInfo.getBirthday() + "")) {
                                    age_tv.setText(DYJavaUtil.getAgeByBirthday(time)
                                            + "岁");
                                    putBirthday(time);
                                }
                                personTimeDialog.dismiss();
                            }
                        }, 37121);
                    }
                    personTimeDialog.show();
                }
            });
            // Height is shown only when positive, for example 175 gives "175cm" and 0 gives "".
            // Weight below follows the same rule with "kg".
            stature_tv.setText(mUserInfo.getHeight() > 0 ? mUserInfo.getHeight()
                    + "cm" : "");
            stature_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The false flag and Stature_Edit are passed to RegisterUserHeightActivity,
                    // and the result comes back in onActivityResult under that code. The weight
                    // row uses the same activity with Weight_Edit.
                    RegisterUserHeightActivity.goActivity(MyEditInformationActivity.this.mContext, false, Stature_Edit);
                }
            });
            weight_tv.setText(mUserInfo.getWeight() > 0 ? mUserInfo.getWeight()
                    + "kg" : "");
            weight_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegisterUserHeightActivity.goActivity(MyEditInformationActivity.this.mContext, false, Weight_Edit);
                }
            });
            // A positive phone number means one is bound. In that case the label's compound
            // drawables are cleared and tapping the row does nothing.
            phone_tv.setText(mUserInfo.getPhone() > 0 ? mUserInfo.getPhone() + "" : "");
            if (mUserInfo.getPhone() > 0) {
                phone_tv.setCompoundDrawables(null, null, null, null);
            }
            phone_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserInfo.getPhone() <= 0) {
                        BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog(mContext);
                        bindingPhoneDialog.setBingListener(new BindingPhoneDialog.BingListener() {
                            @Override
                            public void bindingOk() {
                                // The binding dialog is assumed to have stored the new phone, so
                                // the whole profile is reloaded from preferences rather than taken
                                // from the dialog.
                                mUserInfo = PreferncesUserInfo
                                        .getUserInfo();
                                phone_tv.setText(mUserInfo.getPhone() + "");
                                phone_tv.setCompoundDrawables(null, null, null, null);
                            }
                        });
                        bindingPhoneDialog.show();
                    }
                }
            });
            // A negative value shows "", 0 shows "否", and any positive value shows "是". For
            // example, -1 gives "", 0 gives "否", and 1 gives "是".
            marry_tv.setText(mUserInfo.getMarried() < 0 ? "" : mUserInfo
                    .getMarried() == 0 ? "否" : "是");
            marry_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TwoChooseDialog(MyEditInformationActivity.this, new String[]{"未婚", "已婚"}, new TwoChooseDialog.OnClickListener() {
                        @Override
                        public void choose(int index) {
                            // Unlike sex, there is no check against the current value here, so
                            // picking the current status still sends a request.
                            updataMarry(index);
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * 更换生日
     *
     * @param time
     */
    private void putBirthday(String time) {
        // An empty string returns before any change. Any other value must parse as a long, or
        // Long.parseLong throws before the request is built.
        if (time.equals("")) {
            return;
        }
        tempInfo = mUserInfo;
        tempInfo.setBirthday(Long.parseLong(time));
        PutUserData("@null", "@null", "@null", time, "@null", "@null");
    }

    /**
     * 更换身高
     *
     * @param height
     */
    private void putHeight(String height) {
        // Unlike the other put methods, there is no empty check here: Integer.parseInt throws on
        // "" or on any non-integer text. putWeight behaves the same way.
        tempInfo = mUserInfo;
        tempInfo.setHeight(Integer.parseInt(height));
        PutUserData("@null", "@null", "@null", "@null", "@null", height);
    }

    /**
     * 更换结婚状态
     *
     * @param marry
     */
    private void putMarry(int marry) {
        // A negative index is ignored. Otherwise the value is sent as its decimal string in the
        // Married slot of the eight-argument overload.
        if (marry < 0) {
            return;
        }
        tempInfo = mUserInfo;
        tempInfo.setMarried(marry);
        PutUserData("@null", "@null", "@null", "@null", "@null", "@null", "@null", marry + "");
    }

    /**
     * 更换昵称
     *
     * @param name
     */
    private void putName(String name) {
        // Only non-empty names are sent. updataName relies on this, because it updates the label
        // before calling here.
        if (name.equals("")) {
            return;
        }
        tempInfo = mUserInfo;
        tempInfo.setUser_name(name);
        PutUserData(name, "@null", "@null", "@null", "@null", "@null");
    }

    /**
     * 更换头像
     *
     * @param portrait
     */
    private void putPortrait(String portrait) {
        // Receives the remote path returned by the upload, not the local file path.
        if (portrait.equals("")) {
            return;
        }
        tempInfo = mUserInfo;
        tempInfo.setPortrait(portrait);
        PutUserData("@null", portrait, "@null", "@null", "@null", "@null");
    }

    /**
     * 更换性别
     *
     * @param sax
     */
    private void putSex(int sax) {
        // A negative sex code is ignored. 0 or 1 is sent as "0" or "1" in the sex slot.
        if (sax < 0) {
            return;
        }
        tempInfo = mUserInfo;
        tempInfo.setSex(sax);
        PutUserData("@null", "@null", sax + "", "@null", "@null", "@null");
    }

    /**
     * 更换真实姓名
     *
     * @param truename
     */
    private void putTrueName(String truename) {
        // Goes through the eight-argument overload because the six-argument one always sends
        // "@null" for the real name.
        if (truename.equals("")) {
            return;
        }
        tempInfo = mUserInfo;
        tempInfo.setTrue_name(truename);
        PutUserData("@null", "@null", "@null", "@null", "@null", "@null", truename, "@null");
    }

    /**
     * 更换体重
     *
     * @param weight
     */
    private void putWeight(String weight) {
        tempInfo = mUserInfo;
        tempInfo.setWeight(Integer.parseInt(weight));
        PutUserData("@null", "@null", "@null", "@null", weight, "@null");
    }

    /**
     * 更新婚姻状况
     *
     * @param index
     */
    private void updataMarry(int index) {
        // Uses the same mapping as initView: negative gives "", 0 gives "否", and anything else
        // gives "是". The label changes even when putMarry then ignores a negative index.
        marry_tv.setText(index < 0 ? "" : index == 0 ? "否" : "是");
        putMarry(index);
    }

    /**
     * 上传图片
     *
     * @param path 文件路径
     */
    private void upload(String path) {
        // The upload sets up its own loading message and timeout. On success, putPortrait starts a
        // second request, whose callbacks send the closing sendMessage(0). On failure, the error
        // branch here sends it.
        mRcHandler.sendMessage(1);
        mRcHandler.setOutTime(90000);
        new UploadImage(
                new UploadImage.UploadListener() {

                    @Override
                    public void onUpLoadOverOk(String path, int width,
                                               int height) {
                        uploadPath = path;
                        putPortrait(uploadPath);
                    }

                    @Override
                    public void onUpLoadOverError() {
                        mRcHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                RCToast.Center(mContext, getString(R.string.upload_image_error),
                                        false);
                            }
                        });
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void onProgressListener(int progress) {
                    }
                }, new File(path), 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors return nothing to apply.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Stature_Edit://身高
                if (data.hasExtra("stature_data")) {
                    String mHeight = data.getStringExtra("stature_data");
                    // The label is refreshed only when the value differs from the stored height,
                    // but putHeight runs either way, so an unchanged height is still sent.
                    if (!mHeight.equals(mUserInfo.getHeight() + "")) {
                        stature_tv.setText(mHeight + "cm");
                    }
                    putHeight(mHeight);

                }
                break;
            case Weight_Edit://体重
                if (data.hasExtra("weight_data")) {
                    String mWeight = data.getStringExtra("weight_data");
                    // As with height, the label changes only on a new value, while putWeight is
                    // always called.
                    RCLog.e("weight_data----2" + mWeight);

                    if (!mWeight.equals(mUserInfo.getWeight() + "")) {
                        weight_tv.setText(mWeight + "kg");
                    }
                    putWeight(mWeight);

                }
                break;

            case Name_Edit:
                // Both extras are required. An empty name or a name equal to the stored one of the
                // matching type is skipped, and any name_type other than 0 or 1 does nothing.
                if (data.hasExtra("user_name")
                        && data.hasExtra("name_type")) {
                    String name = data.getStringExtra("user_name");
                    int type = data.getIntExtra("name_type", -1);
                    if (type == 0) {
                        if (!name.equals(mUserInfo.getTrue_name())
                                && !name.equals("")) {
                            truename_et.setText(name);
                            putTrueName(name);
                        }
                    } else if (type == 1) {
                        if (!name.equals(mUserInfo.getUser_name())
                                && !name.equals("")) {
                            name_et.setText(name);
                            putName(name);
                        }
                    }
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back from the system button and from the title bar both go through reback.
        reback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_edit_base_information);
        // Loaded before initView so the rows and their listeners are set up from the stored
        // profile.
        mUserInfo = PreferncesUserInfo.getUserInfo();
        mRcHeadUtil.setTitle(getString(R.string.edit_information)).setLeftBack(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reback();
            }
        });
        initView();
    }

    public void reback() {
        // Always returns RESULT_OK with an empty intent, whether or not any field was saved.
        setResult(RESULT_OK, new Intent());
        finishActivity();

    }

    /**
     * Sets the label on any change, including to an empty string. putName then drops the empty
     * case without sending it.
     */
    public void updataName(String name) {
        if (!name.equals(mUserInfo.getUser_name())) {
            name_et.setText(name);
            putName(name);
        }
    }

    public void updataTrueName(String name) {
        if (!name.equals(mUserInfo.getTrue_name())) {
            truename_et.setText(name);
            putTrueName(name);
        }
    }

}
