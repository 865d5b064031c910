/*
 * Backs a list of devices that can supply data for a task, one row per MyDeviceParticularsDTO,
 * with a status button whose text, colors and action depend on the device's status. Tapping the
 * button on an unbound device opens one of three binding screens, chosen by bind_type. Tapping it
 * on a bound device sends a PUT request that confirms that device for the task, first asking in a
 * dialog when another row is already confirmed. A successful request calls back into the hosting
 * SelectDataFromActivity through deviceBindingOK. The list and task_id come from the constructor
 * and are read by every row and click.
 */
package com.galrarix.app.task.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.bluetooth.BlueToothDeviceTieActivity;
import com.galrarix.app.bluetooth.BlueUtil;
import com.galrarix.app.bluetooth.mojieke.MogcoBlueToothDeviceActivity;
import com.galrarix.app.my.MyDeviceBindingActivity;
import com.galrarix.app.my.SelectDataFromActivity;
import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.manger.DeviceStatusConfig;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.task.BeanPutAddDevice;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.view.myhandler.NewDialog;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据来源adapter
 *
 */
public class SelectDataFromAdapter extends BaseAdapter {

    /**
     * The empty ArrayList is replaced in the constructor by the caller's list reference, not a
     * copy, so the activity and the adapter share one list.
     */
    List<MyDeviceParticularsDTO> mList = new ArrayList<MyDeviceParticularsDTO>();
    /**
     * Serves as the Context for inflating and for strings, and as the target of the
     * deviceBindingOK callback once a device is confirmed.
     */
    SelectDataFromActivity mContext;

    /**
     * task_id selects the special phone-in-sleep-task row text and is sent with each confirm
     * request.
     */
    public SelectDataFromAdapter(SelectDataFromActivity mContext, List<MyDeviceParticularsDTO> mList, int task_id) {
        this.mContext = mContext;
        this.mList = mList;
        this.task_id =task_id;
        // The handler is built from the same activity and receives START and GETDATA_OK around
        // each network request.
        myHandler = new MyHandler(mContext);
    }

    MyHandler myHandler;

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
        // Row ids are just positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row reuses its ViewHolder from the tag, so initChildView must reset every
        // property that any branch may change.
        if (convertView == null) {
            // 重新实例化
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_select_data_from_item, null);
            holder.device_name = (TextView) convertView
                    .findViewById(R.id.select_data_name);
            holder.device_binding_text = (TextView) convertView
                    .findViewById(R.id.select_data_binding_text);
            holder.device_introduce = (TextView) convertView
                    .findViewById(R.id.select_data_introduce);
            holder.device_binding = (TextView) convertView
                    .findViewById(R.id.select_data_binding_sure);
            holder.device_img = (ImageView) convertView
                    .findViewById(R.id.select_data_head);
            holder.device_text_ll = (LinearLayout)convertView.findViewById(R.id.device_text_ll);

