/*
 * Binds a list of health conduct records to rows of one shared layout for an AdapterView. getView
 * inflates a row only when no recycled view is given, caches the row's child views in a ViewHolder
 * kept as the row's tag, and passes the holder and position to initView, which reads the record at
 * that position and fills the row. A non-negative conduct id shows the behaviour panel, where a
 * switch on the id picks a running-style, single-value, punch-card or meals sub-panel. A negative
 * id shows the value-and-unit signs panel instead. Because rows are recycled, each top-level
 * branch sets the visibility of both main panels.
 */
package com.galrarix.app.healthy.adapter;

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

import com.galrarix.app.healthy.dto.HealthDataDTO;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCJavaUtil;
import com.galrarix.unit.DYJavaUtil;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * 健康中心-健康记录列表
 */
public class HealthRecordAdapter extends BaseAdapter {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context mContext;
    /**
     * Holds the caller's list by reference, not a copy, so later changes to it are what getCount,
     * getItem and initView see. It must not be null.
     */
    private List<HealthDataDTO.ConductsDTO> mList;

    public HealthRecordAdapter(Context context,
                               List<HealthDataDTO.ConductsDTO> list) {
        this.mContext = context;
        this.mList = list;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Returns the position itself as the id, so an id follows the slot, not the record, when the
     * list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and searched with findViewById. A recycled row already
        // carries its holder as its tag, set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_fragment_health_record,
                    null);
            viewHolder.health_data_name = (TextView) convertView.findViewById(R.id.health_data_name);
            viewHolder.health_data_name_view = convertView.findViewById(R.id.health_data_name_view);
            viewHolder.health_data_time = (TextView) convertView.findViewById(R.id.health_data_time);
            viewHolder.health_data_signs_ll = (LinearLayout) convertView.findViewById(R.id.health_data_signs_ll);
            viewHolder.health_data_signs_value = (TextView) convertView.findViewById(R.id.health_data_signs_value);
            viewHolder.health_data_signs_unit = (TextView) convertView.findViewById(R.id.health_data_signs_unit);
            viewHolder.include_health_data_behavior_ll = (LinearLayout) convertView.findViewById(R.id.include_health_data_behavior_ll);
            viewHolder.runing_ll = (LinearLayout) convertView.findViewById(R.id.health_data_behavior_runing_ll);
            viewHolder.runing_time = (TextView) convertView.findViewById(R.id.health_data_behavior_runing_time);
            viewHolder.runing_time_unit = (TextView) convertView.findViewById(R.id.health_data_behavior_runing_time_unit);
            viewHolder.runing_time_name = (TextView) convertView.findViewById(R.id.health_data_behavior_runing_time_name);
            viewHolder.runing_distance_rl = (RelativeLayout) convertView.findViewById(R.id.health_data_behavior_runing_distance_rl);
            viewHolder.runing_distance = (TextView) convertView.findViewById(R.id.health_data_behavior_runing_distance);
            viewHolder.runing_distance_unit = (TextView) convertView.findViewById(R.id.health_data_behavior_runing_distance_unit);
            viewHolder.runing_distance_name = (TextView) convertView.findViewById(R.id.health_data_behavior_runing_distance_name);
            viewHolder.health_data_punch_card = (LinearLayout) convertView.findViewById(R.id.health_data_punch_card);
            viewHolder.health_data_punch_card_content = (TextView) convertView.findViewById(R.id.health_data_punch_card_content);
            viewHolder.health_data_three_food_ll = (LinearLayout) convertView.findViewById(R.id.health_data_three_food_ll);
            viewHolder.breakfast_value = (ImageView) convertView.findViewById(R.id.health_data_three_food_breakfast_value);
            viewHolder.breakfast = (TextView) convertView.findViewById(R.id.health_data_three_food_breakfast);
            viewHolder.lunch_value = (ImageView) convertView.findViewById(R.id.health_data_three_food_lunch_value);
            viewHolder.lunch = (TextView) convertView.findViewById(R.id.health_data_three_food_lunch);
            viewHolder.dinner_value = (ImageView) convertView.findViewById(R.id.health_data_three_food_dinner_value);
            viewHolder.dinner = (TextView) convertView.findViewById(R.id.health_data_three_food_dinner);
            viewHolder.snacks_value = (ImageView) convertView.findViewById(R.id.health_data_three_food_snacks_value);
            viewHolder.snacks = (TextView) convertView.findViewById(R.id.health_data_three_food_snacks);
            // The tag lets the else branch skip every lookup when the row is reused.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so any view that should change must be set
        // again in initView.
        initView(viewHolder, position);

