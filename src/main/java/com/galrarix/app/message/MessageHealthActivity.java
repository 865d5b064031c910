/*
 * Shows a paged list of notices from the "notice/" endpoint and opens an item's link when it is
 * tapped. Each fetch parses the "result" array into MessageEventDTO objects and appends them to
 * mList, the same list the adapter renders. It then notifies the adapter and advances the page
 * counter pn. The first page is requested from initView and later pages from the pull-to-load
 * callback, both with type 12.
 */
package com.galrarix.app.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.app.message.adapter.MessageHealthAdapter;
import com.galrarix.app.message.dto.MessageEventDTO;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.manger.BaseActivity;
import com.galrarix.manger.DeviceBindJumper;
import com.galrarix.network.databean.circle.BeanGetMessageData;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageHealthActivity extends BaseActivity {

	private ListView mHealthListView;
	private List<MessageEventDTO> mList = new ArrayList<MessageEventDTO>();
	private PullOnLoading pullOnLoading;
	
	private MessageHealthAdapter  messageHealthAdapter;
	
	/**
	 * Page number sent with each request. It starts at 0 and rises by one only after a "result"
	 * array parses without error, so a failed or unparsable request asks for the same page again.
	 */
	private int pn = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_health_main);
		mRcHeadUtil.setTitle(getString(R.string.message_health));
		initView();
	}

	private void initView() {
		mHealthListView = (ListView) findViewById(R.id.message_health_listview);
		
		//第一次获取数据
		getMessageData(12);
		
		messageHealthAdapter = new MessageHealthAdapter(mContext,mList);
		mHealthListView.setAdapter(messageHealthAdapter);
		
		pullOnLoading = new PullOnLoading(mContext, mHealthListView);
		pullOnLoading
				.setOnPullOnLoadingLintener(new PullOnLoading.OnPullOnLoadingListener() {
					@Override
					public void loading() {
						getMessageData(12);
					}
				});
		
		mHealthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An empty url makes the tap do nothing; any other url opens through
				// JumpActivityUtil.
				if (!mList.get(position).getUrl().equals("") ) {
					JumpActivityUtil.ActivityJump(mContext, mList.get(position).getUrl(), "HTMLhealthinfo");
				}
			}
		});
	}
	
	// 访问获取消息内容
	private void getMessageData(int type) {
		
		mRcHandler.setLoadingState(1);
		
		//消息活动请求
		BeanGetMessageData beanGetMessageData = new BeanGetMessageData();
		beanGetMessageData.setToken(PreferncesBasicInfo.getAppLastToken());
		beanGetMessageData.setActionName("notice/");
		beanGetMessageData.setPn("" + pn);
		beanGetMessageData.setType("" + type);
		RCRequestNetwork.NetWorkGetData(mContext,
				beanGetMessageData, Request.Method.GET, new IResponseData() {
					@Override
					public void getDataSucceedListener(JSONObject json) {
						if (json.has("result")) {
							try {
								JSONArray arrays = json.getJSONArray("result");
								for (int i = 0; i < arrays.length(); i++) {
									JSONObject m = arrays.getJSONObject(i);
									
									MessageEventDTO dto =new MessageEventDTO();
									
									// getString, getLong and getInt throw JSONException when a key
									// is missing, which ends the loop at that item.
									dto.setContent(m.getString("c"));
									dto.setImage(m.getString("i"));
									dto.setUrl(m.getString("u"));
									dto.setTime(m.getLong("t"));
									dto.setCoin(m.getInt("coin"));
								
									// Entries are appended, not replaced, so pages pile up in
									// request order.
									mList.add(dto);
								}
								
								messageHealthAdapter.notifyDataSetChanged();
								pn++;
								// The argument is true only when this page held exactly PAGE_SIZE
								// entries; any shorter page passes false.
								pullOnLoading.loadOver(arrays.length() == DeviceBindJumper.PAGE_SIZE);
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Reached on every success path, including a response with no "result" key
						// or one whose parsing failed.
						mRcHandler.setLoadingState(0);
					}

					@Override
					public void getDataErrorListener(String err, int erroCOde) {
						mRcHandler.setLoadingState(0);
					}
				});		
	}

}
