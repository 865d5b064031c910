/*
 * Binds each health log entry from a list of ConductsDTO into a list row. getView inflates
 * adapter_fragment_health_record only when no row is recycled and caches its child views in a
 * ViewHolder. initView then fills the row from the entry at that position. Entries with a negative
 * conduct id show one indicator value with its unit and a date-and-time stamp. All other entries
 * show a date only, and the ids listed in the switch pick one of three behavior panels: a
 * time/distance panel, a punch-card text line or a four-meal icon grid.
 */
package com.galrarix.app.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.home.dto.HealthDataDTO;
import com.galrarix.app.homepage.fragment.DeviceDetailsFragment;
import com.galrarix.util.DateUtil;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * 健康日志
 */
public class HealthRecordAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes to this list are seen on the next bind.
     * getCount, getItem and initView all read it, so every position passed in must be below its
     * current size.
     */
    private List<HealthDataDTO.ConductsDTO> mList;
    /**
     * Used only to get the LayoutInflater when a new row is inflated in getView.
     */
    private Context mContext;

    public HealthRecordAdapter(Context context,
                               List<HealthDataDTO.ConductsDTO> list) {
        super();
        mContext = context;
        mList = list;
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
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HealthRecordAdapter.ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so a new one is inflated, each
        // child is looked up once and the holder is stored in the view's tag. A recycled row
        // reuses its tagged holder, so findViewById runs once per row view rather than once per
        // bind.
        if (convertView == null) {
            holder = new HealthRecordAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_fragment_health_record, null);
            holder.health_data_name = (TextView) convertView.findViewById(R.id.health_data_name);
            holder.health_data_name_view = convertView.findViewById(R.id.health_data_name_view);
            holder.health_data_time = (TextView) convertView.findViewById(R.id.health_data_time);
            holder.health_data_signs_ll = (LinearLayout) convertView.findViewById(R.id.health_data_signs_ll);
            holder.health_data_signs_value = (TextView) convertView.findViewById(R.id.health_data_signs_value);
            holder.health_data_signs_unit = (TextView) convertView.findViewById(R.id.health_data_signs_unit);
            holder.include_health_data_behavior_ll = (LinearLayout) convertView.findViewById(R.id.include_health_data_behavior_ll);
            holder.runing_ll = (LinearLayout) convertView.findViewById(R.id.health_data_behavior_runing_ll);
            holder.runing_time = (TextView) convertView.findViewById(R.id.health_data_behavior_runing_time);
            holder.runing_time_unit = (TextView) convertView.findViewById(R.id.health_data_behavior_runing_time_unit);
            holder.runing_time_name = (TextView) convertView.findViewById(R.id.health_data_behavior_runing_time_name);
            holder.runing_distance_rl = (RelativeLayout) convertView.findViewById(R.id.health_data_behavior_runing_distance_rl);
            holder.runing_distance = (TextView) convertView.findViewById(R.id.health_data_behavior_runing_distance);
            holder.runing_distance_unit = (TextView) convertView.findViewById(R.id.health_data_behavior_runing_distance_unit);
            holder.runing_distance_name = (TextView) convertView.findViewById(R.id.health_data_behavior_runing_distance_name);
            holder.health_data_punch_card = (LinearLayout) convertView.findViewById(R.id.health_data_punch_card);
            holder.health_data_punch_card_content = (TextView) convertView.findViewById(R.id.health_data_punch_card_content);
            holder.health_data_three_food_ll = (LinearLayout) convertView.findViewById(R.id.health_data_three_food_ll);
            holder.breakfast_value = (ImageView) convertView.findViewById(R.id.health_data_three_food_breakfast_value);
            holder.breakfast = (TextView) convertView.findViewById(R.id.health_data_three_food_breakfast);
            holder.lunch_value = (ImageView) convertView.findViewById(R.id.health_data_three_food_lunch_value);
            holder.lunch = (TextView) convertView.findViewById(R.id.health_data_three_food_lunch);
            holder.dinner_value = (ImageView) convertView.findViewById(R.id.health_data_three_food_dinner_value);
            holder.dinner = (TextView) convertView.findViewById(R.id.health_data_three_food_dinner);
            holder.snacks_value = (ImageView) convertView.findViewById(R.id.health_data_three_food_snacks_value);
            holder.snacks = (TextView) convertView.findViewById(R.id.health_data_three_food_snacks);
            convertView.setTag(holder);
        } else {
            holder = (HealthRecordAdapter.ViewHolder) convertView.getTag();
        }
        // Binding runs on both paths, so a recycled row is overwritten with this position's data.
        initView(holder, position);
        return convertView;
    }

    /**
     * The visibility of the signs block, the behavior block and each behavior panel is set here on
     * every bind, because a recycled row keeps whatever the previous position left in it.
     */
    private void initView(ViewHolder holder, int position) {
        HealthDataDTO.ConductsDTO dto = mList.get(position);
        // Alternates the marker by position: positions 0, 2 and 4 get ic_amily_bule, and positions
        // 1, 3 and 5 get ic_amily_orange.
        if (position % 2 == 0) {
            holder.health_data_name_view.setBackgroundResource(R.mipmap.ic_amily_bule);
        } else {
            holder.health_data_name_view.setBackgroundResource(R.mipmap.ic_amily_orange);
        }
        holder.health_data_name.setText(dto.getConduct_name());

        // Negative ids take this branch; zero and positive ids go to the behavior branch and its
        // switch.
        if (dto.getConduct_id() < 0) {//健康指标
            // A negative time means there is no reading, so a bold placeholder is shown. Otherwise
            // the time is turned into a string and formatted with MM.dd HH:mm in normal weight,
            // which also resets a recycled row that was bold.
            if (dto.getConduct_time() < 0) {
                holder.health_data_time.setText("--");
                holder.health_data_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.health_data_time.setText(DateUtil.format(dto.getConduct_time() + "",
                        "MM.dd HH:mm"));
                holder.health_data_time.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            holder.health_data_signs_ll.setVisibility(View.VISIBLE);
            holder.include_health_data_behavior_ll.setVisibility(View.GONE);
            // Only the first indicator is shown. With an empty list no value or unit is set here.
            if (dto.getIndicators().size() > 0) {
                holder.health_data_signs_value.setText(dto.getIndicators().get(0).getIndicator_value());
                holder.health_data_signs_unit.setText(dto.getIndicators().get(0).getIndicator_unit());
            }
        } else {//行为
            // Behavior times show only month and day, and a negative time shows a dash placeholder
            // instead.
            if (dto.getConduct_time() < 0) {
                holder.health_data_time.setText("——");
            } else {
                holder.health_data_time.setText(DateUtil.format(dto.getConduct_time() + "",
                        "MM.dd"));
            }

            holder.health_data_signs_ll.setVisibility(View.GONE);
            holder.include_health_data_behavior_ll.setVisibility(View.VISIBLE);
            // Each listed case sets the visibility of all three panels, so exactly one of them
            // shows.
            switch (dto.getConduct_id()) {
                // Indicator 0 fills the time slot and indicator 1 fills the distance slot, each
                // with its own name label.
                case 2000:
                case 2001:
                case 2003:
                    holder.runing_ll.setVisibility(View.VISIBLE);
                    holder.health_data_punch_card.setVisibility(View.GONE);
                    holder.health_data_three_food_ll.setVisibility(View.GONE);
                    holder.runing_distance_rl.setVisibility(View.VISIBLE);
                    if (dto.getIndicators().size() > 0) {
                        holder.runing_time_name.setText(dto.getIndicators()
                                .get(0).getIndicator_name());
                        // When hasChiness reports true for the value, the value goes to
                        // setSleepTextSize with 16 and 11 instead of a plain setText. The unit
                        // label is blanked if the value already contains the unit string: a value
                        // of "12X" with unit "X" leaves the unit empty, so the unit is not shown
                        // twice.
                        if (DeviceDetailsFragment.hasChiness(dto.getIndicators().get(0).getIndicator_value())) {
                            if (dto.getIndicators()
                                    .get(0).getIndicator_value().contains(dto.getIndicators()
                                    .get(0).getIndicator_unit())) {
                                holder.runing_time_unit.setText("");
                            } else {
                                holder.runing_time_unit.setText(dto.getIndicators()
                                        .get(0).getIndicator_unit());
                            }
                            DeviceDetailsFragment.setSleepTextSize(dto.getIndicators().get(0).getIndicator_value(), 16, 11, holder.runing_time);
                        } else {
                            holder.runing_time.setText(dto.getIndicators()
                                    .get(0).getIndicator_value());
                            holder.runing_time_unit.setText(dto.getIndicators()
                                    .get(0).getIndicator_unit());
                        }
                    }
                    if (dto.getIndicators().size() > 1) {
                        holder.runing_distance_name.setText(dto.getIndicators()
                                .get(1).getIndicator_name());
                        // This applies the same test to the second indicator. Here, though, the
                        // unit is always blanked when hasChiness is true, without checking whether
                        // the value contains it.
                        if (DeviceDetailsFragment.hasChiness(dto.getIndicators().get(1).getIndicator_value())) {
                            DeviceDetailsFragment.setSleepTextSize(dto.getIndicators().get(1).getIndicator_value(), 16, 11, holder.runing_distance);
                            holder.runing_distance_unit.setText("");
                        } else {
                            holder.runing_distance.setText(dto.getIndicators()
                                    .get(1).getIndicator_value());
                            holder.runing_distance_unit.setText(dto.getIndicators()
                                    .get(1).getIndicator_unit());
                        }
                    }
                    break;
                // Only indicator 0 is shown, always through setSleepTextSize. The distance slot is
                // INVISIBLE rather than GONE, so it still takes up its space in the layout.
                case 2002:
                    holder.runing_ll.setVisibility(View.VISIBLE);
                    holder.health_data_punch_card.setVisibility(View.GONE);
                    holder.health_data_three_food_ll.setVisibility(View.GONE);
                    holder.runing_distance_rl.setVisibility(View.INVISIBLE);
                    if (dto.getIndicators().size() > 0) {
                        DeviceDetailsFragment.setSleepTextSize(dto.getIndicators().get(0).getIndicator_value(), 16, 11, holder.runing_time);
                        holder.runing_time_name.setText(dto.getIndicators()
                                .get(0).getIndicator_name());
                    }
                    break;
                case 2006://打卡类
                case 2011:
                case 2012:
                case 2015:
                    holder.runing_ll.setVisibility(View.GONE);
                    holder.health_data_punch_card.setVisibility(View.VISIBLE);
                    holder.health_data_three_food_ll.setVisibility(View.GONE);
                    // Only indicator 0 is used, and it produces a single text line.
                    if (dto.getIndicators().size() > 0) {
                        // a starts at -1 and stays there when the value does not parse as an int;
                        // a null value also throws NumberFormatException. A negative result shows
                        // the raw value. Zero or more shows name, value and unit joined with no
                        // spaces. For example "5" gives name + "5" + unit, while "-2" and "abc"
                        // show as "-2" and "abc".
                        int a = -1;
                        try {
                            a = Integer.parseInt(dto.getIndicators().get(0).getIndicator_value());
                        } catch (NumberFormatException e) {
                        }
                        if (a < 0) {
                            holder.health_data_punch_card_content.setText(dto.getIndicators().get(0).getIndicator_value());
                        } else {
                            holder.health_data_punch_card_content.setText(dto.getIndicators()
                                    .get(0).getIndicator_name() + dto.getIndicators().get(0).getIndicator_value()+
                                     dto.getIndicators().get(0).getIndicator_unit());
                        }
                    }
                    break;
                // Indicators 0 to 3 map in order to breakfast, lunch, dinner and snacks. A value
                // of 0 shows the not-eaten icon and any other integer shows the eaten icon. A
                // value that is not an integer is treated as 0.
                case 2021://三餐情况
                    holder.runing_ll.setVisibility(View.GONE);
                    holder.health_data_punch_card.setVisibility(View.GONE);
                    holder.health_data_three_food_ll.setVisibility(View.VISIBLE);
                    // Each meal slot is filled only when the list is long enough to reach it, so
                    // with two indicators only breakfast and lunch are set.
                    if (dto.getIndicators().size() > 0) {
                        // parseMealValue maps a non-numeric value to 0.
                        holder.breakfast_value.setImageResource(parseMealValue(dto.getIndicators()
                                .get(0).getIndicator_value()) == 0 ? R.mipmap.ic_family_meals_eat_not
                                : R.mipmap.ic_family_meals_eat);
                        holder.breakfast.setText(dto.getIndicators()
                                .get(0).getIndicator_name());
                    }
                    if (dto.getIndicators().size() > 1) {
                        holder.lunch_value.setImageResource(parseMealValue(dto.getIndicators()
                                .get(1).getIndicator_value()) == 0 ? R.mipmap.ic_family_meals_eat_not
                                : R.mipmap.ic_family_meals_eat);
                        holder.lunch.setText(dto.getIndicators()
                                .get(1).getIndicator_name());
                    }
                    if (dto.getIndicators().size() > 2) {
                        holder.dinner_value.setImageResource(parseMealValue(dto.getIndicators()
                                .get(2).getIndicator_value()) == 0 ? R.mipmap.ic_family_meals_eat_not
                                : R.mipmap.ic_family_meals_eat);
                        holder.dinner.setText(dto.getIndicators()
                                .get(2).getIndicator_name());
                    }
                    if (dto.getIndicators().size() > 3) {
                        holder.snacks_value.setImageResource(parseMealValue(dto.getIndicators()
                                .get(3).getIndicator_value()) == 0 ? R.mipmap.ic_family_meals_eat_not
                                : R.mipmap.ic_family_meals_eat);
                        holder.snacks.setText(dto.getIndicators()
                                .get(3).getIndicator_name());
                    }
                    break;
            }
        }
    }


    /**
     * Returns the int held in value, or 0 when it does not parse, including when it is null. For
     * example "1" gives 1 and "x" gives 0.
     */
    private static int parseMealValue(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Holds the children looked up for one row. getView stores it in that row's tag, so recycled
     * rows skip findViewById.
     */
    class ViewHolder {
        TextView health_data_name;
        View health_data_name_view;
        TextView health_data_time;
        LinearLayout health_data_signs_ll;
        TextView health_data_signs_value;
        TextView health_data_signs_unit;
        LinearLayout include_health_data_behavior_ll;
        LinearLayout runing_ll;
        TextView runing_time;
        TextView runing_time_unit;
        TextView runing_time_name;

        RelativeLayout runing_distance_rl;
        TextView runing_distance;
        TextView runing_distance_unit;
        TextView runing_distance_name;

        LinearLayout health_data_punch_card;
        TextView health_data_punch_card_content;

        LinearLayout health_data_three_food_ll;
        ImageView breakfast_value;
        TextView breakfast;
        ImageView lunch_value;
        TextView lunch;
        ImageView dinner_value;
        TextView dinner;
        ImageView snacks_value;
        TextView snacks;
    }
}
