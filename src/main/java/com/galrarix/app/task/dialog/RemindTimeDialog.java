/*
 * Bottom dialog that holds a reminder time as a four-character hour-and-minute string, shows it in
 * a TimeChoose wheel, and hands the latest choice to the save listener.
 */
package com.galrarix.app.task.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.galrarix.manger.BaseDialog;
import com.galrarix.other.wheelview.TimeChoose;
import com.zendaza.dongya.R;

public class RemindTimeDialog extends BaseDialog {
	String choose="2000";
	private TimeChoose timeChoose;

	public RemindTimeDialog(Context context, String time) {
		super(context, R.style.Dialog_Fullscreen, Gravity.BOTTOM);

		// Only a four-character value replaces the default "2000". A value of any other length
		// keeps the default.
		if (time.length()==4){
			choose=time;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_task_remind_time);
		timeChoose= (TimeChoose) findViewById(R.id.dialog_remind_timechoose);
		// The first two characters are the hour and the rest the minute, so "0730" sets hour "07"
		// and minute "30".
		timeChoose.setChooseH(choose.substring(0,2));
		timeChoose.setChooseM(choose.substring(2));
		timeChoose.setmTimePickerListen(new TimeChoose.OnTimeChooseListener() {
			@Override
			public void chooseDate(String date) {
				// Whatever string the wheel reports replaces choose as it is. Save passes it on
				// without checking its length.
				choose=date;
			}
		});

		findViewById(R.id.dialog_task_remind_period_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		findViewById(R.id.dialog_remind_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSaveChooseListener.save(choose);
				dismiss();
			}
		});
	}

	OnSaveChooseListener onSaveChooseListener;

	public void setOnSaveChooseListener(OnSaveChooseListener onSaveChooseListener) {
		this.onSaveChooseListener = onSaveChooseListener;
	}

	public interface OnSaveChooseListener {
		void save(String time);
	}
}
