package com.zendaza.dongya.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zendaza.dongya.R;

/** A tab of the type screen: the tips of its kind (the same the pet's bubble tells). */
abstract class TypeTipsFragment extends BaseFragment {

    /** The string array of the tab's tips. */
    abstract int tips();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a ListView, or the cast fails.
        ListView list = (ListView) inflater.inflate(R.layout.fragment_type_tips, container, false);
        // One plain text row for each string in the tab's array, in array order.
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(tips())));
        return list;
    }
}
