/*
 * Only sets the alarm list layout. Analytics tracking and the crash handler come from
 * AnalyticFragmentActivity when super.onCreate runs.
 */
package tv.alvalia.alarm;

import android.os.Bundle;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.analytics.AnalyticFragmentActivity;

/**
 * Hosts the alarm list under its action bar, whose back button calls onBackPressed. Opened from the
 * sliding menu's alarm row.
 */
public class AlarmListActivity extends AnalyticFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_list_activity);
	}
}
