/*
 * Hosts an OpenBetsFragment filtered by the orderId string extra and reloads it each time the
 * activity is created. A fragment restored under its class-name tag is reused instead of adding a
 * second one. Without an intent the activity finishes at once.
 */
package com.melnofen.android.ui.activity.bets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.melnofen.android.R;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.fragment.OpenBetsFragment;

public class CashoutActivity extends BaseActivity {

	private OpenBetsFragment openBetsFragment = null;

	private String orderId;

	@Override
	protected View initContentView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_cashout, null);

		return view;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setSimpleTitle(getResources().getString(R.string.profile_item_cash_out));

		if (null != getIntent()) {
			orderId = getIntent().getStringExtra("orderId");

			FragmentManager fm = getSupportFragmentManager();
			openBetsFragment = (OpenBetsFragment) fm.findFragmentByTag(OpenBetsFragment.class.getName());
			// After recreation the fragment manager already holds the fragment, so it is added
			// only when absent, while the query is set in both cases.
			boolean restored = null != openBetsFragment;
			if (!restored) {
				openBetsFragment = new OpenBetsFragment();
			}
			openBetsFragment.setQuery(orderId);
			if (!restored) {
				// commitAllowingStateLoss lets the add go through even after state was saved,
				// though such an add may then be lost on restore.
				fm.beginTransaction().add(R.id.open_bets_container, openBetsFragment, openBetsFragment.getClass().getName()).commitAllowingStateLoss();
			}
			
			// This runs right after setQuery, so loading always uses the current orderId, which is
			// null when the extra is absent.
			openBetsFragment.restartLoading();
		} else {
			finish();
		}
	}
}
