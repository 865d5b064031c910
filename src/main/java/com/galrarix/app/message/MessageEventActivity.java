package com.galrarix.app.message;

import android.os.Bundle;
import android.widget.ListView;

import com.galrarix.app.message.adapter.MessageEventAdapter;
import com.galrarix.app.message.dto.MessageEventDTO;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.manger.BaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.network.databean.circle.BeanGetMessageData;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class MessageEventActivity extends BaseActivity {

    private ListView event_listview;
    List<MessageEventDTO> mEventList = new ArrayList<>();

    MessageEventAdapter messageEventAdapter;

    MyHandler myHandler;

    /**
     * Zero-based page index sent as "pn"; it only grows, by one after each successful page, so the
     * next request asks for the following page.
     */
    int pn = 0;

    PullOnLoading pullOnLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_event_main);
        HeadUtils.initHead(mContext, getString(R.string.message_activity));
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
        pullOnLoading.setOnPullOnLoadingLintener(new MessageEventActivity$1(this));

        event_listview.setOnItemClickListener(new MessageEventActivity$2(this));
    }


    /**
     * Shows the loading state, then requests page pn of notices of the given type; results are
     * appended to mEventList by MessageEventActivity$3.
     */
    final void getMessageData(int type) {
        myHandler.sendMessage(3);
        BeanGetMessageData beanGet = new BeanGetMessageData();
        beanGet.setToken(PreferncesBasicInfo.getAppLastToken());
        beanGet.setActionName("notice/");
        beanGet.setPn(pn+"");
        beanGet.setType(type+"");
        RCRequestNetwork.NetWorkGetData(mContext, beanGet, 0, "rest/3.0/", new MessageEventActivity$3(this));
    }

}
