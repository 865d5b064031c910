/*
 * First registration step: collects a name, sex, birthday and an optional avatar. It sends the
 * first three with a PUT, caches them, and then opens the height page in registration mode.
 * Picking an avatar uploads it at once, and the returned path is stored in uploadPath. The avatar
 * is cached only if that upload finished before the save succeeded. checkIsInputOk recolours the
 * next button whenever the name, sex or birthday changes, and gates the save on a non-empty
 * trimmed name. The birthday is held as a yyyyMMdd string and displayed through showAge.
 */
package com.galrarix.app.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.bean.base.BeanPostUserBasic;
import com.galrarix.lib.base.dialog.PersonClickListener;
import com.galrarix.lib.base.dialog.PersonDateDialog;
import com.galrarix.lib.base.image.upyun.UploadImage;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCJavaUtil;
import com.galrarix.lib.base.unit.RCPhotoChooseUtil;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户基本信息
 * <p/>
 */
public class RegisterUserNameActivity extends BaseActivity {

    /**
     * Created on the first birthday tap and reused afterwards. It is built with chooseBirthday as
     * it was at that first tap.
     */
    private PersonDateDialog personTimeDialog;

    @BindView(R.id.register_user_head)
    CircleImageView registerUserHead;
    @BindView(R.id.register_user_name_input)
    EditText registerUserNameInput;
    @BindView(R.id.register_user_sex_man)
    RadioButton registerUserSexMan;
    @BindView(R.id.register_user_sex_woman)
    RadioButton registerUserSexWoman;
    @BindView(R.id.register_user_birthday)
    TextView registerUserBirthday;
    @BindView(R.id.register_user_next)
    TextView registerUserNext;

    /**
     * Sent as the string "1" or "0" and cached as the int itself.
     */
    private int SEX_CHOOSE_MAN = 1;
    private int SEX_CHOOSE_WOMEN = 0;

    /**
     * 已选择的性别
     */
    private int chooseSex = SEX_CHOOSE_MAN;

    /**
     * 已选择的生日
     */
    private String chooseBirthday = "20000101";

    /**
     * 头像信息
     */
    private String filepath = "";

    /**
     * 上传的头像
     */
    private String uploadPath = "";

