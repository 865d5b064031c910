/*
 * Runs a scripted symptom chat between the user and a server-side assistant. Each user turn starts
 * from the shared baseMessage template: the code fills in smsTEXT, prefixes it with the current
 * serial, stores the bubble through the adapter, and posts it with HttpRestClient.
 * MJsonHttpResponseHandler then marks the bubble sent or failed and passes successful replies to
 * handleReply. handleReply copies reply fields back into baseMessage and serialNo. It then shows a
 * dialog, or schedules the body-diagram screen, or schedules reply bubbles and the profile form
 * through uiHandler. Tapping an option span or a red-flagged bubble prepares the next request, and
 * the body-diagram and profile screens come back through onActivityResult with request codes 100
 * and 200.
 */
package com.alreria.healthtalk.ui.chatting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alreria.healthtalk.comm.BaseFragmentActivity;
import com.alreria.healthtalk.comm.DoctorChatInputFragment;
import com.alreria.healthtalk.comm.DoctorChatInputFragment.DoctorInputControlListerner;
import com.alreria.healthtalk.comm.DoubleBtnFragmentDialog;
import com.alreria.healthtalk.comm.DoubleBtnFragmentDialog.OnDilaogClickListener;
import com.alreria.healthtalk.db.ChatUserHelper;
import com.alreria.healthtalk.entity.MessageEntity;
import com.alreria.healthtalk.entity.MessageEntity.ViewHolder;
import com.alreria.healthtalk.net.http.HttpRestClient;
import com.alreria.healthtalk.net.http.JsonHttpResponseHandler;
import com.alreria.healthtalk.net.http.RequestParams;
import com.alreria.healthtalk.ui.app.AppTools;
import com.alreria.healthtalk.utils.LogUtil;
import com.alreria.healthtalk.utils.MResource;
import com.alreria.healthtalk.utils.SystemUtils;
import com.alreria.healthtalk.utils.TimeUtil;
import com.alreria.healthtalk.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小壹聊天界面
 */
public class DoctorChatActivity extends BaseFragmentActivity implements OnClickListener, DoctorInputControlListerner {

	/**
	 * Static, so shared by every instance. intentClassName is filled from the classNameExtra extra
	 * in initViews. appCodeExtraKey names the intent extra whose value goes to
	 * HttpRestClient.setAppCode and to reportHopLink.
	 */
	public static String intentClassName, appCodeExtraKey;
	/**
	 * Measured in seconds. handleReply multiplies it by 1000, so a reply without functionparm
	 * waits 2000 ms before the profile form opens.
	 */
	private static final long defaultReplyDelay = 2; // 2秒的延迟
	/**
	 * Message code for opening the profile form; it is distinct from the codes 1, 2 and 3 that
	 * uiHandler also handles.
	 */
	private static final int MSG_MODIFY_INFO = 1001;
	private static final String LOG_TAG =DoctorChatActivity.class.getName();
	public static String packageNameExtra = "packagename";
	public static String classNameExtra = "classname";
	
	DoctorChatInputFragment inputFragment;
	PullToRefreshListView pullRefreshListView;
	ListView listView;
	DoctorChatAdapter chatAdapter;
	/**
	 * Incoming bubbles use doctorId as sender and customerId as receiver, and outgoing bubbles the
	 * reverse. The same pair keys the history query in loadMoreHistory.
	 */
	String doctorId = "10000";//doctorid
	String customerId = "-1";//customerid
	/**
	 * Current serial of the conversation step. Non-empty values are prepended with a space to the
	 * text sent to the server. It is set from a reply's retserial, from a tapped red-flagged
	 * bubble, or from a tapped profile option.
	 */
	String serialNo = "";
	String currentMessage;
	/**
	 * Request template built in initChatData and mutated in place on every turn. Each bubble takes
	 * a JSON copy of it first, so the bubble keeps what was shown while the live object goes on
	 * changing.
	 */
	JSONObject baseMessage;
	private PopupWindow popupWindow;
	/**
	 * Last reply passed to handleReply, or the reply held by a tapped profile option. Request code
	 * 200 in onActivityResult reads retCode, retserial, retClass and vpage from it.
	 */
	private JSONObject replyJson;
	
