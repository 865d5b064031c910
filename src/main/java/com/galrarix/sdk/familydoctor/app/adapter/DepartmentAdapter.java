/*
 * Lists departments in a ListView, one name per row. An indicator view is shown on the row whose
 * department id equals the stored selection. Rows are recycled through a holder kept in the view
 * tag. The caller changes the selection with setSelectedIndex and then refreshes the adapter.
 */
package com.galrarix.sdk.familydoctor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.sdk.familydoctor.R;
import com.galrarix.sdk.familydoctor.dto.mingyi.DepartmentList.DepartmentItem;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Despite its name, this holds a department id, not a row position. It starts at 0, so no row
     * is marked until it is set, unless some department has id 0.
     */
    private int selectedIndex;

    /**
     * Only stores the value; rows already on screen change after the adapter is notified.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    private List<DepartmentItem> departments = new ArrayList<>();

    public DepartmentAdapter(Context context, List<DepartmentItem> departments) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.departments = departments;
    }

    @Override
    public int getCount() {
        return departments.size();
    }

    @Override
    public Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DepartmentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DepartmentViewHolder();
            convertView = inflater.inflate(R.layout.rc_mingyi_adapter_doctor_root,
                    null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.rc_mingyi_adapter_text);
            viewHolder.indicatorView = convertView.findViewById(R.id.rc_mingyi_adapter_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DepartmentViewHolder) convertView.getTag();
        }
        // Both visibilities are set because a recycled row may still show the indicator from its
        // earlier department.
        if (selectedIndex == departments.get(position).getId())
            viewHolder.indicatorView.setVisibility(View.VISIBLE);
        else
            viewHolder.indicatorView.setVisibility(View.GONE);
        viewHolder.nameText.setText(departments.get(position).getName());
        return convertView;
    }

    class DepartmentViewHolder {
        TextView nameText;
        View indicatorView;
    }
}
