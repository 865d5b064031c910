/*
 * Feeds an expandable list in which each group is one MyDeviceAllDTO, shown by its task type name,
 * and its children are that group's device entries. Each child row shows the device name, its
 * title, its logo and a binding label styled by status. Tapping a child opens one of three binding
 * screens chosen by bind_type, passing the device object and its group and child positions. Counts
 * and items are read from the list on each call, so changes to it show after the list view
 * refreshes.
 */
package com.galrarix.app.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.bluetooth.BlueToothDeviceTieActivity;
import com.galrarix.app.bluetooth.mojieke.MogcoBlueToothDeviceActivity;
import com.galrarix.app.my.MyDeviceBindingActivity;
import com.galrarix.app.my.dto.MyDeviceAllDTO;
import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.manger.DeviceStatusConfig;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceMainAdapter extends BaseExpandableListAdapter {

    /**
     * Holds the list passed in, so counts and rows follow changes the caller makes to it.
     */
    private List<MyDeviceAllDTO> mList = new ArrayList<MyDeviceAllDTO>();
    Context mContext;
    /**
     * Written on each getGroupView call, so these fields only ever point at the most recently
     * built group view.
     */
    private TextView group_name;
    private ImageView next_iv;

    public DeviceMainAdapter(Context mContext, List<MyDeviceAllDTO> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its device_particular list; a null list there would
        // make this throw.
        return mList.get(groupPosition).getDevice_particular().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getDevice_particular().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // Group rows are inflated fresh on each call and convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.fragment_find_main_adapter_group, null);

        group_name = (TextView) view.findViewById(R.id.find_group_name);
        next_iv = (ImageView) view.findViewById(R.id.find_group_right);

        group_name.setText(mList.get(groupPosition).getTask_type_name());

        // The arrow points up while the group is open and down while it is closed.
        if (isExpanded) {
            next_iv.setImageResource(R.mipmap.ic_nextstep_up);
        } else {
            next_iv.setImageResource(R.mipmap.ic_nextstep_down);
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Child rows are recycled: the ViewHolder is stored as the view's tag and read back on
        // reuse, which saves repeated lookups.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_my_device_child, null);
            holder.device_name = (TextView) convertView
                    .findViewById(R.id.device_child_name);
            holder.device_introduce = (TextView) convertView
                    .findViewById(R.id.device_child_introduce);
            holder.device_binding = (TextView) convertView
                    .findViewById(R.id.binding_sure);
            holder.device_img = (ImageView) convertView
                    .findViewById(R.id.device_child_head);
            holder.child_device_content_ll = (LinearLayout) convertView.findViewById(R.id.child_device_content_ll);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call because a recycled row still shows its previous
        // device.
        initChildView(holder, groupPosition, childPosition);

        return convertView;
    }

    private void initChildView(ViewHolder holder, final int groupPosition, final int childPosition) {
        final MyDeviceParticularsDTO dto = mList.get(groupPosition)
                .getDevice_particular().get(childPosition);

        holder.device_name.setText(dto.getDevice_name());
        holder.device_introduce.setText(dto.getDevice_title());

        // Only STATUS_UNBOUND gets the yellow "go binding" button; every other status, bound or in
        // use, shows the bound label on white.
        if (dto.getStatus() == DeviceStatusConfig.STATUS_UNBOUND) {
            holder.device_binding.setText(mContext.getString(R.string.go_binding));
            holder.device_binding.setTextColor(mContext.getResources().getColor(
                    R.color.white));
            holder.device_binding.setBackgroundResource(R.drawable.btn_yellow_radius);
        } else {
            holder.device_binding.setText(mContext.getString(R.string.binding_ok));
            holder.device_binding.setTextColor(mContext.getResources().getColor(
                    R.color.app_purple));
            holder.device_binding.setBackgroundColor(mContext.getResources().getColor(
                    R.color.white));
        }

        ImageDownUtil.downLoaderImageFromUrl(
                mList.get(groupPosition).getDevice_particular()
                        .get(childPosition).getDevice_logo(), holder.device_img,
                ImageDownUtil.IMAGE_TYPE_HEAD);
        // A new listener is set on each bind so that a recycled row opens the device it now shows.
        holder.child_device_content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                // bind_type 4 opens BlueToothDeviceTieActivity, 5 opens
                // MogcoBlueToothDeviceActivity, and any other value opens MyDeviceBindingActivity.
                // All three get the same "device_data", "groupPosition" and "childPosition"
                // extras.
                if (dto.getBind_type() == 4) {
                    intent = new Intent(mContext, BlueToothDeviceTieActivity.class);
                    intent.putExtra("device_data", dto);
                    intent.putExtra("groupPosition", groupPosition);
                    intent.putExtra("childPosition", childPosition);
                    mContext.startActivity(intent);
                } else if (dto.getBind_type() == 5) {
                    intent = new Intent(mContext, MogcoBlueToothDeviceActivity.class);
                    intent.putExtra("device_data", dto);
                    intent.putExtra("groupPosition", groupPosition);
                    intent.putExtra("childPosition", childPosition);
                    mContext.startActivity(intent);
                } else {
                    intent = new Intent(mContext, MyDeviceBindingActivity.class);
                    intent.putExtra("device_data", dto);
                    intent.putExtra("groupPosition", groupPosition);
                    intent.putExtra("childPosition", childPosition);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected.
        return true;
    }

    class ViewHolder {
        ImageView device_img;
        TextView device_name, device_introduce, device_binding;
        LinearLayout child_device_content_ll;
    }

}
