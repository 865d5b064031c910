/*
 * Runs the app's self-update flow. check asks the server's "system/version/" endpoint, and
 * parseData either shows ExamineVersionDialog for a newer version or, when there is none,
 * optionally toasts and deletes leftover downloads. Confirming the dialog first makes sure Android
 * 8+ allows installing unknown apps, then showDownloadDialog opens a progress dialog and download
 * fetches the APK with AsyncHttpClient. The file is written under external storage and handed to
 * the system installer. downloadDialog and requestHandle are shared between showDownloadDialog and
 * the download callbacks, so download expects downloadDialog to exist.
 */
package com.galrarix.unit;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.galrarix.app.my.dialog.ExamineVersionDialog;
import com.galrarix.bean.Bean;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCAndroid;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.ApplicationController;
import com.galrarix.unit.downfile.FileUtil;
import com.zendaza.dongya.R;

import java.io.File;

import org.json.JSONObject;

public class V2_UpdateUtil {

    /**
     * Kept as an Activity because the unknown-sources check needs startActivityForResult.
     */
    private Activity mContext;

    private ExamineVersionDialog examineVersionDialog;//升级时提示的dialog

    private ProgressDialog downloadDialog;//下载apk时的dialog
    private AsyncHttpClient mAsyncHttpClient;  //文件下载时的client
    private RequestHandle requestHandle;    //文件下载时的handle

    private static final String APK_NAME = "/dongya/d/";   //下载后apk的存放地址
    /**
     * Set once in the static block when the class loads. Every download path is built on it.
     */
    public static String mSdRootPath;  //sd卡
    RCDialog dialog;

    static {
        mSdRootPath = Environment.getExternalStorageDirectory().getPath();
    }

    public V2_UpdateUtil(Activity context){
        this.mContext = context;
    }


