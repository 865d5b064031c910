package com.galrarix.app.my.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

/**
 * 金币规则: how coins are earned and spent, shown from the coin screen.
 */
public class EnergyRulesDialog extends BaseDialog {

    public EnergyRulesDialog(Context context) {
        // Shown centred in MyDialogStyle.
        super(context, R.style.MyDialogStyle, Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_energy_rules);
        // The only control: closing just dismisses, and nothing is reported back.
        findViewById(R.id.dialog_energy_rules_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
