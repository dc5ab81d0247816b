package qiblacompass.activity;

import android.os.Bundle;
import android.support.v4.app.z;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.analytics.AnalyticFragmentActivity;

public class QiblaActivity extends AnalyticFragmentActivity  {

	a_2 qiblaFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qibla_activity);
		qiblaFragment = new a_2();
		
		// The transaction only takes effect once committed below.
		z eventFragmentTransaction = this.getSupportFragmentManager().a();
		eventFragmentTransaction.b(R.id.frameQiblaFragment,qiblaFragment );
		eventFragmentTransaction.a();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// qiblaFragment is always created in onCreate, so it is set by the time onResume runs.
		qiblaFragment.e();
	}
	@Override
	protected void onPause() {
		super.onPause();
		qiblacompass.b.a_2.b();
		qiblacompass.b.a_2.a.readLock();
		qiblaFragment.c();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// c() also runs in onPause, so on a normal exit it is called twice and must tolerate
		// repeats.
		qiblaFragment.c();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in,
                R.anim.slide_out_to_bottom);
	}

}
