/*
 * Shows a paged list of server notices of type 11, fetched from the "notice/" action, and appends
 * a further page each time the user pulls at the list. onCreate prepares the header and the
 * loading handler, then initView sends the first request and only afterwards creates the adapter
 * and the pull loader. getMessageData handles both the first load and every later page. It shares
 * two pieces of state with the adapter and the loader: mList, the rows shown, and pn, the next
 * page to ask for. Tapping a row whose URL is not empty opens that URL through JumpActivityUtil.
 */
package com.galrarix.app.message;

import android.os.Bundle;
import android.widget.ListView;
import android.view.View;
import android.widget.AdapterView;

import com.galrarix.app.message.adapter.MessageIntegralAdapter;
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

public class MessageIntegralActivity extends BaseActivity {

    private ListView mIntegralListView;
    /**
     * The adapter displays this same list. The response listener only appends to it, so earlier
     * pages stay and new ones follow in arrival order.
     */
    List<MessageEventDTO> mList = new ArrayList<>();

    MessageIntegralAdapter messageIntegralAdapter;

    MyHandler myHandler;

    /**
     * Next page to request, starting at 0. Only a response whose "result" array parses fully
     * advances it, so a failed request is retried with the same number.
     */
    int pn = 0;

    PullOnLoading pullOnLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_integral_main);
        HeadUtils.initHead(mContext, getString(R.string.message_integral));
        // Created before initView because getMessageData sends START through it right away.
        myHandler = new MyHandler(mContext);

        initView();
    }

    private void initView() {
        mIntegralListView = (ListView) findViewById(R.id.message_integral_listview);
        // Type 11 is the notice type used for this list; the same value must be passed again in
        // the pull-to-load listener.
        getMessageData(11);
        // The adapter and pullOnLoading are assigned after the first request is issued, and that
        // request's response listener calls both of them.
        messageIntegralAdapter = new MessageIntegralAdapter(mContext, mList);
        mIntegralListView.setAdapter(messageIntegralAdapter);

        pullOnLoading = new PullOnLoading(mContext, mIntegralListView);
        pullOnLoading.setOnPullOnLoadingLintener(new PullOnLoading.OnPullOnLoadingListener() {

            @Override
            public void loading() {
                // Asks for page pn, which by now points one past the last page that parsed
                // successfully.
                getMessageData(11);
            }
        });

        mIntegralListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into mList, so the list must not have a
                // header view that shifts positions.
                if (!mList.get(position).getUrl().equals(""))
                {
                    JumpActivityUtil.ActivityJump(mContext, mList.get(position).getUrl(), "HTMLother");
                }
            }
        });

    }


    /**
     * Shows the loading state and requests page pn of the given notice type;
     * its response listener appends the results to mList.
     */
    final void getMessageData(int type) {
        // START is matched by the GETDATA_OK that both callbacks send at their end, so the loading
        // state is closed on errors too.
        myHandler.sendMessage(MyHandler.START);
        BeanGetMessageData beanGet = new BeanGetMessageData();
        beanGet.setToken(PreferncesBasicInfo.getAppLastToken());
        beanGet.setActionName("notice/");
        // pn and type go out as strings. For example, after two successful pages this sends pn "2"
        // with type "11".
        beanGet.setPn(pn + "");
        beanGet.setType(type + "");
        RCRequestNetwork.NetWorkGetData(mContext, beanGet, Request.Method.GET, "rest/3.0/", new IResponseData() {

            @Override
            public void getDataErrorListener(String message, int code) {
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }

            @Override
            public void getDataSucceedListener(JSONObject response) {
                // Without a "result" key nothing is added, and pn and the loader stay as they
                // were.
                if(response.has("result"))
                {
                    try {
                        JSONArray notices = response.getJSONArray("result");
                        for(int i=0; i<notices.length();i++)
                        {
                            JSONObject noticeJson = notices.getJSONObject(i);
                            MessageEventDTO notice = new MessageEventDTO();
                            // getString, getLong and getInt throw JSONException when a key is
                            // missing. The catch then ends the loop, leaving items parsed so far
                            // in mList, but the notify, pn and loadOver updates on the lines below
                            // are skipped.
                            notice.setContent(noticeJson.getString("c"));
                            notice.setImage(noticeJson.getString("i"));
                            notice.setUrl(noticeJson.getString("u"));
                            notice.setTime(noticeJson.getLong("t"));
                            notice.setCoin(noticeJson.getInt("coin"));
                            mList.add(notice);
                        }
                        // One notify per page, after all of its items have been added.
                        messageIntegralAdapter.notifyDataSetChanged();
                        pn = 1 + pn;
                        // true is passed only for a page of exactly PAGE_SIZE items. Any shorter
                        // page, empty included, passes false.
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
