/*
 * Shows choice items as radio buttons and enforces a single selection through each ChoiceItem's
 * checked flag. Clicking an unchecked item checks it and unchecks all the others. Every click,
 * even on the already checked item, redraws the list and reports the clicked position to the
 * listener if one is set.
 */
package com.galrarix.sdk.assessment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.galrarix.sdk.assessment.R;
import com.galrarix.sdk.assessment.model.ChoiceItem;
import com.galrarix.sdk.assessment.util.StyleUtil;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceAdapter extends BaseAdapter {

    private List<ChoiceItem> items = new ArrayList<ChoiceItem>();
    private Context context;
    private boolean selectable = true;
    private OnSingleSelectListener listener;

    public SingleChoiceAdapter(Context context, List<ChoiceItem> items) {
        this.context = context;
        this.items = items;
    }

    private void bindItem(final int position, SingleChoiceHolder holder) {
        final ChoiceItem mDTO = items.get(position);
        holder.radioButton.setText(mDTO.getText());
        // The checked state is taken from the model on every bind, so a recycled row reflects its
        // current item.
        holder.radioButton.setChecked(mDTO.isChecked());
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With items A, B and C where B is checked, clicking A checks A and unchecks B and
                // C. Clicking the item that is already checked changes nothing, but the listener
                // is still called.
                if (!mDTO.isChecked()) {
                    mDTO.setChecked(true);
                    for (int i = 0; i < items.size(); i++) {
                        if (i != position) {
                            items.get(i).setChecked(false);
                        }
                    }
                }
                // The redraw resets every row from the model flags, including the row whose button
                // just changed state on click.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(position);
                }
            }
        });
    }

    public void setListener(OnSingleSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSingleSelectListener {
        void onSelect(int position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        SingleChoiceHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params declared on the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.rc_adapter_aq_single, null);
            holder = new SingleChoiceHolder();
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.health_evaluation_single_context);
            holder.radioButton.setBackground(StyleUtil.getOptionBackground(context));
            convertView.setTag(holder);
        } else {
            holder = (SingleChoiceHolder) convertView.getTag();
        }
        bindItem(position, holder);
        return convertView;
    }

    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter.
     */
    class SingleChoiceHolder {
        RadioButton radioButton;
    }
}