        return convertView;
    }

    /**
     * Fills a holder from the record at position. Indicators are read by index into fixed slots,
     * and a slot whose index is past the end of the indicator list keeps whatever text or icon the
     * recycled view held before.
     */
    private void initView(ViewHolder viewHolder, int position) {
        HealthDataDTO.ConductsDTO conductsDTO = mList.get(position);
        // Colour follows the row index, not the record: positions 0, 2 and 4 get the blue mark,
        // and 1, 3 and 5 get the orange one.
        if (position % 2 == 0) {

            viewHolder.health_data_name_view.setBackgroundResource(R.mipmap.healthy_family_ic_bule);

        } else {

            viewHolder.health_data_name_view.setBackgroundResource(R.mipmap.healthy_family_ic_orange);
        }
        viewHolder.health_data_name.setText(conductsDTO.getConduct_name());
        // Non-negative ids take the behaviour panel below. Negative ids go to the else branch and
        // the signs panel.
        if (conductsDTO.getConduct_id() >= 0) {
            // A negative time shows a dash instead of a date.
            if (conductsDTO.getConduct_time() < 0) {
                viewHolder.health_data_time.setText("——");
            } else {
                // The long time becomes a string by concatenation, then is formatted as month.day.
                viewHolder.health_data_time.setText(RCDateUtil.formatTime(conductsDTO.getConduct_time() + "", "MM.dd"));
            }
            viewHolder.health_data_signs_ll.setVisibility(View.GONE);
            viewHolder.include_health_data_behavior_ll.setVisibility(View.VISIBLE);
            // Ids that are not listed fall to default, which changes no sub-panel visibility or
            // text.
            switch (conductsDTO.getConduct_id()) {
                // Ids 2000, 2001 and 2003 share the two-slot layout: indicator 0 fills the time
                // slot and indicator 1 fills the distance slot.
                case 2000:
                case 2001:
                case 2003:
                    viewHolder.runing_ll.setVisibility(View.VISIBLE);
                    viewHolder.runing_distance_rl.setVisibility(View.VISIBLE);
                    viewHolder.health_data_punch_card.setVisibility(View.GONE);
                    viewHolder.health_data_three_food_ll.setVisibility(View.GONE);

                    if (conductsDTO.getIndicators().size() > 0) {
                        viewHolder.runing_time_name.setText(conductsDTO.getIndicators()
                                .get(0).getIndicator_name());
                        // When DYJavaUtil.hasChiness is true for the value, the unit is cleared
                        // and the value goes through RCJavaUtil.setNumberCharTextSize with 11 and
                        // 16. Otherwise the value and unit are shown as given.
                        if (DYJavaUtil.hasChiness(conductsDTO.getIndicators()
                                .get(0).getIndicator_value())) {
                            viewHolder.runing_time_unit.setText("");
                            viewHolder.runing_time.setText(RCJavaUtil
                                    .setNumberCharTextSize(conductsDTO.getIndicators()
                                                    .get(0).getIndicator_value(),
                                            11, 16));
                        } else {
                            viewHolder.runing_time.setText(conductsDTO.getIndicators()
                                    .get(0).getIndicator_value());
                            viewHolder.runing_time_unit.setText(conductsDTO.getIndicators()
                                    .get(0).getIndicator_unit());
                        }

                    }
                    if (conductsDTO.getIndicators().size() > 1) {
                        viewHolder.runing_distance_name.setText(conductsDTO.getIndicators()
                                .get(1).getIndicator_name());
                        // The second indicator follows the same rule in the distance slot.
                        if (DYJavaUtil.hasChiness(conductsDTO.getIndicators()
                                .get(1).getIndicator_value())) {
                            viewHolder.runing_distance.setText(RCJavaUtil
                                    .setNumberCharTextSize(conductsDTO.getIndicators()
                                                    .get(1).getIndicator_value(),
                                            11, 16));
                            viewHolder.runing_distance_unit.setText("");
                        } else {
                            viewHolder.runing_distance.setText(conductsDTO.getIndicators()
                                    .get(1).getIndicator_value());
                            viewHolder.runing_distance_unit.setText(conductsDTO.getIndicators().get(1).getIndicator_unit());
                        }
                    }
                    break;
                // Only the first slot is used here. The distance slot is made INVISIBLE rather
                // than GONE, so it still takes up its space in the row.
                case 2002:
                    viewHolder.runing_ll.setVisibility(View.VISIBLE);
                    viewHolder.health_data_punch_card.setVisibility(View.GONE);
                    viewHolder.health_data_three_food_ll.setVisibility(View.GONE);
                    viewHolder.runing_distance_rl.setVisibility(View.INVISIBLE);

                    if (conductsDTO.getIndicators().size() > 0) {
                        // The value is always styled here, whether or not it contains Chinese
                        // characters, and the unit is cleared.
                        viewHolder.runing_time_unit.setText("");
                        viewHolder.runing_time.setText(RCJavaUtil
                                .setNumberCharTextSize(conductsDTO.getIndicators()
                                                .get(0).getIndicator_value(),
                                        11, 16));
                        viewHolder.runing_time_name.setText(conductsDTO.getIndicators()
                                .get(0).getIndicator_name());
                    }

                    break;
                // Ids 2006, 2015, 2011 and 2012 all fall through to the same punch-card text.
                case 2006:
                    /**
                     * 打卡
                     */
                case 2015:
                    /**
                     * 打卡
                     */
                case 2011:
                case 2012:
                    viewHolder.runing_ll.setVisibility(View.GONE);
                    viewHolder.health_data_punch_card.setVisibility(View.VISIBLE);
                    viewHolder.health_data_three_food_ll.setVisibility(View.GONE);
                    // -1 stays when the value does not parse, so any count below zero means no
                    // non-negative integer was found.
                    int count = -1;
                    if (conductsDTO.getIndicators().size() > 0) {
                        try {
                            count = Integer.parseInt(conductsDTO.getIndicators().get(0).getIndicator_value());
                        } catch (NumberFormatException e) {
                        }

                        // Example: name "A", value "5" and unit "x" give "A5x", with no
                        // separators. Value "done" fails to parse and value "-2" parses below
                        // zero, so either one shows only the value. With no indicators the text
                        // keeps its previous content.
                        if (count >= 0) {
                            viewHolder.health_data_punch_card_content.setText(conductsDTO.getIndicators().get(0).getIndicator_name() +
                                    conductsDTO.getIndicators().get(0).getIndicator_value() + conductsDTO.getIndicators().get(0).getIndicator_unit());
                        } else {
                            viewHolder.health_data_punch_card_content.setText(conductsDTO.getIndicators().get(0).getIndicator_value());
                        }
                    }
                    break;
                // Up to four indicators fill breakfast, lunch, dinner and snacks in that order.
                // Each one sets its name as the text and an icon chosen from its value.
                case 2021:
                    viewHolder.runing_ll.setVisibility(View.GONE);
                    viewHolder.health_data_punch_card.setVisibility(View.GONE);
                    viewHolder.health_data_three_food_ll.setVisibility(View.VISIBLE);

                    if (conductsDTO.getIndicators().size() > 0) {

                        // A value that is not an integer is read as 0 by parseMealValue.
                        viewHolder.breakfast_value.setImageResource(parseMealValue(conductsDTO.getIndicators()
                                .get(0).getIndicator_value()) == 0 ? R.mipmap.ic_family_meals_eat_not
                                : R.mipmap.ic_family_meals_eat);
                        viewHolder.breakfast.setText(conductsDTO.getIndicators()
                                .get(0).getIndicator_name());

                    }
                    if (conductsDTO.getIndicators().size() > 1) {
                        // Value "0", or any text parseMealValue cannot read, selects the not-eaten
                        // icon. Any other integer selects the eaten icon, negative ones included,
                        // e.g. "1" or "-1".
                        viewHolder.lunch_value.setImageResource(parseMealValue(conductsDTO.getIndicators()
                                .get(1).getIndicator_value()) == 0 ? R.mipmap.ic_family_meals_eat_not
                                : R.mipmap.ic_family_meals_eat);
                        viewHolder.lunch.setText(conductsDTO.getIndicators()
                                .get(1).getIndicator_name());

                    }
                    if (conductsDTO.getIndicators().size() > 2) {
                        viewHolder.dinner_value.setImageResource(parseMealValue(conductsDTO.getIndicators()
                                .get(2).getIndicator_value()) == 0 ? R.mipmap.ic_family_meals_eat_not
                                : R.mipmap.ic_family_meals_eat);
                        viewHolder.dinner.setText(conductsDTO.getIndicators()
                                .get(2).getIndicator_name());

                    }
                    if (conductsDTO.getIndicators().size() > 3) {
                        viewHolder.snacks_value.setImageResource(parseMealValue(conductsDTO.getIndicators()
                                .get(3).getIndicator_value()) == 0 ? R.mipmap.ic_family_meals_eat_not
                                : R.mipmap.ic_family_meals_eat);
                        viewHolder.snacks.setText(conductsDTO.getIndicators()
                                .get(3).getIndicator_name());

                    }
                    break;
                default:
                    break;
            }
        } else {
            // A negative time gives a bold dash. Otherwise the row shows month.day hour:minute in
            // normal style. The typeface is set in both cases because the view may be recycled
            // from the other case.
            if (conductsDTO.getConduct_time() < 0) {
                viewHolder.health_data_time.setText("--");

                viewHolder.health_data_time.setTypeface(Typeface
                        .defaultFromStyle(Typeface.BOLD));
            } else {
                viewHolder.health_data_time.setText(RCDateUtil.formatTime(conductsDTO.getConduct_time() + "", "MM.dd HH:mm"));
                viewHolder.health_data_time.setTypeface(Typeface
                        .defaultFromStyle(Typeface.NORMAL));
            }
            viewHolder.health_data_signs_ll.setVisibility(View.VISIBLE);
            viewHolder.include_health_data_behavior_ll.setVisibility(View.GONE);
            // Only the first indicator is shown. With none, the value and unit keep their previous
            // text.
            if (conductsDTO.getIndicators().size() > 0) {
                viewHolder.health_data_signs_value.setText(conductsDTO.getIndicators()
                        .get(0).getIndicator_value());
                viewHolder.health_data_signs_unit.setText(conductsDTO.getIndicators().get(0).getIndicator_unit());


            }
        }
    }

    /**
     * Returns the integer in value, or 0 when Integer.parseInt throws NumberFormatException, which
     * also happens for null. So "0" and "abc" give the same result.
     */
    private int parseMealValue(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Holds the views found once per inflated row. It lives in the row's tag and is reused every
     * time that row is bound again.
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