	/**
	 * Every message reaches this handler through a delayed send. Code 1 opens the body diagram
	 * (arg1 is sex, obj is content). Code 2 shows a reply bubble whose obj is a JSONArray. Code 3
	 * shows a prepared greeting entity. MSG_MODIFY_INFO opens the profile form.
	 */
	final Handler uiHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 打开人体图
			case 1: {
				// The delay can outlive the activity, so nothing is started once it is finishing.
				if (!isFinishing()) {
					openHumanBody(msg.arg1, (String) msg.obj);
				}
			}
				break;
			// 延时回复消息
			case 2: {
				if (!isFinishing()) {
					// Incoming bubble marked as already sent (state 1). Its array holds a display
					// snapshot, the server reply and the live baseMessage, which bindContent and
					// ClickMessageSpan read by index.
					MessageEntity msgEntity = new MessageEntity();
					msgEntity.setSendState(1);
					msgEntity.setSenderId(doctorId);
					msgEntity.setReceiverId(customerId);
					msgEntity.setType(4);
					msgEntity.setOutgoing(false);
					msgEntity.setJsonArray((JSONArray) msg.obj);
					chatAdapter.addMessage(msgEntity);
					// ALWAYS_SCROLL makes the list follow the new bubble. loadMoreHistory switches
					// to NORMAL so that prepending history does not jump to the bottom.
					listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				}
			}
				break;
			// 首要的问候消息
			case 3: {
				// Unlike codes 1 and 2, this case has no isFinishing check. addMessage writes the
				// greeting to the database and replaces the timestamp id set in initChatData with
				// the row id.
				MessageEntity msgEntity = (MessageEntity) msg.obj;
				chatAdapter.addMessage(msgEntity);
			}
			  break;
			case MSG_MODIFY_INFO:
				Intent i = new Intent(DoctorChatActivity.this,DoctorChatMyinformation.class);
				// The string concatenation turns obj into a String extra. The form's answer
				// returns under request code 200.
				i.putExtra("modify_Content", msg.obj+"");
				startActivityForResult(i, 200);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts, ids, drawables and strings throughout this class are resolved by name with
		// MResource instead of generated R constants.
		setContentView(MResource.getIdByName(getApplicationContext(), "layout", "chat_doctor_layout"));
		initViews();
		// initViews has to run first because it creates chatAdapter and listView. initChatData
		// then builds baseMessage, which every send needs, and schedules the greeting.
		initChatData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data intent, for example after Back, is ignored for both request codes.
		if (data == null) {
			return;
		}
		switch (requestCode) {
			case 100:
				try {
					// Result from HumanBodyActivity. A missing or empty parame means nothing was
					// picked, and no message is sent.
					String parame = data.getStringExtra("parame");
					if(parame == null||parame.length()==0){
						return;
					}
					baseMessage.put("smsTEXT", "就是这些症状了");
					// The bubble shows a fixed confirmation text taken from this copy, while the
					// request carries the selected body data, prefixed with the serial when there
					// is one.
					final JSONObject newJson = new JSONObject(baseMessage.toString());
					listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					if(!"".equals(serialNo)){
						baseMessage.put("smsTEXT", serialNo+" "+parame);
					}else{
						baseMessage.put("smsTEXT", parame);
					}
					final JSONArray array = new JSONArray();
					array.put(newJson);
					array.put(baseMessage);
					MessageEntity msgEntity=new MessageEntity();
					msgEntity.setSendState(2);
					msgEntity.setSenderId(customerId);
					msgEntity.setReceiverId(doctorId);
					msgEntity.setType(4);
					msgEntity.setOutgoing(true);
					msgEntity.setJsonArray(array);
					// addMessage returns the same entity, now carrying its database id. The
					// response handler later updates that entity's state and view.
					MessageEntity realMessage = chatAdapter.addMessage(msgEntity);
		
					// 请求后台接口，回调Handler只处理回调，并更新相应的View
					HttpRestClient.sendDoctorChat(baseMessage, new MJsonHttpResponseHandler(realMessage));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// 输入个人资料后继续对话
			case 200:
				try {
					// Result from DoctorChatMyinformation. The form's JSON goes out both as
					// Modify_Content and as smsTEXT after the serial. Once set, Modify_flag stays
					// "1" in baseMessage for all later sends from this activity.
					baseMessage.put("Modify_flag",1+"");
					baseMessage.put("Modify_Content",data.getStringExtra("json"));
					baseMessage.put("smsTEXT", serialNo+" "+data.getStringExtra("json"));
					// Both paths that start request 200 (handleReply through MSG_MODIFY_INFO, and
					// the profile option in ClickMessageSpan) set replyJson first.
					baseMessage.put("smsCode", replyJson.optString("retCode"));
					baseMessage.put("smsserial", replyJson.optString("retserial"));
					baseMessage.put("smsClass", replyJson.optString("retClass"));
					baseMessage.put("vpage", replyJson.optString("vpage"));
					sendJsonMessage(baseMessage,"您看填的对不对?");
				} catch (JSONException e) {
				}
				break;
		default:
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The soft keyboard is hidden before either title action so that it does not cover the
		// list or the delete panel.
		SystemUtils.hideSoftInput(getApplicationContext(), inputFragment.inputEditText);
		// 标题栏上的按钮事件处理
		if (viewId == MResource.getIdByName(getApplicationContext(), "id", "title_back")) {
			onBackPressed();
		} else if (viewId == MResource.getIdByName(getApplicationContext(), "id", "title_right2")) {
			inputFragment.hideKeyboard();
			toggleSelectMode();
		}
	}
	
	/**
	 * The first tap enters select mode and relabels the button to select all; any tap while
	 * already in select mode selects every loaded message. The delete panel is shown in both
	 * cases.
	 */
	private void toggleSelectMode(){
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		if(chatAdapter.isSelectMode()){
			selectAllMessages();
			
		}else{
			chatAdapter.setSelectMode(true);
			titleRightButton2.setText("全选");
			titleRightButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		inputFragment.setDeletePanelVisible(true);
	}
	
	/**
	 * 切换消息选择模式
	 * @param selectMode
	 */
	public void setSelectionMode(boolean selectMode){
		// Passing false restores the delete icon in place of the label and hides the delete panel.
		// Leaving select mode does not clear the selection; entering it does, through
		// chatAdapter.setSelectMode.
		if(selectMode){
			chatAdapter.setSelectMode(true);
			titleRightButton2.setText("全选");
			titleRightButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			inputFragment.setDeletePanelVisible(true);
		} else{
			chatAdapter.setSelectMode(false);
			titleRightButton2.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, MResource.getIdByName(this, "drawable","ig_delete"), 0);
			titleRightButton2.setText("");
			inputFragment.setDeletePanelVisible(false);
			
		}
	}
	
	/**
	 * 打开人体图
	 * @param choose 性别
	 * @param json
	 */
	private void openHumanBody(int  choose , String json) {
		// The chosen body data comes back under request code 100 as the "parame" extra.
		Intent i = new Intent(DoctorChatActivity.this, HumanBodyActivity.class);
		i.putExtra("sex", choose);
		i.putExtra("code", json);
		startActivityForResult(i, 100);
	}
	
	@Override
	public void onSendMessage(String aString) {
		// An empty input is still sent when a serial exists, because then it means "nothing more"
		// for the current step. Only an empty input with no serial is dropped.
		if ("".equals(aString) && "".equals(serialNo)) {
			return;
		}
		try {
			if (aString.length() == 0) {
				// getString does not throw here because initChatData always puts smsCode. If the
				// code is in neither group, smsTEXT keeps whatever text the previous turn left.
				String retCode = baseMessage.getString("smsCode");
				// The code read here is the smsCode that handleReply sets from the last reply's
				// retCode.
				if ("ZJBB001".equals(retCode) || "ZJBB0012".equals(retCode)|| "ZJBB021".equals(retCode)||"ZJBB011".equals(retCode)) {
					baseMessage.put("smsTEXT", "我没有其他症状了");
				}else if ("ZJBB002".equals(retCode)) {
					baseMessage.put("smsTEXT", "这个问题我清楚了");
				}
				final JSONObject newJson = new JSONObject(baseMessage.toString());
				final MessageEntity msgEntity = new MessageEntity();
				msgEntity.setSendState(2);
				msgEntity.setSenderId(customerId);
				msgEntity.setReceiverId(doctorId);
				msgEntity.setType(4);
				msgEntity.setOutgoing(true);
				listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				
					// With a serial present, the text sent is "<serial> 777", while the bubble
					// shows the copy taken before the prefix.
					if(!"".equals(serialNo)){
						baseMessage.put("smsTEXT", serialNo+" "+777);
					}
						final JSONArray array = new JSONArray();
						array.put(newJson);
						array.put(baseMessage);
						msgEntity.setJsonArray(array);
						// 添加消息到列表
						MessageEntity realMessage = chatAdapter.addMessage(msgEntity);
						// 请求后台接口，回调Handler只处理回调，并更新相应的View
						HttpRestClient.sendDoctorChat(baseMessage, new MJsonHttpResponseHandler(realMessage));
			} else {
				// The typed text goes into the display copy without the serial. The live
				// baseMessage then gets the serial prefix, for example serial "S7" and text "头疼"
				// send "S7 头疼".
				baseMessage.put("smsTEXT", aString);
				final JSONObject newJson = new JSONObject(baseMessage.toString());
				listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				if (!"".equals(serialNo)) {
					baseMessage.put("smsTEXT", serialNo + " " + aString);
				}
				final JSONArray array = new JSONArray();
				array.put(newJson);
				array.put(baseMessage);
	
				final MessageEntity msgEntity = new MessageEntity();
				msgEntity.setSendState(2);
				msgEntity.setSenderId(customerId);
				msgEntity.setReceiverId(doctorId);
				msgEntity.setType(4);
				msgEntity.setOutgoing(true);
				msgEntity.setJsonArray(array);
				// Setting content makes bindContent show the typed text directly instead of
				// reading the array.
				msgEntity.setContent(aString);
	
				// 添加消息到列表
				MessageEntity realMessage = chatAdapter.addMessage(msgEntity);
	
				// 请求后台接口，回调Handler只处理回调，并更新相应的View
				HttpRestClient.sendDoctorChat(baseMessage, new MJsonHttpResponseHandler(realMessage));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends json itself, not a copy. The copy taken first becomes the bubble snapshot, and text is
	 * the bubble's visible content. Callers pass either baseMessage or element 2 of a reply
	 * bubble, which is also baseMessage.
	 */
	private void sendJsonMessage(JSONObject json,String text){
		try {
			final JSONObject newJson = new JSONObject(json.toString());
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			final JSONArray array = new JSONArray();
			array.put(newJson);
			array.put(json);
			final MessageEntity msgEntity = new MessageEntity();
			msgEntity.setSendState(2);
			msgEntity.setSenderId(customerId);
			msgEntity.setReceiverId(doctorId);
			msgEntity.setType(4);
			msgEntity.setOutgoing(true);
			msgEntity.setJsonArray(array);
			msgEntity.setContent(text);
			//添加消息到列表
			MessageEntity realMessage = chatAdapter.addMessage(msgEntity);
			// 请求后台接口, 回调Handler只处理回调，并更新相应的View
			HttpRestClient.sendDoctorChat(json, new MJsonHttpResponseHandler(realMessage));
		} catch (JSONException e) {
		}
	}
	
	/**
	 * 处理服务器返回的消息
	 * @param json
	 */
	private void handleReply(JSONObject json) {
		// Stored before any check, so even a reply with retflag 3, whose content is otherwise
		// ignored, becomes the reply that request 200 reads.
		replyJson = json;
		try {
			if (3 != json.optInt("retflag")) {
				// getString throws JSONException for any missing key. The catch then skips the
				// rest of the method, while the fields already put stay in baseMessage.
				baseMessage.put("zjbb_jump", json.getString("zjbb_jump"));
				baseMessage.put("smsfeature", json.getString("retfeature"));
				baseMessage.put("smsClass", json.getString("retClass"));
				baseMessage.put("smsCode", json.getString("retCode"));
				baseMessage.put("vpage", json.getString("vpage"));
				// The assignment inside the call updates serialNo and baseMessage with the same
				// value.
				baseMessage.put("smsserial",serialNo=json.getString("retserial"));
				baseMessage.put("redflag", json.getString("redflag"));
				baseMessage.put("singlemultiple", json.getString("singlemultiple"));//单选多选标志
				baseMessage.put("Modify_Content", json.getString("modify_Content"));
				// Passes the single or multiple choice flag to the input fragment for the next
				// answer.
				inputFragment.selectionMode = json.getString("singlemultiple");
				
				int shouw_human_body = json.getInt("manflag");  //是否展示人体图
				int choose_human_body = json.getInt("retsex");
				json.getString("redflag");
				// manflag 4 offers the health app dialog. Values 1 and 3 open the body diagram
				// after 2 s. Any other value shows the reply as bubbles.
				if (shouw_human_body == 4) {
					showEnterHealthDialog();
				} else if (shouw_human_body == 1|| shouw_human_body == 3) {
					// 延时打开人体图
					Message msg = uiHandler.obtainMessage();
					msg.arg1 = choose_human_body;
					// The body screen receives the cont of the first retlist entry, so retlist has
					// to be a non-empty JSON array string here.
					msg.obj = new JSONArray(json.getString("retlist")).getJSONObject(0).getString("cont");
					msg.what = 1;
					uiHandler.sendMessageDelayed(msg, 2000);
				} else {
					JSONArray retclient;
					JSONArray orgArray;
					// Each block below builds its own snapshot after setting smsTEXT and redflag,
					// so one reply can yield up to four bubbles with different texts. They all use
					// the same 1 s delay and therefore appear in posting order.
					if (!"".equals(json.getString("retclientstr"))) {
						String clientText = json.getString("retclientstr");
						JSONArray keyWords = json.optJSONArray("retclientstr_keywords");
						baseMessage.put("smsTEXT", clientText);
						baseMessage.put("redflag", "0");
						JSONObject newJson = new JSONObject(baseMessage.toString());
						// A snapshot with keyWords makes bindContent build clickable spans from
						// the keywords instead of showing plain text.
						if(keyWords!=null &&keyWords.length()>0){
							newJson.put("keyWords", keyWords);
						}
						retclient = new JSONArray();
						retclient.put(newJson);
						retclient.put(json);
						showDelayedMessages(retclient);
					}

					// The bubble text is the array's JSON string. bindContent parses it back and
					// renders the items as spans.
					if (json.getJSONArray("retclient").length() != 0) {
						String strArray = json.getJSONArray("retclient").toString();
						baseMessage.put("smsTEXT", strArray);
						baseMessage.put("redflag", "0");
						JSONObject newJson = new JSONObject(baseMessage.toString());
						retclient = new JSONArray();
						retclient.put(newJson);
						retclient.put(json);
						// 显示消息
						showDelayedMessages(retclient);
					}

					// 将类型3的选项转换为类型4
					if (!"".equals(json.getString("retlist"))) {
						// The type 3 to 4 conversion changes only the parsed copy. json and
						// baseMessage receive the string as it arrived, and bindContent repeats
						// the conversion at display time.
						String smsTEXT = json.getString("retlist");
						orgArray = new JSONArray(smsTEXT);
						for (int i = 0; i < orgArray.length(); i++) {
							JSONObject option = orgArray.getJSONObject(i);
							if (!option.has("type")) {
								continue;
							}
							if (3 == option.getInt("type")) {
								option.put("type", 4);
							}
						}
						json.put("retlist",smsTEXT.toString());
						baseMessage.put("smsTEXT", smsTEXT);
						JSONObject newJson = new JSONObject(baseMessage.toString());
						retclient = new JSONArray();
						retclient.put(newJson);
						retclient.put(json);
						// The put still reaches the bubble because the JSONArray holds a reference
						// to newJson. Only this retlist bubble is red-flagged and so clickable.
						newJson.put("redflag", "1");
						// 显示消息
						showDelayedMessages(retclient);
					}
					// 服务端返回的问候语
					if (!"".equals(json.getString("retgretting"))) {
						String smsTEXT = json.getString("retgretting");
						baseMessage.put("smsTEXT", smsTEXT);
						baseMessage.put("redflag", "0");
						JSONObject newJson = new JSONObject(baseMessage.toString());
						retclient = new JSONArray();
						retclient.put(newJson);
						retclient.put(json);
						// 显示消息
						showDelayedMessages(retclient);
					}
					//客户个人信息
					if(1==json.getInt("customer_info")){
						serialNo = json.optString("retserial");
						Message msg = Message.obtain();
						msg.what = MSG_MODIFY_INFO;
						msg.obj = json.getString("modify_Content");
						long delay = json.optLong("functionparm",defaultReplyDelay);
						uiHandler.sendMessageDelayed(msg, delay*1000);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends the live baseMessage as element 2, giving the [snapshot, reply, baseMessage] layout
	 * that bindContent checks for (length 3) and that ClickMessageSpan reads.
	 */
	private void showDelayedMessages(JSONArray jsonArray){
		// A reference, not a copy, so later turns change what the option handler finds at index 2.
		jsonArray.put(baseMessage);
		// 显示文字
		Message msg = uiHandler.obtainMessage();
		msg.obj = jsonArray;
		msg.what = 2;
		uiHandler.sendMessageDelayed(msg, 1000);
	}

	/**
	 * Wires the title buttons, the input fragment, the list and its adapter, and pull-down paging.
	 * It also passes the app code from the intent to HttpRestClient.
	 */
	private void initViews() {
		initTitleViews();
		titleBackButton.setOnClickListener(this);
		titleRightButton2.setOnClickListener(this);
		setTitle("多美小壹");
		inputFragment = (DoctorChatInputFragment) getSupportFragmentManager().findFragmentById(
				MResource.getIdByName(getApplicationContext(), "id", "input_control"));
		pullRefreshListView = (PullToRefreshListView) findViewById(MResource.getIdByName(getApplicationContext(), "id",
				"pull_refresh_listview"));
		listView = pullRefreshListView.getRefreshableView();
		// The assignment inside setAdapter also stores the adapter in chatAdapter, which the rest
		// of the class uses.
		listView.setAdapter(chatAdapter = new DoctorChatAdapter(this));
		pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreHistory();
			}
		});
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
		HttpRestClient.setAppCode(getApplicationContext(),getIntent().getStringExtra(appCodeExtraKey));
		if(getIntent().hasExtra(classNameExtra)){
			intentClassName=getIntent().getStringExtra(classNameExtra);
		}
	}

	/**
	 * Adapter 视图创建
	 */
	class DoctorChatAdapter extends BaseAdapter {
		/**
		 * Keeps the loaded messages oldest first and renders incoming bubbles on the left and
		 * outgoing ones on the right. It also holds the multi-select state used for deletion.
		 */
		final int viewTypeTotal = 5;
		final Context context;
		final LayoutInflater inflater;
		/**
		 * Index 0 is the oldest loaded message; history is prepended and new messages are
		 * appended.
		 */
		final List<MessageEntity> messages = new ArrayList<MessageEntity>();
		private boolean selectMode = false;
		/**
		 * Each entity maps to itself, so selection is tested by identity of the entity under
		 * MessageEntity's equals, and insertion order is kept.
		 */
		private final LinkedHashMap<MessageEntity, MessageEntity> selectedMessages = new LinkedHashMap<MessageEntity, MessageEntity>();
		/**
		 * timeFormat follows a relative day label; dateTimeFormat is used for anything older than
		 * two days.
		 */
		private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault()), dateTimeFormat = new SimpleDateFormat(
				"yy年-MM月-dd日 HH:mm", Locale.getDefault());
		Drawable doctorAvatar;
		/**
		 * Status labels from string resources, indexed by send state in getStateText.
		 */
		final String sentText, sendingText, failText;

		public DoctorChatAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			doctorAvatar = this.context
					.getResources()
					.getDrawable(
							MResource.getIdByName(DoctorChatActivity.this.getApplicationContext(), "drawable", "home_icondoctress"));
			sentText = getString(MResource.getIdByName(DoctorChatActivity.this.getApplicationContext(), "string", "chatting_send_over"));
			sendingText = getString(MResource.getIdByName(DoctorChatActivity.this.getApplicationContext(), "string",
					"chatting_sending"));
			failText = getString(MResource.getIdByName(DoctorChatActivity.this.getApplicationContext(), "string", "chatting_send_fail"));
		}

		/**
		 * Inserts the older page in front of the current list. loadMoreHistory restores the scroll
		 * position afterwards.
		 */
		public void addHistory(List<MessageEntity> historyList) {
			messages.addAll(0, historyList);
			this.notifyDataSetChanged();
		}

		/**
		 * Writes to the database before adding so the entity gets its row id. The same instance is
		 * returned to callers.
		 */
		public MessageEntity addMessage(MessageEntity message) {
			final long id = ChatUserHelper.getInstance(getApplication()).insertMessage(message);
			message.setId(String.valueOf(id));
			messages.add(message);
			this.notifyDataSetChanged();
			return message;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		public MessageEntity getMessageAt(int position) {
			return messages.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getMessageAt(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids change when history is prepended.
			return position;
		}

		public boolean isSelectMode() {
			return selectMode;
		}

		/**
		 * Removes every loaded message from both the database and the list.
		 */
		public void clearMessages() {
			ChatUserHelper.getInstance(getApplication()).deleteMessages(messages);
			messages.clear();
			this.notifyDataSetChanged();
		}

		/**
		 * Removes the checked messages from the database and the list, then redraws.
		 */
		public void deleteSelected() {
			Collection<MessageEntity> msgs = selectedMessages.values();
			ChatUserHelper.getInstance(getApplication()).deleteMessages(msgs);
			messages.removeAll(msgs);
			this.notifyDataSetChanged();
		}

		/**
		 * Marks every loaded message and reports the count to the input fragment's delete panel.
		 */
		public void selectAll() {
			for (MessageEntity msg : messages) {
				selectedMessages.put(msg, msg);
			}
			this.notifyDataSetChanged();
			inputFragment.onDeleteCountChanged(selectedMessages.size());
		}

		/**
		 * Returns the id of the oldest loaded message whose type is not 0; it serves as the paging
		 * cursor for queryMessages. With no such message it returns Long.MAX_VALUE as text, so the
		 * first page starts from the newest stored rows.
		 */
		public String getLastMessageTime() {
			String time = null;
			for (MessageEntity msg : messages) {
				if (msg.getType() == 0) {
					continue;
				}
				time = msg.getId();
				break;
			}

			return time == null ? String.valueOf(Long.MAX_VALUE) : time;
		}

		/**
		 * Returns "" when the key is missing. getSmsClass and getSmsCode follow the same rule for
		 * their keys.
		 */
		public String getSmsText(JSONObject json) {
			String temp = "";
			try {
				temp = json.getString("smsTEXT");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return temp;
		}

		public String getSmsClass(JSONObject json) {
			String temp = "";
			try {
				temp = json.getString("smsClass");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return temp;
		}

		public String getSmsCode(JSONObject json) {
			String temp = "";
			try {
				temp = json.getString("smsCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return temp;
		}

		/**
		 * Returns element 0, the display snapshot, or null when the array is absent or empty, for
		 * example for the greeting.
		 */
		private JSONObject getFirstJson(MessageEntity msgEntity) {
			JSONObject first = null;
			try {
				if (msgEntity.getJsonArray() == null ||msgEntity.getJsonArray().length() == 0) {
					return first;
				}
				first = msgEntity.getJsonArray().getJSONObject(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return first;
		}

		/**
		 * Returns null when there is no snapshot or it has no redflag. Only "1" makes a bubble
		 * clickable.
		 */
		public String getRedFlag(MessageEntity msgEntity) {
			JSONObject first = getFirstJson(msgEntity);
			if (first != null && first.has("redflag")) {
				try {
					return first.getString("redflag");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		public String getSmsSerial(MessageEntity msgEntity) {
			JSONObject first = getFirstJson(msgEntity);
			if (first != null && first.has("smsserial")) {
				try {
					return first.getString("smsserial");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		public String getRedFlagOf(JSONObject json) {
			String temp = "";
			try {
				temp = json.getString("redflag");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return temp;
		}

		/**
		 * 0 failed, 1 sent, 2 sending. Any other value yields null.
		 */
		public String getStateText(int state) {
			if (state == 0) {
				return failText;
			} else if (state == 1) {
				return sentText;
			} else if (state == 2) {
				return sendingText;
			}

			return null;
		}

		/**
		 * 发出的文本消息显示在右侧，收到的显示在左侧
		 */
		@Override
		public int getItemViewType(int position) {
			// Only type 4 is split by direction: outgoing stays 4 and incoming becomes -4.
			// createItemView picks the layout from these two values.
			final MessageEntity message = getMessageAt(position);
			int type = message.getType();
			switch (type) {
			case 4: {
				if (!message.isOutgoing()) {
					type = -4;
				}
			}
				break;
			}
			return type;

		}

		@Override
		public int getViewTypeCount() {

			return viewTypeTotal;
		}

		/**
		 * Entering select mode starts with an empty selection; leaving it keeps the set. Nothing
		 * is redrawn when the mode does not change.
		 */
		public void setSelectMode(boolean selectMode) {
			if (this.selectMode != selectMode) {
				this.selectMode = selectMode;
				if (selectMode) {
					selectedMessages.clear();
				}
				this.notifyDataSetChanged();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int itemViewType = getItemViewType(position);
			final MessageEntity msgEntity = getMessageAt(position);
			MessageEntity.ViewHolder holder;
			// A recycled row reuses its holder, which createItemView stored as the view's tag.
			if (convertView == null) {
				holder = new MessageEntity.ViewHolder();
				// 创建ChildView视图，并保存childView对象到tag中
				convertView = createItemView(itemViewType, holder);
				// The weak link lets network callbacks and delayed handlers reach the row
				// currently showing this message, without keeping views alive.
				msgEntity.holderRef = new WeakReference<MessageEntity.ViewHolder>(holder);
			} else {
				holder = (MessageEntity.ViewHolder) convertView.getTag();
				msgEntity.holderRef = new WeakReference<MessageEntity.ViewHolder>(holder);
			}

			if (msgEntity.isOutgoing()) {
				// 用户
				holder.headImage.setImageDrawable(doctorAvatar);
			} else {
				// 医生
				holder.headImage.setImageDrawable(doctorAvatar);
			}

			// Renders the text and click behaviour; the timestamp and checkbox follow.
			bindContent(itemViewType, position, getMessageAt(position), holder);
			// The first row compares with 0, so it shows its time unless that time is itself
			// within two minutes of the epoch.
			final long previousTime = position > 0 ? getMessageAt(position - 1).getTime() : 0;
			bindTime(holder.timeText, previousTime, msgEntity.getTime());

			// 选择模式下显示选择框
			if (holder.selectBox != null) {
				if (selectMode) {
					if (holder.selectBox.getVisibility() != View.VISIBLE) {
						holder.selectBox.setVisibility(View.VISIBLE);
					}
					// The click listener is rebuilt on every bind so it captures this row's
					// current entity.
					holder.selectBox.setChecked(selectedMessages.containsValue(msgEntity));
					holder.selectBox.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (selectedMessages.containsValue(msgEntity)) {
								selectedMessages.remove(msgEntity);
							} else {
								selectedMessages.put(msgEntity, msgEntity);
							}
							inputFragment.onDeleteCountChanged(selectedMessages.size());
						}
					});
				} else {
					holder.selectBox.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		/**
		 * 与上一条消息间隔超过两分钟时显示时间，今天、昨天、前天显示相对日期，其他显示完整日期。
		 *
		 * @param cache
		 * @param lastItemTime
		 * @param time
		 */
		private void bindTime(TextView cache, long lastItemTime, long time) {
			// For example, a previous message at 10:00:00 and this one at 10:01:30 differ by 90000
			// ms, which is within 120000, so the label is hidden. At 10:02:01 it shows "今天 10:02".
			final long timeDiff = time - lastItemTime;
			if (Math.abs(timeDiff) <= 120000) {// 二分钟内不重复显示
				cache.setVisibility(View.GONE);
				return;
			}
			try {
				final Date msgDate = new Date(time);
				String txt;
				// A day difference of 0, 1 or 2 gets a relative label; any other value falls to
				// the full date format.
				switch (TimeUtil.getDayDiff(time)) {
				case 0:
					txt = "今天 " + timeFormat.format(msgDate);
					break;
				case 1:
					txt = "昨天 " + timeFormat.format(msgDate);
					break;
				case 2:
					txt = "前天" + timeFormat.format(msgDate);
					break;
				default:
					txt = dateTimeFormat.format(msgDate);
					break;
				}
				cache.setVisibility(View.VISIBLE);
				cache.setText(txt);
			} catch (Exception e) {
				e.printStackTrace();
				cache.setVisibility(View.GONE);
			}
		}

		/**
		 * 内容合成
		 *
		 * @param itemViewType
		 * @param position
		 * @param msgEntity
		 * @param holder
		 */
		private void bindContent(int itemViewType, final int position, final MessageEntity msgEntity,
								 final ViewHolder holder) {
			// Three cases: a reply bubble whose snapshot text is a JSON list of items, a bubble
			// with keywords, and plain text from content or from the snapshot's smsTEXT.
			String mContent = msgEntity.getContent();
			final JSONObject firstJson = getFirstJson(msgEntity);
			// Length 3 marks a reply bubble built by showDelayedMessages. Keyword bubbles are also
			// length 3 and are sent to the second branch by the keyWords check.
			if(msgEntity.getJsonArray()!=null && msgEntity.getJsonArray().length()==3 && mContent==null && firstJson !=null &&!firstJson.has("keyWords") ){
				try {
					// Plain reply texts, such as greetings, are not JSON arrays. The parse then
					// throws and the catch below shows the raw smsTEXT instead.
					final JSONArray msgArray = new JSONArray(msgEntity.getJsonArray().getJSONObject(0).getString("smsTEXT"));
					for (int i = 0; i < msgArray.length(); i++) {
						JSONObject option = msgArray.getJSONObject(i);
						if (!option.has("type")) {
							continue;
						}
						if (3 == option.optInt("type")) {
							option.put("type", 4);
						}
					}
					holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
					// The spans are built once per entity and reused on rebinding, so their click
					// handlers stay tied to that entity.
					if (msgEntity.spannedText == null) {
						msgEntity.spannedText = buildLinkText(msgEntity, msgArray, holder);
					}
					holder.contentText.setText(msgEntity.spannedText);
				} catch (Exception e) {
					try {
						holder.contentText.setText(msgEntity.getJsonArray().getJSONObject(0).getString("smsTEXT"));
					} catch (JSONException e1) {
					}
				}
				
			}else{
				if (mContent == null) {
					// Here firstJson must be non-null. Bubbles with neither content nor array do
					// not reach this branch in the shown flows, because the greeting has content
					// and the others carry arrays.
					if (firstJson.has("keyWords")&&firstJson.optJSONArray("keyWords").length()>0) {
						holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
						if (msgEntity.spannedText == null) {
							msgEntity.spannedText = buildLinkText(msgEntity, firstJson.optJSONArray("keyWords"), holder);
						}
						holder.contentText.setText(msgEntity.spannedText);
					}else{
						final String text = getSmsText(firstJson);
						// Caching the text as content makes later binds take the direct branch.
						msgEntity.setContent(text);
						holder.contentText.setText(text);
					}
				}else{
					holder.contentText.setText(mContent);
				}
			}
			
			final String red_flag = getRedFlag(msgEntity);
			
			// Only outgoing layouts have a stateBox. Position 0 never shows a send state.
			if(position>0 && holder.stateBox!=null){
				holder.stateBox.setText(getStateText(msgEntity.getSendState()));
				holder.stateBox.setChecked(msgEntity.getSendState() == 1 ? true : false);
			}
			// 判断是否标红内容文字
			if (red_flag != null && "1".equals(red_flag)) {
				// 标红内容可点击
				holder.contentText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {
						// The entity and its fields are reread at click time from the adapter
						// position captured when the row was bound.
						final MessageEntity msgEntity = chatAdapter.getMessageAt(position);
						final String red_Flag = chatAdapter.getRedFlag(msgEntity);
						final JSONObject msgeJson = getFirstJson(msgEntity);
						final String smsClass = chatAdapter.getSmsClass(msgeJson);
						final String smsCode = chatAdapter.getSmsCode(msgeJson);
						try {
							baseMessage.put("smsCode",smsCode);
							baseMessage.put("smsClass", smsClass);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Restores the tapped step's serial, code and class, so the next typed
						// answer targets that earlier question.
						serialNo = chatAdapter.getSmsSerial(msgEntity);
						// Defaults to "1" when the snapshot has no flag.
						inputFragment.selectionMode=msgeJson.optString("singlemultiple","1");
						inputFragment.onTextEvent(red_Flag);
						v.setSelected(true);
						try{
							// Sets selected again after 800 ms on whichever view currently holds
							// the entity's holder, after the input fragment has reacted to the
							// tap.
							new Handler(){
								@Override
								public void handleMessage(final Message msg) {
									if(msgEntity.holderRef!=null && msgEntity.holderRef.get().contentText!=null){
										msgEntity.holderRef.get().contentText.setSelected(true);
									}
								};						
							}.sendEmptyMessageDelayed(1, 800);
						}catch(Exception e){
							
						}
						
					}
				});
			} else {
				// Recycled rows drop a listener left by a previous red-flagged bubble.
				holder.contentText.setOnClickListener(null);
			}
		}

		/**
		 * -4 inflates the left layout without a state box, and 4 the right layout with one. Both
		 * store the holder as the view's tag.
		 */
		private View createItemView(int itemViewType, final ViewHolder retValue) {
			View childView = null;
			switch (itemViewType) {
			case -4: {
				childView = inflater.inflate(
						MResource.getIdByName(DoctorChatActivity.this.getApplicationContext(), "layout", "chat_left_txt_white_item"),
						null);
				childView.setTag(retValue);
				retValue.headImage = (ImageView) childView.findViewById(MResource.getIdByName(getApplicationContext(),
						"id", "chat_head"));
				retValue.contentText = (TextView) childView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "chat_content"));
				retValue.timeText = (TextView) childView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "chat_time"));
				retValue.selectBox = (CheckBox) childView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "selected"));
				retValue.headImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				if (retValue.contentText != null) {
					retValue.contentText.setLineSpacing(5, 1.1f);
				}
				break;
			}
			case 4: {
				childView = inflater.inflate(
						MResource.getIdByName(DoctorChatActivity.this.getApplicationContext(), "layout", "chat_right_txt_blue_item_duomei"),
						null);
				childView.setTag(retValue);
				retValue.headImage = (ImageView) childView.findViewById(MResource.getIdByName(getApplicationContext(),
						"id", "chat_head"));
				retValue.contentText = (TextView) childView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "chat_content"));
				// Only the outgoing layout binds msg_state, which the response handler updates.
				retValue.stateBox = (CheckBox) childView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "msg_state"));
				retValue.timeText = (TextView) childView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "chat_time"));
				retValue.selectBox = (CheckBox) childView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "selected"));
				retValue.headImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				if (retValue.contentText != null) {
					retValue.contentText.setLineSpacing(5, 1.1f);
				}
				break;
			}
			}
			return childView;
		}

		/**
		 * Builds one string from the items: type 1 is plain text, type 3 a link span, type 4 an
		 * option span. Items of other types are skipped. A null array yields "".
		 */
		private CharSequence buildLinkText(MessageEntity msgEntity, JSONArray array, ViewHolder holder) {
			if (array != null) {
				final SpannableStringBuilder ssb = new SpannableStringBuilder();
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject jsonObj = array.getJSONObject(i);
						// A missing type or required field throws, and the catch skips just that
						// item.
						int type = jsonObj.getInt("type");

						if (type == 1) {// 普通文本
							String content = jsonObj.getString("cont");
							ssb.append(content);
						} else if (type == 3) {// 跳转
							String content = jsonObj.optString("cont", "  ");
							String customerId = jsonObj.optString("customerId", "  ");
							String linkType = jsonObj.optString("linkType",null);
							// linkType "group" maps to LINK_GROUP_ACTION, "customer" to
							// LINK_PERSONAL_ACTION, and anything else, including a missing value,
							// to LINK_OTHER_ACTION.
							int linkAction = "group".equals(linkType)?ClickMessageSpan.LINK_GROUP_ACTION:
							    ("customer".equals(linkType)?ClickMessageSpan.LINK_PERSONAL_ACTION:
							    	ClickMessageSpan.LINK_OTHER_ACTION);
							ClickMessageSpan span = new ClickMessageSpan(
									DoctorChatActivity.this, linkAction, customerId,
									content, msgEntity) {

										@Override
										public void updateDrawState(TextPaint ds) {
											super.updateDrawState(ds);
											ds.setColor(Color.rgb(86, 171, 228));
											ds.setUnderlineText(false);
										}
									};
							SpannableString ss = new SpannableString(content);
							// The span covers the whole inserted text, and EXCLUSIVE_EXCLUSIVE
							// stops it spreading to text appended next to it.
							ss.setSpan(span, 0, ss.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							ssb.append(ss);

						} else if (type == 4) {// 可点击的选项
							String content = jsonObj.optString("cont", "  ");
							// The option's id becomes linkId. ClickMessageSpan sends it after the
							// serial, or matches it against 2, 11, 12 and 13.
							ClickMessageSpan span = new ClickMessageSpan(DoctorChatActivity.this,
									ClickMessageSpan.LINK_VALUE_ACTION,
									jsonObj.getString("id"), content, msgEntity) {

								@Override
								public void updateDrawState(TextPaint ds) {
									super.updateDrawState(ds);
									ds.setColor(Color.rgb(86, 171, 228));
									ds.setUnderlineText(false);
								}
							};
							SpannableString ss = new SpannableString(content);
							ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							ssb.append(ss);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return ssb;
			}
			return "";
		}
	}

	/**
	 * Handles taps on link and option text. LINK_OTHER_ACTION offers the health app dialog,
	 * LINK_VALUE_ACTION answers the question, and the other two action types do nothing here.
	 */
	class ClickMessageSpan extends ClickableSpan {
		static final int LINK_GROUP_ACTION =1;
		static final int LINK_PERSONAL_ACTION=2;
		static final int LINK_OTHER_ACTION=3;
		static final  int LINK_VALUE_ACTION = 4; 
		int linkType;
		String linkId, linkText;
		WeakReference<Activity> activityRef;
		Activity activity;
		MessageEntity message;

		public ClickMessageSpan(Activity activity, int linkType, String linkId, String linkText, MessageEntity msgEntity) {
			this.linkType = linkType;
			this.linkId = linkId;
			// The trimmed text is what the sent bubble shows.
			this.linkText = linkText.trim();
			// The activity is held weakly, so a span cached in an entity does not keep a finished
			// activity alive.
			this.activityRef = new WeakReference<Activity>(activity);
			this.message = msgEntity;
		}

		@Override
		public void onClick(View arg0) {
			final Activity activity = activityRef.get();

			if (activity != null) {
				switch (linkType) {
				case LINK_OTHER_ACTION:  {
					showEnterHealthDialog();
					break;
				}
				// 可点击的选项
				case LINK_VALUE_ACTION: {
					// Any failure, such as an array shorter than 3 or a missing modify_Content,
					// ends the click silently without sending.
					try {
					JSONArray array = message.getJsonArray();
					// Element 1 is the server reply that produced this bubble.
					JSONObject json = array.getJSONObject(1);
					//判断修改信息标志
					if(json.has("customer_info")&&2==json.optInt("customer_info",-100)&& "2".equals(linkId)){
						serialNo = json.optString("retserial");
						replyJson = json;
						Intent i = new Intent(DoctorChatActivity.this,DoctorChatMyinformation.class);
						i.putExtra("modify_Content", json.getString("modify_Content"));
						startActivityForResult(i, 200);
						break;
					}
					// When retJBTZGN is 1, options 11 (only if retOfficeName is present), 12 and
					// 13 are reported to the server and offer the health app dialog; every other
					// option is sent as an answer.
					if(json.has("retJBTZGN")&&json.optInt("retJBTZGN")==1 ){
						if("11".equals(linkId)&& json.has("retOfficeName")){
							reportHopLink(json,"11");
							showEnterHealthDialog();
						}else if("12".equals(linkId)){
							reportHopLink(json,"12");
							showEnterHealthDialog();
						}else if("13".equals(linkId)){
							reportHopLink(json,"13");
							showEnterHealthDialog();
						}else{
							// 发送所选选项
							JSONObject tempJson = array.getJSONObject(2);
							if (tempJson != null) {
								// For example, retserial "S3" and option id "2" send smsTEXT "S3
								// 2", while the bubble shows the option's trimmed text.
								tempJson.put("smsTEXT", json.optString("retserial") + " " + linkId);
								tempJson.put("smsCode", json.optString("retCode"));
								tempJson.put("smsserial", json.optString("retserial"));
								tempJson.put("smsClass", json.optString("retClass"));
								tempJson.put("vpage", json.optString("vpage"));
								tempJson.put("zjbb_jump", json.optString("zjbb_jump"));
								sendJsonMessage(tempJson, linkText);
							}
						}
					}else{
						// 发送所选选项
						JSONObject tempJson = array.getJSONObject(2);
						if (tempJson != null) {
							tempJson.put("smsTEXT", json.optString("retserial") + " " + linkId);
							tempJson.put("smsCode", json.optString("retCode"));
							tempJson.put("smsserial", json.optString("retserial"));
							tempJson.put("smsClass", json.optString("retClass"));
							tempJson.put("vpage", json.optString("vpage"));
							tempJson.put("zjbb_jump", json.optString("zjbb_jump"));
							sendJsonMessage(tempJson, linkText);
						}
					}
					} catch (Exception e) {
					}	
				}
					break;
				default:
					break;
				}
			}
		}
	}

	// 初始化基础消息并显示问候语
	private void initChatData() {
		// Every key the send paths read is created here with a default value, so later getString
		// calls on baseMessage find them.
		try {
			baseMessage = new JSONObject();
			baseMessage.put("Customerid", customerId); // Customerid
			baseMessage.put("terminalid",SystemUtils.getTerminalId(getApplicationContext()));
			baseMessage.put("smsrail", "");
			baseMessage.put("smsType", "CLIENT"); // CLIENT、SERVER
			baseMessage.put("smsCode", "");
			baseMessage.put("retCode", "");
			baseMessage.put("smsClass", "");
			baseMessage.put("retClass", "");
			baseMessage.put("smsfeature", "1");
			baseMessage.put("smsTEXT", "");
			baseMessage.put("vpage", "");
			baseMessage.put("singlemultiple", "0"); //单选多选标志
			baseMessage.put("zjbb_jump", ""); //跳转标志
			baseMessage.put("Modify_Content", ""); //修改内容
			baseMessage.put("Modify_flag","0"); //修改标志
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 展现问候语
		final MessageEntity msgEntity = new MessageEntity();
		msgEntity.setSendState(1);
		msgEntity.setSenderId(doctorId);
		msgEntity.setReceiverId(customerId);
		msgEntity.setType(4);
		msgEntity.setOutgoing(false);
		msgEntity.setContent(randomGreeting());
		// This timestamp id is temporary; addMessage overwrites it with the database row id when
		// the greeting is shown.
		msgEntity.setId(String.valueOf(System.currentTimeMillis()));
		// 最初的问候消息延迟1.5秒显示
		Message msg = uiHandler.obtainMessage();
		msg.obj = msgEntity;
		msg.what = 3;
		// Delayed by 1.5 s, handled as code 3 in uiHandler.
		uiHandler.sendMessageDelayed(msg, 1500);
	}
	private String randomGreeting(){
		// nextInt(5) gives 0 to 4; 0 keeps the first text and 1 to 4 pick the matching case.
		int index=new Random().nextInt(5);
		String txt="您好，最近怎样？身体有什么不适症状吗？";
		switch(index){
		case 1:
			txt="您好，您有什么不舒服的吗？";
			break;
		case 2:
			txt="您好，身体有什么不适吗？";
			break;
		case 3:
			txt="你好，哪不舒服？";
			break;
		case 4:
			txt="见到您很高兴，身体怎样，有什么问题吗？";
			break;
		case 5:
			txt="欢迎您光临，身体有什么不舒服吗？";
			break;
		case 6:
			txt="您好！我是小壹，您有什么不舒服的吗？";
			break;
		default:
			break;
		}
		return txt;
	}

	// 下拉加载更多历史消息
	private void loadMoreHistory() {
		// The cursor is read on the UI thread before the background query. The query asks for 10
		// messages for this customer and doctor pair, relative to the cursor.
		final String lastTime = chatAdapter.getLastMessageTime();
		new AsyncTask<Void, Void, List<MessageEntity>>() {

			@Override
			protected List<MessageEntity> doInBackground(Void... params) {
				// Runs the database query off the UI thread; onPostExecute applies the result back
				// on it.
				return ChatUserHelper.getInstance(getApplication()).queryMessages(customerId, doctorId, false, lastTime,
						"10");
			}

			@Override
			protected void onPostExecute(List<MessageEntity> result) {
				showHistory(result);
			}

			protected void showHistory(List<MessageEntity> result) {
				View v = listView.getChildAt(0);
				// Records the first visible row's pixel offset before the insert so the same row
				// can be put back in place.
				int top = (v == null) ? 0 : v.getTop();
				if(!isFinishing()){
					if(result.size()!=0){
						// NORMAL keeps the list from jumping to the bottom when rows are
						// prepended.
						listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
						chatAdapter.addHistory(result);
					}else{
						ToastUtil.showShort(getApplicationContext(), "没有更多内容");
					}
					// The refresh indicator is closed whether or not rows were found.
					pullRefreshListView.onRefreshComplete();
					if(result.size()!=0){
						// The previously first row moves to index result.size(). For example,
						// after 10 rows are added it is row 10, restored at the saved offset.
						listView.setSelectionFromTop(result.size(), top);
					}
				}
			}

		}.execute();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		try{
			// Saved because some callbacks deliver the item with no menu info;
			// onContextItemSelected then falls back to this position.
			contextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
			selectedContentView = ((TextView) v.findViewById(MResource.getIdByName(getApplicationContext(), "id", "chat_content")));
			if (selectedContentView != null) {
				menu.add(Menu.NONE, 1, 0, "复制");
			}
			super.onCreateContextMenu(menu, v, menuInfo);
		}catch(Exception e){
			LogUtil.d(LOG_TAG, "");
		}
	}

	AdapterView.AdapterContextMenuInfo contextMenuInfo;
	TextView selectedContentView;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try{
			// The position counts rows the way the list reports them and indexes chatAdapter
			// directly.
			int index = item.getMenuInfo() == null ? contextMenuInfo.position : ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
			switch (item.getItemId()) {
			case 1: {
				if (selectedContentView != null) {
					// Copies the text shown in the bound row, including built span text, rather
					// than the raw JSON.
					SystemUtils.copyToClipboard(chatAdapter.getMessageAt(index).holderRef.get().contentText.getText(), DoctorChatActivity.this);
				}
				return true;
			}
			}
		}catch(Exception e){
		}
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onContextMenuClosed(Menu menu) {
		// Cleared so that a later copy item needs a fresh long-press on a row with content.
		selectedContentView = null;
		super.onContextMenuClosed(menu);
	}

	/**
	 * Bound to one outgoing entity. It records the entity's send outcome, refreshes its row
	 * through the weak holder, and on success passes the reply to handleReply.
	 */
	class MJsonHttpResponseHandler extends JsonHttpResponseHandler {
		final MessageEntity messageEntity;

		public MJsonHttpResponseHandler(MessageEntity messageEntity) {
			this.messageEntity = messageEntity;
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			// The entity is marked sent before the status check. A non-200 response is still shown
			// as sent, but it is not processed.
			messageEntity.setSendState(1);
			// 更新视图，处理服务器端过来的回应
			if (!isFinishing()) {
				ViewHolder viewHolder = messageEntity.holderRef.get();
				if (viewHolder != null) {
					viewHolder.stateBox.setText(chatAdapter.getStateText(1));
					viewHolder.stateBox.setChecked(true);
				}
				if (statusCode == 200 && response != null) {
					handleReply(response);
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String errorResponse) {
			// State 0 shows the failure label; the state is persisted in onFinish.
			messageEntity.setSendState(0);
			if (!isFinishing()) {
				ViewHolder aViewHolder = messageEntity.holderRef.get();
				if (aViewHolder != null) {
					aViewHolder.stateBox.setText(chatAdapter.getStateText(0));
					aViewHolder.stateBox.setChecked(false);
				}
			}
		}

		/**
		 * Runs after success or failure and writes the entity's final send state to the database.
		 */
		@Override
		public void onFinish() {
			// 更新数据库中的消息
			ChatUserHelper.getInstance(getApplication()).updateMessage(messageEntity);
		}

	}
	
	/**
	 * Delegates to the adapter, which also refreshes the delete count.
	 */
	public void selectAllMessages(){
		chatAdapter.selectAll();
	}
	
	/**
	 * Deletes every loaded message from the list and the database.
	 */
	public void deleteAllMessages(){
		chatAdapter.clearMessages();
	}
	
	/**
	 * Deletes only the checked messages.
	 */
	public void deleteSelectedMessages(){
		chatAdapter.deleteSelected();
	}
	
	
	/**
	 * 发送到服务器，上报跳转链接
	 * @param msg
	 * @param id 跳转链接id
	 */
	private void reportHopLink(JSONObject msg,String id){
		// Sends the terminal id, app code, chosen link id, and the reply's office code and disease
		// name. optString turns missing reply fields into "".
		RequestParams requestParams = new RequestParams();
		requestParams.put("terminalId", SystemUtils.getTerminalId(getApplicationContext()));
		requestParams.put("app_code", getIntent().getStringExtra(appCodeExtraKey));
		requestParams.put("HopLinkID",id);
		requestParams.put("HoplinkOfficeCode", msg.optString("retOfficeCode"));
		requestParams.put("HoplinkDiseaseName", msg.optString("retDiseaseName"));
		// No response handler is passed, so the outcome is not used here.
		HttpRestClient.reportHopLink(requestParams,null);
	}
	
	/**
	 * The confirm button opens the health app through AppTools; cancel only closes the dialog.
	 */
	public void showEnterHealthDialog(){			
		DoubleBtnFragmentDialog.show(getSupportFragmentManager(), "进入壹健康可以查看更多信息", "不去了", "去看看", new OnDilaogClickListener() {
			@Override
			public void onClick(DialogFragment v, View dialog) {
				AppTools.openHealthApp((Context) DoctorChatActivity.this);
			}
			@Override
			public void onCancel(DialogFragment dialog) {
				
			}
		});		
	}	
	
}
