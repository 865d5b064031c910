/*
 * Application object that starts Fresco at launch, holds one lazily built Volley request queue
 * through which callers add tagged requests and later cancel them by tag, and hands out the shared
 * screen manager.
 */
package com.galrarix.manger;

import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrarix.other.volley.Request;
import com.galrarix.other.volley.RequestQueue;
import com.galrarix.other.volley.toolbox.Volley;
import com.galrarix.util.DYUtilLog;
import com.zendaza.dongya.AppContext;

/**
 * 应用程序
 */
public class BaseAppContext extends AppContext {

	public static final String TAG = "DongYa";

	private RequestQueue mRequestQueue;

	private static ScreenManger screenManger;

	public static ScreenManger getScreenManger() {
		if (screenManger == null) {
			screenManger = ScreenManger.getScreenManger();
		}
		return screenManger;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// Built on first use from the application context, so one queue serves the whole app.
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// A null or empty tag falls back to TAG, so such requests can all be cancelled at once
		// with cancelPendingRequests(TAG).
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		DYUtilLog.d("Adding request to queue: ", req.getUrl());
		DYUtilLog.i("Adding tag: ", tag);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// tag must be non-null because it is logged through toString; if no request was ever added
		// the queue is still null and nothing is cancelled.
		DYUtilLog.i("cancel tag: ", tag.toString());
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
}