            convertView.setTag(holder);
        } else {
            // 避免重新加载，拿取
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike, rebinding text, button state, image and both click
        // listeners for this position.
        initChildView(holder, position);

        return convertView;
    }

    private void initChildView(final ViewHolder holder, final int position) {

        holder.device_name.setText(mList.get(position).getDevice_name());
        // The phone device under the sleep task shows a fixed sleep-phone description instead of
        // its own title.
        if (mList.get(position).getDevice_id() == TaskAndDeviceUtils.Device_ID_Phone&&task_id==TaskAndDeviceUtils.SleepTaskID) {
            holder.device_introduce.setText(mContext.getString(R.string.task_sleep_phone));
        } else {
            holder.device_introduce.setText(mList.get(position)
                    .getDevice_title());
        }
        // Status and bind type are captured when the row is bound, so the click listener acts on
        // these values even if the list item changes before the tap.
        final int status = mList.get(position).getStatus();
        final int bind_type = mList.get(position).getBind_type();
        // Re-enabled here because the no-BLE branch below disables the button, and a recycled row
        // would otherwise keep that disabled state.
        holder.device_binding.setEnabled(true);
        // Three cases: unbound shows a yellow go-binding button, bound shows a purple start
        // button, and any other status is treated as confirmed.
        if (status == DeviceStatusConfig.STATUS_UNBOUND) {
            //未绑定
            holder.device_binding_text.setText(mContext
                    .getString(R.string.no_go_binding));
            holder.device_binding.setText(mContext
                    .getString(R.string.go_binding));
            holder.device_binding.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.device_binding.setBackgroundResource(R.drawable.btn_yellow_radius);
        } else if (status == DeviceStatusConfig.STATUS_BOUND) {
            //已绑定
            holder.device_binding_text.setText(mContext
                    .getString(R.string.binding_ok));
            // The phone device in the sleep task gets a start-phone label instead of the generic
            // start-use label.
            if (mList.get(position).getDevice_id() == TaskAndDeviceUtils.Device_ID_Phone&&task_id==TaskAndDeviceUtils.SleepTaskID) {
                holder.device_binding.setText(mContext
                        .getString(R.string.start_phone));
                holder.device_binding.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.device_binding.setBackgroundResource(R.drawable.btn_purple_radius);
            } else {
                // Bind type 4 is the type routed to BlueToothDeviceTieActivity; on a phone where
                // checkPhoneSupportBLE is false, the button is disabled and greyed out.
                if (mList.get(position).getBind_type() == 4 && !BlueUtil.checkPhoneSupportBLE(mContext)) {

                    holder.device_binding.setEnabled(false);
                    holder.device_binding.setText(mContext
                            .getString(R.string.start_use));
                    holder.device_binding.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.device_binding.setBackgroundResource(R.color.app_button_no);
                } else {
                    holder.device_binding.setText(mContext
                            .getString(R.string.start_use));
                    holder.device_binding.setEnabled(true);
                    holder.device_binding.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.device_binding.setBackgroundResource(R.drawable.btn_purple_radius);
                }
            }
        } else {
            //已确定
            holder.device_binding_text.setText(mContext
                    .getString(R.string.binding_ok));
            // For a confirmed or other status the button turns white with purple text, and the
            // click listener has no branch for this status, so a tap does nothing.
            holder.device_binding.setText(mContext
                    .getString(R.string.start_sure));
            holder.device_binding.setTextColor(mContext.getResources().getColor(R.color.app_purple));
            holder.device_binding.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // The logo is reloaded on every bind, so a recycled ImageView gets this row's image.
        ImageDownUtil.downLoaderImageFromUrl(mList.get(position)
                .getDevice_logo(), holder.device_img, ImageDownUtil.IMAGE_TYPE_HEAD);

        holder.device_binding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (status == DeviceStatusConfig.STATUS_UNBOUND) {
                    // Bind type 4 opens BlueToothDeviceTieActivity, 5 opens
                    // MogcoBlueToothDeviceActivity, and any other value opens
                    // MyDeviceBindingActivity. Each intent carries the row DTO, the tag
                    // "select_data" under "from", and the row index under "possion".
                    if (bind_type == 4) {
                        Intent intent = new Intent(mContext,
                                BlueToothDeviceTieActivity.class);
                        intent.putExtra("device_data", (Serializable) mList.get(position));
                        intent.putExtra("from", "select_data");
                        intent.putExtra("possion", position);
                        mContext.startActivity(intent);

                    } else if (bind_type == 5) {
                        Intent intent = new Intent(mContext,
                                MogcoBlueToothDeviceActivity.class);
                        intent.putExtra("device_data", (Serializable) mList.get(position));
                        intent.putExtra("from", "select_data");
                        intent.putExtra("possion", position);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,
                                MyDeviceBindingActivity.class);
                        intent.putExtra("device_data", (Serializable) mList.get(position));
                        intent.putExtra("from", "select_data");
                        intent.putExtra("possion", position);
                        mContext.startActivity(intent);
                    }
                } else if (status == DeviceStatusConfig.STATUS_BOUND) {
                    // With no confirmed row the device is confirmed at once. For example, if row A
                    // is confirmed and row B is bound, tapping B first shows a prompt naming B.
                    if (!ListhasBidningSure()) {
                        ModificationDevice(position, holder);
                    } else {
                        String message = String.format(
                                mContext.getString(R.string.prompt_text),
                                mList.get(position).getDevice_name());
                        // The dialog is kept in the mDialog field so its inner listeners can
                        // dismiss it. The give-up listener only dismisses, while the sure-start
                        // listener sends the confirm request and then dismisses.
                        mDialog = new NewDialog(mContext, new String[]{
                                message, mContext.getString(R.string.give_up),
                                mContext.getString(R.string.sure_start),
                                mContext.getString(R.string.prompt)}, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ModificationDevice(position, holder);
                                mDialog.dismiss();
                            }
                        }, false);

                        mDialog.show();

                    }
                }
            }
        });

        // The text area opens the same screen chosen by bind_type, but without the "from" and
        // "possion" extras, and taps on the phone device row are ignored.
        holder.device_text_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mList.get(position).getDevice_id() != TaskAndDeviceUtils.Device_ID_Phone) {
                    if (mList.get(position).getBind_type() == 4) {
                        Intent intent = new Intent(mContext,
                                BlueToothDeviceTieActivity.class);
                        intent.putExtra("device_data", (Serializable) mList.get(position));
                        mContext.startActivity(intent);
                    } else if (mList.get(position).getBind_type() == 5) {
                        Intent intent = new Intent(mContext,
                                MogcoBlueToothDeviceActivity.class);
                        intent.putExtra("device_data", (Serializable) mList.get(position));
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,
                                MyDeviceBindingActivity.class);
                        intent.putExtra("device_data", (Serializable) mList.get(position));
                        mContext.startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * The task these devices are chosen for; it is sent as a string in the request and compared
     * with SleepTaskID for the phone row.
     */
    private int task_id;

    /**
     * 修改设备的绑定状态
     */
    final void ModificationDevice(final int position, final ViewHolder holder) {
        // START is sent before the request, and GETDATA_OK is sent in both the success and error
        // callbacks, so every START has a matching message.
        myHandler.sendMessage(MyHandler.START);
        BeanPutAddDevice beanPutAddDevice = new BeanPutAddDevice();
        // Numeric ids become strings by concatenation; for example, device id 12 and task_id 3 are
        // sent as "12" and "3".
        beanPutAddDevice.setDevice_id(mList.get(position).getDevice_id() + "");
        beanPutAddDevice.setToken(PreferncesBasicInfo.getAppLastToken());
        beanPutAddDevice.setTask_id(task_id + "");
        beanPutAddDevice.setActionName("task/user/device/");
        // Issued as a PUT with the action name "task/user/device/" under the "rest/3.0/" path,
        // using the app's last stored token.
        RCRequestNetwork.NetWorkGetData(mContext,
                beanPutAddDevice, Request.Method.PUT, "rest/3.0/", new IResponseData() {

                    @Override
                    public void getDataSucceedListener(JSONObject succeedJson) {
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                        // Only success reports back to the activity, passing the row position; the
                        // holder argument is not used here.
                        mContext.deviceBindingOK(position);
                    }

                    @Override
                    public void getDataErrorListener(String mess, int code) {
                        // On error the activity is not notified, so the list and the row keep
                        // their current status.
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                    }
                });
    }

    /**
     * Overwritten each time a confirm prompt is built, so it refers to the most recently shown
     * dialog.
     */
    NewDialog mDialog;

    /**
     * list中是否有已经确定的数据
     */
    final boolean ListhasBidningSure() {
        // Scans the list in order and stops at the first confirmed entry; an empty list returns
        // false, so a bound device is confirmed without a prompt.
        boolean has = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getStatus() == DeviceStatusConfig.STATUS_CONFIRMED) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Item中的控件
     *
     */
    class ViewHolder {

        TextView device_binding_text;// 绑定状态（未绑定，已经绑定）
        TextView device_binding;// 去绑定/确定使用
        TextView device_name;// 设备名称
        TextView device_introduce;// 简要介绍
        ImageView device_img;// image
        /**
         * The row's text area, whose tap opens the device screen for non-phone devices.
         */
        LinearLayout device_text_ll;
    }
}
