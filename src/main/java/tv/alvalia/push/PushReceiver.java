/*
 * Receives push broadcasts whose payload is JSON in the com.parse.Data extra and logs every key
 * and value. For the PUSH_HANDLER action with ACTION_TYPE newcount, it sets the launcher badge to
 * the given count. Any parsing failure is caught and logged, and the launcher icon fix runs after
 * every broadcast either way. postNotification is the posting step that NotificationTask calls
 * back into once a notification is built.
 */
package tv.alvalia.push;

import me.leolin.shortcutbadger.ShortcutBadger;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import tv.alvalia.Helper;
import tv.alvalia.Logger;

/**
 * Handles Parse push broadcasts. Only the "ir.selrovik.PUSH_HANDLER" action with ACTION_TYPE
 * "newcount" causes any change here.
 */
public class PushReceiver extends BroadcastReceiver
{

	public static final String PUSH_TAG = "tv.alvalia.push";
	public static final String IMAGE = "IMAGE";

	private static final String ID = "ID";
	private static final String TITLE = "TITLE";
	private static final String TEXT = "TEXT";
	private static final String PROGRAM_ID = "PROGRAM_ID";
	private static final String PHONE = "PHONE";
	private static final String SUBJECT = "SUBJECT";
	private static final String EMAIL = "EMAIL";
	private static final String BODY = "BODY";
	private static final String ACT = "ACT";
	private static final String LINK = "LINK";
	@SuppressWarnings("unused")
	private static final String SHOW_BROADCAST = "BROADCAST";
	private static final String ACTION_TYPE = "ACTION_TYPE";

	@Override
	public void onReceive(Context contex, Intent intent)
	{
		try
		{
			Logger.instance().v("Receiving push notification");
			String action = intent.getAction();
			// A missing or malformed extra throws here, which skips the logging and the badge
			// update and falls through to the catch.
			JSONObject json = new JSONObject(intent.getStringExtra("com.parse.Data"));
			Log.d("kavehpush", json.toString());

			// print all keys in json
			Iterator<?> keys = json.keys();
			while (keys.hasNext())
			{
				String key = (String) keys.next();
				String value = json.getString(key);
				Log.d("kavehpush", "..." + key + " => " + value);
			}

			if ("ir.selrovik.PUSH_HANDLER".equals(action))
			{
				// The literal key matches the ACTION_TYPE constant. getString throws if the key is
				// absent, and the broadcast is then handled like any other parsing failure.
				if (json.getString("ACTION_TYPE").equals("newcount"))
				{
					int count = json.getInt("count");
					// A count that is missing or not numeric throws before the badge is touched.
					ShortcutBadger.with(contex).count(count);
				}
			}
		}
		catch (Exception e)
		{
			Logger.instance().w("Can't find some required field in json", e);
		}
		// This call is outside the try, so it runs even when the payload could not be read.
		Helper.fixLauncherIcon(contex, Helper.useAlternativeLauncher());
	}

	private void createAndPostNotification(Context context, JSONObject json, Intent intent)
	{
		if (intent != null)
		{
			try
			{
				int id = json.getInt(ID);
				PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, 0);
				String imageUrl = json.has(IMAGE) ? json.getString(IMAGE) : null;
				new NotificationTask(this, context, id, json.getString(TITLE),
						json.getString(TEXT), imageUrl, contentIntent).execute();
			}
			catch (JSONException e)
			{
				Logger.instance().w("Can't find some required field in json", e);
			}
		}
	}

	final void postNotification(Context context, Notification notification, int id)
	{
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed PUSH_TAG plus the id identify the notification, so a repeated id overwrites
		// the earlier one.
		notificationManager.notify(PUSH_TAG, id, notification);
	}

}
