/*
 * Builds the rows of a system-message list from MessageSystemActivity.MessageNewDTO items, reusing
 * inflated rows through a ViewHolder stored in each row's tag. getView inflates or recycles a row,
 * and initView then fills in the title, time, text, unread marker and icon. initView also chooses
 * how the detail button looks and acts from the message's tid. For tids 103, 106 and 107 the
 * button sends a PUT request; on success it sets the item's status to 2, refreshes the list and
 * shows a toast. Every other shown button opens the message URL. The hosting BaseActivity's
 * mRcHandler receives 1 before the request and 0 after either response.
 */
package com.galrarix.app.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.message.MessageSystemActivity;
import com.galrarix.network.databean.BeanPutMessageAccredit;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageSystemAdapter extends BaseAdapter {

    /**
     * Stays null unless the constructor's context is a BaseActivity, yet row binding uses it to
     * inflate, read resources and reach mRcHandler, so callers must pass a BaseActivity.
     */
    private BaseActivity mContext;
    private List<MessageSystemActivity.MessageNewDTO> mList = new ArrayList<>();

    public MessageSystemAdapter(Context context,
                                List<MessageSystemActivity.MessageNewDTO> list) {
        if (context instanceof BaseActivity) {
            this.mContext = (BaseActivity) context;
        }
        // The list is kept by reference, not copied, so the activity's changes and the status
        // update after a PUT act on one shared list.
        this.mList = list;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView title, time, detail, desc;
        View tag;
        ImageView icon;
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
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // The row is inflated with a null parent, so the layout's root layout_ attributes are not
        // applied.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_message_new, null);
            holder.title = (TextView) view
                    .findViewById(R.id.activity_message_new_title);
            holder.time = (TextView) view
                    .findViewById(R.id.activity_message_new_time);
            holder.detail = (TextView) view
                    .findViewById(R.id.activity_message_new_detail);
            holder.desc = (TextView) view
                    .findViewById(R.id.activity_message_new_desc);
            holder.tag = view.findViewById(R.id.activity_message_new_tag);
            holder.icon = (ImageView) view
                    .findViewById(R.id.activity_message_new_icon);
            // Stored in the tag so the recycling branch below can get the same holder back.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Every field is rewritten on each bind because a recycled row still shows the previous
        // item's state.
        initView(holder, position);
        return view;
    }

    private void initView(ViewHolder holder, final int position) {

        final MessageSystemActivity.MessageNewDTO dto = mList.get(position);

        holder.desc.setText(dto.getMessageC());


        // Visibility is set in this branch too, so a recycled row hidden by the empty-URL branch
        // shows again.
        if (dto.getTid() == 103 || dto.getTid() == 106 || dto.getTid() == 107) {// messages that need the user's consent
            holder.detail.setVisibility(View.VISIBLE);
            // Status 1 gets the blue outlined message_isagreed button. Any other status, including
            // 2 after a successful PUT, gets message_agreed in grey on white.
            if (dto.getStatus() == 1) {
                holder.detail.setText(mContext.getResources().getString(
                        R.string.message_isagreed));
                holder.detail.setTextColor(mContext.getResources().getColor(
                        R.color.app_blue));
                holder.detail.setBackgroundResource(R.drawable.btn_stroke_blue);
            } else {
                holder.detail.setText(mContext.getResources().getString(
                        R.string.message_agreed));
                holder.detail.setTextColor(Color.parseColor("#666666"));
                holder.detail.setBackgroundResource(R.color.white);
            }
            // Clearing all flags removes the underline and anti-alias that the other branches set
            // on this reused Paint.
            holder.detail.getPaint().setFlags(0);
        } else if (dto.getTid() == 104) {
            holder.detail.setText(mContext.getResources().getString(
                    R.string.have_a_look));
            holder.detail.setVisibility(View.VISIBLE);
            holder.detail.setTextColor(mContext.getResources().getColor(
                    R.color.app_blue));
            holder.detail.setBackgroundResource(R.color.transparent);
            holder.detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.detail.getPaint().setAntiAlias(true);
        } else if (dto.getMessageUrl().equals("")) {
            holder.detail.setVisibility(View.GONE);
        } else {
            holder.detail.setText(mContext.getResources().getString(
                    R.string.view_details));
            holder.detail.setVisibility(View.VISIBLE);
            holder.detail.setTextColor(mContext.getResources().getColor(
                    R.color.app_blue));
            holder.detail.setBackgroundResource(R.color.transparent);
            holder.detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.detail.getPaint().setAntiAlias(true);
        }

        // A new listener is attached on every bind, so a recycled row acts on its current dto
        // rather than an earlier one.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dto.getTid() == 103 || dto.getTid() == 106 || dto.getTid() == 107) {
                    // already agreed
                    if (dto.getStatus() == 2) {
                        return;
                    }
                }
                if (dto.getTid() == 103 || dto.getTid() == 106 || dto.getTid() == 107) {

                    // This 1 is paired with a 0 sent from both callbacks below.
                    mContext.mRcHandler.sendMessage(1);
                    BeanPutMessageAccredit accredit = new BeanPutMessageAccredit();
                    // The endpoint depends on tid: 103 uses "user/family/rights/", while 106 and
                    // 107 use "system/info/". An info_id of 42 is sent as the string "42".
                    if (dto.getTid() == 103) {
                        accredit.setActionName("user/family/rights/");
                    } else if (dto.getTid() == 106 || dto.getTid() == 107) {
                        accredit.setActionName("system/info/");
                    }
                    accredit.setInfo_id(dto.getInfo_id() + "");
                    accredit.setSub_param(dto.getMessageUrl());
                    RCRequestNetwork.NetWorkGetData(mContext, accredit, Request.Method.PUT,
                            new IResponseData() {
                                @Override
                                public void getDataErrorListener(String error_code, int request_code) {
                                        mContext.mRcHandler.sendMessage(0);
                                }

                                @Override
                                public void getDataSucceedListener(JSONObject data) {
                                    // Marks the item agreed, so the next click returns early.
                                    // notifyDataSetChanged rebinds the row with the status-2 look.
                                    mList.get(position).setStatus(2);
                                    notifyDataSetChanged();
                                    RCToast.Center(
                                            mContext,
                                            mContext.getResources().getString(
                                                    R.string.message_agreed));
                                    mContext.mRcHandler.sendMessage(0);
                                }
                            });
                } else {
                    // Reached by tid 104 and by ordinary URL rows. Surrounding whitespace is
                    // trimmed before the jump.
                    RCTPJump.ActivityJump(mContext,
                            dto.getMessageUrl().trim());
                }
            }
        });
        if (dto.getMessageNew() == 1) {
            holder.tag.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows line
            // up.
            holder.tag.setVisibility(View.INVISIBLE);
        }
        // The numeric time is turned into a string and formatted with the month-day hour:minute
        // pattern.
        holder.time.setText(RCDateUtil.formatTime(dto.getMessageTime() + "",
                "MM-dd HH:mm"));
        holder.title.setText(dto.getMessageTName());

        // Both branches set the icon so a recycled row never keeps the previous image. An empty
        // icon URL falls back to the bundled system icon.
        if (!dto.getMessageIcon().equals("")) {
            RCImageShow.loadUrl(dto.getMessageIcon(), holder.icon, RCImageShow.MODE_CIRCLE);
        } else {
            holder.icon.setImageResource(R.mipmap.message_ic_system);
        }

    }

}
