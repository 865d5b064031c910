/*
 * Shows a rule image chosen from the id passed to the constructor, with an image button that
 * closes the dialog.
 */
package com.galrarix.app.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

public class RuleDialog extends BaseDialog {
	
	private ImageView ruleDelect,index_rule_iv;
	private int indexid;

	public RuleDialog(Activity context,int indexid) {
		super(context);
		this.indexid = indexid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_rule);
		ruleDelect=(ImageView) findViewById(R.id.rule_delect);
		index_rule_iv = (ImageView) findViewById(R.id.index_rule_iv);
		// Id 4018 shows the reference image; any other id shows the other image.
		if (indexid==4018) {
			index_rule_iv.setImageResource(R.mipmap.img_reference);
		}else {
			index_rule_iv.setImageResource(R.mipmap.ic_mmoil_target);
		}
		
		ruleDelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
