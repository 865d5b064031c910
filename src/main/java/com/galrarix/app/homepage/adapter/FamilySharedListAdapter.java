/*
 * Lists family share records, each showing a title, a description and a creation date, with one
 * delete control and three share controls per row. Delete is forwarded to the hosting
 * FamilySharedActivity. The share controls send the record's content by SMS, to WeChat through
 * ShareHelper, or to QQ through a send intent. Rows are recycled through a ViewHolder, and the
 * click listeners are attached again on every bind so that each one captures the record currently
 * shown in that row.
 */
package com.galrarix.app.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.homepage.FamilySharedActivity;
import com.galrarix.app.homepage.dto.FamilySharedRecordDTO;
import com.galrarix.base.ActivityHelper;
import com.galrarix.base.third.share.weixin.ShareHelper;
import com.galrarix.util.AppUtil;
import com.galrarix.util.CursorUtil;
import com.galrarix.util.DateUtil;
import com.galrarix.util.ToastUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;

/**
 * 家人分享列表适配器
 */
public class FamilySharedListAdapter extends BaseAdapter {

    private ArrayList<FamilySharedRecordDTO> mDatas;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Replaced with a new helper on every WeChat share.
     */
    private ShareHelper shareUtil;

    public FamilySharedListAdapter(ArrayList<FamilySharedRecordDTO> mDatas,
                                   Context context) {
        super();
        this.mDatas = mDatas;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (null == convertView) {
            convertView = inflater.inflate(
                    R.layout.activity_family_shared_listitem, parent, false);
            holder = new ViewHolder();
            holder.tv_item_family_shared_name = (TextView) convertView
                    .findViewById(R.id.tv_item_family_shared_name);
            holder.tv_item_family_shared_delete = (TextView) convertView
                    .findViewById(R.id.tv_item_family_shared_delete);
            holder.tv_item_family_shared_desc = (TextView) convertView
                    .findViewById(R.id.tv_item_family_shared_desc);
            holder.tv_item_family_shared_time = (TextView) convertView
                    .findViewById(R.id.tv_item_family_shared_time);
            holder.iv_item_family_shared_message = (ImageView) convertView
                    .findViewById(R.id.iv_item_family_shared_message);
            holder.iv_item_family_shared_weixin = (ImageView) convertView
                    .findViewById(R.id.iv_item_family_shared_weixin);
            holder.iv_item_family_shared_qq = (ImageView) convertView
                    .findViewById(R.id.iv_item_family_shared_qq);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the anonymous click listeners below can capture the record bound at this
        // moment.
        final FamilySharedRecordDTO record = mDatas.get(position);

        holder.tv_item_family_shared_name.setText(record.getTitle());
        holder.tv_item_family_shared_desc.setText(record.getDesc());
        // The create_time number becomes a string, is passed to DateUtil.convertFormat with the
        // patterns yyyy-MM-dd and yyyyMMddHHmmss, and then gets the suffix " 创建".
        holder.tv_item_family_shared_time.setText(DateUtil.convertFormat(
                "" + record.getCreate_time(), "yyyy-MM-dd", "yyyyMMddHHmmss")
                + " 创建");
        // Listeners are replaced on each bind, so a recycled row never acts on the record it
        // showed earlier.
        holder.tv_item_family_shared_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete works only when the adapter was built with a FamilySharedActivity as its
                // context; under any other context the tap does nothing.
                if (mContext instanceof FamilySharedActivity) {
                    ((FamilySharedActivity) mContext).cancleShared(record.getShare_id());
                }

            }
        });
        holder.iv_item_family_shared_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = record.getTitle();
                // Takes the 11 characters that end one before the last character of the title. For
                // a 20-character title this is indices 8 to 18. A title shorter than 12 characters
                // yields all but its last character.
                int end = Math.max(0, title.length() - 1);
                String shortTitle = title.substring(Math.max(0, end - 11), end);
                // The record's content is the message text, and the trimmed title goes along as
                // the second value.
                shareSms(record.getContent(), shortTitle);
            }
        });
        holder.iv_item_family_shared_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixin(record.getContent());
            }
        });
        holder.iv_item_family_shared_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ(record.getContent());
            }
        });

        return convertView;
    }


    /**
     * 分享到QQ
     */
    private void shareQQ(String path) {
        //首先判断手机是否安装了QQ
        if (!AppUtil.isAppInstalled(mContext, "com.tencent.mobileqq")) {
            // Without the QQ package installed, the user sees a toast and no intent is sent.
            ToastUtil.show(mContext, "尚未安装QQ，请先安装QQ",false);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, path);
            intent.setType("text/plain");
            try {
                // The send intent is pinned to a specific QQ activity by package and class name,
                // then wrapped in a chooser titled "选择分享途径".
                intent.setClassName("com.tencent.mobileqq",
                        "com.tencent.mobileqq.activity.JumpActivity");
                Intent newIntent = Intent.createChooser(intent, "选择分享途径");
                if (null != newIntent) {
                    mContext.startActivity(newIntent);
                }
            } catch (Exception e) {
                // If any step in the try block throws, including starting the chooser, the
                // explicit QQ intent is started directly instead.
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 分享到微信
     */
    private void shareWeixin(String path) {
        // The helper is built with the activity that ActivityHelper reports as current, not with
        // this adapter's context.
        shareUtil = new ShareHelper(ActivityHelper.getInstance().getCurrentActivity());
        shareUtil.setText(path).setScene(0).share();
    }

    /**
     * 系统自带分享短信功能
     *
     * @param desc 分享文本
     */
    private void shareSms(String desc, String shortTitle) {
        CursorUtil.sendSms(mContext, desc, shortTitle);
    }


    static class ViewHolder {
        TextView tv_item_family_shared_name, tv_item_family_shared_delete,
                tv_item_family_shared_desc, tv_item_family_shared_time;
        ImageView iv_item_family_shared_message, iv_item_family_shared_weixin,
                iv_item_family_shared_qq;
    }
}
