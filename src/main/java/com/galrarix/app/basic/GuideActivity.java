/*
 * Shows a swipeable guide made of three full-screen images and a last page whose button ends the
 * guide. initView builds all pages once and hands them to ViewPagerViewAdapter for the ViewPager.
 * The last page's button records GUIDE_VERSION in preferences. It then reuses the incoming Intent
 * to open MainActivity when a previous user id is stored, or LoginActivity otherwise.
 */
package com.galrarix.app.basic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galrarix.adapter.ViewPagerViewAdapter;
import com.galrarix.app.home.MainActivity;
import com.galrarix.lib.base.view.subscaleview.ImageSource;
import com.galrarix.lib.base.view.subscaleview.RCSubsamplingScaleImageView;
import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

	/**
	 * Value written to preferences when the user taps the button on the last page.
	 */
	public static final String GUIDE_VERSION = "3.2.20";

	private ViewPager mViewPager;
	private int[] imageVeiwResourceId1 = new int[] { R.mipmap.guide_img_1,
			R.mipmap.guide_img_2, R.mipmap.guide_img_3 };
	private List<View> views;
	private ViewPagerViewAdapter adapter;
	private ImageView click;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, so no shared header is added to the full-screen guide.
		setNotAddHead(true);
		setContentView(R.layout.activity_guide_main);
		initView();
	}

	private void initView() {
		mViewPager = (ViewPager) this.findViewById(R.id.guide_viewpager);
		getLayoutInflater();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		views = new ArrayList<>();
		// One non-zooming scale image view per resource in imageVeiwResourceId1, in array order;
		// the inflated last page is appended after them.
		for (int i = 0; i < imageVeiwResourceId1.length; i++) {
			RCSubsamplingScaleImageView imageView = new RCSubsamplingScaleImageView(
					this);
			imageView.setImage(ImageSource.resource(imageVeiwResourceId1[i]));
			imageView.setZoomEnabled(false);
			views.add(imageView);
		}
		views.add(initlastView(inflater));
		adapter = new ViewPagerViewAdapter(views);
		mViewPager.setAdapter(adapter);
	}

	/**
	 * 初始化最后看到的View
	 */
	private View initlastView(LayoutInflater inflater) {
		View viewLast = inflater.inflate(R.layout.view_activity_guide_last,
				null);
		RCSubsamplingScaleImageView rcSubsamplingScaleImageView = (RCSubsamplingScaleImageView) viewLast
				.findViewById(R.id.guide_last_iv);
		rcSubsamplingScaleImageView.setImage(ImageSource
				.resource(R.mipmap.guide_img_4));
		rcSubsamplingScaleImageView.setZoomEnabled(false);
		click = (ImageView) viewLast
				.findViewById(R.id.view_guide_last_textview_click);
		click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferncesBasicInfo.saveGuideVersion(GUIDE_VERSION);
				Intent intent = getIntent();
				// A stored user id above zero goes to MainActivity, any other value to
				// LoginActivity. The activity's own Intent is reused, so its extras go along, and
				// type and url are put again only when type is present.
				if (PreferncesBasicInfo.getLastUserId() > 0) {
					intent.setClass(mContext, MainActivity.class);
					if (getIntent().hasExtra("type")) {
						intent.putExtra("type",
								getIntent().getIntExtra("type", 0));
						intent.putExtra("url", getIntent()
								.getStringExtra("url"));
					}
				} else {
					intent.setClass(mContext, LoginActivity.class);
				}
				startActivity(intent);
				// The guide closes after starting the next screen, so it is not left on the back
				// stack.
				finishActivity();
			}
		});
		return viewLast;
	}


}
