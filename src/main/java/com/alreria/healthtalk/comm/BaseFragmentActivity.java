/*
 * Base activity that adds each instance to AppManager when it is created and removes it when it is
 * destroyed, and gives subclasses helpers for a shared title bar. View ids are looked up by
 * resource name through MResource rather than through generated constants. A subclass must call
 * initTitleViews after its layout is set, because the title setters use the fields that method
 * fills and do no setup of their own.
 */
package com.alreria.healthtalk.comm;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alreria.healthtalk.ui.app.AppManager;
import com.alreria.healthtalk.utils.LogUtil;
import com.alreria.healthtalk.utils.MResource;

public class BaseFragmentActivity extends FragmentActivity {

	public Button titleBackButton;
	public Button titleRightButton;
	public Button titleRightButton2;
	public TextView titleLabel;
	public RelativeLayout titleRoot;
	public RadioButton radioButtonLeft;
	public RadioButton radioButtonRight;
	public EditText editText;
	
	/**
	 * Looks up the title bar views by name in the current content view, so it must run after
	 * setContentView; any id the layout lacks leaves its field null. The radio buttons and
	 * editText are not assigned here.
	 */
	public void initTitleViews(){
		 titleBackButton = (Button) findViewById(MResource.getIdByName(getApplicationContext(), "id", "title_back")); 
		 titleRightButton = (Button) findViewById(MResource.getIdByName(getApplicationContext(), "id", "title_right")); 
		 titleLabel = (TextView) findViewById(MResource.getIdByName(getApplicationContext(), "id", "title_lable")); 
		 titleRightButton2 = (Button) findViewById(MResource.getIdByName(getApplicationContext(), "id", "title_right2"));
		 titleRoot = (RelativeLayout) findViewById(MResource.getIdByName(getApplicationContext(), "id", "title_root"));
	}
	
	/**
	 * 设置左边button的文字
	 * @param text
	 * @param onClickListener
	 */
	public final void setLeftButton(String text,View.OnClickListener onClickListener){
		// Clearing the background leaves the back button showing only its text.
		titleBackButton.setBackgroundDrawable(null);
		titleBackButton.setText(text);
		titleBackButton.setOnClickListener(onClickListener);
	}
	/**
	 * 设置标题的
	 * @param name
	 */
	public final void setTitle(String name){
		titleLabel.setText(name);
	}
	/**
	 * 设置右边的button
	 * @param name
	 * @param onClickListener
	 */
	public final void setRightButton(String name,View.OnClickListener onClickListener){
		// Both setRightButton and showRightButton act on titleRightButton2, not titleRightButton,
		// and return without effect if that view was not found.
		if(titleRightButton2 == null)return;
		titleRightButton2.setText(name);
		titleRightButton2.setVisibility(View.VISIBLE);
		titleRightButton2.setOnClickListener(onClickListener);
	}
	/**
	 * 显示右边的按钮
	 * @param text
	 * @param onClickListener
	 */
	public final void showRightButton(String text,View.OnClickListener onClickListener){
		if(titleRightButton2 == null)return;
		titleRightButton2.setVisibility(View.VISIBLE);
		titleRightButton2.setText(text);
		titleRightButton2.setOnClickListener(onClickListener);
	}
	/**
	 * 设置右边的按钮背景
	 * @param onClickListener
	 * @param buttonBackground
	 */
    public final void setRightButtonIcon(View.OnClickListener onClickListener,int buttonBackground){
		// Replaces the button background with the given drawable resource and makes it visible;
		// titleRightButton2 must already have been resolved by initTitleViews.
		titleRightButton2.setBackgroundResource(buttonBackground);
		titleRightButton2.setVisibility(View.VISIBLE);
		titleRightButton2.setOnClickListener(onClickListener);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs the runtime subclass name each time an activity is created.
		LogUtil.log("CLASS_NAME", getClass().toString());
		// Paired with removeActivity in onDestroy, so each activity is registered only for its
		// lifetime.
		AppManager.getInstance().addActivity(this);
	}
	
	@Override
	protected  void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().removeActivity(this);
	}

}
