/*
 * Shows tags fetched from the server as coloured chips in a flow layout, lets the user pick some,
 * and asks the server for tasks that match the picked tags. onCreate fills the colour pool, wires
 * the two buttons, then starts the tag request, whose success callback builds labelId and the chip
 * adapter. Each selection change rebuilds chooseLabel from labelId, and both the suggest button's
 * look and the opinion request read it. The opinion results open a task dialog which, like the
 * skip button, leads to MainActivity.
 */
package com.galrarix.app.basic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrarix.app.basic.dialog.ChooseLabelTask;
import com.galrarix.app.basic.dto.ChooseLabelTaskDTO;
import com.galrarix.app.home.MainActivity;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.BaseActivity;
import com.galrarix.manger.BaseDialog;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.bean.Bean;
import com.galrarix.network.RequestCode;
import com.galrarix.network.databean.BeanGetLabelOpinion;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RegisterUserInfoLabelActivity extends BaseActivity{

	MyHandler myHandler;

	TagFlowLayout mFlowLayout;

	LayoutInflater mInflater;

	private TextView jump_click,seek_suggest;
	
	private TagAdapter<String> mAdapter;
	
	private ChooseLabelTask mLabelTask;
	
	/**颜色池**/
	Map<String, Integer> colorList = new HashMap<String, Integer>();
	/**
	 * labelId is filled in getLabelInfo in the same order as the chip names, so a chip position
	 * from the selection listener indexes it directly; colorKeyList supplies the keys for random
	 * colours.
	 */
	String[] labelId,colorKeyList={"","","","","","","","","",""};
	/**
	 * Rebuilt on every selection change; whether it is empty decides the suggest button's
	 * background and whether the opinion request is sent.
	 */
	String chooseLabel="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_login_select_tag);
		mInflater = LayoutInflater.from(this);
		// Created before getLabelInfo, which posts START to it at once.
		myHandler=new MyHandler(mContext);
		colorList.put("", R.drawable.btn_login_select_tag_green);
		colorList.put("", R.drawable.btn_login_select_tag_orange);
		colorList.put("", R.drawable.btn_login_select_tag_purple);
		colorList.put("", R.drawable.btn_login_select_tag_yellow);
		colorList.put("", R.drawable.btn_login_select_tag_orange_apprete);
		colorList.put("", R.drawable.btn_login_select_tag_bule_purple);
		colorList.put("", R.drawable.btn_login_select_tag_red);
		colorList.put("", R.drawable.btn_login_select_tag_pink);
		colorList.put("", R.drawable.btn_login_select_tag_petrol);
		colorList.put("", R.drawable.btn_login_select_tag_bule);
		// Must run before any chip can be selected, because the selection listener calls
		// seekSuggestButChange, which uses the seek_suggest view found here.
		initView();
		HeadUtils.initHead(this, "");
		getLabelInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	//初始化标签
	final void initLable(String[] mVals,final String[] colorKey){
		mFlowLayout = (TagFlowLayout) findViewById(R.id.login_select_tag_flowlayout);
		mFlowLayout.setAdapter(mAdapter=new TagAdapter<String>(mVals) {

			@Override
			public View getView(FlowLayout parent, int position, String o) {
				TextView tv = (TextView) mInflater.inflate(
						R.layout.activity_basic_login_select_tag_textview,
						mFlowLayout, false);
				// The server colour key for a chip wins when it is in the pool; otherwise a random
				// pool colour is used, and an empty pool falls back to orange.
				if(colorList==null||colorList.size()==0)
					tv.setBackgroundResource(R.drawable.btn_login_select_tag_orange);
				else if(position<colorKey.length&&colorList.containsKey(colorKey[position]))
					tv.setBackgroundResource(colorList.get(colorKey[position]));
				else{
					// Math.random() is in [0,1), so with a pool of n entries the truncated key
					// ranges over 0 to n-2; for example, n = 10 gives 0 to 8, which stays inside
					// colorKeyList.
					int key=(int) (Math.random()*(colorList.size()-1));
					tv.setBackgroundResource(colorList.get(colorKeyList[key]));
				}
				tv.setText(o);
				return tv;
			}
		});
		mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				// Cleared first so that deselected chips drop out; ids are then appended in the
				// set's iteration order.
				chooseLabel="";
				for (int i : selectPosSet) {
					DYUtilLog.log(i+"");
					chooseLabel=chooseLabel+labelId[i]+"";
				}
				seekSuggestButChange();
			}
		});
	}

	private void initView() {
		jump_click = (TextView) findViewById(R.id.login_select_tag_skip);
		jump_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoMain();
			}
		});
		seek_suggest = (TextView) findViewById(R.id.login_select_tag_seek_suggest);
		seek_suggest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!chooseLabel.equals("")){
					getLabelOpinion();
				}
			}
		});
	}
	
	//获取标签库信息
	private void getLabelInfo() {
		// Each START is matched by a GETDATA_OK in the callbacks below, on success and on error
		// alike.
		myHandler.sendMessage(MyHandler.START);
		Bean bean = new Bean();
		bean.setActionName("");
		bean.setToken(PreferncesBasicInfo.getAppLastToken());
		RCRequestNetwork.NetWorkGetData(mContext, bean,
				Request.Method.GET, "", new IResponseData() {
					@Override
					public void getDataSucceedListener(JSONObject result) {
						// Chips are built only on an OK status; any other status leaves the flow
						// layout without an adapter and labelId unset.
						if(result.optInt("status")==RequestCode.STATUS_CODE_OK){
							JSONArray myJson=result.optJSONArray("result");
							labelId=new String[myJson.length()];
							String[] labelName=new String[myJson.length()],label_color=new String[myJson.length()];
							for(int i=0;i<myJson.length();i++){
								JSONObject temp=myJson.optJSONObject(i);
								labelName[i]=temp.optString("lname");
								label_color[i]=temp.optString("lcolor");
								labelId[i]=temp.optString("");
							}
							initLable(labelName, label_color);
							}
						myHandler.sendMessage(MyHandler.GETDATA_OK);
					}
					@Override
					public void getDataErrorListener(String why, int status) {
						myHandler.sendMessage(MyHandler.GETDATA_OK);
						}
				});
	}
	
	/**
	 * 根据所选择标签，进行任务推荐 
	 * 任务对话框弹出，点击关闭进行页面跳转
	 */   
	//判断建议是否可点
	final void seekSuggestButChange(){
		if(chooseLabel.equals("")){
			seek_suggest.setBackgroundResource(R.drawable.app_button_no);
		}
		else{
			seek_suggest.setBackgroundResource(R.drawable.btn_purple_not_corner);
		}
	}
	//征求意见
	final void getLabelOpinion(){
		// Checked again here as well as in the click handler, so the request is never sent with no
		// tags chosen.
		if(!chooseLabel.equals("")){
			myHandler.sendMessage(MyHandler.START);
			BeanGetLabelOpinion bean=new BeanGetLabelOpinion();
			bean.setActionName("");
			bean.setLabels(DYJavaUtil.subLastComma(chooseLabel));
			bean.setToken(PreferncesBasicInfo.getAppLastToken());
			RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, "", new IResponseData() {
				@Override
				public void getDataSucceedListener(JSONObject result) {
					if(result.optInt("status")==RequestCode.STATUS_CODE_OK){
						JSONArray myJson=result.optJSONArray("result");
						List<ChooseLabelTaskDTO> lableTask=new ArrayList<ChooseLabelTaskDTO>();
						for(int i=0;i<myJson.length();i++){
							JSONObject temp=myJson.optJSONObject(i);
							ChooseLabelTaskDTO bean=new ChooseLabelTaskDTO();
							bean.setTarget_desc(temp.optString("target_desc"));
							bean.setTask_id(temp.optInt("task_id"));
							bean.setTarget_id(temp.optInt("target_id"));
							bean.setTarget_type_id(temp.optInt("target_type_id"));
							lableTask.add(bean);
						}
						// Shown for any OK response, even one with no tasks in it.
						showTaskDialog(lableTask);
					}
					myHandler.sendMessage(MyHandler.GETDATA_OK);
				}
				
				@Override
				public void getDataErrorListener(String why, int status) {
					myHandler.sendMessage(MyHandler.GETDATA_OK);
				}
			});
		}
	}
	//显示征求的任务
	final void showTaskDialog(List<ChooseLabelTaskDTO> lableTask){
		// The dialog's choose callback leads to the main screen, the same as the skip button.
		mLabelTask = new ChooseLabelTask(mContext, new BaseDialog.OnDialogChooseListener() {
			@Override
			public void onClick() {
				gotoMain();
			}
		}, chooseLabel, lableTask);
		mLabelTask.show();;
	}
	
	final void gotoMain(){
		Intent intent=new Intent(mContext, MainActivity.class);
		// finish is not called, so this screen stays on the back stack under MainActivity.
		startActivity(intent);
	}
}
