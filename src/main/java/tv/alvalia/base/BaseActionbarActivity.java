/*
 * Serves as a base activity that installs a process-wide crash handler on creation, reports
 * activity start and stop to EasyTracker, and offers a helper to style the action bar.
 */
package tv.alvalia.base;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.sidekick.CrashReport;

public class BaseActionbarActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Logs any uncaught crash, shows the crash report screen and exits
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				// Failures while reporting are swallowed. If logging or startActivity throws,
				// the app still exits.
				try {
					Helper.analyticLogCrash(BaseActionbarActivity.this, ex);
					startActivity(CrashReport.createIntent(
							BaseActionbarActivity.this, ex));
				} catch (Exception e) {
				}
				// Exits with status 0 right after launching the report screen, whether or not the
				// report succeeded.
				System.exit(0);
			}
		});

	}

	public void setActionBackground(){
		getSupportActionBar().setTitle("gallery Page");
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg_tiled));
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// activityStart here and activityStop in onStop are paired so analytics sees each visible
		// period.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
