/*
 * Checks the server for a newer app version and walks the user through download and install. check
 * calls loadData, which requests "system/version/". On success, parseData reads the "result"
 * object. If an update is flagged, it shows an ExamineVersionDialog whose click leads to
 * showDownloadDialog, then download, then installApk. Otherwise it may show an "already newest"
 * toast and deletes the app storage directory holding earlier downloads. The instance shares the
 * Activity, the progress dialog and the request handle between the cancel listener and the
 * download callbacks. The progress dialog must therefore exist before download is called.
 */
package com.galrarix.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.library.utils.HYFileUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.galrarix.app.my.dialog.ExamineVersionDialog;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.manger.ApplicationController;
import com.galrarix.network.IResponseData;
import com.galrarix.network.RequestData;
import com.galrarix.network.databean.Bean;
import com.galrarix.view.myhandler.NewDialog;
import com.zendaza.dongya.R;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @类名：V2_UpdateUtil
 * @功能描述：版本更新
 */
public class V2_UpdateUtil {

    /**
     * Set by download and cancelled from the progress dialog's cancel listener, so an in-flight
     * transfer can be aborted.
     */
    private RequestHandle requestHandle;

    /**
     * Serves as the Context for requests, dialogs, toasts and the cookie store, and is used to
     * launch the installer.
     */
    private Activity mContext;
    /**
     * Created in showDownloadDialog. The download callbacks update its progress and dismiss it, so
     * it has to exist before any download starts.
     */
    private ProgressDialog downloadDialog;
    private ExamineVersionDialog examineVersionDialog;// 版本更新提示框

    public V2_UpdateUtil(Activity context) {
    	mContext = context;
    	
    }

    /**
     * isshow only decides whether the "already newest" toast appears; the update dialog is shown
     * either way.
     */
    public void check(boolean isshow) {

        loadData(isshow);
    }

    /**
     * 获取版本信息
     */
    private void loadData(final boolean isshow) {


        Bean beanGetVersion = new Bean();
        beanGetVersion.setToken("");
        beanGetVersion.setActionName("system/version/");
        RequestData.NetWorkGetData(mContext, beanGetVersion, 0,
        		"rest/3.0/",new IResponseData() {

                    @Override
                    public void getDataSucceedListener(JSONObject response) {
                        // The flag is set on any successful response, before parsing, even when no
                        // update is offered.
                        ApplicationController.IsCheckUpload = true;
                        parseData(response.optJSONObject("result"), isshow);
                    }

                    @Override
                    public void getDataErrorListener(String msg, int status) {

                    }
                });


    }

    /**
     * 解析版本信息
     */
    private void parseData(JSONObject response, boolean isshow) {

        // Only "update" equal to 1 counts as an update; a missing key or any other value takes the
        // up-to-date path. "force_update" becomes true only when it equals 1.
        if (response.has("update")) {
            if (response.optInt("update") == 1) {
                showNoticeDialog(response.optString("version_desc"),
                        response.optString("download_url"),
                        response.optInt("force_update") == 1);
            } else {
                //已经是最新版本
                showVersionNewestDialog(isshow);
            }
        } else {
            //已经是最新版本
            showVersionNewestDialog(isshow);
        }
    }

