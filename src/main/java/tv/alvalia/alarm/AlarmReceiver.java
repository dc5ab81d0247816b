/*
 * Receives two kinds of broadcast. After a boot it reschedules the stored alarms. Any other
 * broadcast is an alarm step for the program whose id is in the intent. A step first checks that
 * both the program and its alarm still exist, and cleans up if either is gone. Otherwise it posts
 * a notification under a shared tag, keyed by program id, and either schedules the next step or,
 * once the program is about to air, opens the Popup activity and deletes the alarm. Notifications
 * are built by blocking on a background task that downloads the program thumbnail.
 */
package tv.alvalia.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import ir.seyyedezeynab.selrovik.R;

import java.util.Date;
import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.Logger;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Alarm;
import tv.alvalia.model.Program;

public class AlarmReceiver extends BroadcastReceiver {
	public static final String FORCE_QUIET = "FORCE_QUIET";
	private static final String ALARM_TAG = "ALVALIA";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			Logger.instance().i("Receive boot complete and try to rebuild alarms");
			rebuildAlarms(context);
		} else {	
			// A missing id becomes 0. The same id is used to look up both the Program and the
			// Alarm, since alarm rows share the program's id.
			int programId = intent.getIntExtra("programId", 0);
			boolean forceQuiet = intent.getBooleanExtra(FORCE_QUIET, false);
			
			DataBaseAccess d = DataBaseAccess.getInstance();
			Program program = d.findDataObject(Program.class, programId);
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Alarm alarm = d.findDataObject(Alarm.class, programId);
	
			Helper.logAlarm(program, alarm, "Alarm received");
	
			// check if alarm is valid
			if (!isAlarmValid(program, alarm)) {
				// Cleanup cancels any scheduled broadcast, removes the alarm row and withdraws the
				// notification for this id.
				new AlarmService(context, programId).stopAlarm();
				d.deleteDataObject(Alarm.class, programId);
				notificationManager.cancel(ALARM_TAG, programId);
				Helper.logAlarm(program, alarm, "Alarm is not valid (Receiver.receive)");
				return;
			}
	
			Intent i = new Intent(context, Popup.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			i.putExtra("programId", programId);
	
			// Using programId as the request code gives each program its own PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, programId, i, 0);
	
			// handle alarm
			long now = new Date().getTime();
			
			
			// Another full step fits only if, after waiting it, more than 30 s would remain.
			// Example: with a 5-minute step and air time 20 minutes away, 1,200,000 − 300,000 >
			// 30,000, so a quiet step is scheduled at now + 5 minutes.
			if (program.airDateMillis - alarm.getMillisStep() > now + 30000L) {
				notificationManager.notify(ALARM_TAG, programId, createNotification(context, program, pendingIntent,
						getPendingText(program, program.airDateMillis - now), forceQuiet, true));
				
				AlarmService service = new AlarmService(context, program.id);
				service.startAlarm(now + alarm.getMillisStep(), true);	// Create next alarm step
				Helper.logAlarm(program, alarm, "Notification launched and create another step");
			}
			else if (program.airDateMillis - now > 60000L) {
				notificationManager.notify(ALARM_TAG, programId, createNotification(context, program, pendingIntent,
						getPendingText(program, program.airDateMillis - now), forceQuiet, true));
				
				AlarmService service = new AlarmService(context, program.id);
				service.startAlarm(alarm.programLaunchTimeMillis, true);	// Create final alarm
				Helper.logAlarm(program, alarm, "Notification launched and create final alarm");
			}
			else {
				// Within a minute of airing, the alarm honours the sound settings, opens the popup
				// directly, and deletes the alarm row so no further steps follow.
				notificationManager.notify(ALARM_TAG, programId, createNotification(context, program, pendingIntent,
						getText(program), false, false));
				context.startActivity(i);
				Helper.logAlarm(program, alarm, "Notification launched and popup launched");
				Helper.deleteAlarm(context, program);	// Delete last alarm
			}
		}
	}

	/**
	 * Runs after a boot. Alarms whose program starts more than one minute from now are rescheduled
	 * at launch time minus millisBefore, with sound allowed. The rest are deleted.
	 */
	private void rebuildAlarms(Context context) {
		DataBaseAccess d = DataBaseAccess.getInstance();
		List<Alarm> alarms = d.findAlarms(false);
		
		long now = (new Date()).getTime();
		now += 60000L;	// Go forward 1 minute
		
		for (Alarm alarm : alarms) {
			if (alarm.programLaunchTimeMillis > now) {
				AlarmService service = new AlarmService(context, alarm.id);
				service.startAlarm(alarm.programLaunchTimeMillis -alarm.millisBefore, false);
				Logger.instance().i("Alarm is recreated for program with id:"+alarm.id+" after reboot");
			} else {
				d.deleteDataObject(Alarm.class, alarm.id);
				Logger.instance().i("Alarm is deleted for program with id:"+alarm.id+" after reboot");
			}
		}
	}

	private String getText(Program p) {
		return Helper.wrapUnicode("شروع پخش ‘x’".replace("x", p.title));
	}

	private String getPendingText(Program program, long remainingMillis) {
		// Adding 15 s before whole-minute division rounds up when 45 s or more remain. Example:
		// 290,000 ms gives 305,000 / 60,000 = 5 minutes.
		int remainMinutes = (int) ((15000L + remainingMillis) / 60000L);
		return Helper.wrapUnicode("‘x’ تا m دقیقه دیگر از ‘c’".replace("m", remainMinutes+"").replace("c", program.channelName).replace("x", program.title));
	}

	private boolean isAlarmValid(Program program, Alarm alarm) {
		// Either may be null when its row was deleted after the alarm was set.
		Program foundProgram = program == null ? null : DataBaseAccess.getInstance().findProgram(program.id, false);
		boolean programValid = (foundProgram != null);
		boolean alarmValid = (alarm != null && DataBaseAccess.getInstance().findDataObject(Alarm.class, alarm.id) != null);
		return programValid && alarmValid;
	}

	/**
	 * Builds the notification on an AsyncTask because the thumbnail is downloaded, then blocks on
	 * get(), so the caller waits for the download. If the task throws, null is returned.
	 */
	private Notification createNotification(final Context context, final Program program, final PendingIntent intent,
			final String text, final boolean forceQuiet, final boolean ongoing) {
		AsyncTask<Void, Void, Notification> imageLoaderTask = new AsyncTask<Void, Void, Notification>() {
			@Override
			protected Notification doInBackground(Void... params) {
				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context).setContentTitle(program.title)
						.setContentIntent(intent).setTicker(context.getString(R.string.notificationTicker)).setAutoCancel(true)
						.setSmallIcon(R.drawable.launcher).setContentText(text);

				setSoundAndVibrate(context, notificationBuilder, forceQuiet);

				Bitmap b = Helper.getBitmapFromURL(program.getThumbnailUrl());
				if (b != null)
					notificationBuilder.setLargeIcon(b);
				return notificationBuilder.build();
			}
		};

		Notification notification;
		try {
			imageLoaderTask.execute();
			notification = imageLoaderTask.get();
		} catch (Exception e) {
			Logger.instance().i("Error loading image for notification", e);
			notification = null;
		}
		return notification;
	}

	/**
	 * Builds a defaults bitmask in which lights are always on. forceQuiet leaves out both sound
	 * and vibration. With sound enabled, APP_DEFAULT sets a custom sound URI and SYS_DEFAULT adds
	 * DEFAULT_SOUND. Example: SYS_DEFAULT with vibration gives DEFAULT_SOUND | DEFAULT_VIBRATE |
	 * DEFAULT_LIGHTS.
	 */
	final void setSoundAndVibrate(Context context, NotificationCompat.Builder notificationBuilder,
			boolean forceQuiet) {
		int defaults = 0;
		if (!forceQuiet) {
			if (Helper.getAlarmSoundEnable(context)) {
				AlarmSoundType alarmSoundType = Helper.getAlarmSoundType(context);
				if (alarmSoundType == AlarmSoundType.APP_DEFAULT) {
					notificationBuilder.setSound(getNotificationSoundUri(context));
				} else if (alarmSoundType == AlarmSoundType.SYS_DEFAULT) {
					defaults |= Notification.DEFAULT_SOUND;
				}
			}
			if (Helper.getAlarmVibrateEnable(context)) {
				defaults |= Notification.DEFAULT_VIBRATE;
			}
		}
		defaults |= Notification.DEFAULT_LIGHTS;
		notificationBuilder.setDefaults(defaults);
		Logger.instance().i("ALARM_LOG notification default:" + defaults);
	}

	/**
	 * Builds an android.resource URI from this package's name and a fixed numeric resource id.
	 */
	private Uri getNotificationSoundUri(Context context) {
		return Uri.parse("android.resource://"
				+ context.getPackageName() + "/2131034112");
	}
}
