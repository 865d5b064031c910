/*
 * Shows two swipeable pages of contest lists under a header with two tabs. initView binds the tab
 * layouts, their underline views and the ViewPager. InitViewPager then adds an all-contests
 * fragment and an I-participate fragment, in that order. Tapping a tab only moves the pager. The
 * pager's page-selected callback calls changeTop, so the underline follows both taps and swipes.
 */
package com.galrarix.app.pk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrarix.app.pk.fragment.ContestListFragment;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class ContestsListActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;
	
	private RelativeLayout layout_contest;
	private RelativeLayout layout_participate;
	private View line_contest;
	private View line_participate;
	
	/**
	 * Page indexes; they only match the tabs because InitViewPager adds the all-contests fragment
	 * first and the participate fragment second.
	 */
	private static final int Choose_Contest = 0;
	private static final int Choose_Participate = 1;
	
	private void initView(){
		layout_contest = (RelativeLayout) findViewById(R.id.activity_contest_main_contest_layout);
		layout_contest.setOnClickListener(this);
		layout_participate = (RelativeLayout) findViewById(R.id.activity_contest_main_participate_layout);
		layout_participate.setOnClickListener(this);
		line_contest = findViewById(R.id.activity_contest_main_contest_view);
		line_participate = findViewById(R.id.activity_contest_main_participate_view);
		viewPager = (ViewPager) findViewById(R.id.activity_contest_main_viewpager);
	}
	
	@Override
	public void onClick(View v) {
		// Compared by identity with the bound layouts, so any other view is ignored; the underline
		// is not changed here because moving the page triggers onPageSelected.
		if(v == layout_contest){
			viewPager.setCurrentItem(Choose_Contest);
		}else if(v == layout_participate){
			viewPager.setCurrentItem(Choose_Participate);
		}
	}
	
	/**
	 * Makes the selected tab's underline visible and the other one INVISIBLE, which keeps its
	 * space so the header does not shift; any index other than 0 or 1 leaves both unchanged.
	 */
	private void changeTop(int choose){
		switch (choose) {
		case Choose_Contest:
			line_contest.setVisibility(View.VISIBLE);
			line_participate.setVisibility(View.INVISIBLE);
			break;
		case Choose_Participate:
			line_contest.setVisibility(View.INVISIBLE);
			line_participate.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contest_main);
		// The header's right button opens the history contest screen.
		mRcHeadUtil.setTitle(getString(R.string.official_contest)).setRightButton(getString(R.string.history_contest), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,HistoryContestActivity.class));
			}
		});
		// initView must run first, since InitViewPager uses viewPager and changeTop uses the line
		// views.
		initView();
		InitViewPager();
	}
	
	private ContestListFragment fragmentContest;
	private ContestListFragment fragmentParticipate;
	
	/**
	 * Stays null until onCreate has run InitViewPager.
	 */
	public ContestListFragment getFragmentContest() {
    	return fragmentContest;    	
    }
	
	
	private void InitViewPager() {
		ArrayList<ContestListFragment> fragmentsList = new ArrayList<ContestListFragment>();
		
		fragmentContest = ContestListFragment.newInstance(ContestListFragment.ContestListType_AllContest);
		fragmentParticipate = ContestListFragment.newInstance(ContestListFragment.ContestListType_IParticipate);
		
		fragmentsList.add(fragmentContest);
		fragmentsList.add(fragmentParticipate);
		
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentsList));		
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());		
		// The pager starts on page 0, and that initial page is not reported through
		// onPageSelected, so the first tab's underline is set directly.
		changeTop(0);
	}
	
	/**
	 * Serves pages from a prebuilt list: the count is the list size and getItem returns the entry
	 * at that position.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter{
		ArrayList<ContestListFragment> list;
		public MyFragmentPagerAdapter(FragmentManager fm,ArrayList<ContestListFragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ContestListFragment getItem(int position) {
			return list.get(position);
		}
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Runs for page changes from a tab tap and from a swipe.
			changeTop(position);
		}
	}
	
}
