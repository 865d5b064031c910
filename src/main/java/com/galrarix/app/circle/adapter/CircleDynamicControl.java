/*
 * Binds CircleDynamicDTO data onto CircleDynamicViewHold rows for a list screen or a detail
 * screen, chosen by isList. initViewHold looks the views up once, inSetData fills them and
 * attaches click handlers, and reViewCommentOrPraise refreshes only the praise icon and the two
 * count labels. A praise tap changes the DTO and views first, then sends a POST or DELETE whose
 * response is not used. A delete tap goes through a confirmation dialog, wraps the request in
 * mRcHandler messages 1 and 0, and reports success to the OnDynamicChangeListener, which must be
 * set before then.
 */
package com.galrarix.app.circle.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.circle.CircleDetailsActivity;
import com.galrarix.app.circle.dialog.CircleShareDialog;
import com.galrarix.app.circle.dto.CircleDynamicDTO;
import com.galrarix.app.my.MyDynamicActivity;
import com.galrarix.app.photo.util.SmileUtils;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.base.ImageLoader;
import com.galrarix.lib.base.unit.RCHandler;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.network.databean.circle.BeanDeleteDynamic;
import com.galrarix.network.databean.circle.BeanPraiseDynamic;
import com.galrarix.view.myhandler.NewDialog;
import com.galrarix.view.circle.NineImageView;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.List;

import org.json.JSONObject;

public class CircleDynamicControl {

    private OnDynamicChangeListener onDynamicChangeListener;

    /**
     * In list mode the text is capped at four lines, and both the text and the full-text link open
     * CircleDetailsActivity.
     */
    private boolean isList;//是否首页列表模式

    private List<View> views;

    private Activity mContext;

    /**
     * Receives message 1 before a delete request and 0 when it finishes, whether it succeeds or
     * fails.
     */
    private RCHandler mRcHandler;


    public CircleDynamicControl(Activity mContext, boolean isList) {

        this.mContext = mContext;
        this.isList = isList;

        mRcHandler = new RCHandler(mContext);

    }

    /**
     * Looks up every child view once for a freshly inflated row; the caller keeps the holder and
     * passes it to inSetData on each binding.
     */
    public CircleDynamicViewHold initViewHold(View v) {

        CircleDynamicViewHold holder = new CircleDynamicViewHold();

        holder.headViewLayout = (LinearLayout) v.findViewById(R.id.fragment_circle_list_adapter_head_view);

        // head或内容的部分touch
        holder.headLayout = (LinearLayout) v.findViewById(R.id.fragment_circle_list_adapter_head_layout);

        holder.userName = (TextView) v.findViewById(R.id.fragment_circle_list_adapter_name);
        holder.functionDelete = (TextView) v.findViewById(R.id.fragment_circle_list_adapter_delete);

        holder.textInfo = (TextView) v.findViewById(R.id.fragment_circle_list_adapter_text);
        // The four-line cap is set once per holder here, not on each binding.
        if (isList)
            holder.textInfo.setMaxLines(4);
        holder.time = (TextView) v.findViewById(R.id.fragment_circle_list_adapter_time);

        holder.functionAllText = (TextView) v.findViewById(R.id.fragment_circle_list_adapter_alltext);
        holder.functionPraiseSrc = (ImageView) v.findViewById(R.id.fragment_circle_list_adapter_praise_image);
        holder.functionPraise = (TextView) v.findViewById(R.id.fragment_circle_list_adapter_praise);
        holder.functionComments = (TextView) v.findViewById(R.id.fragment_circle_list_adapter_comment);
        holder.functionShare = (TextView) v.findViewById(R.id.fragment_circle_list_adapter_share);

        holder.functionPraiseLayout = (LinearLayout) v.findViewById(R.id.fragment_circle_list_adapter_praise_layout);
        holder.functionCommentsLayout = (LinearLayout) v.findViewById(R.id.fragment_circle_list_adapter_comment_layout);
        holder.functionShareLayout = (LinearLayout) v.findViewById(R.id.fragment_circle_list_adapter_share_layout);

        holder.circleTaskInfo = (TextView) v.findViewById(R.id.fragment_circle_list_adapter_circletaskid);

        holder.userHead = (ImageView) v.findViewById(R.id.fragment_circle_list_adapter_headimage);
        holder.userSex = (ImageView) v.findViewById(R.id.fragment_circle_list_adapter_sex);

        holder.start = (ImageView) v.findViewById(R.id.fragment_circle_list_adapter_jingpin);

        holder.nineImageView = (NineImageView) v.findViewById(R.id.fragment_circle_list_adapter_nineimage);

        return holder;
    }


