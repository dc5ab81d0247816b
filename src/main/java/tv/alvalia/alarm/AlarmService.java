/*
 * Wraps AlarmManager for a single program. The program id is both the broadcast's request code and
 * its extra. So a new schedule replaces the pending one for that program, and stopAlarm finds the
 * same PendingIntent to cancel it.
 */
package tv.alvalia.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmService {
	private Context context;	
	private int programId;

	public AlarmService() {}

	public AlarmService(Context context, int programId) {
		this.context = context;
		this.programId = programId;
	}
	
	private PendingIntent getAlarmSender(Boolean forceQuiet) {
		Intent intentToFire = new Intent(context, AlarmReceiver.class);
		Bundle bundle = new Bundle();
		bundle.putInt("programId", programId);
		// A null forceQuiet leaves the extra out. Cancelling still matches, because PendingIntent
		// matching ignores extras.
		if (forceQuiet != null) {
			bundle.putBoolean(AlarmReceiver.FORCE_QUIET, forceQuiet);
		}
		intentToFire.putExtras(bundle);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent for this program
		// with the new ones.
		return PendingIntent.getBroadcast(context, programId, intentToFire, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	private AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	
	/**
	 * starts alarm
	 * @param startTimeInMillis wall-clock time at which the alarm fires
	 */
	public void startAlarm(long startTimeInMillis, boolean forceQuiet) {
		// RTC_WAKEUP wakes the device at that wall-clock time. The same PendingIntent replaces any
		// earlier alarm for this program.
		getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, startTimeInMillis, getAlarmSender(forceQuiet));
	}
	
	public void stopAlarm() {
		getAlarmManager(context).cancel(getAlarmSender(null));
	}
}
