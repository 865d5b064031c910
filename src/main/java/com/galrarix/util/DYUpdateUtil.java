/*
 * Checks the server for a newer app version and tells the user. check calls loadData, which sends
 * a GET for "system/version/" through RequestData with an empty token. On success it sets
 * ApplicationController.IsCheckUpload and passes the "result" object to parseData. When an update
 * is flagged, an ExamineVersionDialog is opened with the description, download URL and force flag.
 * Otherwise a centred "is_new" toast appears, but only when isshow is true.
 */
package com.galrarix.util;

import android.app.Activity;

import com.galrarix.app.my.dialog.ExamineVersionDialog;
import com.galrarix.manger.ApplicationController;
import com.galrarix.network.IResponseData;
import com.galrarix.network.RequestData;
import com.galrarix.network.databean.Bean;
import com.zendaza.dongya.R;

import org.json.JSONObject;

/**
 * 版本更新类，使用需要该类下面调用check()方法
 * */
public class DYUpdateUtil {

	/**
	 * This Activity runs the request, owns the update dialog and supplies the toast's string.
	 */
	private Activity mContext;

	private ExamineVersionDialog examineVersionDialog;

	/**
	 * 构造函数 Activity mContext
	 * */
	public DYUpdateUtil(Activity mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * 调用检查是否是最新版本
	 * 
	 * @param isshow
	 *            是否在没有更新的情况下的提示 :true.提示，false.不提示
	 * */
	public void check(boolean isshow) {
		loadData(isshow);
	}

	private void loadData(final boolean isshow) {

		Bean beanGetVersion = new Bean();
		beanGetVersion.setToken("");
		beanGetVersion.setActionName("system/version/");
		RequestData.NetWorkGetData(mContext, beanGetVersion,
				0, "rest/3.0/",
				new IResponseData() {
					@Override
					public void getDataSucceedListener(JSONObject data) {
						// The flag is set on any successful response, before the result is
						// examined.
						ApplicationController.IsCheckUpload = true;
						parseData(data.optJSONObject("result"), isshow);
					}

					// Request errors are ignored, so nothing is shown even when isshow is true.
					@Override
					public void getDataErrorListener(String msg, int status) {
					}

				});

	}

	private void parseData(JSONObject response, boolean isshow) {

		// Only update == 1 opens the dialog, and a missing key or any other value counts as up to
		// date; force_update == 1 marks the update as forced.
		if (response.has("update") && response.optInt("update") == 1) {
			// 更新
			showNoticeDialog(response.optString("version_desc"),
					response.optString("download_url"),
					(response.optInt("force_update") == 1 ? true : false));
		} else {
			showVersionNewestDialog(isshow);
		}

	}

	/**
	 * 提示更新 updateMsg：更新说明 downloadUrl：下载地址 forceUpgrade:是否强制更新
	 */
	private void showNoticeDialog(String updateMsg, String downloadUrl,
			boolean forceUpgrade) {
		DYUtilLog.i("updateMsg:" + updateMsg);
		DYUtilLog.i("downloadUrl:" + downloadUrl);
		DYUtilLog.i("forceUpdate:" + forceUpgrade);
		// Each call creates a new dialog and stores it in the field, replacing any earlier
		// reference.
		examineVersionDialog = new ExamineVersionDialog(mContext, updateMsg,
				forceUpgrade, downloadUrl);
		examineVersionDialog.show();
	}

	/**
	 * 是否将最新版本的提示显示
	 * 
	 * @param isshow
	 *            ：true.显示 false.不显示
	 */
	private void showVersionNewestDialog(boolean isshow) {
		if (isshow) {
			DYUtilToast.Center(mContext, mContext.getString(R.string.is_new),
					false);
		}

	}

}
