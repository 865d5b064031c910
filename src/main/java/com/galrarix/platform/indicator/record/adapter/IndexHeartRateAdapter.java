/*
 * Supplies the rows of a heart-rate history list, one row per RCIndicatorHearRateDTO.Data. getView
 * reads the platform indicator config, then either inflates a new row with a ButterKnife-bound
 * ViewHolder or reuses the holder stored in the recycled view's tag. It then hands the holder to
 * initView, which fills the name, value, unit, time, source and exception text, and applies icons
 * and colours from the config. Only the first row shows an edit button, and it opens the resting
 * heart rate screen with the first item's value.
 */
package com.galrarix.platform.indicator.record.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.indicator.record.config.IIndicatorConfig;
import com.galrarix.platform.indicator.record.dto.RCIndicatorHearRateDTO;
import com.galrarix.platform.unit.ReadPlatformConfig;

import java.util.ArrayList;
import java.util.List;

public class IndexHeartRateAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This starting empty list is replaced by the constructor's list reference, and later changes
     * to that list appear after the list is redrawn.
     */
    private List<RCIndicatorHearRateDTO.Data> mList = new ArrayList<>();
    /**
     * initView needs this field set, so getView assigns it before each call to initView.
     */
    private IIndicatorConfig indicatorConfig;

    public IndexHeartRateAdapter(Context context, List<RCIndicatorHearRateDTO.Data> heartRateResponseEntityList) {
        mContext = context;
        mList = heartRateResponseEntityList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        indicatorConfig = ReadPlatformConfig.getIndicatorConfigClass();
        ViewHolder mHolder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_index_heart_rate, null);
            mHolder = new ViewHolder(convertView);
            // The tag keeps the holder, so a recycled row skips all view lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        initView(position, mHolder);
        return convertView;
    }

    private void initView(int position, ViewHolder mHolder) {
        RCIndicatorHearRateDTO.Data data = mList.get(position);
        mHolder.adapterHeartRateName.setText(data.getHeart_rate_name());
        // Only positive rates are shown as numbers, e.g. 72 becomes "72", while 0 or a negative
        // value shows "- -".
        if (data.getHeart_rate() > 0) {
            mHolder.adapterHeartRateValue.setText(data.getHeart_rate() + "");
        } else {
            mHolder.adapterHeartRateValue.setText("- -");
        }
        // setCompoundDrawables draws nothing without bounds, so each icon is sized to its minimum
        // width and height first. The status icons go below their text and the edit icon goes to
        // the left.
        Drawable normalImage = mContext.getResources().getDrawable(indicatorConfig.normalImageRes());
        normalImage.setBounds(0, 0, normalImage.getMinimumWidth(), normalImage.getMinimumHeight());
        mHolder.adapterHeartRateNormal.setCompoundDrawables(null, null, null, normalImage);

        Drawable errorImage = mContext.getResources().getDrawable(indicatorConfig.errorImageRes());
        errorImage.setBounds(0, 0, errorImage.getMinimumWidth(), errorImage.getMinimumHeight());
        mHolder.adapterHeartRateAbnormality.setCompoundDrawables(null, null, null, errorImage);

        Drawable fillinImage = mContext.getResources().getDrawable(indicatorConfig.HeartRateFillinImageRes());
        fillinImage.setBounds(0, 0, fillinImage.getMinimumWidth(), fillinImage.getMinimumHeight());
        mHolder.adapterHeartRateValueEdit.setCompoundDrawables(fillinImage, null, null, null);

        // An exception level of exactly 0 uses the normal colour. Any other value, negative ones
        // included, uses the error colour.
        if (data.getException_level() == 0) {
            mHolder.adapterHeartRateValue.setTextColor(indicatorConfig.normalColor());
        } else {
            mHolder.adapterHeartRateValue.setTextColor(indicatorConfig.errorColor());
        }
        mHolder.adapterHeartRateValueUnit.setText("bpm");
        // The timestamp is turned into a string and formatted by RCDateUtil with a fixed pattern,
        // and the text gets a "measured at" label prefix.
        mHolder.adapterHeartRateValueTime.setText("测量于: " + RCDateUtil.formatTime(data.getData_time() + "", "yyyy-M-dd HH:mm:ss"));
        mHolder.adapterHeartRateValueFrom.setText("数据来源: " + data.getSource_name());
        mHolder.adapterHeartRateValueContent.setText(data.getException_template());
        // The else branch is required because a recycled row may still be VISIBLE from position 0.
        if (position == 0) {
            mHolder.adapterHeartRateValueEdit.setVisibility(View.VISIBLE);
        } else {
            mHolder.adapterHeartRateValueEdit.setVisibility(View.GONE);
        }

        // Opens resting heart rate entry, prefilled with the first (latest) item's value
        mHolder.adapterHeartRateValueEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list's first item is read at click time, not at bind time. A rate of 65
                // produces the parameter {"rhr_number":"65"}, and a rate of 0 is sent as "0" even
                // though the row shows "- -".
                RCTPJump.ActivityJump(mContext, "rctp://android##com.galrarix.deviceplatform.app.scene.RestingHeartRateActivity##{\"rhr_number\":\"" + mList.get(0).getHeart_rate() + "\"}");

            }
        });
    }

    /**
     * Field ids must match the row layout, because the binding class looks each one up and throws
     * on any that is missing.
     */
    static class ViewHolder {
        @BindView(R.id.adapter_heart_rate_name)
        TextView adapterHeartRateName;
        @BindView(R.id.adapter_heart_rate_normal)
        TextView adapterHeartRateNormal;
        @BindView(R.id.adapter_heart_rate_abnormality)
        TextView adapterHeartRateAbnormality;
        @BindView(R.id.adapter_heart_rate_value)
        TextView adapterHeartRateValue;
        @BindView(R.id.adapter_heart_rate_value_unit)
        TextView adapterHeartRateValueUnit;
        @BindView(R.id.adapter_heart_rate_value_view)
        View adapterHeartRateValueView;
        @BindView(R.id.adapter_heart_rate_value_edit)
        TextView adapterHeartRateValueEdit;
        @BindView(R.id.adapter_heart_rate_value_time)
        TextView adapterHeartRateValueTime;
        @BindView(R.id.adapter_heart_rate_value_from)
        TextView adapterHeartRateValueFrom;
        @BindView(R.id.adapter_heart_rate_value_content)
        TextView adapterHeartRateValueContent;

        ViewHolder(View view) {
            // Fills all ten fields through IndexHeartRateAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }
}
