/*
 * Shows one notification's text and receipt date, taken either from a push payload in the
 * launching intent or from a stored row looked up by id. When the intent carries JSON data
 * containing "alert", the alert is parsed with Gson, shown with today's Iranian calendar date and
 * saved as a new unviewed row. Otherwise the row named by the NotificationId extra is loaded,
 * shown and marked viewed. The delete button removes a stored row only in that second case and
 * then closes the screen; getIntent builds the intent that leads to it.
 */
package tv.alvalia.sidekick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.seyyedezeynab.selrovik.R;
import ir.talbetro.customui.date.CalendarTool;

import java.util.Date;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticFragmentActivity;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.NotificationModel;

public class NotificationActivity extends AnalyticFragmentActivity
{
	public static final String NOTIFICATION_ID = "NotificationId";
	private TextView           date;
	TextView                   text;
	int                        notificationId;

	/**
	 * Gson fills these fields from the JSON keys of the same names; only alert is read below.
	 */
	class ParseData
	{
		public String count;
		public String push_hash;
		public String alert;
	}

	public static final String PARSE_EXTRA_KEY = "";
	/**
	 * Key of the string extra that holds the push payload as JSON, read in initViews.
	 */
	public static final String PARSE_DATA_KEY  = "com.parse.Data";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alvalia_notification_activity);
		initViews(savedInstanceState);
		setOnClickListeners();
	}

	private void initViews(Bundle savedInstanceState)
	{
		text = (TextView) findViewById(R.id.notification_text);
		date = (TextView) findViewById(R.id.notification_date);

		Helper.getInstance().setPersianFont(this, text);
		Helper.getInstance().setPersianFont(this, date);

		TextView deleteText = (TextView) findViewById(R.id.notification_deleteText);
		Helper.getInstance().setPersianFont(this, deleteText);
		Helper.getInstance().setCustomFont(this, (TextView) findViewById(R.id.notification_deleteIcon));

		String data = getIntent().getStringExtra(PARSE_DATA_KEY);
		// This is a plain substring test on the raw JSON, so any payload lacking that text falls
		// through to the stored-row branch and reads the id extra instead.
		if (data != null && data.contains("alert"))
		{
			ParseData parseData = new Gson().fromJson(data, ParseData.class);
			String alert = parseData.alert;
			text.setText(alert);
			date.setText("تاریخ دریافت: " + Helper.toPersianNumber(new CalendarTool().getIranianDate()));
			long now = new Date().getTime();
			// The new row's id is the current millisecond time cast to int, keeping only its low
			// 32 bits. It is stored as not viewed, once: a recreated screen (say, on rotation) has
			// stored it already.
			if (savedInstanceState == null)
				DataBaseAccess.getInstance().insertNotification(new NotificationModel((int) now, alert, now, false));
			// -1 tells the delete button to remove nothing, so the row just inserted stays stored
			// when this screen is closed by delete.
			notificationId = -1;
		}
		else
		{
			// The id defaults to 0 when the extra is absent.
			notificationId = getIntent().getIntExtra(NOTIFICATION_ID, 0);
			NotificationModel notificationModel = DataBaseAccess.getInstance().getNotificationById(notificationId);
			text.setText(notificationModel.text);
			date.setText("تاریخ دریافت: " + Helper.toPersianNumber(Helper.getPersianDateFromMillis(notificationModel.date)));
			// Writing the flag back makes the list screen show the viewed icon for this row.
			notificationModel.isViewed = true;
			DataBaseAccess.getInstance().updateNotification(notificationModel);
		}
	}

	/**
	 * The intent carries only the id extra and no payload, so initViews takes the stored-row
	 * branch.
	 */
	public static Intent getIntent(Context context, int notificationId)
	{
		Intent intent = new Intent(context, NotificationActivity.class);
		intent.putExtra(NOTIFICATION_ID, notificationId);

		return intent;
	}

	private void setOnClickListeners()
	{
		findViewById(R.id.notification_deleteButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The id is -1 after the push-payload branch, so a notification shown from a
				// payload is never deleted here.
				if (notificationId != -1)
					DataBaseAccess.getInstance().deleteNotification(notificationId);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Called after super.onBackPressed so the fade and slide replace the default transition of
		// the finish it triggers.
		this.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
	}
}
