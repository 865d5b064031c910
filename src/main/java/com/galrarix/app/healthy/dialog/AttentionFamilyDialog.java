/*
 * A full-screen dialog that lists the family focus relations for one user and lets the user agree
 * to or delete them. onCreate registers the dialog with EventBus, builds the views, then starts
 * loadData, which fills the shared mData list from a GET response and toggles between the list and
 * the empty text. agreedAttention, delAttention and AddAttentionEvent refreshes all end by calling
 * loadData again. Each request sends 1 to mRcHandler before it starts and 0 when it ends. dismiss
 * unregisters from EventBus, pairing the register in onCreate.
 */
package com.galrarix.app.healthy.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.app.healthy.adapter.AttentionFamilyListAdapter;
import com.galrarix.app.healthy.dto.AttentionFamilyDTO;
import com.galrarix.app.healthy.event.AddAttentionEvent;
import com.galrarix.bean.healthy.BeanAttentionFamilyUserId;
import com.galrarix.network.databean.BeanPutMessageAccredit;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseDialog;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.sdk.shop.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注家人列表弹窗
 */
public class AttentionFamilyDialog extends BaseDialog {

    /**
     * Kept as an Activity because it is used for strings, toasts and every network call.
     */
    private Activity mContext;
    private TextView tv_attention_family_name;
    private TextView tv_attention_family_empty;
    private ArrayList<AttentionFamilyDTO> mData = new ArrayList<>();
    private ListView lv_attention_family;
    /**
     * Starts as the user whose relations are shown, but initView replaces it with -1 when that
     * user is the last logged-in one, so loadData then sends "-1".
     */
    private long userId;
    private AttentionFamilyListAdapter adapter;
    private RCDialog delHintDialog;
    /**
     * Set once in initView from the user comparison and passed to the adapter to pick its mode.
     */
    private int type;

    /**
     * The constructor only stores values; views and data are set up in onCreate.
     */
    public AttentionFamilyDialog(Activity context, long userId) {
        super(context, R.style.RC_Dialog_Fullscreen, true);
        mContext = context;
        this.userId = userId;
    }

