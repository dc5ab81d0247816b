/*
 * Has the same lifecycle hooks as AnalyticActivity, but on a FragmentActivity. It reuses
 * AnalyticActivity's static crash handler installer and makes the same EasyTracker start and stop
 * calls.
 */
package tv.alvalia.analytics;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Base of the screens that host support fragments: reports the screen's start and stop to
 * analytics and turns an uncaught exception into the crash report screen. It sets no content view.
 */
public class AnalyticFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs on every onCreate and replaces the process-wide default handler, so the most
		// recently created activity's handler wins.
		super.onCreate(savedInstanceState);

		// This activity becomes the one the handler logs through and starts the crash screen from.
		AnalyticActivity.installCrashHandler(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This is paired with the call in onStop, so each start has a matching stop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
