/*
 * Bridges JavaScript in a WebView to the hosting Activity. Each public method is exposed with
 * @JavascriptInterface and posts its work to the given handler rather than acting on the calling
 * bridge thread. Navigation calls use WebpageView's own methods when the Activity is one. The
 * other calls finish the page, route through JumpActivityUtil or open a share dialog.
 */
package com.galrarix.app.util;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.galrarix.app.home.dialog.FindActivityShareDialog;
import com.galrarix.view.myhandler.MyHandler;
import com.zendaza.dongya.activity.WebpageView;

/**
 * 类描述：    assets webview 与 activity 对接
 */
public class JsFunctionToActivity {

    private MyHandler handle;
    Activity context;
    private View view;

    /**
     * The handler is what moves each call off the JavaScript bridge thread; the Activity is the
     * target of every action.
     */
    public JsFunctionToActivity(MyHandler loadingHandler,
                                Activity context, View view) {
        this.handle = loadingHandler;
        this.context = context;
        this.view = view;
    }

    /**
     * 网页页面时返回上一页，否则关闭本页面
     */
    @JavascriptInterface
    public void setDeviceStatus(final int did, final int status) {
        handle.post(new Runnable() {

            @Override
            public void run() {
                // Inside a WebpageView this steps back through reback; any other Activity is
                // closed.
                if (context instanceof WebpageView) {
                    WebpageView a = (WebpageView) context;
                    a.reback();
                } else {
                    context.finish();
                }
            }
        });
    }

    /**
     * 关闭本页面
     */
    @JavascriptInterface
    public void closePage() {
        handle.post(new Runnable() {

            @Override
            public void run() {
                context.finish();
            }
        });
    }

    /**
     * 跳转
     */
    @JavascriptInterface
    public void jump(final String url, final String action) {
        handle.post(new Runnable() {
            @Override
            public void run() {
                JumpActivityUtil.ActivityJump(context, url, action);
            }
        });
    }

    /**
     * 跳转
     */
    @JavascriptInterface
    public void jump(final String url) {
        handle.post(new Runnable() {
            @Override
            public void run() {
                // The one-argument form always uses the "HTMLother" action.
                JumpActivityUtil.ActivityJump(context, url, "HTMLother");
            }
        });
    }

    /**
     * 刷新
     */
    @JavascriptInterface
    public void refresh() {
        handle.post(new Runnable() {
            @Override
            public void run() {
                // Outside a WebpageView the call does nothing.
                if (context instanceof WebpageView) {
                    WebpageView a = (WebpageView) context;
                    a.reLoad();
                }


            }
        });
    }

    /**
     * 前进
     */
    @JavascriptInterface
    public void forward() {
        handle.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof WebpageView) {
                    WebpageView a = (WebpageView) context;
                    a.forward();
                }
            }
        });
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void deliverHealth(final String title, final String desc, final String url) {
        handle.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is built with the Activity from the constructor and the three values
                // passed from JavaScript.
                new FindActivityShareDialog(context, title, desc, url).show();
            }
        });

    }
}
