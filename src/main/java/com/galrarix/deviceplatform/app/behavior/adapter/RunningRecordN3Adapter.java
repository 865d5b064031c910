/*
 * Feeds a list view with rows for running and cycling records. getView inflates a row once, caches
 * its views in a holder stored as the view tag, and reuses that row for later positions. initView
 * then fills the row from the record at that position: it picks labels by the record's environment
 * and conduct id, formats duration and pace, and styles the row as active or inactive. The adapter
 * keeps the list reference it was given rather than a copy.
 */
package com.galrarix.deviceplatform.app.behavior.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorRecordDTO;
import com.galrarix.lib.base.unit.RCDateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑步/骑行记录列表适配器
 */
public class RunningRecordN3Adapter extends BaseAdapter {
    /**
     * Caches the row's views so they are looked up once per inflated row. ButterKnife fills these
     * fields, so they must stay non-private for the generated binding to assign them.
     */
    class ViewHolder {

        @BindView(R.id.adapter_runing_invalid)
        TextView adapterRuningInvalid;
        @BindView(R.id.adapter_runing_start_time)
        TextView adapterRuningStartTime;
        @BindView(R.id.adapter_runing_type)
        TextView adapterRuningType;
        @BindView(R.id.adapter_runing_km_number)
        TextView adapterRuningKmNumber;
        @BindView(R.id.adapter_runing_duration_time)
        TextView adapterRuningDurationTime;
        @BindView(R.id.adapter_runing_speed)
        TextView adapterRuningSpeed;
        @BindView(R.id.adapter_runing_from)
        TextView adapterRuningFrom;
        @BindView(R.id.adapter_runing_rl)
        RelativeLayout adapterRuningRl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    private Context mContext;// 上下文对象
    private List<RCBehaviorRecordDTO.RCRunDTO> mList = new ArrayList<>();// 数据源
    /**
     * The adapter-wide conduct id decides only the date format. Each record's own conduct id picks
     * its type label.
     */
    private int conduct_id;

    public RunningRecordN3Adapter(Context cuContext, int conduct_id, List<RCBehaviorRecordDTO.RCRunDTO> ist) {
        mContext = cuContext;
        mList = ist;
        this.conduct_id = conduct_id;
    }


