/*
 * Pages a replaceable list of FamilyInfoFragment instances and records the tag of every fragment
 * it instantiates. A later setNewFragments call uses those tags to strip the old fragments from
 * the FragmentManager before the new list is shown.
 */
package com.galrarix.app.healthy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.galrarix.app.healthy.fragment.FamilyInfoFragment;

import java.util.ArrayList;
import java.util.List;

public class FamilyViewPagerAdapter  extends FragmentPagerAdapter {	
	
	private List<FamilyInfoFragment> mFragments;
	private List<String> tags;
	private FragmentManager fragmentManager;
	
	public FamilyViewPagerAdapter(FragmentManager fm, ArrayList<FamilyInfoFragment> _fragments) {
		super(fm);
		mFragments = _fragments;
		
		tags = new ArrayList<>();
		this.fragmentManager = fm;
	}

	/**
	 * Matches the tag format FragmentPagerAdapter uses itself, so findFragmentByTag finds the
	 * pages it added.
	 */
	private static String makeFragmentName(int viewId, long id)
    {
     return "android:switcher:" + viewId + ":" + id;
    }
	
	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every notifyDataSetChanged rebuild all pages.
		return POSITION_NONE;
	}
	  
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		tags.add(makeFragmentName(container.getId(), getItemId(position)));
		Fragment f = (Fragment) super.instantiateItem(container, position);
		fragmentManager.beginTransaction().show(f).commit();
		return f;
	}

	public void setNewFragments(List<FamilyInfoFragment> fragments){
		if (tags != null){
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (int i =0;i < tags.size();i++){
				ft.remove(fragmentManager.findFragmentByTag(tags.get(i)));
			}
			ft.commit();
			// Removal runs at once, so instantiating the new list cannot find an old fragment
			// under a reused tag and show it again.
			fragmentManager.executePendingTransactions();
			tags.clear();
		}
		mFragments = fragments;
		notifyDataSetChanged();
	}
}