    /**
     * Must run after setContentView, since every findViewById here reads the dialog's layout.
     */
    private void initView() {
        findViewById(com.zendaza.dongya.R.id.iv_attention_family_close).setOnClickListener(new
                                                                                android.view.View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View
                                                                                                                view
                                                                                    ) {
                                                                                        dismiss();
                                                                                    }
                                                                                });
        tv_attention_family_name = (TextView) findViewById(com.zendaza.dongya.R.id.tv_attention_family_name);
        tv_attention_family_empty = (TextView) findViewById(com.zendaza.dongya.R.id.tv_attention_family_empty);
        lv_attention_family = (ListView) findViewById(com.zendaza.dongya.R.id.lv_attention_family);

        // Example: last user id 1001 and userId 1001 gives the "mine" title, TYPE_MINE and userId
        // -1; any other id keeps userId and uses TYPE_OTHER.
        if (PreferncesBasicInfo.getLastUserId() == userId) {
            tv_attention_family_name.setText(mContext.getString(com.zendaza.dongya.R.string.healthy_family_attention_mine));
            type = AttentionFamilyListAdapter.TYPE_MINE;
            userId = -1;
        } else {
            tv_attention_family_name.setText(mContext.getString(com.zendaza.dongya.R.string.healthy_family_attention_other));
            type = AttentionFamilyListAdapter.TYPE_OTHER;
        }
        // The adapter receives mData itself, so loadData refills that same list in place and mData
        // must never be reassigned.
        adapter = new AttentionFamilyListAdapter(this, mData, type);
        lv_attention_family.setAdapter(adapter);

    }

    /**
     * Sends a GET to user/focus/rel/ with family_user_id as a string, then rebuilds mData from
     * result.focus.
     */
    private void loadData() {
        mRcHandler.sendMessage(1);
        BeanAttentionFamilyUserId bean = new BeanAttentionFamilyUserId();
        bean.setActionName("user/focus/rel/");
        bean.setFamily_user_id(userId + "");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int error_code) {
                // On error only the handler is reset, so the previous rows and visibility stay as
                // they were.
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                // Clearing first keeps repeated loads from duplicating rows.
                if (mData.size() > 0) {
                    mData.clear();
                }
                JSONArray rows = jsonObject.optJSONObject("result").optJSONArray("focus");
                // A missing "focus" array leaves rows null, so the loop runs zero times and the
                // empty text is shown.
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject itemJson = rows.optJSONObject(i);
                    AttentionFamilyDTO itemBean = new AttentionFamilyDTO();
                    itemBean.setCheng_hu(itemJson.optString("cheng_hu"));
                    itemBean.setFamily_icon(itemJson.optString("family_icon"));
                    // optLong gives 0 and optString gives "" when a field is missing or of the
                    // wrong type, so incomplete items are still added.
                    itemBean.setPhone(itemJson.optLong("phone"));
                    itemBean.setFocus_user_id(itemJson.optLong("focus_user_id"));
                    itemBean.setSub_param(itemJson.optString("sub_param"));
                    itemBean.setStatus(itemJson.optInt("status"));
                    mData.add(itemBean);
                }
                if (mData.size() > 0) {
                    lv_attention_family.setVisibility(View.VISIBLE);
                    tv_attention_family_empty.setVisibility(View.GONE);
                } else {
                    lv_attention_family.setVisibility(View.GONE);
                    tv_attention_family_empty.setVisibility(View.VISIBLE);
                }
                // Called after the list is refilled so the ListView redraws from the updated
                // mData.
                adapter.notifyDataSetChanged();
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * Sends a PUT to user/family/rights/ with the given sub_param; on success it shows a toast and
     * reloads the list.
     */
    public void agreedAttention(String sub_param) {
        mRcHandler.sendMessage(1);
        BeanPutMessageAccredit bean = new BeanPutMessageAccredit();
        bean.setActionName("user/family/rights/");
        bean.setSub_param(sub_param);
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.PUT, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int error_code) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                RCToast.Center(mContext, mContext.getResources().getString(com.zendaza.dongya.R.string.message_agreed));
                loadData();
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * Shows a confirmation dialog first; the DELETE request for family_useId is sent only from its
     * confirm click.
     */
    public void delAttention(final long family_useId) {
        delHintDialog = new RCDialog(mContext, new String[]{"提示", "您确认要删除吗？删除后对方将不能看到您的健康数据。", "", ""}, null, new
                android.view.View
                        .OnClickListener() {
            @Override
            public void onClick(View view) {
                mRcHandler.sendMessage(1);
                BeanAttentionFamilyUserId bean = new BeanAttentionFamilyUserId();
                bean.setActionName("user/focus/rel/");
                bean.setFamily_user_id(family_useId + "");
                RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.DELETE, new IResponseData() {
                    @Override
                    public void getDataErrorListener(String message, int error_code) {
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject jsonObject) {
                        // Success only reloads; loadData's own callbacks send the 0 that ends the
                        // 1 sent before the DELETE.
                        loadData();
                    }
                });
                // The confirmation dialog closes as soon as the request is queued, without waiting
                // for the response.
                delHintDialog.dismiss();
            }
        });
        delHintDialog.show();
    }

    /**
     * Every close, including the close icon, passes through here, so the EventBus registration is
     * always undone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zendaza.dongya.R.layout.dialog_attention_family);
        EventBus.getDefault().register(this);
        initView();
        loadData();
    }

    /**
     * Runs on the main thread because loadData's result changes views; the list reloads only when
     * the event asks for a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshPage(AddAttentionEvent event) {
        if (event.isRefresh()) {
            loadData();
        }
    }

}
