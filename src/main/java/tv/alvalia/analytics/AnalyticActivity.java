/*
 * Every subclass gets two things from this base: an uncaught-exception handler installed in
 * onCreate, and paired EasyTracker calls in onStart and onStop. The installer is static and
 * package-visible, so AnalyticFragmentActivity installs the very same handler. The handler keeps
 * the activity it was installed from and uses it both to log the crash and to start the report
 * screen.
 */
package tv.alvalia.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

import tv.alvalia.Helper;
import tv.alvalia.sidekick.CrashReport;

/**
 * Base of the plain (fragment-less) screens: reports the screen's start and stop to analytics and
 * turns an uncaught exception into the crash report screen. It sets no content view, so subclasses
 * may still request window features after super.onCreate.
 */
public class AnalyticActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs on every onCreate and replaces the process-wide default handler, so the most
		// recently created activity's handler wins.
		super.onCreate(savedInstanceState);

		installCrashHandler(this);
	}

	/** Logs any uncaught crash, shows the crash report screen and exits. */
	static void installCrashHandler(final Activity activity) {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				// Failures while reporting are swallowed. If logging or startActivity throws,
				// the app still exits.
				try {
					// The crash is logged before the report screen starts, so if logging throws,
					// the screen is skipped too.
					Helper.analyticLogCrash(activity, ex);
					activity.startActivity(CrashReport.createIntent(
							activity, ex));
				} catch (Exception e) {
				}
				// The process ends with status 0 whether reporting worked or not, and the
				// exception is not passed on to any handler installed earlier.
				System.exit(0);
			}
		});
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
