/*
 * Screen where the user enters a friend's invite code. It is set up only when the "file_in_number"
 * extra is present. A value of 0 shows the entry form, and any other value shows the done layout.
 * Confirm rejects a blank code and otherwise posts it to invite/code/; success swaps to the done
 * layout and sets invite_num_ok. Both the header back button and the hardware back key pass that
 * flag to reback, so the caller receives RESULT_OK only after a successful submission.
 */
package com.galrarix.app.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.my.BeanPostInviteNumber;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

/**
 * 填写好友邀请码
 */
public class MyFilinInviteNumberActivity extends BaseActivity {

	LinearLayout dont_fill_in_ll;
	LinearLayout success_fill_in_ll;
	EditText fill_in_friends_number;

	MyHandler myHandler;

	private UserInfoDTO mDTO;
	private TextView fill_in_number_money,commit;
	
	/**
	 * Becomes true only after a successful post, and only this flag decides whether reback reports
	 * RESULT_OK.
	 */
	boolean invite_num_ok=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invite_fill_in_number);
		// Without this extra the layout is shown, but the header, handler, user info and click
		// listeners are never set up.
		if (getIntent().hasExtra("file_in_number")) {
			HeadUtils.initHead(mContext,
					getString(R.string.fill_in_friends_invite));
			myHandler = new MyHandler(mContext);
			HeadUtils.setBackOnClickListener(mContext,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reback(invite_num_ok);
						}
					});
			mDTO = PreferncesUserInfo.getUserInfo();
			initView();
		}

	}

	private void initView() {
		fill_in_number_money = (TextView) findViewById(R.id.fill_in_number_money);
		fill_in_friends_number = (EditText) findViewById(R.id.fill_in_friends_number);
		dont_fill_in_ll = (LinearLayout) findViewById(R.id.dont_fill_in_invite_number_ll);
		success_fill_in_ll = (LinearLayout) findViewById(R.id.success_fill_in_invite_number_ll);
		commit = (TextView) findViewById(R.id.fill_in_number_sure);
		// The form appears only for 0; a missing value reads as -1 and shows the done layout.
		if (getIntent().getIntExtra("file_in_number", -1)==0){
			dont_fill_in_ll.setVisibility(View.VISIBLE);
			success_fill_in_ll.setVisibility(View.GONE);
		}else {
			success_fill_in_ll.setVisibility(View.VISIBLE);
			dont_fill_in_ll.setVisibility(View.GONE);
		}
		// Shows the user's own invite code from preferences in the formatted text, not the code
		// being typed.
		fill_in_number_money.setText(String.format(mContext.getString(R.string.my_fill_in_3), PreferncesUserInfo.getUserInviteCode()+""));
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// trim makes a code of only spaces count as empty, so it shows a toast instead of
				// sending a request.
				if (fill_in_friends_number.getText().toString().trim().equals("")) {
					DYUtilToast
							.Center(mContext,
									"邀请码不能为空", false);
				} else {
					PostInviteNUmber();
				}
			}
		});
	}

	/**
	 * When t is false no result is set, so the caller sees the activity's default result.
	 */
	final void reback(boolean t) {
		if (t) {
			setResult(RESULT_OK, new Intent());
			finishActivity();
		}
		finishActivity();

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first event of a held back key is handled here; it goes through reback so the
		// success result reaches the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reback(invite_num_ok);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void PostInviteNUmber() {
		myHandler.sendMessage(MyHandler.START);
		BeanPostInviteNumber postInviteNumber = new BeanPostInviteNumber();
		postInviteNumber.setToken(PreferncesBasicInfo.getAppLastToken());
		postInviteNumber.setActionName("invite/code/");
		// The same trimmed text that passed the blank check is sent as the code.
		postInviteNumber.setCode(fill_in_friends_number.getText().toString().trim());
		RCRequestNetwork.NetWorkGetData(mContext, postInviteNumber, Request.Method.POST,
				"rest/3.0/", new IResponseData() {
					@Override
					public void getDataSucceedListener(JSONObject jsonobject) {
						myHandler.sendMessage(MyHandler.GETDATA_OK);
						success_fill_in_ll.setVisibility(View.VISIBLE);
						dont_fill_in_ll.setVisibility(View.GONE);
						// Setting the flag after the UI switch means a later back press reports
						// RESULT_OK.
						invite_num_ok=true;
					}
					@Override
					public void getDataErrorListener(String message,
							int note) {
						// A failure only clears loading; the form stays visible with the typed
						// code so the user can retry.
						myHandler.sendMessage(MyHandler.GETDATA_OK);
					}
				});
	}

}
