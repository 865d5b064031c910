package com.galrarix.app.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galrarix.manger.BaseActivity;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.zendaza.dongya.R;

/**
 * A shop page in the shop's browser, with the bridge registered; links stay in it, and a page's
 * file input opens the chooser.
 */
public class ShopShowActivity extends BaseActivity {
    /** The hosted shop's home page, as the shop tab opens it. */
    public static final String SHOP_HOME = "https://h5.youzan.com/v2/showcase/homepage?alias=YOUR_SHOP_ALIAS";

    protected YouzanBrowser browser;

    /**
     * Opens SHOP_HOME; the other overload opens any page.
     */
    public static void goActivity(Context context) {
        goActivity(context, SHOP_HOME);
    }

    public static void goActivity(Context context, String url) {
        context.startActivity(new Intent(context, ShopShowActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_view_framelayout);
        mRcHeadUtil.setTitle(getString(R.string.shop_title));
        browser = new YouzanBrowser(this);
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        browser.subscribe(new AbsChooserEvent() {
            @Override
            public void call(View view, Intent intent, int requestCode) throws ActivityNotFoundException {
                // The chooser's request code is passed straight through, so onActivityResult can
                // hand it back unchanged.
                startActivityForResult(intent, requestCode);
            }
        });
        ((FrameLayout) findViewById(R.id.rc_view_framelayout_main)).addView(browser);
        // The page comes only from the "url" extra set by goActivity.
        browser.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed choice passes null, so the page learns that nothing was chosen.
        browser.receiveFile(requestCode, resultCode == RESULT_OK ? data : null);
    }
}
