package com.zendaza.dongya.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	protected String pageName = this.getClass().getCanonicalName();
	private Activity activity;
	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		activity = this.q();
		com.umeng.a.c.d(false);
	}

	@Override
	public void I() {
		super.I();
		// 友盟页面统计
		com.umeng.a.c.a(pageName);
		com.umeng.a.c.b(activity);
	}

	@Override
	public void J() {
		super.J();
		com.umeng.a.c.b(pageName);
		com.umeng.a.c.a(activity);
	}
	public Fragment getFragmentAt(int position) {
		Fragment result = null;
		result = this.t().a(position);
		return result;
	}
}