    /**
     * Both branches of each check set the row's texts and colors, because the holder may come from
     * a row that showed another record.
     */
    private void initView(ViewHolder holder, final int position) {
        // Id 2008 shows only the date. Any other id shows month-day, then two spaces, then hours,
        // minutes and seconds.
        if (conduct_id == 2008) {
            holder.adapterRuningStartTime.setText(RCDateUtil.formatTime(mList.get(position).getData_time() + "", "yyyy-MM-dd"));
        } else {
            holder.adapterRuningStartTime.setText(RCDateUtil.formatTime(mList.get(position).getData_time() + "", "MM-dd  HH:mm:ss"));
        }
        // Environment 1 gives indoor labels and 2 gives outdoor ones. Within each, conduct id 2001
        // gives the running label and any other id gives the cycling label.
        if (mList.get(position).getEnvironment() == 1) {
            if (mList.get(position).getConduct_id() == 2001) {
                holder.adapterRuningType.setText("室内跑");
            } else {
                holder.adapterRuningType.setText("室内骑行");
            }
        } else if (mList.get(position).getEnvironment() == 2) {
            if (mList.get(position).getConduct_id() == 2001) {
                holder.adapterRuningType.setText("户外跑");
            } else {
                holder.adapterRuningType.setText("户外骑行");
            }
        } else {
            // Only -1 gets the generic running or cycling label. Other environment values set no
            // type text.
            if (mList.get(position).getEnvironment() == -1) {
                if (mList.get(position).getConduct_id() == 2001) {
                    holder.adapterRuningType.setText("跑步");
                } else {
                    holder.adapterRuningType.setText("骑行");
                }
            }
        }
        holder.adapterRuningDurationTime.setText(minConvertHourString(mList.get(position).getTime()));
        // A negative distance shows a placeholder. Zero and above are printed as stored, followed
        // by km.
        if (mList.get(position).getDistance() < 0) {
            holder.adapterRuningKmNumber.setText("-- km");
        } else {
            holder.adapterRuningKmNumber.setText(mList.get(position).getDistance() + "km");
        }
        // An empty device name clears the source text instead of showing the prefix alone.
        if (!mList.get(position).getDevice_name().equals("")) {
            holder.adapterRuningFrom.setText("来自" + mList.get(position).getDevice_name());
        } else {
            holder.adapterRuningFrom.setText("");
        }
        if (mList.get(position).getPace() > 0) {
            int speed = mList.get(position).getPace();
            // Pace is split into minutes and seconds: 325 gives 5'25". Seconds are not padded, so
            // 305 gives 5'5". A pace of zero or below shows --.
            holder.adapterRuningSpeed.setText(speed / 60 + "'" + (speed % 60) + "\"");
        } else {
            holder.adapterRuningSpeed.setText("--");
        }
        // A positive active flag gets the white background, a hidden invalid label, the normal
        // text color and the n3 source icon. Otherwise the row is greyed out and the invalid label
        // is shown.
        if (mList.get(position).getIs_active() > 0) {
            holder.adapterRuningRl.setBackgroundResource(R.color.white);
            holder.adapterRuningInvalid.setVisibility(View.GONE);

            holder.adapterRuningStartTime.setTextColor(mContext.getResources().getColor(R.color.fragment_record_app_text));
            holder.adapterRuningType.setTextColor(mContext.getResources().getColor(R.color.fragment_record_app_text));
            holder.adapterRuningDurationTime.setTextColor(mContext.getResources().getColor(R.color.fragment_record_app_text));
            holder.adapterRuningKmNumber.setTextColor(mContext.getResources().getColor(R.color.fragment_record_app_text));
            holder.adapterRuningSpeed.setTextColor(mContext.getResources().getColor(R.color.fragment_record_app_text));
            holder.adapterRuningFrom.setTextColor(mContext.getResources().getColor(R.color.fragment_record_app_text));
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_runing_record_from_n3);
//只放左边
            holder.adapterRuningFrom.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            holder.adapterRuningRl.setBackgroundResource(R.color.fragment_record_bg);
            holder.adapterRuningInvalid.setVisibility(View.VISIBLE);

            holder.adapterRuningStartTime.setTextColor(mContext.getResources().getColor(R.color.circle_number_text));
            holder.adapterRuningType.setTextColor(mContext.getResources().getColor(R.color.circle_number_text));
            holder.adapterRuningDurationTime.setTextColor(mContext.getResources().getColor(R.color.circle_number_text));
            holder.adapterRuningKmNumber.setTextColor(mContext.getResources().getColor(R.color.circle_number_text));
            holder.adapterRuningSpeed.setTextColor(mContext.getResources().getColor(R.color.circle_number_text));
            holder.adapterRuningFrom.setTextColor(mContext.getResources().getColor(R.color.circle_number_text));
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_runing_record_from_no_n3);
//只放左边
            holder.adapterRuningFrom.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        }
    }


    /**
     * Turns minutes into text. For 125, hour is 2 and min is 5, giving 2h05min. For 45, the result
     * is 45min. Zero or below gives 0min. Minutes are padded to two digits only when hours are
     * shown.
     */
    public static String minConvertHourString(int minute) {
        if (minute > 0) {
            int hour = minute / 60;
            int min = minute - hour * 60;
            if (hour == 0) {
                return String.format("%01d", min) + "min";
            } else {
                return String.format("%01d", hour) + "h" + String.format("%02d", min) + "min";
            }
        } else {
            return "0min";
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 如果缓存convertView为空，则需要创建View
        if (convertView == null) {
            // The row is inflated without a parent, so layout params set on the layout file's root
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_runing_record_n3, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in its tag, so its views are not looked up
            // again.
            holder = (ViewHolder) convertView.getTag();

        }

        initView(holder, position);

        return convertView;
    }


}
