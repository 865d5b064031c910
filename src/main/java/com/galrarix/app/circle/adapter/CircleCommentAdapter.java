/*
 * Fills a ListView with comment rows from a list of CircleCommentDTO. Each row's views are cached
 * in a ViewHold kept in the row's tag, and every listener is rebound on each getView call.
 * setTextFunctionComment builds the comment text in one of two ways. When getRid() is zero or less
 * it is a plain smiley line; otherwise it is a spanned line of the R.string.replay prefix,
 * getRn(), a colon and the comment. Tapping a comment hands its DTO to the shared ReplayView and
 * opens its input, while a confirmed delete passes the DTO to the ReplayView's listener. The
 * fields mStartX, mStartY and islong are shared by every row's touch listener.
 */
package com.galrarix.app.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UpdateAppearance;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.circle.ReplayView;
import com.galrarix.app.circle.dto.CircleCommentDTO;
import com.galrarix.app.my.MyDynamicActivity;
import com.galrarix.app.photo.util.SmileUtils;
import com.galrarix.base.ImageLoader;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.view.myhandler.NewDialog;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * 圈子评论列表adapter
 */
public class CircleCommentAdapter extends BaseAdapter {

    /**
     * Backing list read directly by getCount, getItem and getView; the adapter keeps the caller's
     * list reference, so later changes to it show after notifyDataSetChanged.
     */
    private List<CircleCommentDTO> circleCommentDTOs;

    private LayoutInflater mInflater;

    private Activity activity;

    /**
     * Shared reply input: comment taps set its DTO and call showInput, and confirmed deletes go
     * through its getReplayListener(), which may return null.
     */
    private ReplayView replayView;

    public CircleCommentAdapter(Activity activity, List<CircleCommentDTO> circleCommentDTOs, ReplayView replayView) {
        this.activity = activity;
        this.circleCommentDTOs = circleCommentDTOs;
        this.replayView = replayView;
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return circleCommentDTOs.size();
    }

