/*
 * Only sets the settings_activity layout after the analytics base activity's onCreate has run;
 * everything on screen comes from that layout.
 */
package tv.alvalia.sidekick;

import android.os.Bundle;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.analytics.AnalyticFragmentActivity;

/**
 * Hosts the alarm settings under their action bar, whose back button calls onBackPressed. Opened
 * from the sliding menu's settings row.
 */
public class SettingsActivity extends AnalyticFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
	}
}
