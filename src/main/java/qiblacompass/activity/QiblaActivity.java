package qiblacompass.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import ir.seyyedezeynab.selrovik.R;

import ir.selrovik.app.fragments.CompassFragment;

import tv.alvalia.analytics.AnalyticFragmentActivity;

public class QiblaActivity extends AnalyticFragmentActivity  {

	CompassFragment qiblaFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qibla_activity);
		qiblaFragment = new CompassFragment();
		
		// The transaction only takes effect once committed below.
		FragmentTransaction eventFragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		eventFragmentTransaction.replace(R.id.frameQiblaFragment,qiblaFragment );
		eventFragmentTransaction.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The compass fragment starts its own sensor and location updates in its onResume.
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The compass fragment stops its own sensor and location updates in its onPause.
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in,
                R.anim.slide_out_to_bottom);
	}

}
