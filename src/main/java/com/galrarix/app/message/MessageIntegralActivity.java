package com.galrarix.app.message;

import android.os.Bundle;
import android.widget.ListView;

import com.galrarix.app.message.adapter.MessageIntegralAdapter;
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

public class MessageIntegralActivity extends BaseActivity {

    private ListView mIntegralListView;
    List<MessageEventDTO> mList = new ArrayList<>();

    MessageIntegralAdapter messageIntegralAdapter;

    MyHandler myHandler;

    /**
     * Zero-based page index; after each successful page it goes up by one.
     */
    int pn = 0;

    PullOnLoading pullOnLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_integral_main);
        HeadUtils.initHead(mContext, getString(R.string.message_integral));
        myHandler = new MyHandler(mContext);

        initView();
    }

    private void initView() {
        mIntegralListView = (ListView) findViewById(R.id.message_integral_listview);
        // Type 11 is the notice type used for this list; the same value must be passed again in
        // MessageIntegralActivity$1.
        getMessageData(11);
        messageIntegralAdapter = new MessageIntegralAdapter(mContext, mList);
        mIntegralListView.setAdapter(messageIntegralAdapter);

        pullOnLoading = new PullOnLoading(mContext, mIntegralListView);
        pullOnLoading.setOnPullOnLoadingLintener(new MessageIntegralActivity$1(this));

        mIntegralListView.setOnItemClickListener(new MessageIntegralActivity$2(this));

    }


    /**
     * Shows the loading state and requests page pn of the given notice type;
     * MessageIntegralActivity$3 appends the results to mList.
     */
    final void getMessageData(int type) {
        myHandler.sendMessage(3);
        BeanGetMessageData beanGet = new BeanGetMessageData();
        beanGet.setToken(PreferncesBasicInfo.getAppLastToken());
        beanGet.setActionName("notice/");
        beanGet.setPn(pn + "");
        beanGet.setType(type + "");
        RCRequestNetwork.NetWorkGetData(mContext, beanGet, 0, "rest/3.0/", new MessageIntegralActivity$3(this));
    }

}
