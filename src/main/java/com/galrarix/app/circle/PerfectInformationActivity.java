/*
 * Lets the user set a display name and a portrait, then saves both to the server and to the
 * locally stored user info. uploadPath starts as the stored portrait, while picking a photo only
 * records a local filepath and previews it. The header's save button runs saveUserInfo, which
 * requires a portrait and a non-blank name. A newly picked photo goes first through upload, whose
 * success puts the returned path in uploadPath and then calls uploadUserInfo; otherwise
 * uploadUserInfo runs at once. On success uploadUserInfo updates the cached user info, shows a
 * completion dialog and finishes the activity 1800 ms later.
 */
package com.galrarix.app.circle;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.home.dialog.TaskAccomplishDialog;
import com.galrarix.lib.base.image.upyun.UploadImage;
import com.galrarix.base.ImageLoader;
import com.galrarix.base.image.photo.PhotoPickerDialog;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.bean.base.BeanPostUserBasic;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 完善个人信息
 */
public class PerfectInformationActivity extends BaseActivity {

    private RelativeLayout imageLayout;
    private ImageView imageViewEdit;
    private EditText nameEdit;
    private TaskAccomplishDialog accomplishDialog;

    /**
     * Local path of the photo picked in this session, empty until one is chosen. It is not cleared
     * after a successful upload, so a later save uploads the same file again.
     */
    private String filepath = "";
    /**
     * Portrait value sent with the profile. It starts as the stored portrait and is replaced by
     * the path returned from upload.
     */
    private String uploadPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information);
        mRcHeadUtil.setTitle(getString(R.string.perfect_information)).setLeftBack()
                .setRightButton(getString(R.string.save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveUserInfo();
                    }
                });
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Seeding from the stored portrait lets a user who already has one save a new name without
        // picking a photo.
        uploadPath = PreferncesUserInfo.getUserInfo().getPortrait();
        imageViewEdit = (ImageView) findViewById(R.id.activity_perfect_information_image_edit);
        nameEdit = (EditText) findViewById(R.id.activity_perfect_information_name_edit);
        ImageLoader.loadImage(uploadPath, imageViewEdit, 1);
        nameEdit.addTextChangedListener(new TextWatcher() {
            // Cursor range captured at the start of each afterTextChanged pass, before any
            // trimming changes the text.
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = nameEdit.getSelectionStart();
                selectionEnd = nameEdit.getSelectionEnd();

                // Caps the name at 32 as measured by DYJavaUtil.getTextChatLength. Each pass removes one
                // character before the cursor, and setText fires this watcher again, so input
                // beyond the cap is trimmed one character at a time until it fits.
                if (DYJavaUtil.getTextChatLength(s.toString()) > 32) {
                    //删除多余输入的字（不会显示出来）
                    s.delete(selectionStart - 1, selectionEnd);
                    // selectionEnd was taken before the delete, so it can point one past the new
                    // end. With 33 characters and the cursor at 33, delete(32, 33) leaves 32
                    // characters, and Math.min puts the cursor at 32.
                    int tempSelection = selectionEnd;
                    nameEdit.setText(s);
                    nameEdit.setSelection(Math.min(tempSelection, nameEdit.getText().length()));//设置光标位置
                }
            }
        });
        imageLayout = (RelativeLayout) findViewById(R.id.activity_perfect_information_image_layout);
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoPickerDialog(mContext, true, new PhotoPickerDialog.PhotoSelectListener() {
                    @Override
                    public void over(List<String> files) {
                        // Only the first returned file is used. A null or empty result keeps the
                        // previous choice.
                        if (files != null && files.size() > 0) {
                            filepath = files.get(0);
                            // Shows a local preview only; nothing is uploaded until save is
                            // tapped.
                            ImageLoader.displayImage(filepath, imageViewEdit);
                        }
                    }
                }).show();
            }
        });
    }


    /**
     * 保存用户信息
     */
    private void saveUserInfo() {

        // Checks run in order: a portrait must exist, either stored or picked, and then the
        // trimmed name must be non-empty. Only then is anything sent.
        if (uploadPath.equals("") && filepath.equals("")) {
            DYUtilToast.Center(mContext, getString(R.string.please_add_head), false);

        } else if (nameEdit.getText().toString().trim().equals("")) {
            DYUtilToast.Center(mContext, getString(R.string.please_input_name), false);

        } else if (!filepath.equals("")) {
            // A picked photo takes priority, and the profile PUT runs only after the upload
            // succeeds.
            upload(filepath);
        } else {
            uploadUserInfo();
        }
    }

    private void uploadUserInfo() {
        mRcHandler.sendMessage(1);
        BeanPostUserBasic beanPutUserInfo = new BeanPostUserBasic();
        beanPutUserInfo.setActionName("user/info/message/");
        beanPutUserInfo.setToken(PreferncesBasicInfo.getAppLastToken());
        beanPutUserInfo.setPortrait(uploadPath);
        // The name is trimmed here and again in the success callback, so the server and the cache
        // receive the same value.
        beanPutUserInfo.setUser_name(nameEdit.getText().toString().trim());
        RCRequestNetwork.NetWorkGetData(mContext, beanPutUserInfo, Request.Method.PUT, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject jsonData) {
                // The cached user info changes only after the server accepts the PUT, and it
                // reuses the name and uploadPath that were sent.
                UserInfoDTO userInfoDTO = PreferncesUserInfo.getUserInfo();
                userInfoDTO.setUser_name(nameEdit.getText().toString().trim());
                userInfoDTO.setPortrait(uploadPath);
                PreferncesUserInfo.saveUserInfo(userInfoDTO);
                mRcHandler.sendMessage(0);
                accomplishDialog = new TaskAccomplishDialog(mContext, getString(R.string.prefection_myself_2));
                accomplishDialog.show();
                // The Runnable posted on mRcHandler dismisses the dialog and finishes the activity
                // after 1800 ms.
                mRcHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        accomplishDialog.dismiss();
                        finishActivity();
                    }
                }, 1800);
            }

            @Override
            public void getDataErrorListener(String errorMessage, int errorCode) {
                // Only clears the progress message; no error text is shown, and the user can tap
                // save again.
                mRcHandler.sendMessage(0);
            }
        });
    }

    private void upload(String filepath) {
        mRcHandler.sendMessage(1);
        mRcHandler.setOutTime(90000L);
        new UploadImage(new UploadImage.UploadListener() {

            @Override
            public void onUpLoadOverOk(String path, int serverId,
                                       int btnID) {
                // The returned path replaces uploadPath before the PUT, so both the server and the
                // cache get the new image. uploadUserInfo sends message 1 again and clears it with
                // 0.
                uploadPath = path;
                uploadUserInfo();

            }

            @Override
            public void onUpLoadOverError() {
                // On a failed upload, no profile data is sent and filepath is kept, so the next
                // save retries the upload.
                DYUtilToast.Center(mContext, getString(R.string.upload_image_error), false);
                mRcHandler.sendMessage(0);


            }

            @Override
            public void onProgressListener(int inPro) {
                // inPro is unused; every progress callback resends message 2 with the same upload
                // text.
                mRcHandler.sendMessage(2, getString(R.string.upload_image));

            }
        }, new File(filepath), 0);
    }
}
