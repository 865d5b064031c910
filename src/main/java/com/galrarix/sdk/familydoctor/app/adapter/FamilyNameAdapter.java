/*
 * Shows family member names as grid items and highlights the item whose position equals
 * selectedIndex. The selected item gets a filled background in the theme's dark main color and the
 * theme's light text color. Every other item gets a thin #cccccc outline with #666666 text. Both
 * styles use the theme's button radius.
 */
package com.galrarix.sdk.familydoctor.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.galrarix.sdk.familydoctor.R;
import com.galrarix.sdk.familydoctor.dto.FamilyMember;

import java.util.ArrayList;

public class FamilyNameAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<FamilyMember> names;
    private Context context;
    /**
     * Public and compared with the row position. It starts at 0, so the first member is
     * highlighted. A caller that changes it must refresh the adapter to redraw.
     */
    public int selectedIndex = 0;

    public FamilyNameAdapter(ArrayList<FamilyMember> names, Context context) {
        inflater = LayoutInflater.from(context);
        this.names = names;
        this.context = context;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NameViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the item the grid's layout
            // params.
            convertView = inflater.inflate(
                    R.layout.rc_fd_activity_specialist_shared_name_griditem, parent,
                    false);
            holder = new NameViewHolder();

            holder.nameText = (TextView) convertView.findViewById(
                    R.id.tv_item_family_shared_name);

            convertView.setTag(holder);
        } else {
            holder = (NameViewHolder) convertView.getTag();
        }

        holder.nameText.setText(names.get(position).getName());

        // Both branches set background and text color, since a recycled item may have been the
        // selected one.
        if (position == selectedIndex) {
            holder.nameText
                    .setBackground(RCDrawableUtil.getDarkMainColorDrawable(context,
                            RCDrawableUtil.getThemeAttrDimension(context, R.attr.RCButtonRadius)));
            holder.nameText.setTextColor(RCDrawableUtil.getThemeAttrColor(context, R.attr.RCLightColor));
        } else {
            holder.nameText.setBackground(RCDrawableUtil.getDrawableStroke(context,
                    0, 0.34f, Color.parseColor("#cccccc"), RCDrawableUtil.getThemeAttrDimension(context, R.attr.RCButtonRadius)));
            holder.nameText.setTextColor(Color.parseColor("#666666"));
        }

        return convertView;
    }

    static class NameViewHolder {
        TextView nameText;

    }
}