    /**
     * 跳转
     *
     * @param context
     */
    public static void gotoActivity(Context context) {
        // No extras are passed, because this page reads nothing from its intent.
        context.startActivity(new Intent(context, RegisterUserNameActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user_name);
        mRcHeadUtil.setLeftButtonGone();
        ButterKnife.bind(this);
        initView();
    }


    /**
     * 初始化控件
     */
    private void initView() {

        // The hint reuses the same string resource as the empty-name toast in checkIsInputOk.
        SpannableString ss = new SpannableString(getString(R.string.truename_hint_input));

        //定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(9, true);

        registerUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCPhotoChooseUtil rcPhotoChooseUtil = new RCPhotoChooseUtil(mContext);
                rcPhotoChooseUtil.goChooseHead(new RCPhotoChooseUtil.ChooseAlbumListener() {

                    @Override
                    public void over(List<String> pathlist) {
                        // A null or empty list keeps whatever avatar was chosen before.
                        if (pathlist == null)
                            return;
                        if (pathlist.size() > 0) {
                            filepath = pathlist.get(0);
                            RCImageShow.loadFilethumbnail(filepath, registerUserHead);
                            // The upload runs independently of the save. If next is pressed first,
                            // uploadPath is still empty and no portrait is cached.
                            upload(filepath);
                        }
                    }
                });
            }
        });

        // AbsoluteSizeSpan(9, true) gives 9 density-independent pixels. The span covers the whole
        // hint, from 0 to its length.
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置hint
        registerUserNameInput.setHint(new SpannedString(ss));
        registerUserNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes false, so typing only recolours the button and never shows the toast.
                checkIsInputOk(false);
            }
        });

        // 设置默认生日
        registerUserBirthday.setText(RCJavaUtil.setNumberCharTextSize(showAge(chooseBirthday), 14, false, 19, true));
        // Applies the custom typeface from RCFontCustom to the birthday label.
        registerUserBirthday.setTypeface(RCFontCustom.getTf(mContext));

    }


    /**
     * 保存用户信息
     */
    private void saveUesrInfo() {

        // Matched by sendMessage(0) in both the error and success callbacks.
        mRcHandler.sendMessage(1);

        BeanPostUserBasic bean = new BeanPostUserBasic();
        bean.setActionName("user/info/");
        // The birthday is sent as the raw yyyyMMdd string.
        bean.setBirthday(chooseBirthday);
        bean.setSex(chooseSex + "");
        bean.setTrue_name(registerUserNameInput.getText().toString().trim());
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.PUT, new IResponseData() {
            @Override
            public void getDataErrorListener(String errorMessage, int errorCode) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject response) {
                mRcHandler.sendMessage(0);
                // 保存用户信息
                UserInfoDTO dto = PreferncesUserInfo.getUserInfo();
                // The digits are stored as a number. For example, "20000101" becomes 20000101L. A
                // string that is not all digits makes parseLong throw.
                dto.setBirthday(Long.parseLong(chooseBirthday));
                dto.setSex(chooseSex);
                // uploadPath is only non-empty after onUpLoadOverOk, so an unfinished or failed
                // upload leaves the cached portrait unchanged.
                if (!uploadPath.equals("")) {
                    dto.setPortrait(uploadPath);
                }
                dto.setTrue_name(registerUserNameInput.getText().toString().trim());
                PreferncesUserInfo.saveUserInfo(dto);
                // Passing true gives the height page its 2/3 title, and a successful save there
                // leads on to the work page.
                RegisterUserHeightActivity.goActivity(mContext, true);
                finish();
            }
        });
    }

    /**
     * 判断是否输入了用户名
     *
     * @param isShowMessage 是否 显示没有输入等 错误信息
     * @return
     */
    private boolean checkIsInputOk(boolean isShowMessage) {
        // Uses trimmed text, so a name of only spaces counts as empty.
        if (registerUserNameInput.getText().toString().trim().equals("")) {
            if (isShowMessage) {
                RCToast.Center(mContext, getString(R.string.truename_hint_input));
            }
            // Only the colour changes. The button stays clickable, and the click handler calls
            // this method again with true to block the save.
            registerUserNext.setBackgroundColor(getResources().getColor(R.color.app_no_focus));
            return false;
        }
        registerUserNext.setBackgroundColor(getResources().getColor(R.color.app_main));
        return true;
    }

    /**
     * 将生日（yyyyMMdd）格式化为年月日文字
     *
     * @param showAge 生日
     * @return
     */
    private String showAge(String showAge) {
        // Needs at least eight characters in yyyyMMdd order. For example, "20000101" becomes
        // "2000", then the year string, "01", the month string, "01" and the day string.
        return showAge.substring(0, 4) + mContext.getString(R.string.year) + showAge.substring(4, 6) + mContext.getString(R.string.month) + showAge.substring(6, 8) + mContext.getString(R.string.day);
    }

    /**
     * 上传头像
     *
     * @param path
     */
    private void upload(String path) {
        mRcHandler.sendMessage(1);
        // Raises the handler's timeout to 90 * 1000 = 90000 for the length of the upload.
        mRcHandler.setOutTime(90 * 1000);
        UploadImage mUploadImage = new UploadImage(new UploadImage.UploadListener() {
            @Override
            public void onProgressListener(int percent) {

            }

            @Override
            public void onUpLoadOverOk(String imagePath, int j, int all) {
                mRcHandler.sendMessage(0);
                // The last successful upload wins, so picking another avatar replaces this path
                // when its own upload succeeds.
                uploadPath = imagePath;
            }

            @Override
            public void onUpLoadOverError() {
                // The toast is posted through mRcHandler rather than shown directly from the
                // upload callback.
                mRcHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RCToast.Center(mContext, getString(R.string.upload_image_error), false);
                    }
                });
                mRcHandler.sendMessage(0);
            }
        }, new File(path), 0);

    }

    /**
     * The generated binding routes these four views' clicks here through debouncing listeners. The
     * avatar view's click is set separately in initView.
     */
    @OnClick({R.id.register_user_sex_man, R.id.register_user_sex_woman, R.id.
            register_user_birthday, R.id.register_user_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_user_sex_man:
                // Sets the radio state explicitly as well as recording chooseSex.
                registerUserSexMan.setChecked(true);
                chooseSex = SEX_CHOOSE_MAN;
                checkIsInputOk(false);
                break;
            case R.id.register_user_sex_woman:
                registerUserSexWoman.setChecked(true);
                chooseSex = SEX_CHOOSE_WOMEN;
                checkIsInputOk(false);
                break;
            case R.id.register_user_birthday:
                if (personTimeDialog == null) {
                    // The dialog's initial date is the chooseBirthday value at the first tap.
                    // Later taps reuse this same instance.
                    personTimeDialog = new PersonDateDialog(mContext, chooseBirthday,
                            new PersonClickListener() {
                        @Override
                        public void onclick(String data) {
                            // An empty result leaves the label unchanged, but the next line still
                            // stores it in chooseBirthday.
                            if (!data.equals("")) {
                                registerUserBirthday.setText(RCJavaUtil.setNumberCharTextSize(showAge(data), 14, 19));
                                registerUserBirthday.setTypeface(RCFontCustom.getTf(mContext));
                            }
                            chooseBirthday = data;
                            personTimeDialog.dismiss();
                            checkIsInputOk(false);
                        }
                    }, 37121);
                }
                personTimeDialog.show();
                break;
            case R.id.register_user_next:
                // Passing true shows the toast when the name is empty, so the save only starts
                // with a non-empty trimmed name.
                if (checkIsInputOk(true)) {
                    saveUesrInfo();
                }
                break;
            default:
                break;
        }
    }
}