    /**
     * Returns true below Android 8 or when install permission is already granted. Otherwise it
     * opens the unknown-sources settings screen for this package and returns false, so the current
     * tap does not start a download.
     */
    private boolean checkIsAndroidO(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mContext.getPackageManager().canRequestPackageInstalls()) {
            Uri packageURI = Uri.parse("package:" + mContext.getPackageName());  //注意这个是8.0新API
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageURI);
            mContext.startActivityForResult(intent,10086);
            return false;
        }
        return true;
    }

    /**
     * For a storage root R this gives R + "/dongya/d/", the directory that holds the APK and that
     * showVersionNewestDialog deletes.
     */
    public static String  getappStorageDirectory(){
        return mSdRootPath + APK_NAME;
    }


    private void installApk(Context context, String universalURL) {
        File apkFile = new File(universalURL);
        // A missing file ends the call silently, with no installer and no message.
        if (!apkFile.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri uri;// 解决7.0系统间调用修改
        // Up to Android 6 a plain file Uri is passed. From Android 7 the system rejects file Uris
        // shared with other apps, so a FileProvider content Uri with a read grant is used instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(apkFile);
        } else {
            uri = FileProvider.getUriForFile(context, RCAndroid.getFileProviderName(mContext), apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }


    private void loadData(final boolean isShow) {
        final Bean bean = new Bean();
        // Sent with an empty token and token checking off, so the version check works without a
        // login.
        bean.setToken("");
        bean.setActionName("system/version/");
        bean.setCheckToken(false);
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject response) {
                // Set on every successful response. A forced update resets it to false later in
                // the same call chain through showNoticeDialog, so the forced state wins.
                ApplicationController.IsCheckUpload = true ;
                JSONObject jsonObject = response.optJSONObject("result");
                parseData(jsonObject, isShow);
            }

            @Override
            public void getDataErrorListener(String message, int requestType) {

            }
        });
    }


    private void parseData(JSONObject data, boolean isShow) {
        // 判断是否更新
        if (data.has("update")) {
            // optInt yields 0 for a missing or non-numeric value. Only 1 counts as an update, and
            // every other value takes the already-newest path.
            int updateStatus = data.optInt("update");
            // 检查软件更新
            if (updateStatus == 1) {
                //提示新版本
                showNoticeDialog(data.optString("version_desc"), data.optString("download_url"), data.optInt("force_update") == 1);
            } else {
                //提示最新的版本
                showVersionNewestDialog(isShow);
            }
        } else {
            //提示最新的版本
            showVersionNewestDialog(isShow);
            return;
        }
    }


    /**
     * 显示下载进度对话框并开始下载
     *
     * @param downloadUrl
     */
    private void showDownloadDialog(final String downloadUrl) {

        // Not cancelable by touch or back key, so onCancel runs only if cancel() is called in
        // code, which would abort the download through requestHandle.
        downloadDialog = new ProgressDialog(mContext);
        downloadDialog.setTitle("");
        downloadDialog.setProgressStyle(1);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setMax(100);
        downloadDialog.setCancelable(false);
        downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (requestHandle != null) {
                    requestHandle.cancel(true);
                }
            }
        });
        downloadDialog.show();

        // For a package named p the APK goes to R/dongya/d/p.apk. Passing true shows the
        // completion or failure toasts.
        download(downloadUrl, new File(getappStorageDirectory(), mContext.getPackageName() + ".apk"), true);
    }


    /**
     * 显示发现新版本对话框
     *
     * @param updateMsg
     * @param downloadUrl
     */
    private void showNoticeDialog(String updateMsg, final String downloadUrl,boolean forceUpdate) {
        // A forced update clears IsCheckUpload. A normal update leaves the true set in loadData.
        if(forceUpdate){
            ApplicationController.IsCheckUpload = false ;
        }

        RCLog.i("updateMsg:" + updateMsg);
        RCLog.i("downloadUrl:" + downloadUrl);
        RCLog.i("forceUpdate:" + forceUpdate);

        examineVersionDialog = new ExamineVersionDialog(mContext, updateMsg, forceUpdate, downloadUrl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notice dialog is dismissed only when the download actually starts. If the
                // permission screen opened instead, the dialog stays up so the user can tap again
                // after returning.
                if (checkIsAndroidO()){
                    showDownloadDialog(downloadUrl);
                    examineVersionDialog.dismiss();
                }
            }
        });
        examineVersionDialog.show();
    }

    /**
     * 显示 最新版本  提示
     * isShow
     */
    private void showVersionNewestDialog(boolean isShow) {

        // isShow separates a user-started check, which gets the toast, from a silent one. The
        // cleanup below runs in both cases.
        if (isShow) {
            RCToast.Center(mContext,mContext.getString(R.string.my_download_is_new),false);
        }

        //删除已下载的安装包文件
        File file = new File(getappStorageDirectory());
        // Reaching this point means no update is pending, so any downloaded installer left in the
        // directory is deleted.
        if (file.isDirectory()) {
            RCLog.i("有安装包，执行删除");
            DataCleanManager.deleteDir(file);
        }

    }

    /**
     * check 版本更新的方法
     *
     */

    public void check(boolean isShow) {
        // Entry point. The whole flow is asynchronous and continues in the network callback.
        loadData(isShow);
    }



    /**
     * 文件下载方法
     *
     * @param url
     *            文件URL
     * @param file
     *            文件本地地址，如果为空，系统会自动保存
     * @param useDefalutToast
     *            下载完成或失败后显示Toast提示
     */
    public void download(final String url, final File file, final boolean useDefalutToast) {
        // Needs a non-empty URL starting with "http", which also covers "https". Any other URL
        // starts no request.
        if (url != null && url.length() > 0 && (url.startsWith("http") || url.startsWith("https"))) {
            requestHandle = getAsyncHttpClient().get(url, new BinaryHttpResponseHandler() {
                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    RCLog.i(bytesWritten + " / " + totalSize);
                    // Converts bytes to a percentage for the 0–100 dialog. For example, 5,000 of
                    // 20,000 bytes gives 0.25 × 100 = 25.
                    downloadDialog.setProgress((int) (((float) bytesWritten * 1.0f / (float) totalSize) * 100f));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    File saveFile = null;
                    boolean bFile = false;
                    // A null or empty body leaves bFile false and is reported as a failure.
                    if (binaryData != null && binaryData.length > 0) {
                        if (file == null) {
                            // Used only when no target file is given. The name is the text after
                            // the last separator, so ".../pkg/app.apk" becomes "app.apk".
                            String filename = (url.length() > 0) ? url.substring(url.lastIndexOf(File.separator) + 1, url.length()) : "unknow";
                            saveFile = new File(getappStorageDirectory(), filename);
                            // Any older file is removed before writing, so a previous download is
                            // replaced.
                            FileUtil.deleteFiles(saveFile);
                            bFile = FileUtil.writeByteFile(binaryData, saveFile);
                        } else {
                            FileUtil.deleteFiles(file);
                            bFile = FileUtil.writeByteFile(binaryData, file);
                        }
                    }
                    if (bFile) {
                        if (useDefalutToast) {
                            RCToast.Center(mContext, mContext.getString(R.string.download_complete),false);
                        }
                        // The installer is launched only after the bytes were written
                        // successfully, using whichever file was actually written.
                        installApk(mContext, ((file==null)?saveFile.getAbsolutePath():file.getAbsolutePath()));
                    } else {
                        if (useDefalutToast) {
                            RCToast.Center(mContext, mContext.getString(R.string.download_failed),false);
                        }
                    }
                    // Dismissed on both success and write failure, so the non-cancelable dialog
                    // never stays up after a response.
                    downloadDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    // Network errors only toast and close the dialog. There is no retry here
                    // beyond the client's own retries.
                    if (useDefalutToast) {
                        RCToast.Center(mContext, mContext.getString(R.string.download_failed),false);
                    }
                    downloadDialog.dismiss();
                }
            });
        }
    }

    /**
     * 下载所用的client
     *
     */

    public AsyncHttpClient getAsyncHttpClient() {
        // Created lazily once per instance and reused for later downloads. It uses a cookie store
        // persisted for this context, 30-second timeouts and up to 3 retries.
        if (mAsyncHttpClient == null) {
            mAsyncHttpClient = new AsyncHttpClient();
            PersistentCookieStore clientConfig = new PersistentCookieStore(mContext);
            mAsyncHttpClient.setCookieStore(clientConfig);
            mAsyncHttpClient.setTimeout(30000);
            mAsyncHttpClient.setMaxRetriesAndTimeout(3, 30000);
        }
        return mAsyncHttpClient;
    }
}
