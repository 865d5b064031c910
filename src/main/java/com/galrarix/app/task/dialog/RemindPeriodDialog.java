/*
 * Bottom dialog that lets the user pick reminder weekdays and returns the choice as a
 * seven-character string of '0' and '1'. The constructor stores the caller's string. onCreate
 * wires each day's checkbox to onCheckedChanged, then ticks the days already marked. Each toggle
 * rewrites one character of chooseWeek. Save hands the string to the listener set through
 * setOnSaveChooseListener, which must be set before save is tapped with a day chosen.
 */
package com.galrarix.app.task.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

public class RemindPeriodDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener {

	String chooseWeek = "0000000";//周一到周日

	public RemindPeriodDialog(Context context, String chooseWeek) {
		super(context, R.style.Dialog_Fullscreen, Gravity.BOTTOM);
		this.chooseWeek = chooseWeek;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_task_remind_period);

		findViewById(R.id.dialog_task_remind_period_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		for (int i = 0; i < checkBoxIds.length; i++) {
			((CheckBox) findViewById(checkBoxIds[i])).setOnCheckedChangeListener(this);
		}

		findViewById(R.id.dialog_remind_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An all-zero string means no weekday is ticked, so a toast is shown and the
				// dialog stays open instead of saving.
				if (chooseWeek.equals("0000000")) {
					DYUtilToast.Center(mContext, mContext.getString(R.string.activity_task_setting_remind_no_choose_week), false);
				} else {
					onSaveChooseListener.save(chooseWeek);
					dismiss();
				}
			}
		});

		setChooseView();
	}

	private void setChooseView() {
		for (int i = 0; i < chooseWeek.toCharArray().length; i++) {
			// This runs after the listeners are attached, so each setChecked(true) also reaches
			// onCheckedChanged, which writes the same '1' back. For "0100001", Tuesday and Sunday
			// get ticked.
			if (chooseWeek.toCharArray()[i] == '1') {
				((CheckBox) findViewById(checkBoxIds[i])).setChecked(true);
			}
		}
	}

	OnSaveChooseListener onSaveChooseListener;

	public void setOnSaveChooseListener(OnSaveChooseListener onSaveChooseListener) {
		this.onSaveChooseListener = onSaveChooseListener;
	}


	public interface OnSaveChooseListener {
		void save(String period);
	}

	/**
	 * The order matches the string: index 0 is Monday and index 6 is Sunday.
	 */
	private int[] checkBoxIds = {R.id.dialog_remind_monday, R.id.dialog_remind_tuesday, R.id.dialog_remind_wednesday, R.id.dialog_remind_thursday, R.id.dialog_remind_friday, R.id.dialog_remind_saturday, R.id.dialog_remind_sunday,};

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// The box's position in checkBoxIds picks the character to change. Ticking Wednesday on
		// "0000000" yields "0010000".
		char[] temp = chooseWeek.toCharArray();
		for (int i = 0; i < checkBoxIds.length; i++) {
			if (checkBoxIds[i] == arg0.getId()) {
				temp[i] = arg1 ? '1' : '0';
			}
		}
		chooseWeek = String.valueOf(temp);
	}
}
