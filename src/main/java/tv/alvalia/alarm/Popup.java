/*
 * Shows a dialog-style screen when a program is about to air. It looks the program up by the id in
 * the intent and shows its title, images, air time and channel. It offers two actions, each of
 * which closes the screen: open the program's detail screen, or start streaming the channel. An
 * intent extra can hide the stream button, and then the detail button's text changes to its
 * more-info wording.
 */
package tv.alvalia.alarm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticActivity;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Channel;
import tv.alvalia.model.Program;
import tv.alvalia.single.SingleActivity;

public class Popup extends AnalyticActivity {
	public static final String SHOW_BROADCAST_BUTTON = "showBroadcast";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_notification);

		// A missing id becomes 0 before the database lookup.
		final int programId = getIntent().getIntExtra("programId", 0);
		final Program program = DataBaseAccess.getInstance().findProgram(programId, false);
		// The stream button is shown unless the caller passes false for this extra.
		boolean showBroadcastButton = getIntent().getBooleanExtra(SHOW_BROADCAST_BUTTON, true);

		// Set data goes here
		TextView programName = (TextView) findViewById(R.id.popupProgramName);
		programName.setText(program.getTitle());
		Helper.getInstance().setPersianFont(Popup.this, programName);

		// The channel icon view gets program.thumbnail with rounded corners, while the thumbnail
		// view gets the URL from getThumbnailUrl.
		Helper.configureCacheableImageWithRoundCorner(this,
				(ImageView) findViewById(R.id.popupChannelIcon),
				program.thumbnail, null, null);

		Helper.configureCacheableImage(this,
				(ImageView) findViewById(R.id.popupThumbnail),
				program.getThumbnailUrl(), null, null);

		TextView timeAndChannel = (TextView) findViewById(R.id.popupTimeAndChannel);
		// The string resource is formatted with the air time from getAirTime(true) and the channel
		// name.
		String timeText = getString(R.string.popup_time_and_channel_text, program.getAirTime(true), program.channelName);
		timeAndChannel.setText(timeText);
		Helper.getInstance().setPersianFont(Popup.this, timeAndChannel);

		TextView timeIcon = (TextView) findViewById(R.id.popupTimeIcon);
		Helper.getInstance().setCustomFont(this, timeIcon);

		TextView moreButtonText = (TextView) findViewById(R.id.popupMoreButtonText);
		Helper.getInstance().setPersianFont(Popup.this, moreButtonText);

		TextView moreButtonIcon = (TextView) findViewById(R.id.popupMoreButtonIcon);
		Helper.getInstance().setCustomFont(this, moreButtonIcon);
		
		findViewById(R.id.popupMoreButtonContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the detail screen for the same program id and closes this popup.
				Intent intent = SingleActivity.getIntent(Popup.this, programId, false, true);
				startActivity(intent);
				finish();
			}
		});

		Button streamButton = (Button) findViewById(R.id.popupStreamButton);
		Helper.getInstance().setPersianFont(Popup.this, streamButton);
		streamButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resolves the channel for this program and launches its streaming intent. If no
				// installed app can handle it, a toast is shown. The popup closes either way.
				Channel channel = Helper.getChannel(Popup.this, program);
				try {
					startActivity(Helper.getStreamingIntent(channel));
				} catch (ActivityNotFoundException ex) {
					Helper.ToastMessage(Popup.this,
							"برنامه مناسب برای پخش این شبکه روی دستگاه شما نصب نیست!");
				}
				finish();
			}
		});

		// Without the stream button, the detail button's text is switched to the moreInfo string.
		if (!showBroadcastButton) {
			streamButton.setVisibility(View.GONE);
			((TextView) findViewById(R.id.popupMoreButtonText)).setText(R.string.moreInfo);
		}
	}
}
