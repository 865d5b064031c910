/*
 * Shows a paged list of server notices of one type (13), fetched from the "notice/" action and
 * extended each time the user pulls for more. onCreate sets up the header and the loading handler
 * before initView, which issues the first request and then wires up the adapter, the pull loader
 * and row clicks. getMessageData is the only request path, for both the first load and later
 * pages. Its response listener fills mEventList, which the adapter reads, and advances the page
 * counter pn. Tapping a row whose URL is not empty opens that URL through JumpActivityUtil.
 */
package com.galrarix.app.message;

import android.os.Bundle;
import android.widget.ListView;
import android.view.View;
import android.widget.AdapterView;

import com.galrarix.app.message.adapter.MessageEventAdapter;
import com.galrarix.app.message.dto.MessageEventDTO;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.manger.BaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.databean.circle.BeanGetMessageData;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.manger.DeviceBindJumper;
import com.galrarix.network.IResponseData;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageEventActivity extends BaseActivity {

    private ListView event_listview;
    /**
     * Shared with messageEventAdapter and only ever appended to, never cleared, so pages pile up
     * in the order their responses arrive.
     */
    List<MessageEventDTO> mEventList = new ArrayList<>();

    MessageEventAdapter messageEventAdapter;

    MyHandler myHandler;

    /**
     * Zero-based page index. It is advanced only after a page's "result" array parses without a
     * JSONException, so an error response or a response without "result" makes the next pull ask
     * for the same page again.
     */
    int pn = 0;

    PullOnLoading pullOnLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_event_main);
        HeadUtils.initHead(mContext, getString(R.string.message_activity));
        // Must exist before initView runs, because getMessageData sends START through it right
        // away.
        myHandler = new MyHandler(mContext);

        initView();
    }

    private void initView() {
        event_listview = (ListView) findViewById(R.id.message_event_listview);
        //活动提醒 type = 13
        getMessageData(13);
        messageEventAdapter = new MessageEventAdapter(mContext,mEventList);
        event_listview.setAdapter(messageEventAdapter);
        pullOnLoading = new PullOnLoading(mContext, event_listview);
        // Each pull requests page pn, which the previous successful response has already moved
        // forward.
        pullOnLoading.setOnPullOnLoadingLintener(new PullOnLoading.OnPullOnLoadingListener() {

            @Override
            public void loading() {
                getMessageData(13);
            }
        });

        event_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mEventList directly, which works because this list adds no
                // header view. Rows whose URL is exactly "" ignore the tap.
                if (!mEventList.get(position).getUrl().equals(""))
                {
                    JumpActivityUtil.ActivityJump(mContext, mEventList.get(position).getUrl(), "HTMLother");
                }
            }
        });
    }


    /**
     * Shows the loading state, then requests page pn of notices of the given type; results are
     * appended to mEventList by its response listener.
     */
    final void getMessageData(int type) {
        // Both callbacks below end by sending GETDATA_OK, so the START shown here is closed on
        // error as well as on success.
        myHandler.sendMessage(MyHandler.START);
        BeanGetMessageData beanGet = new BeanGetMessageData();
        beanGet.setToken(PreferncesBasicInfo.getAppLastToken());
        beanGet.setActionName("notice/");
        // Both values are sent as strings. For example, the first load sends pn "0" and type "13",
        // and the next pull sends pn "1".
        beanGet.setPn(pn+"");
        beanGet.setType(type+"");
        RCRequestNetwork.NetWorkGetData(mContext, beanGet, Request.Method.GET, "rest/3.0/", new IResponseData() {

            @Override
            public void getDataErrorListener(String message, int code) {
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }

            @Override
            public void getDataSucceedListener(JSONObject response) {
                // A response without "result" adds nothing, and neither pn nor the loader changes.
                if(response.has("result"))
                {
                    try {
                        JSONArray notices = response.getJSONArray("result");
                        for(int i=0; i<notices.length();i++)
                        {
                            JSONObject noticeJson = notices.getJSONObject(i);
                            MessageEventDTO notice = new MessageEventDTO();
                            // Each item must have all five keys. One missing key throws
                            // JSONException and jumps to the catch: items already added from this
                            // page stay in mEventList, but the notify, the pn increment and
                            // loadOver are skipped.
                            notice.setContent(noticeJson.getString("c"));
                            notice.setImage(noticeJson.getString("i"));
                            notice.setUrl(noticeJson.getString("u"));
                            notice.setTime(noticeJson.getLong("t"));
                            notice.setCoin(noticeJson.getInt("coin"));
                            mEventList.add(notice);
                        }
                        messageEventAdapter.notifyDataSetChanged();
                        pn = 1 + pn;
                        // loadOver gets true only when the page held exactly PAGE_SIZE items. A
                        // shorter page, including an empty array, passes false.
                        pullOnLoading.loadOver(notices.length() == DeviceBindJumper.PAGE_SIZE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }
        });
    }
}
