/*
 * Presents a chooser that lets the user take a camera photo or pick gallery photos, then hands the
 * chosen file paths back to the caller in a "list" string-array extra with RESULT_OK, or
 * RESULT_CANCELED on cancel, denial and failure paths. Each button first requests runtime
 * permissions, then launches the camera or PhotoLocationClassificationActivity for a result, and
 * onActivityResult routes each request code. In "ishead" mode the single image then goes to the
 * system crop activity, which writes a 300x300 square over that same file before it is returned.
 * The pending file is kept in mCurrentPhotoFile, mirrored in ApplicationController.cameraPhotoPath
 * and saved across recreation.
 */
package com.galrarix.app.photo.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.photo.PhotoLocationClassificationActivity;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.photo.util.PhotoAlbumUtil;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.ApplicationController;
import com.galrarix.manger.BaseActivity;
import com.galrarix.other.permission.PermissionCallback;
import com.galrarix.other.permission.PermissionRequest;
import com.galrarix.other.permission.PermissionRequester;
import com.zendaza.dongya.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * description:  添加图片Model 相机或图库选择照片
 */
public class PhotoManipulation extends BaseActivity {


    /**
     * Head mode: one image is cropped square before returning. It is read from the "ishead" extra
     * and can be replaced by the saved-state value.
     */
    Boolean isHead = false;
    /**
     * Maximum selection count, passed unchanged to the gallery picker; 0 when the caller gives no
     * "max" extra.
     */
    int maxNumber = 0;
    Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_choose_photo_from);
        if (getIntent().hasExtra("ishead"))
            isHead = getIntent().getBooleanExtra("ishead", false);
        if (getIntent().hasExtra("max")) {
            maxNumber = getIntent().getIntExtra("max", 0);
        }

        initview();

        // After recreation, for example when the process was killed while the camera app was open,
        // a saved photo path that still exists is finished here directly: it is returned as is, or
        // cropped in head mode. isSavedInstanceState records this so the later CAMERA_WITH_DATA
        // result does not handle the same file a second time.
        if (savedInstanceState != null) {
            isSavedInstanceState = savedInstanceState.containsKey("ImageFilePath")
                    && new File(savedInstanceState.getString("ImageFilePath")).exists();
            if (savedInstanceState.containsKey("ImageFilePath")) {
                File file = new File(savedInstanceState.getString("ImageFilePath"));
                if (file.exists()) {
                    // The saved flag overrides the value read from the intent above.
                    if (savedInstanceState.containsKey("ishaed")) {
                        isHead = savedInstanceState.getBoolean("ishaed");
                    }
                    if (!isHead) {
                        ArrayList<String> filenames = new ArrayList<>();
                        filenames.add(file.getAbsolutePath());
                        reback(filenames, true);
                    } else {
                        doCropPhoto(file);
                    }
                }

            }

        }

    }

    /**
     * File the camera writes to, or that the crop reads and overwrites. doTakePhoto and
     * doCropPhoto set it, and onActivityResult reads it back.
     */
    public File mCurrentPhotoFile;

    /**
     * Request codes for the crop result, the gallery picker result and the camera result;
     * onActivityResult switches on them.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int REQUSECODE_CHOOSE_PHOTO = 3022;
    private static final int CAMERA_WITH_DATA = 3023;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only while a photo file is pending, so onCreate restores nothing if the
        // user never reached the camera or crop step.
        if (mCurrentPhotoFile != null) {
            outState.putString("ImageFilePath", mCurrentPhotoFile.getAbsolutePath());
            outState.putBoolean("ishaed", isHead);
        }
    }

    /**
     * True when onCreate has already handled a restored photo; it makes the camera branch of
     * onActivityResult skip its work.
     */
    private boolean isSavedInstanceState = false;

    private RelativeLayout linearLayout;
    private TextView textView1, textView2, texView3;

    private void initview() {
        linearLayout = (RelativeLayout) findViewById(R.id.activity_photo_choose_pp_main);

        // Tapping the background outside the buttons closes the chooser as cancelled.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reback(null, false);
            }
        });

        textView1 = (TextView) findViewById(R.id.perfection_sale_pp_camera);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera needs CAMERA plus WRITE_EXTERNAL_STORAGE because the photo is written
                // to the app's storage directory. A denial closes the chooser as cancelled and
                // shows the denied permission names in a toast.
                PermissionRequester. //调取权限申请


                                with(mContext).request(new PermissionRequest.PermissionRequestBuilder()
                                .permissions(
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
                        new PermissionCallback() {//获取权限的回调接口实现
                            @Override
                            public void onGranted() {//授权成功 调取拍照
                                doTakePhoto();
                            }

                            @Override
                            public void onDenied(List<String> deniedList) {//授权失败 回调
                                reback(null, false);
                                DYUtilToast.Center(mContext, deniedList.toString() + "权限拒绝", false);

                            }
                        });

            }
        });
        textView2 = (TextView) findViewById(R.id.perfection_sale_pp_phonelist);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery needs only WRITE_EXTERNAL_STORAGE. Once granted, it opens the album
                // picker with the same head flag and max count, and its result comes back as
                // REQUSECODE_CHOOSE_PHOTO.
                PermissionRequester. //调取权限申请


                                with(mContext).request(new PermissionRequest.PermissionRequestBuilder()
                                .permissions(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
                        new PermissionCallback() {//获取权限的回调接口实现
                            @Override
                            public void onGranted() {//授权成功 打开相册选择
                                Intent intent = new Intent(mContext, PhotoLocationClassificationActivity.class);
                                intent.putExtra("ishead", isHead);
                                intent.putExtra("max", maxNumber);
                                startActivityForResult(intent, REQUSECODE_CHOOSE_PHOTO);
                            }

                            @Override
                            public void onDenied(List<String> deniedList) {//授权失败 回调
                                reback(null, false);
                                DYUtilToast.Center(mContext, deniedList.toString() + "权限拒绝", false);

                            }
                        });

            }
        });

        texView3 = (TextView) findViewById(R.id.perfection_sale_pp_cancel);

        texView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reback(null, false);
            }
        });
    }

    /**
     * Shared exit for the screen. When ok is true the paths go under the "list" extra with
     * RESULT_OK; otherwise the result is RESULT_CANCELED with an empty intent. finishActivity is
     * called in both cases. filenames is read only when ok is true, so cancel paths pass null.
     */
    final void reback(ArrayList<String> filenames, boolean ok) {
        Intent i = new Intent();
        if (ok) {
            i.putExtra("list", filenames);
            setResult(Activity.RESULT_OK, i);
        } else {
            setResult(Activity.RESULT_CANCELED, i);
        }
        finishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // Any non-OK result, whether from the camera, picker or crop, closes the whole chooser as
        // cancelled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The crop has finished. The crop intent's output URI is its input file, so
                // mCurrentPhotoFile, set in doCropPhoto, now holds the cropped image.
                case PHOTO_PICKED_WITH_DATA:
                    ArrayList<String> filename1 = new ArrayList<>();
                    filename1.add(this.mCurrentPhotoFile.getAbsolutePath());
                    reback(filename1, true);
                    break;
                case CAMERA_WITH_DATA:
                    // Skipped when onCreate already returned or cropped the restored photo.
                    if (!isSavedInstanceState) {

                        // If the field was lost with the activity instance, fall back to the path
                        // doTakePhoto stored statically. It is used only when it is non-empty and
                        // names an existing regular file. Otherwise the user is told the photo
                        // failed, and the break leaves the switch.
                        if (mCurrentPhotoFile == null) {
                            if (!ApplicationController.cameraPhotoPath.equals("") && new File(ApplicationController.cameraPhotoPath).isFile())
                                mCurrentPhotoFile = new File(ApplicationController.cameraPhotoPath);
                            else {
                                DYUtilToast.Center(mContext, "拍照失败了，请再试一次", false);
                                reback(null, false);
                                break;
                            }
                        }
                        // If recovery failed, the screen has already closed as cancelled above.
                        if (isHead) {
                            doCropPhoto(mCurrentPhotoFile);
                        } else {
                            ArrayList<String> filename = new ArrayList<>();
                            filename.add(this.mCurrentPhotoFile.getAbsolutePath());
                            reback(filename, true);
                        }
                    }
                    break;
                case REQUSECODE_CHOOSE_PHOTO:
                    // The picker returns its selection under "photo_list"; a missing extra or an
                    // empty list counts as cancelled.
                    if (imageReturnIntent.hasExtra("photo_list")) {
                        ArrayList<String> list = imageReturnIntent.getStringArrayListExtra("photo_list");
                        if (list.size() > 0) {
                            if (!isHead) {

                                reback(list, true);

                            } else {
                                // Head mode crops only the first pick. It is first copied into the
                                // head directory under a timestamped name that keeps the original
                                // extension, e.g. 12345.png, so the crop, which writes over its
                                // input, changes the copy and not the picked file.
                                File oldfile = new File(list.get(0));
                                File newfile = new File(ImageDownUtil.getHeadDirectory() + new Date().getTime() + "." + PhotoAlbumUtil.getExtensionNames(list.get(0)));
                                doCropPhoto(PhotoAlbumUtil.copyFile(mContext, oldfile, newfile, false));
                            }
                        } else
                            reback(null, false);
                    } else
                        reback(null, false);
                    break;
                // Unknown request codes also cancel.
                default:
                    reback(null, false);
                    break;
            }
        } else {
            reback(null, false);
        }

    }

    /**
     * Creates the image storage directory if needed, names the target by the current millisecond
     * time and launches the camera app to write there. The path is also kept in
     * ApplicationController.cameraPhotoPath so onActivityResult can recover it when
     * mCurrentPhotoFile is null. When no camera app exists, only a toast is shown and the chooser
     * stays open.
     */
    protected void doTakePhoto() {
        try {
            File cache_dir = new File(ImageDownUtil.getImageStorageDirectory());
            cache_dir.mkdirs();
            mCurrentPhotoFile = new File(cache_dir, getPhotoFileName());
            ApplicationController.cameraPhotoPath = mCurrentPhotoFile.getAbsolutePath();
            startActivityForResult(getTakePickIntent(mCurrentPhotoFile), CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            DYUtilToast.Center(mContext, "图片没找到", false);
        }
    }

    /**
     * Capture intent that asks the camera app to write the full image into f through EXTRA_OUTPUT.
     */
    public static Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * The name is the epoch milliseconds plus ".jpg", e.g. 12345.jpg.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        return date.getTime() + ".jpg";
    }

    /**
     * Records f as the pending file before launching, because the crop-result branch returns
     * mCurrentPhotoFile; output is 300x300. Any launch failure only shows a toast and leaves the
     * chooser open with no result set.
     */
    public void doCropPhoto(File f) {
        this.mCurrentPhotoFile = f;
        try {
            startActivityForResult(cropImageUri(Uri.fromFile(f), 300, 300), PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            DYUtilToast.Center(mContext, "图片没找到", false);
        }
    }

    /**
     * Builds the system crop intent: a 1:1 aspect at outputX by outputY pixels, scaled, in JPEG.
     * EXTRA_OUTPUT is the input uri and return-data is false, so the crop is written back into the
     * same file and no bitmap travels in the result intent.
     */
    public Intent cropImageUri(Uri uri, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        return intent;
    }
}
