/*
 * Shows the shop home page in the SDK's browser view, which makes up the whole fragment layout.
 * The browser's chooser events become activity requests whose results onActivityResult hands back
 * to it, and share events become a plain-text send intent. The attached WebViewClient intercepts
 * each link the page tries to open and shows it in ShopShowActivity, so this view stays on the
 * page it first loaded.
 */
package com.galrarix.app.home.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrarix.app.home.ShopShowActivity;
import com.galrarix.manger.BaseFragment;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.youzan.sdk.web.plugin.YouzanClient;

public class ShopMainFragment extends BaseFragment {

	private YouzanBrowser mView;
	private static final int CODE_REQUEST_LOGIN = 0x101;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = new YouzanBrowser(mActivity);
		setupYouzanView(mView);
		mView.loadUrl("https://h5.youzan.com/v2/showcase/homepage?alias=YOUR_SHOP_ALIAS");
		mView.setWebViewClient(new MyWebViewClient());
		return mView;
	}

	private void setupYouzanView(YouzanClient youzanClient) {
		youzanClient.subscribe(new AbsAuthEvent() {
			@Override
			public void call(View view, boolean b) {
			}
		});

		youzanClient.subscribe(new AbsChooserEvent() {
			@Override
			public void call(View view, Intent intent, int i) throws ActivityNotFoundException {
				// The SDK supplies the request code, which comes back through onActivityResult and
				// on to receiveFile.
				startActivityForResult(intent, i);
			}
		});

		youzanClient.subscribe(new AbsShareEvent() {
			@Override
			public void call(View v, GoodsShareModel data) {
				final String TEMPLATE = "%s %s";
				// The shared text is the description and the link, separated by one space.
				String text = String.format(TEMPLATE, data.getDesc(), data.getLink());
				// create the send intent
				Intent shareIntent = new Intent();
				shareIntent.setAction(android.content.Intent.ACTION_SEND);
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, data.getTitle());
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shareIntent.setType("text/plain");
				startActivity(shareIntent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than the login request code are passed to the browser as file-chooser
		// results.
		if (resultCode == Activity.RESULT_OK && CODE_REQUEST_LOGIN != requestCode) {
			mView.receiveFile(requestCode, data);
		}
	}

	final class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			ShopShowActivity.goActivity(mActivity, url);
			// Returning true stops the load in this view after the URL has been handed to
			// ShopShowActivity.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}


	}
}
