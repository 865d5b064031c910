/*
 * Shows the system message list one page at a time. getMessageData requests the system/info/
 * action for page pn and turns each JSON entry into a MessageNewDTO appended to mList, the list
 * the adapter draws. Pull-to-load calls the same method for the next page. mRcHandler receives 1
 * before each request and 0 after success or error. Tapping an entry opens its url through
 * RCTPJump, except for tid 103, 106 or 107 or an empty url.
 */
package com.galrarix.app.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.app.message.adapter.MessageSystemAdapter;
import com.galrarix.network.databean.circle.BeanGetMessageData;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.manger.DeviceBindJumper;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSystemActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_system_main);
        mRcHeadUtil.setTitle(getString(R.string.message));
        initView();
    }

    private ListView system_listview;
    private MessageSystemAdapter messageSystemAdapter;
    private List<MessageNewDTO> mList = new ArrayList<>();

    private void initView() {
        system_listview = (ListView) findViewById(R.id.message_system_listview);

        // Requests page 0; the adapter created next shares mList, so entries appended by the
        // callback appear after notifyDataSetChanged.
        getMessageData();
        messageSystemAdapter = new MessageSystemAdapter(mContext, mList);
        system_listview.setAdapter(messageSystemAdapter);
        system_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Types 103, 106 and 107 are matched only so that a tap on them opens nothing;
                // every other type follows its url.
                if (mList.get(position).getTid() == 103 || mList.get(position).getTid() == 106) {
                    // these message types open nothing

                } else if (mList.get(position).getTid() == 107) {
                    // this message type opens nothing

                } else {
                    // optString gives an empty string for a missing u, and the locally added
                    // closing entry keeps the empty default, so such rows do nothing on tap; other
                    // urls are trimmed before the jump.
                    if (!mList.get(position).getMessageUrl().equals("")) {
                        RCTPJump.ActivityJump(mContext, mList.get(position).getMessageUrl().trim());

                    }
                }
            }
        });


        // Calls getMessageData when the user pulls for more; loadOver in the response decides
        // whether further loads are offered.
        pullOnLoading = new PullOnLoading(mContext, system_listview);
        pullOnLoading
                .setOnPullOnLoadingLintener(new PullOnLoading.OnPullOnLoadingListener() {

                    @Override
                    public void loading() {
                        getMessageData();
                    }
                });
    }

    private PullOnLoading pullOnLoading;

    /**
     * Zero-based page index sent as pn; it advances only after a page parses without error.
     */
    private int pn = 0;

    /**
     * One list row, filled from the short JSON keys c, new, t, tn, ti, u, tid, status and info_id.
     */
    public class MessageNewDTO {
        private String messageIcon;
        private String messageTName;
        private long messageTime;
        private int messageNew;
        /**
         * Starts as empty rather than null, so the tap handler's equals check works for entries
         * whose url is never set.
         */
        private String messageUrl = "";
        private String messageC;
        private int tid;
        private int info_id;
        private int status;

        public int getInfo_id() {
            return info_id;
        }

        public String getMessageC() {
            return messageC;
        }

        public String getMessageIcon() {
            return messageIcon;
        }

        public int getMessageNew() {
            return messageNew;
        }

        public String getMessageTName() {
            return messageTName;
        }

        public long getMessageTime() {
            return messageTime;
        }

        public String getMessageUrl() {
            return messageUrl;
        }

        public int getStatus() {
            return status;
        }

        public int getTid() {
            return tid;
        }

        public void setInfo_id(int info_id) {
            this.info_id = info_id;
        }

        public void setMessageC(String messageC) {
            this.messageC = messageC;
        }

        public void setMessageIcon(String messageIcon) {
            this.messageIcon = messageIcon;
        }

        public void setMessageNew(int messageNew) {
            this.messageNew = messageNew;
        }

        public void setMessageTName(String messageTName) {
            this.messageTName = messageTName;
        }

        public void setMessageTime(long messageTime) {
            this.messageTime = messageTime;
        }

        public void setMessageUrl(String messageUrl) {
            this.messageUrl = messageUrl;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }
    }

    /**
     * 获取消息
     */
    private void getMessageData() {
        // mRcHandler gets 1 here and 0 from both callbacks, which brackets each request.
        mRcHandler.sendMessage(1);
        BeanGetMessageData messageData = new BeanGetMessageData();
        messageData.setActionName("system/info/");
        messageData.setPn("" + pn);
        RCRequestNetwork.NetWorkGetData(mContext, messageData, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {


                // A response without result adds nothing and leaves pn unchanged, but 0 is still
                // sent below.
                if (jsonObject.has("result")) {
                    try {
                        JSONArray array = jsonObject.getJSONArray("result");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            MessageNewDTO item = new MessageNewDTO();

                            item.setMessageC(object.optString("c"));
                            item.setMessageNew(object.optInt("new"));
                            item.setMessageTime(object.optLong("t"));
                            item.setMessageTName(object.optString("tn"));
                            item.setMessageIcon(object.optString("ti"));
                            item.setMessageUrl(object.optString("u"));
                            item.setTid(object.optInt("tid"));
                            item.setStatus(object.optInt("status"));
                            item.setInfo_id(object.optInt("info_id"));
                            mList.add(item);
                        }
                        // For example, a full page of PAGE_SIZE entries moves pn from 0 to 1, and
                        // the next pull asks for page 1.
                        pn++;
                        // A page shorter than PAGE_SIZE counts as the last one, so a closing
                        // system-message entry dated at the user's register time, with the default
                        // start text, is appended after the fetched rows.
                        if (array.length() != DeviceBindJumper.PAGE_SIZE) {
                            MessageNewDTO item = new MessageNewDTO();
                            item.setMessageIcon("");
                            item.setMessageNew(0);
                            item.setMessageTime(PreferncesUserInfo.getUserInfo().getRegister_time());
                            item.setMessageTName("系统消息");
                            item.setMessageC(getString(R.string.message_default_info_start));
                            mList.add(item);
                        }

                        messageSystemAdapter.notifyDataSetChanged();
                        // True only for a full page, which tells PullOnLoading that more may
                        // follow.
                        pullOnLoading.loadOver(array.length() == DeviceBindJumper.PAGE_SIZE);
                    } catch (JSONException e) {
                        // On a parse error, entries already appended stay in mList, pn does not
                        // advance and the adapter is not notified.
                        e.printStackTrace();
                    }
                }

                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataErrorListener(String msg, int errorCode) {
                // An error changes neither mList nor pn, so the next pull asks for the same page
                // again.
                mRcHandler.sendMessage(0);
            }
        });

    }
}
