/*
 * Adapts an array of option strings into a single-choice list of radio rows. Selection lives in
 * the states map, keyed by position. A click clears every entry, records the clicked row's checked
 * state, redraws all rows and reports the 1-based position to the listener. Until the first click,
 * a preset 1-based index can force one row to show as selected.
 */
package com.galrarix.app.find.huofar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zendaza.dongya.R;

import java.util.HashMap;

public class SurveyRadioAdapter extends BaseAdapter {

    private Context context;
    /**
     * 1-based preset option number; 0 or less means no preset.
     */
    private int index;
    /**
     * Keys are positions as decimal strings. getView fills unseen positions with false, and a
     * click leaves at most the clicked key true.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    private String[] beans;
    private OnSurveyRadioAdapterPosition onSurveyRadioAdapterPosition;
    /**
     * Stays true until the first click. While it holds, the preset index overrides the map when
     * drawing rows.
     */
    private boolean isOne = true;

    public SurveyRadioAdapter(Context context, String[] beans, int index) {
        super();
        this.beans = beans;
        this.context = context;
        this.index = index;
        if (index > 0) isOne = true;
    }

    @Override
    public int getCount() {
        return beans.length;
    }

    @Override
    public Object getItem(int position) {
        return beans[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        String item = beans[position];

        ViewHolder holder;
        LayoutInflater lif = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = lif.inflate(R.layout.activity_huofar_listitem_survey_radio,
                    null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 添加组件
        holder.mRb = (RadioButton) convertView.findViewById(R.id.rb_survey);
        holder.mPaw = (ImageView) convertView.findViewById(R.id.iv_paw);
        holder.mRb.setText(item);
        // Final copy so the anonymous listener can read the holder.
        final ViewHolder clickHolder = holder;
        holder.mRb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing every key first keeps the selection single; the clicked position is
                // then set from its radio's own checked state.
                isOne = false;
                for (String key : states.keySet()) {
                    states.put(key, false);

                }
                states.put(String.valueOf(position), clickHolder.mRb.isChecked());
                // Redraws every row from the map, which unchecks the previous choice.
                notifyDataSetChanged();
                if (onSurveyRadioAdapterPosition != null)
                    onSurveyRadioAdapterPosition.onPosition(position + 1);
            }
        });
        boolean click = true;
        // An unseen or false position is stored as false and its paw image is hidden; a true one
        // shows the paw with the survey background.
        if (states.get(String.valueOf(position)) == null
                || states.get(String.valueOf(position)) == false) {
            states.put(String.valueOf(position), false);
            click = false;
            holder.mPaw.setVisibility(View.INVISIBLE);
            holder.mPaw.setBackgroundColor(Color.WHITE);
        } else {
            holder.mPaw.setVisibility(View.VISIBLE);
            holder.mPaw.setBackgroundResource(R.color.survey_radio_bg);
        }
        holder.mRb.setChecked(click);

        // The preset is drawn only and never written to states. For example, index 2 checks
        // position 1 until the first click sets isOne false.
        if (isOne && index > 0 && index - 1 == position) {
            holder.mRb.setChecked(true);
            holder.mPaw.setVisibility(View.VISIBLE);
            holder.mPaw.setBackgroundResource(R.color.survey_radio_bg);
        }


        return convertView;
    }

    public void setOnSurveyRadioAdapterPosition(OnSurveyRadioAdapterPosition onSurveyRadioAdapterPosition) {
        this.onSurveyRadioAdapterPosition = onSurveyRadioAdapterPosition;
    }

    public interface OnSurveyRadioAdapterPosition {
        void onPosition(int position);
    }

    class ViewHolder {
        RadioButton mRb;
        ImageView mPaw;
    }

}