    /**
     * @方法说明：版本提示窗口
     */
    private void showNoticeDialog(String updateMsg, final String downloadUrl, boolean isForceUpdate) {

        DYUtilLog.i("updateMsg:" + updateMsg);
        DYUtilLog.i("downloadUrl:" + downloadUrl);
        DYUtilLog.i("forceUpdate:" + isForceUpdate);
        examineVersionDialog = new ExamineVersionDialog(mContext, updateMsg, isForceUpdate, downloadUrl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download URL captured from the server response is passed on unchanged.
                showDownloadDialog(downloadUrl);
            }
        });
        examineVersionDialog.show();
    }

    /**
     * @方法说明：不需要版本更新提示
     */
    private void showVersionNewestDialog(boolean isshow) {

        if (isshow)
            DYUtilToast.Center(mContext, mContext.getString(R.string.is_new), false);
        //获取App文件的路径
        File file = new File(ImageDownUtil.getappStorageDirectory());
        // Being up to date means any previously downloaded APK is no longer needed, so the whole
        // app storage directory is removed, directory included.
        if (file.isDirectory()) {
            //如果该路径存在
            DYUtilLog.i("有安装包，执行删除");
            DataCleanManager.deleteDir(file);
            //删除之前下载的APK安装包
        }


    }


    /**
     * @方法说明：下载提示框
     */

    private void showDownloadDialog(String downloadUrl) {
        // 构造软件下载对话框
        downloadDialog = new ProgressDialog(mContext);
        downloadDialog.setTitle("");
        // The maximum of 100 matches the percentage computed in onProgress.
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setMax(100);
        // Back and outside touches cannot dismiss the dialog, so onCancel fires only if cancel()
        // is called from code.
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
        // 开始下载文件
        File file = new File(ImageDownUtil.getappStorageDirectory(), mContext.getPackageName() + ".apk");
        //开始下载
        download(downloadUrl, file, true);
    }

    //AsyncHttpClient    * HttpClient
    private AsyncHttpClient mAsyncHttpClient;

    /**
     * Builds one client per instance on first use, with persistent cookies, a 30 s timeout, and up
     * to 3 retries waiting 30 s between them.
     */
    public AsyncHttpClient getAsyncHttpClient() {
        if (mAsyncHttpClient == null) {
            mAsyncHttpClient = new AsyncHttpClient();
            PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
            mAsyncHttpClient.setCookieStore(myCookieStore);
            mAsyncHttpClient.setTimeout(30 * 1000);
            mAsyncHttpClient.setMaxRetriesAndTimeout(3, 30 * 1000);
        }
        return mAsyncHttpClient;
    }

    /**
     * 下载文件
     *
     * @param url
     * @param file
     */
    public void download(final String url, final File file, final boolean useDefalutToast) {
        // Returns without requesting when the URL is null, empty or does not start with "http".
        // The "https" test is already covered by the "http" prefix.
        if (url == null || url.length() <= 0 ||
                !(url.startsWith("http") || url.startsWith("https"))) return;
        // The ".*" pattern lets the binary handler accept a response of any content type.
        requestHandle = getAsyncHttpClient().get(url, new BinaryHttpResponseHandler(new String[]{".*"}) {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] binaryData) {
                boolean isSaveSuccesful = false;
                File mFile = null;
                // A null or empty body leaves isSaveSuccesful false, so it takes the failure
                // branch.
                if (binaryData != null && binaryData.length > 0) {
                    // With no target file, the name is the text after the last File.separator in
                    // the URL. For example, ".../app.apk" becomes "app.apk", saved in the app
                    // storage directory.
                    if (file == null) {
                        String mFileName = "unknow";
                        if (url.length() > 0)
                            mFileName = url.substring(url.lastIndexOf(File.separator) + 1, url.length());
                        mFile = new File(ImageDownUtil.getappStorageDirectory(), mFileName);
                        HYFileUtil.deleteFiles(mFile);
                        isSaveSuccesful = HYFileUtil.writeByteFile(binaryData, mFile);
                    } else {
                        // Any existing file is deleted before writing, so the new bytes never mix
                        // with an older download.
                        HYFileUtil.deleteFiles(file);
                        isSaveSuccesful = HYFileUtil.writeByteFile(binaryData, file);
                    }
                }
                if (isSaveSuccesful) {
                    if (useDefalutToast) {
                        DYUtilToast.Center(mContext,
                                mContext.getString(com.dongya.library.R.string.download_complete),
                                false);
                    }
                    // The installer is launched before the dialog is dismissed, using whichever
                    // file was actually written.
                    installApk((file == null) ? mFile : file);
                    downloadDialog.dismiss();
                } else {
                    if (useDefalutToast) {
                        DYUtilToast.Center(mContext,
                                mContext.getString(com.dongya.library.R.string.download_failed),
                                false);
                    }
                    downloadDialog.dismiss();
                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] binaryData, final Throwable error) {
                if (useDefalutToast) {
                    DYUtilToast.Center(mContext,
                            mContext.getString(com.dongya.library.R.string.download_failed),
                            false);
                }
                downloadDialog.dismiss();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // The percentage comes from a float ratio. For example, 512 of 2048 bytes gives
                // 0.25 × 100, which is 25.
                int progress = (int) ((bytesWritten * 1.0f / totalSize) * 100);
                DYUtilLog.i(bytesWritten + " / " + totalSize);
                downloadDialog.setProgress(progress);
            }

        });
    }

    /**
     * @方法说明：安装APK
     */
    private void installApk(File file) {
        // 通过Intent安装APK文件
        if (file.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(
                    Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            mContext.startActivity(i);
        }
    }
    NewDialog dialog;

}
