/*
 * Shows the user's energy points above two tabs, exchange and record, hosted as fragments in one
 * container and switched with hide/show so neither is rebuilt. The exchange fragment reports point
 * changes to the header through a listener. The activity listens on the Otto bus and refreshes
 * both fragments when the address, flow-exchange or phone activities post an event aimed at it.
 */
package com.zendaza.dongya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.zendaza.dongya.R;
import com.zendaza.dongya.fragment.ExchangeFragment;
import com.zendaza.dongya.fragment.RecordFragment;
import com.zendaza.dongya.util.BusProvider;
import com.zendaza.dongya.util.TitleBarHelper;

/**
 * @describe：能量兑换
 */

public class EnergyConversionActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView pointsView;
	private RadioGroup tabGroup;
	private ExchangeFragment exchangeFragment;
	private RecordFragment recordFragment;
	
	private Activity hostActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_energy_conversion);
		// Registered here and unregistered in onDestroy, so refresh events arrive for the whole
		// life of the activity.
		BusProvider.getInstance().register(this);
		initViews();
	}

	private void initViews() {
		hostActivity = EnergyConversionActivity.this;
		
		TitleBarHelper.setup(this,
				getString(R.string.energy_conversion_title));
		pointsView = (TextView) findViewById(R.id.tv_energy_points);
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		tabGroup.setOnCheckedChangeListener(this);
		findViewById(R.id.fl_how_to_get).setOnClickListener(this);

		// After recreation the fragment manager restores the fragments, so they are found again by
		// tag and added only when one is missing.
		exchangeFragment = (ExchangeFragment) getSupportFragmentManager().findFragmentByTag("exchange");
		recordFragment = (RecordFragment) getSupportFragmentManager().findFragmentByTag("record");

		if (exchangeFragment == null || recordFragment == null) {
			exchangeFragment = new ExchangeFragment();
			recordFragment = new RecordFragment();

			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_content, exchangeFragment, "exchange")
					.add(R.id.fragment_content, recordFragment, "record")
					.hide(recordFragment).show(exchangeFragment)
					.commit();
		}

		// Set on every create, because the listener is a plain field and is not kept when the
		// fragment is restored.
		exchangeFragment.setOnPointsChangedListener(new ExchangeFragment.OnPointsChangedListener() {
			@Override
			public void onPointsChanged(String points) {
				pointsView.setText(points);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_how_to_get:
			Intent intent = new Intent(this, WebpageView.class);
			intent.putExtra("extra_title",
					getString(R.string.energy_conversion_h5_title));
			intent.putExtra("extra_url", "http://app-server.example/action/twojson/shop/rule.jsp");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Subscribe
	public void onRefreshEvent(BusProvider.Event event) {
		// Acts only on events whose target is this class and whose source is one of the three
		// activities that change exchange-related data.
		if (event.target.equals(getClass())) {
			if (event.source.equals(RecieverAddressActivity.class)
					|| event.source.equals(FlowExchangeActivity.class)
					|| event.source.equals(SetPhoneActivity.class)) {
				exchangeFragment.refresh();
				recordFragment.refresh();
				System.out.println("EnergyConversionActivity.callUpdate");
			}
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab hides the other fragment and shows its own, keeping both in memory.
		if (checkedId == R.id.rb_exchange) {
			getSupportFragmentManager().beginTransaction()
					.hide(recordFragment).show(exchangeFragment)
					.commit();
		} else if (checkedId == R.id.rb_record) {
			getSupportFragmentManager().beginTransaction()
					.hide(exchangeFragment).show(recordFragment)
					.commit();
		}
	}
}