    /**
     * Rebinds every view and listener for dto; a null holder or dto returns at once with nothing
     * changed.
     */
    public void inSetData(final CircleDynamicViewHold holder, final CircleDynamicDTO dto) {

        if (holder == null || dto == null)
            return;
        // 头像
        if (dto.getPp() != null && !dto.getPp().equals("")) {
            // The default avatar is set first in both branches, so a null or empty getPp() leaves
            // it in place and a non-empty one starts loading over it.
            holder.userHead.setImageResource(R.mipmap.ic_circle_default_avatar);
            ImageLoader.displayImage(dto.getPp(),holder.userHead,1);
        } else {
            holder.userHead.setImageResource(R.mipmap.ic_circle_default_avatar);
        }
        holder.headLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDynamicActivity.goActivity(mContext, dto.getPid(), dto.getPn(), dto.getPp(), dto.getPsex());
            }
        });

        // 精品
        if (dto.getStar() > 0) {
            holder.start.setVisibility(View.VISIBLE);
        } else {
            holder.start.setVisibility(View.GONE);
        }

        // 用户名
        holder.userName.setText(dto.getPn());
        // 内容
        if (dto.getM().equals("")) {
            // An empty getM() hides the text; getM() must not be null, since equals is called on
            // it.
            holder.textInfo.setVisibility(View.GONE);
        } else {
            holder.textInfo.setVisibility(View.VISIBLE);
            holder.textInfo.setText(SmileUtils.getSmiledText(mContext, dto.getM()));
        }
        // 列表模式下点击文字进入详细
        if (isList) {
            // Only list mode attaches this; detail mode sets no text click handler here.
            holder.textInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入到详细
                    CircleDetailsActivity.goActivtiy(mContext, dto);
                }
            });
        }

        if (dto.getPsex() == 0) {
            holder.userSex.setVisibility(View.VISIBLE);
            holder.userSex.setImageResource(R.mipmap.ic_circle_woman);
        } else if (dto.getPsex() == 1) {
            holder.userSex.setVisibility(View.VISIBLE);
            holder.userSex.setImageResource(R.mipmap.ic_circle_man);
        } else {
            holder.userSex.setVisibility(View.GONE);
        }
        // 删除按钮
        if (PreferncesBasicInfo.getLastUserId() != dto.getPid()) {
            // Delete shows only for rows whose getPid() equals the stored last user id.
            holder.functionDelete.setVisibility(View.GONE);
        } else {
            holder.functionDelete.setVisibility(View.VISIBLE);
        }

        if (dto.getTaskList() != null && dto.getTaskList().size() > 0) {
            holder.circleTaskInfo.setVisibility(View.VISIBLE);
        } else {
            holder.circleTaskInfo.setVisibility(View.GONE);
        }
        // 发布时间
        holder.time.setText(DYJavaUtil.getTimeInterval(dto.getPt()));
        // 赞的数量
        if (dto.getPc() > 0) {
            // A positive count shows as "(n)", so 12 gives "(12)"; zero or less shows the plain
            // R.string.praise label. The comment count follows the same rule.
            holder.functionPraise.setText("(" + dto.getPc() + ")");
        } else {
            holder.functionPraise.setText(mContext.getString(R.string.praise));
        }
        // 评论的数量
        if (dto.getCc() > 0) {
            holder.functionComments.setText("(" + dto.getCc() + ")");
        } else {
            holder.functionComments.setText(mContext.getString(R.string.comment));
        }

        // getHp() of 0 shows the default icon; any other value shows the selected icon.
        if (dto.getHp() == 0) {
            holder.functionPraiseSrc.setImageResource(R.mipmap.ic_circle_praise_default);
        } else {
            holder.functionPraiseSrc.setImageResource(R.mipmap.ic_circle_praise_selected);
        }

        // The full-text link appears only in list mode and only when isShowTextAll() is true.
        if (isList && dto.isShowTextAll()) {
            holder.functionAllText.setVisibility(View.VISIBLE);
            holder.functionAllText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircleDetailsActivity.goActivtiy(mContext, dto);
                }
            });
        } else
            holder.functionAllText.setVisibility(View.GONE);

        if (dto.getI() != null && dto.getI().size() > 0) {
            holder.nineImageView.setVisibility(View.VISIBLE);
            holder.nineImageView.setImages(dto.getI(), R.mipmap.ic_circle_default_avatar, dto.getIpType());
        } else {
            holder.nineImageView.setVisibility(View.GONE);
        }

        holder.functionPraiseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If checkInfoPerfectAndGo returns false, the tap changes nothing.
                if (!JumpActivityUtil.checkInfoPerfectAndGo(mContext))
                    return;
                // The DTO and icon change before the request, so the view updates at once. For
                // example, getHp() 0 and getPc() 3 become 1 and 4 with a POST, and tapping again
                // gives 0 and 3 with a DELETE; the count never drops below 0.
                if (dto.getHp() == 0) {
                    dto.setHp(1);
                    dto.setPc(dto.getPc() + 1);
                    holder.functionPraiseSrc.setImageResource(R.mipmap.ic_circle_praise_selected);
                    doPraise(false,dto.getMid(),dto.getCid());
                } else {
                    dto.setHp(0);
                    holder.functionPraiseSrc.setImageResource(R.mipmap.ic_circle_praise_default);
                    doPraise(true,dto.getMid(),dto.getCid());
                    dto.setPc(dto.getPc() > 0 ? dto.getPc() - 1 : 0);
                }

                // The label is recomputed from the updated count with the same rule as the initial
                // binding.
                if (dto.getPc() > 0) {
                    holder.functionPraise.setText("(" + dto.getPc() + ")");
                } else {
                    holder.functionPraise.setText(mContext.getString(R.string.praise));
                }

                // On the detail screen the activity is told too, after the DTO has already
                // changed.
                if (mContext instanceof CircleDetailsActivity)
                    ((CircleDetailsActivity) mContext).doPraise();
            }
        });

        holder.functionShareLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new share dialog holding the current dto is built on each tap.
                mShareDialog = new CircleShareDialog(mContext, dto);
                mShareDialog.show();
            }
        });
        holder.functionCommentsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                // 进入到详细

                CircleDetailsActivity.goActivtiy(mContext, dto);

            }
        });
        // The confirm handler reads the dialog field at click time, so it starts the delete and
        // then dismisses the dialog stored there most recently.
        holder.functionDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 弹出确认删除的dialog
                dialog = new NewDialog(mContext,
                        new String[] { mContext.getString(R.string.function_delete_sure), "",
                        "" }, null, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doDelete(dto);
                        dialog.dismiss();
                    }
                }, true);
                dialog.show();
            }
        });
        // Each task adds "#" + name + "－" + description + a space. Two tasks give "#a－x #b－y ",
        // and resetTextColor colors the '#' at indices 0 and 6.
        String str = "";
        if (dto.getTaskList() != null && dto.getTaskList().size() > 0) {
            for (int i = 0; i < dto.getTaskList().size(); i++) {
                str += "#" + dto.getTaskList().get(i).getTask_name() + "－"
                        + dto.getTaskList().get(i).getTarget_desc()
                        + " ";
            }
            holder.circleTaskInfo.setText(resetTextColor(str));
            holder.circleTaskInfo.setVisibility(View.VISIBLE);
        } else {
            holder.circleTaskInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 只刷新赞和评论的显示
     */
    public void reViewCommentOrPraise(CircleDynamicViewHold holder, CircleDynamicDTO dto) {
        // Changes only the icon and the two labels; listeners, avatar, text and images stay as
        // inSetData bound them.
        if (dto.getHp() == 1) {
            holder.functionPraiseSrc.setImageResource(R.mipmap.ic_circle_praise_selected);
        } else {
            holder.functionPraiseSrc.setImageResource(R.mipmap.ic_circle_praise_default);
        }

        if (dto.getPc() > 0) {
            holder.functionPraise.setText("(" + dto.getPc() + ")");
        } else {
            holder.functionPraise.setText(mContext.getString(R.string.praise));
        }

        if (dto.getCc() > 0) {
            holder.functionComments.setText("(" + dto.getCc() + ")");
        } else {
            holder.functionComments.setText(mContext.getString(R.string.comment));
        }

    }

    /**
     * Replaced on every share tap.
     */
    private CircleShareDialog mShareDialog;

    /**
     * Shared by all rows; holds the most recently opened delete confirmation.
     */
    private NewDialog dialog;

    /** 赞或取消赞 */
    private void doPraise(boolean isDel,long messageId,long circleId) {
        // Ids are sent as decimal strings along with the stored token; isDel selects DELETE,
        // otherwise POST.
        BeanPraiseDynamic beanPraiseDynamic = new BeanPraiseDynamic();
        beanPraiseDynamic.setActionName("message/praise/");
        beanPraiseDynamic.setToken(PreferncesBasicInfo.getAppLastToken());
        beanPraiseDynamic.setMessage_id(messageId + "");
        beanPraiseDynamic.setCircle_id(circleId + "");

        RCRequestNetwork.NetWorkGetData(
                mContext,
                beanPraiseDynamic,
                isDel ? Request.Method.DELETE : Request.Method.POST,
                new IResponseData() {

                    // Both callbacks are empty, because the caller already changed the DTO and
                    // icon before the request.
                    @Override
                    public void getDataSucceedListener(JSONObject data) {
                    }

                    @Override
                    public void getDataErrorListener(String error_message, int code) {

                    }

                });
    }

    /** 删除动态 */
    private void doDelete(final CircleDynamicDTO dto) {

        // Message 1 goes out before the request is built, and each callback sends 0, so every 1 is
        // followed by a 0 on success or failure.
        mRcHandler.sendMessage(1);

        BeanDeleteDynamic deleteDynamic = new BeanDeleteDynamic();
        deleteDynamic.setActionName("message/");
        deleteDynamic.setToken(PreferncesBasicInfo.getAppLastToken());
        deleteDynamic.setMessage_id(dto.getMid() + "");
        deleteDynamic.setMessage_sequence(dto.getMseq() + "");
        deleteDynamic.setCircle_id(dto.getCid() + "");
        deleteDynamic.setPublisher_id(dto.getPid() + "");

        RCRequestNetwork.NetWorkGetData(
                mContext,
                deleteDynamic,
                Request.Method.DELETE,
                new IResponseData() {

                    @Override
                    public void getDataSucceedListener(

                            JSONObject data) {
                        // Called without a null check, so setOnDynamicChangeListener must have run
                        // first; it receives getMid() of the deleted item.
                        onDynamicChangeListener.onDeleteSucceed(dto.getMid());

                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataErrorListener(String error_message, int code) {

                        mRcHandler.sendMessage(0);

                    }

                });

    }

    public void setOnDynamicChangeListener(OnDynamicChangeListener onDynamicChangeListener) {
        this.onDynamicChangeListener = onDynamicChangeListener;
    }

    /**
     * Notified only after a delete request succeeds.
     */
    public interface OnDynamicChangeListener {
        void onDeleteSucceed(long mid);
    }

    /**
     * Colors each '#' purple. The loop tests the character before index i, covering indices 0 to
     * length - 2, so a '#' in the last position stays uncolored; strings built by inSetData end in
     * a space. An empty or one-character string comes back unstyled.
     */
    public SpannableString resetTextColor(String text) {
        SpannableString sp = new SpannableString(text);
        for (int i = 1; i < text.length(); i++) {
            if (text.substring(i - 1, i).equals("#")) {
                sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_purple)), i - 1, i,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    public void loadImage() {
    }

}
