/*
 * Describes the four bottom-menu tabs of the main screen: each constant holds an unselected icon,
 * a selected icon and a label resource, and builds the Fragment shown for that tab on demand.
 * MainActivityMenuUtil reads the resources to draw and recolor its tabs, and getFragment supplies
 * the page content for a tab.
 */
package com.galrarix.app.home.utils;

import android.support.v4.app.Fragment;

import com.mibera.sdk.healthclass.app.fragment.RCHealthClassMainFragment;
import com.galrarix.app.home.fragment.HomeFamilyDoctorFragment;
import com.galrarix.app.home.fragment.HomeMainFragmentNew;
import com.galrarix.app.home.fragment.MyMainFragmentNew;
import com.zendaza.dongya.R;

public enum MainActivityConfig {
    mainPage(R.mipmap.home_ic_normal, R.mipmap.home_ic_selected, R.string.main_home_menu_page),
    famliyDoctor(R.mipmap.home_ic_doctor_unselect, R.mipmap.home_ic_doctor_select, R.string.health_service),
    healthyClass(R.mipmap.home_ic_zixun_unselec, R.mipmap.home_ic_zixun_select, R.string.healthy_classroom),
    myPage(R.mipmap.home_ic_my_normal, R.mipmap.home_ic_my_selected, R.string.main_home_menu_my);

    private int imagedefaultRes;
    private int imageChooseRes;
    private int textRes;

    /**
     * Cached per constant, and enum constants are shared across the process, so every call for the
     * same tab returns the same Fragment instance once it has been made.
     */
    private Fragment fragment = null;

    public Fragment getFragment() {
        // The Fragment is built only on the first call; the health class tab comes from the
        // library's newInstance factory, while the other three use their constructors.
        if (fragment == null) {
            switch (this) {
                case mainPage:
                    fragment = new HomeMainFragmentNew();
                    break;
                case famliyDoctor:
                    fragment = new HomeFamilyDoctorFragment();
                    break;
                case myPage:
                    fragment = new MyMainFragmentNew();
                    break;
                case healthyClass:
                    fragment = RCHealthClassMainFragment.newInstance();
                    break;
            }
        }
        return fragment;
    }

    public int getImageChooseRes() {
        return imageChooseRes;
    }

    public int getImagedefaultRes() {
        return imagedefaultRes;
    }

    public int getTextRes() {
        return textRes;
    }


    /**
     * Arguments arrive in the order unselected icon, selected icon, label, which is the order used
     * in the constant declarations above.
     */
    private MainActivityConfig(int imagedefaultRes, int imageChooseRes, int textRes) {
        this.imageChooseRes = imageChooseRes;
        this.imagedefaultRes = imagedefaultRes;
        this.textRes = textRes;
    }


}
