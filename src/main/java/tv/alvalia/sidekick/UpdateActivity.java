/*
 * Builds the update prompt from two values read once in onCreate: the update status from Helper
 * and the first stored ExtraInfo row. initViews then sets the description and wires both buttons
 * from those two values. The update button is removed when getDownloadLink finds no usable link.
 * The skip button appears only for an optional update with ExtraInfo present, and it records
 * extraInfo.lastVersionCode through Helper.skipUpdate before finishing.
 */
package tv.alvalia.sidekick;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticFragmentActivity;
import tv.alvalia.connectivity.Market;
import tv.alvalia.connectivity.Updater;
import tv.alvalia.database.ApplicationUpdateStatus;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.ExtraInfo;

/**
 * Tells the user a newer version exists. The update button opens the download page of the market
 * this build is made for; an optional update can be skipped, which stores the offered version so
 * it is not offered again. BaseActivity finishes itself before a mandatory update, so leaving this
 * screen then leaves the app.
 */
public class UpdateActivity extends AnalyticFragmentActivity
{
	private ApplicationUpdateStatus status;
	private ExtraInfo extraInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_activity);

		// Read before initViews, which picks the description and the skip button from it; any
		// status other than MANDATORY gets the optional description.
		status = Helper.getApplicationVersionUpdateStatus(this);
		// Only the first ExtraInfo row is used, as in Helper.getApplicationVersionUpdateStatus.
		List<ExtraInfo> allExtraInfo = DataBaseAccess.getInstance().findAll(ExtraInfo.class, null, "");
		// An empty table leaves extraInfo null, which removes both the update button (no link) and
		// the skip button.
		extraInfo = allExtraInfo.size() > 0 ? allExtraInfo.get(0) : null;

		initViews();
	}

	private void initViews()
	{
		TextView icon = (TextView) findViewById(R.id.updateActivityIcon);
		TextView description = (TextView) findViewById(R.id.updateActivityDescription);
		TextView updateText = (TextView) findViewById(R.id.updateActivityUpdateButtonText);
		TextView skipText = (TextView) findViewById(R.id.updateActivitySkipButtonText);
		View updateButton = findViewById(R.id.updateActivityUpdateButton);
		View skipButton = findViewById(R.id.updateActivitySkipButton);

		Helper.getInstance().setCustomFont(this, icon);
		Helper.getInstance().setPersianFont(this, description);
		Helper.getInstance().setPersianFont(this, updateText);
		Helper.getInstance().setPersianFont(this, skipText);

		if (status == ApplicationUpdateStatus.MANDATORY)
			description.setText(R.string.ui2_update_mandatory_description);
		else
			description.setText(R.string.ui2_update_optional_description);

		// Final so the click listener below can capture it.
		final String link = getDownloadLink();
		// GONE takes the button out of the layout, so there is nothing to tap when no link exists.
		if (link == null)
		{
			updateButton.setVisibility(View.GONE);
		}
		else
		{
			updateButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					startActivity(Helper.createWebIntent(link));
				}
			});
		}

		// A mandatory update cannot be skipped.
		if (status == ApplicationUpdateStatus.OPTIONAL && extraInfo != null)
		{
			skipButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The version stored is the one this ExtraInfo row offers; finish then closes
					// only this screen.
					Helper.skipUpdate(UpdateActivity.this, extraInfo.lastVersionCode);
					finish();
				}
			});
		}
		else
		{
			skipButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The link of the market this build is made for (Updater.PRESENT_FOR), or the app's own
	 * download link when that market has none; null when there is no link at all.
	 */
	private String getDownloadLink()
	{
		if (extraInfo == null)
			return null;

		String link;
		// Any market other than GOOGLE_PLAY and KANDOO falls through to the bazar link.
		if (Updater.PRESENT_FOR == Market.GOOGLE_PLAY)
			link = extraInfo.googlePlay;
		else if (Updater.PRESENT_FOR == Market.KANDOO)
			link = extraInfo.kandoo;
		else
			link = extraInfo.bazar;

		// A blank or whitespace-only market link counts as missing; for example, a link of "  "
		// falls back to extraInfo.alvalia.
		if (link == null || link.trim().length() == 0)
			link = extraInfo.alvalia;
		// Both the market link and the fallback link are blank, so the caller hides the update
		// button.
		if (link == null || link.trim().length() == 0)
			return null;
		// Trimmed so whitespace stored around the link never reaches the web intent.
		return link.trim();
	}
}
