/*
 * Shows one exchangeable goods item that arrives as a JSON string extra. The views are bound in
 * onCreate, the JSON is parsed into them on the first onResume, and the exchange button opens the
 * receiver-address screen with the parsed goods id. An optional flag extra decides whether that
 * button is enabled, and the item's exchange-flow HTML is shown in the embedded WebView.
 */
package com.zendaza.dongya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatra.library.util.FileUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.util.TitleBarHelper;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EnergyExchangeDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String EXTRA_JSON_OBJECT = "extra_jsonobject";
	public static final String EXTRA_FLAG = "extra_flag";
	
	private TextView nameView, pointsView, timeView, priceView,
			originView, crowdView;
	private ImageView imageView;
	private Button exchangeButton;
	private WebView webView;

	private AppContext appContext;
	private String htmlContent = "";
	/**
	 * Set after the first detail load so that later resumes, such as returning from the address
	 * screen, do not parse and render the same data again.
	 */
	private boolean loaded;
	
	/**
	 * Stays 0 when the JSON has no id or no JSON extra was given, and the exchange button forwards
	 * whatever value is here.
	 */
	private int goodsId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_energy_exchange_details);
		initViews();
	}
	
	private void initViews() {
		TitleBarHelper.setup(this,
				getString(R.string.app_name));
		appContext = (AppContext)getApplicationContext();
		nameView = (TextView) findViewById(R.id.tv_name);
		pointsView = (TextView) findViewById(R.id.tv_points);
		timeView = (TextView) findViewById(R.id.tv_time);
		priceView = (TextView) findViewById(R.id.tv_price);
		originView = (TextView) findViewById(R.id.tv_origin);
		crowdView = (TextView) findViewById(R.id.tv_crowd);
		imageView = (ImageView) findViewById(R.id.iv_img);
		exchangeButton = (Button) findViewById(R.id.btn_exchange);
		exchangeButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView_exchange_process);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDomStorageEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (!loaded) {
			loadGoodsDetail();
			loaded = true;
		}
		
	}
	
	private void loadGoodsDetail() {
		String goodsJson = getIntent().getStringExtra(EXTRA_JSON_OBJECT);
		// Without the flag extra, the button defaults to enabled.
		exchangeButton.setEnabled(getIntent().getBooleanExtra(EXTRA_FLAG, true));
		if (goodsJson != null) {
			try {
				JSONObject object = new JSONObject(goodsJson);
				// 商品id
				goodsId = object.optInt("id", 0);
				nameView.setText(object.optString("shop_name", ""));
				pointsView.setText(object.optString("salejifen", ""));
				timeView.setText(object.optString("endtime", ""));
				int data = object.optInt("marketprice", 0);
				// marketprice is an integer count of hundredths. For example, 1234 builds "12" +
				// "." + "34" and parses to 12.34, while 5 gives "0.05" because the remainder is
				// zero-padded to two digits.
				double d = Double.parseDouble(data/100+"."+String.format("%02d", data%100));
				// The price is formatted as currency using the China locale.
				priceView.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(d));
				originView.setText(object.optString("shop_from", ""));
				crowdView.setText(object.optString("suit_people", ""));
				if (!object.optString("appfile", "").equals("")) {
					appContext.getHttpHelper().displayImage(imageView,
							object.optString("appfile", ""));
				}
				if (!object.optString("exchange_flow", "").equals("")) {
					// This style rule scales every image in the HTML to the WebView's width.
					htmlContent = "<style>"
							+"img { width:100%; border:0;}"
							+"</style>";
					htmlContent+= object.optString("exchange_flow", "");
					Log.e("心里：", htmlContent);
					// Entity text from the JSON is turned back into markup. The double
					// non-breaking space is replaced before the single one so that each pair
					// becomes a tab rather than two spaces.
					htmlContent = htmlContent.replace("&quot;", "\"")
											 .replace("&apos;", "'")
											 .replaceAll("&amp;", "&")
											 .replace("&nbsp;&nbsp;","\t")
											 .replace("&nbsp;", " ")
											 .replace("&lt;", "<")
											 .replaceAll("&gt;", ">");
					FileUtil.writeString(new File(Environment.getExternalStorageDirectory(), "a.txt"), htmlContent);
					// A null base URL with an explicit MIME type and encoding renders the string
					// as a standalone page.
					webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exchange:
			// Passes the goods id under "extra_id" to the receiver-address screen.
			startActivity(new Intent(
					EnergyExchangeDetailsActivity.this,
					RecieverAddressActivity.class).putExtra(
							"extra_id", goodsId));
			break;
		}
	}
}
