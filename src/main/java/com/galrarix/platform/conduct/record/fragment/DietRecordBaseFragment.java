/*
 * Base fragment for the diet record screens. onCreateView inflates a shared layout and binds its
 * views with ButterKnife. It then creates the PullOnLoading helper, the request object and the
 * config that subclasses use. Subclasses register their adapter through setAdapter and fill the
 * header and list from their own request callbacks. After onDestroyView unbinds, the bound view
 * fields are null.
 */
package com.galrarix.platform.conduct.record.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galrarix.lib.base.manage.RCBaseFragment;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.R2;
import com.galrarix.platform.conduct.record.config.IConductDietRecordConfig;
import com.galrarix.platform.conduct.record.request.RCConductRecordRequest;
import com.galrarix.platform.conduct.record.request.impl.RCConductRecordImpl;
import com.galrarix.platform.conduct.scene.RCSceneDietReleaseActivity;
import com.galrarix.platform.conduct.view.MyListView;
import com.galrarix.platform.unit.ReadPlatformConfig;

/**
 * The R2-annotated fields are filled by DietRecordBaseFragment_ViewBinding when ButterKnife.bind
 * runs.
 */
public class DietRecordBaseFragment extends RCBaseFragment {

    @BindView(R2.id.diet_record_image)
    ImageView dietRecordImage;
    @BindView(R2.id.diet_record_datetime)
    TextView dietRecordDatetime;
    @BindView(R2.id.diet_record_datetime_layout)
    LinearLayout dietRecordDatetimeLayout;
    @BindView(R2.id.diet_record_all_number)
    TextView dietRecordAllNumber;
    @BindView(R2.id.diet_record_all_number_layout)
    LinearLayout dietRecordAllNumberLayout;
    @BindView(R2.id.diet_record_consume_number)
    TextView dietRecordConsumeNumber;
    @BindView(R2.id.diet_record_particulars_listview)
    MyListView dietRecordParticularsListview;
    @BindView(R2.id.diet_record_data_layout)
    LinearLayout dietRecordDataLayout;
    @BindView(R2.id.diet_record_no_data)
    TextView dietRecordNoData;
    @BindView(R2.id.diet_add_food_click)
    TextView dietAddFoodClick;
    @BindView(R2.id.diet_record_scrollview)
    ScrollView dietRecordScrollview;
    /**
     * Returned by ButterKnife.bind and used in onDestroyView to clear the bindings.
     */
    Unbinder unbinder;

    public RCConductRecordRequest conductLibrary;
    //自定义配置
    public IConductDietRecordConfig iPlatformUtil;

    /**
     * Wraps the root view and the scroll view. Subclasses call loadOver on it and may set its
     * loading listener.
     */
    public PullOnLoading pullOnLoading;

    /**
     * Kept so subclasses can call notifyDataSetChanged after changing the list they passed to the
     * adapter.
     */
    public BaseAdapter baseAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_diet_record_base, null);
        unbinder = ButterKnife.bind(this, rootView);
        // Must come after ButterKnife.bind, because dietRecordScrollview is null until binding
        // runs.
        pullOnLoading = new PullOnLoading(mActivity, rootView, dietRecordScrollview);
        conductLibrary = RCConductRecordImpl.getInstance(mActivity);
        iPlatformUtil = ReadPlatformConfig.getDietRecordClass();
        dietRecordImage.setImageResource(iPlatformUtil.getTopBgImageResId());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Stores the adapter in the field and attaches it to the list in one step, so the field and
     * the list view always refer to the same adapter.
     */
    public void setAdapter(BaseAdapter baseAdapter) {
        dietRecordParticularsListview.setAdapter(this.baseAdapter = baseAdapter);
    }


    /**
     * true shows the no-data text and hides the data layout; false does the reverse.
     */
    public void showHaveDataView(boolean show) {
        if (show) {
            dietRecordNoData.setVisibility(View.VISIBLE);
            dietRecordDataLayout.setVisibility(View.GONE);
        } else {
            dietRecordNoData.setVisibility(View.GONE);
            dietRecordDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Either text is left unchanged when its argument is null. yet is wrapped in a fixed prefix
     * and a kcal suffix, so "120" becomes "运动已消耗 - 120kcal".
     */
    public void showHeadInfo(String need, String yet) {
        if (need != null) {
            dietRecordAllNumber.setText(need);
        }
        if (yet != null) {
            dietRecordConsumeNumber.setText("运动已消耗 - " + yet + "kcal");
        }
    }

    /**
     * time must be non-null. An empty string leaves the date layout unchanged; any other value
     * shows the layout with the time formatted as yyyy-MM-dd by RCDateUtil.
     */
    public void showHeadTime(String time) {
        if (!time.equals("")) {
            dietRecordDatetimeLayout.setVisibility(View.VISIBLE);
            dietRecordDatetime.setText(RCDateUtil.formatTime(time, "yyyy-MM-dd"));
        }
    }


    /**
     * Opens the diet release screen. The binding class calls this through a debouncing click
     * listener.
     */
    @OnClick(R2.id.diet_add_food_click)
    public void onViewClicked() {
        RCSceneDietReleaseActivity.goActivity(mActivity);
    }
}
