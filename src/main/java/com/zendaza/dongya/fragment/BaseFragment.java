/*
 * Base fragment that reports page start and end to the Umeng MobclickAgent analytics on resume and
 * pause. It uses the concrete subclass's canonical name as the page name, and it turns off
 * activity duration tracking so that pages are counted per fragment. It also gives subclasses
 * index access to their child fragments.
 */
package com.zendaza.dongya.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
	protected String pageName = this.getClass().getCanonicalName();
	private Activity activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this.getActivity();
		MobclickAgent.openActivityDurationTrack(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟页面统计
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(activity);
	}
	public Fragment getFragmentAt(int position) {
		Fragment result = null;
		List<Fragment> fragments = this.getChildFragmentManager().getFragments();
		// An index that is negative or past the end returns null instead of throwing.
		if (position >= 0 && position < fragments.size()) {
			result = fragments.get(position);
		}
		return result;
	}
}
