/*
 * Screen shown when there is no connection, with buttons to open wireless or data roaming
 * settings, retry, or skip into the app. update() allows one Updater at a time through the
 * updating flag and calls skip() when it finishes with "Success" or "IntervalError". skip() starts
 * BaseActivity when the intent flag asks for it (true by default) and then finishes this activity.
 * Back either skips or exits, depending on Helper.canSkipToApp, and onDestroy cancels the last
 * Updater.
 */
package tv.alvalia.sidekick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticFragmentActivity;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.connectivity.Updater;

public class InternetCheckActivity extends AnalyticFragmentActivity {

	/**
	 * Extra key deciding whether skip() opens BaseActivity; if it is missing, onCreate treats it
	 * as true.
	 */
	private static final String START_DEFAULT_ACTIVITY_ON_SUCCESS = "defaultActivity";
	private boolean startDefault;
	private Updater updater;

	public static Intent getIntent(Context packageContext,
			boolean startDefaultActivityOnSuccess) {
		Intent i = new Intent(packageContext, InternetCheckActivity.class);
		i.putExtra(START_DEFAULT_ACTIVITY_ON_SUCCESS,
				startDefaultActivityOnSuccess);
		return i;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.internet_check_activity);
		startDefault = getIntent().getBooleanExtra(
				START_DEFAULT_ACTIVITY_ON_SUCCESS, true);

		initNetworkButton(R.id.internetCheckActivityWirelessButton,
				Settings.ACTION_WIRELESS_SETTINGS);
		initNetworkButton(R.id.internetCheckActivityMobileDataButton,
				Settings.ACTION_DATA_ROAMING_SETTINGS);

		initSkipButton();
		initRetryButton();
	}

	private void initRetryButton() {
		initButton(R.id.internetCheckActivityRetryButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						update();
					}
				});
	}

	private void initSkipButton() {
		final Button button = initButton(R.id.internetCheckActivitySkipButton);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skip();
			}
		});
		// The skip button appears only when Helper.canSkipToApp allows it; the back key follows
		// the same rule.
		if (Helper.canSkipToApp(this)) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}
	}

	private void initNetworkButton(int id, String action) {
		final Intent intent = new Intent(action);
		final Button button = initButton(id);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(intent);
			}
		});
		// A settings button is hidden when no activity on the device handles its action, so a
		// click never reaches startActivity with an intent that would throw
		// ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) != null) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}
	}

	/**
	 * Blocks a second Updater while one runs; it is cleared only inside afterFinished, so retries
	 * are ignored until that callback fires.
	 */
	boolean updating = false;
	void update() {
		if (!updating) {
            updating = true;
            updater = new Updater(this, false, false, true, true, false);
            updater
                    .setOnUpdaterFinishListener(new Updater.IUpdaterFinishedListener() {

                        @Override
                        public void afterFinished(String status) {
                            // Any other status keeps the user on this screen; updating is still
                            // cleared so the retry button can start a new attempt.
                            if ("Success".equals(status)
                                    || "IntervalError".equals(status)) {

                                skip();

                            }
                            updating = false;
                        }
                    });
            updater.execute();
		}
	}

	private void startDefaultActivity() {
		startActivity(new Intent(this, BaseActivity.class));
	}

	@Override
	public void onBackPressed() {
		if (Helper.canSkipToApp(this)) {
			skip();
		} else {
			Helper.exit(this, findViewById(R.id.internetCheckActivityRoot));
		}
	}

	void skip() {
		// BaseActivity is started before finish() so the app moves on instead of just closing this
		// screen; with the flag false the screen simply closes.
		if (startDefault) {
			startDefaultActivity();
		}
		finish();
	}

	private Button initButton(int id) {
		final Button button = (Button) findViewById(id);
		Helper.getInstance().setPersianFont(this, button);
		return button;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the most recently created Updater is held, so that is the one cancelled.
		if(updater!=null)
        updater.cancel(true);
	}
}
