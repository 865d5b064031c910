/*
 * Shows choice items as check boxes and keeps multi-select state in two places: each ChoiceItem's
 * checked flag and a list of selected positions. Items are either normal or exclusive, and
 * checking one kind clears every checked item of the other kind. A normal and an exclusive choice
 * are therefore never left selected together. After each click the list is redrawn and the
 * listener, if set, receives the current position list.
 */
package com.galrarix.sdk.assessment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.galrarix.sdk.assessment.R;
import com.galrarix.sdk.assessment.model.ChoiceItem;
import com.galrarix.sdk.assessment.util.StyleUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, which is then read and changed
     * directly.
     */
    private List<ChoiceItem> items = new ArrayList<ChoiceItem>();
    private Context context;
    /**
     * Compared with ChoiceItem.getType(); an item of any other type is handled like a normal one
     * when clicked, but neither clear pass unchecks it.
     */
    private static final int NORMAL_TYPE = 0;
    private static final int EXCLUSIVE_TYPE = 1;
    /**
     * Holds positions in click order and must stay in step with the items' checked flags.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();
    private OnPositionListener listener;

    public MultiChoiceAdapter(List<ChoiceItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    //清除指定类型选中记录
    private void clearTypeSelection(int type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type) {
                items.get(i).setChecked(false);
                //删除选中的item
                for (int j = 0; j < selectedPositions.size(); j++) {
                    // equals compares the boxed value with i, while remove(j) takes an int and so
                    // removes by index, not by value.
                    if (selectedPositions.get(j).equals(i)) {
                        selectedPositions.remove(j);
                    }
                }
            }
        }
    }

    private void bindItem(final MultiChoiceHolder holder, final int position) {
        final ChoiceItem mDTO = items.get(position);
        holder.checkBox.setText(mDTO.getText());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a checked box unchecks its item and removes its position from the list.
                if (mDTO.isChecked()) {
                    mDTO.setChecked(false);
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        if (selectedPositions.get(i).equals(position)) {
                            selectedPositions.remove(i);
                        }
                    }
                } else {
                    // The position is added before the other kind is cleared, and clearing only
                    // touches the other kind. For example, with items 0 and 1 normal and 2
                    // exclusive, a selection of [0,1] becomes [0,1,2] and then [2].
                    selectedPositions.add(position);
                    if (mDTO.getType() == EXCLUSIVE_TYPE) {
                        clearTypeSelection(NORMAL_TYPE);
                    } else {
                        clearTypeSelection(EXCLUSIVE_TYPE);
                    }
                    mDTO.setChecked(true);
                }
                // Redraws so that items cleared by clearTypeSelection appear unchecked.
                notifyDataSetChanged();
                if (listener != null) {
                    // The listener receives the adapter's own list object, which later clicks keep
                    // changing.
                    listener.onPosition(selectedPositions);
                }
            }
        });
        // setChecked does not fire the click listener, so rebinding a row never toggles the model.
        holder.checkBox.setChecked(mDTO.isChecked());
    }

    public void setListener(OnPositionListener listener) {
        this.listener = listener;
    }

    public interface OnPositionListener {
        void onPosition(List<Integer> positions);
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
        MultiChoiceHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so layout params declared on the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.rc_adapter_aq_multi, null);
            holder = new MultiChoiceHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MultiChoiceHolder) convertView.getTag();
        }
        bindItem(holder, position);
        return convertView;
    }

    static class MultiChoiceHolder {
        CheckBox checkBox;
        Context context;

        MultiChoiceHolder(Context context, View view) {
            this.context = context;
            checkBox = (CheckBox) view.findViewById(R.id.health_evaluation_multi_context);
            // Background is applied once per new row, and recycled rows keep it.
            checkBox.setBackground(StyleUtil.getOptionBackground(context));
        }
    }
}
