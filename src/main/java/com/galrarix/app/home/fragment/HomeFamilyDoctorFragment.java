/*
 * Hosts the family-doctor screen. It inflates a container layout and places an RCFDMainFragmentV3
 * into framelayout_main, built from the stored user's phone and portrait with an empty second
 * argument.
 */
package com.galrarix.app.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrarix.manger.BaseFragment;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.sdk.familydoctor.app.fragment.RCFDMainFragmentV3;
import com.zendaza.dongya.R;

public class HomeFamilyDoctorFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_family_doctor, null);

        // Prefixing with "" turns the phone value into a string, whatever its type.
        showContent(R.id.framelayout_main, RCFDMainFragmentV3.newInstance("" + PreferncesUserInfo.getUserInfo().getPhone(), "", PreferncesUserInfo.getUserInfo().getPortrait()));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
