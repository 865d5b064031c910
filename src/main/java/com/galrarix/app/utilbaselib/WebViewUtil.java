/*
 * Customizes the web view screen based on the page address. changeHeadUtil adds at most one
 * right-side title bar button: a record button, a share button built from the URL's title and desc
 * query parameters, or a report-list button. The two otherFunctionInOpen methods read the intent's
 * "other" extra. When it is "gostore", one supplies a replacement URL and the other the type
 * string "HTMLother"; otherwise both return null.
 */
package com.galrarix.app.utilbaselib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galrarix.app.home.dialog.FindActivityShareDialog;
import com.galrarix.base.TitleBar;
import com.galrarix.base.UrlConfig;
import com.galrarix.base.webview.WebViewActivity;
import com.galrarix.base.webview.WebViewPlatformUtil;
import com.galrarix.manger.DeviceBindJumper;
import com.zendaza.dongya.R;

public class WebViewUtil implements WebViewPlatformUtil {

	/**
	 * Share texts parsed from the current URL and read only when the share button is clicked, so a
	 * later changeHeadUtil call on this instance changes what an earlier button shares.
	 */
	private String find_activity_title = "";
	private String find_activity_content = "";

	@Override
	public void changeHeadUtil(final Activity mContext, TitleBar titleBar,
			final String action_http) {

		// Branches are tested in order, so an exact record-URL match wins even if that URL also
		// holds title and desc. The other tests are plain substring matches, so "desc" or "title"
		// anywhere in the URL, path included, satisfies them.
		if (action_http.equals(DeviceBindJumper.getRecordUrl())) {
			titleBar.addRightButton(mContext.getString(R.string.for_record), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DeviceBindJumper.openRecord(mContext);
				}
			});
		} else if (action_http.contains("desc") && action_http.contains("title")) {
			// getQueryParameter returns the decoded value, or null when the name appears only
			// outside the query string.
			find_activity_title = Uri.parse(action_http).getQueryParameter("title");
			find_activity_content = Uri.parse(action_http).getQueryParameter("desc");

			titleBar.addRightButton(mContext.getString(R.string.share), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String action_http_tmp = action_http;
					// Links on the app's own server have their query replaced by a fixed token.
					// For example, BASE_URL + "/a?title=x&desc=y" becomes BASE_URL +
					// "/a?token=share". Any other URL is shared unchanged.
					if (action_http.startsWith(UrlConfig.BASE_URL)
							|| action_http.startsWith(UrlConfig.BASE_URL_HTTPS)) {

						int queryStart = action_http.indexOf("?");
						action_http_tmp = (queryStart >= 0
								? action_http.substring(0, queryStart) : action_http) + "?token=share";
					}
					FindActivityShareDialog dialog =
							new FindActivityShareDialog(mContext, find_activity_title,
									find_activity_content, action_http_tmp);
					dialog.show();
				}
			});

		} else if (action_http.contains("device/aio/report/list")) {
			//体检报告列表
			titleBar.addRightButton("体检地址", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DeviceBindJumper.openReportList(mContext, 1);
				}
			});
		}
	}

	@Override
	public String otherFunctionInOpenChangeUrl(WebViewActivity activity, Intent date) {
		// Any "other" value except "gostore" closes the activity and still returns null; without
		// the extra nothing happens.
		if (date.hasExtra("other")) {
			if (date.getStringExtra("other").equals("gostore")) {
				return DeviceBindJumper.getUrl(0);
			} else {
				activity.finishActivity();
			}
		}
		return null;
	}

	@Override
	public String otherFunctionInOpenChangeType(Intent date) {
		if (date.hasExtra("other")) {
			if (date.getStringExtra("other").equals("gostore")) {
				return "HTMLother";
			}
		}
		return null;
	}
}