    @Override
    public Object getItem(int position) {
        return circleCommentDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only for a new row; a recycled row reuses the ViewHold
        // stored in its tag.
        if (convertView == null) {
            ViewHold viewhold = new ViewHold();
            convertView = mInflater.inflate(R.layout.activity_circle_detail_comment_adapter, null);
            viewhold.userHead = (ImageView) convertView.findViewById(R.id.fragment_circle_list_adapter_headimage);
            viewhold.userSex = (ImageView) convertView.findViewById(R.id.fragment_circle_list_adapter_sex);
            viewhold.userName = (TextView) convertView.findViewById(R.id.fragment_circle_list_adapter_name);
            viewhold.functionDelete = (TextView) convertView.findViewById(R.id.fragment_circle_list_adapter_delete);
            viewhold.textInfo = (TextView) convertView.findViewById(R.id.fragment_circle_list_adapter_text);
            viewhold.time = (TextView) convertView.findViewById(R.id.fragment_circle_list_adapter_time);
            viewhold.head_linear = (LinearLayout) convertView.findViewById(R.id.fragment_circle_list_adapter_head_layout);
            convertView.setTag(viewhold);
        }
        final ViewHold holder = (ViewHold) convertView.getTag();
        final CircleCommentDTO dto = circleCommentDTOs.get(position);
        // Every view and listener below is set again on each call because a recycled row may still
        // hold another comment's values and listeners.
        ImageLoader.displayImage(dto.getCerp(),holder.userHead,1);
        holder.userName.setText(dto.getCern());
        setTextFunctionComment(dto, holder.textInfo);
        // A value of 0 shows the woman icon, 1 the man icon, and any other value hides the icon.
        if (dto.getCersex() == 0) {
            holder.userSex.setVisibility(View.VISIBLE);
            holder.userSex.setImageResource(R.mipmap.ic_circle_woman);
        } else if (dto.getCersex() == 1) {
            holder.userSex.setVisibility(View.VISIBLE);
            holder.userSex.setImageResource(R.mipmap.ic_circle_man);
        } else {
            holder.userSex.setVisibility(View.GONE);
        }
        // 删除按钮
        if (PreferncesBasicInfo.getLastUserId() != dto.getCerid()) {
            holder.functionDelete.setVisibility(View.GONE);
        } else {
            holder.functionDelete.setVisibility(View.VISIBLE);
        }

        holder.time.setText(DYJavaUtil.getTimeInterval(dto.getCt()));
        // The confirm handler reads the dialog field when clicked rather than a local, so it
        // dismisses whichever NewDialog the field holds at that moment. With no listener on the
        // ReplayView, confirming only dismisses.
        holder.functionDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 弹出确认删除的dialog
                dialog = new NewDialog(activity,
                        new String[]{activity.getString(R.string.function_delete_sure), "",
                                ""}, null, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (replayView.getReplayListener() != null){
                            replayView.getReplayListener().clickDelete(dto);
                        }
                        dialog.dismiss();
                    }
                },false);
                dialog.show();
            }
        });
        // Tapping the head area opens MyDynamicActivity with this comment's getCerid(), getCern(),
        // getCerp() and getCersex().
        holder.head_linear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MyDynamicActivity.goActivity(activity, dto.getCerid(), dto.getCern(), dto.getCerp(), dto.getCersex());
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated row.
     */
    private class ViewHold {

        public ImageView userHead;// 头像
        public TextView userName;// 用户名
        public TextView functionDelete;// 删除按钮
        public TextView textInfo;// 评论
        public TextView time;// 发送时间
        public LinearLayout head_linear;// 头像
        public ImageView userSex;

    }

    /**
     * Most recent confirmation dialog created by any row of this adapter.
     */
    NewDialog dialog;

    /**
     * 设置评论内容，点击后切换为回复状态
     */
    public void setTextFunctionComment(final CircleCommentDTO dto, TextView text) {
        if (dto != null) {
            // For getRid() zero or less, the whole TextView is the tap target. Any touch listener
            // left by an earlier reply binding on this recycled view is removed so the click
            // listener is reached.
            if (dto.getRid()<=0) {
                text.setText(SmileUtils.getSmiledText(activity, dto.getCom()));
                text.setOnTouchListener(null);
                text.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        replayView.setCircleCommentDTO(dto);
                        replayView.showInput();
                    }
                });
            } else {

                // Builds prefix + getRn() + ":" + getCom(); startl marks where getRn() starts and
                // mHostnamel where it ends. With a 2-character prefix, getRn() "abc" and getCom()
                // "hi", startl is 2, mHostnamel is 5 and the text is 8 characters.
                String mHostname = "" + activity.getString(R.string.replay);
                int startl = mHostname.length();
                mHostname += dto.getRn();
                int mHostnamel = mHostname.length();
                mHostname = mHostname + ":" + dto.getCom();
                SpannableString ss = new SpannableString(mHostname);
                // First span covers [startl, mHostnamel + 1), the name plus the colon (2 to 6 in
                // the example), and is drawn purple; its click does nothing.
                ss.setSpan(new Clickable(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }, activity, true), startl, mHostnamel + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Second span covers [mHostnamel, end), from the colon to the end (5 to 8 in the
                // example). It keeps the default color and opens the reply input; the colon lies
                // in both spans.
                ss.setSpan(new Clickable(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        replayView.setCircleCommentDTO(dto);
                        replayView.showInput();
                    }
                }, activity, false), mHostnamel, mHostname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 表情
                SmileUtils.addSmiles(activity, ss);
                text.setText(ss);
                // The plain click listener is removed so only the spans react; LinkMovementMethod
                // finds the span under a released touch and calls its onClick.
                text.setOnClickListener(null);
                text.setMovementMethod(LinkMovementMethod.getInstance());

                // Decides which touches reach the TextView and its movement method: returning
                // false lets the TextView handle the event, returning true swallows it.
                text.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();

                        final int x = (int) event.getX();
                        final int y = (int) event.getY();

                        switch (action) {
                            case MotionEvent.ACTION_DOWN:

                                // Each press resets the flag and schedules it to become true after
                                // 500 ms, so a press held that long counts as long; the DOWN event
                                // itself is swallowed.
                                islong = false;
                                mStartX = x;
                                mStartY = y;
                                Runnable longRun = new Runnable() {

                                    @Override
                                    public void run() {
                                        if (!islong) {
                                            islong = true;
                                        }
                                    }
                                };
                                Handler mHandler = new Handler();
                                mHandler.postDelayed(longRun, 500);
                                break;
                            case MotionEvent.ACTION_MOVE:

                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                // A long press is swallowed on release and the flag reset, so no
                                // span click fires.
                                if (islong) {
                                    islong = false;
                                    return true;
                                }
                                islong = true;
                                // A release less than 10 px from the start on both axes returns
                                // false, letting LinkMovementMethod fire the span under the
                                // finger. For example, a press at (40,20) released at (45,28)
                                // passes, while moving 10 px or more swallows the release.
                                if (Math.abs(x - mStartX) < 10 && Math.abs(y - mStartY) < 10) {
                                    return false;
                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
            }

        }
    }

    /**
     * Start point of the current press, shared with islong by every row's touch listener.
     */
    private int mStartX = -1, mStartY = -1;
    private boolean islong = false;

    /**
     * 可点击的
     */
    class Clickable extends ClickableSpan implements UpdateAppearance, OnClickListener {

        private final OnClickListener mListener;

        private Context mContext;
        private boolean mIsUser;

        public Clickable(OnClickListener l, Context context, boolean isuser) {
            mListener = l;
            mContext = context;
            mIsUser = isuser;
        }

        @Override
        public void onClick(View v) {

            mListener.onClick(v);
        }

        /**
         * 设置颜色
         * @param ds
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // Only a span built with isuser true is recolored, while others keep the paint's
            // current color; shadow and underline are removed for both.
            if (mIsUser)
                ds.setColor(mContext.getResources().getColor(
                        R.color.app_purple));
            ds.clearShadowLayer();
            ds.setUnderlineText(false);
        }

        /**
         * 去掉点击时的高亮颜色
         *
         * @param textView
         */
        private void avoidHintColor(View textView) {
            if (textView instanceof TextView) {
                ((TextView) textView).setHighlightColor(
                        mContext.getResources().getColor(android.R.color.transparent));
            }
        }
    }
}
