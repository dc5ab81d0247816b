/*
 * Tests the alarm flow for program 1004 on its program page. airIn first sets the program's air
 * time on the server, and startHub syncs it into the database. The page's alarm button opens a
 * chooser. A choice stores an Alarm row and schedules a matching AlarmManager alarm. Firing the
 * scheduled PendingIntent by hand runs one reminder step: it either posts a notification and
 * schedules the next step, or, at air time, deletes the alarm and starts Popup. Tapping the hub's
 * right action-bar button starts another sync, which the tests wait for by waiting on the started
 * activity, before they fire an alarm.
 */
package tv.alvalia.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import ir.seyyedezeynab.selrovik.R;
import tv.alvalia.AlvaliaRun;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Alarm;
import tv.alvalia.single.SingleActivity;

/** Alarms: the chooser on the program page, the stored and set alarm, its reminder steps, the popup, boot. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends AlvaliaRun {

    private static SingleActivity page(BaseActivity hub) throws InterruptedException {
        // Every test opens the page for program 1004.
        SingleActivity page = Robolectric.buildActivity(SingleActivity.class, SingleActivity.getIntent(hub, 1004, true, true)).setup().get();
        settle(300);
        return page;
    }

    private static AlarmManager alarms() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aChoiceStoresAndSetsTheAlarmItsStepRemindsASecondTapRemovesIt() throws Exception {
        airIn(1004, 120);
        SingleActivity page = page(startHub());
        View button = page.findViewById(R.id.singleFragmentAlarmButtonContainer);
        assertTrue(button.isEnabled());
        button.performClick();
        View chooser = topWindow();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.alarmChooserDialogRadio4).getVisibility());
        chooser.findViewById(R.id.alarmChooserDialogRadio2).performClick();
        Alarm alarm = DataBaseAccess.getInstance().findDataObject(Alarm.class, 1004);
        // The second choice stores a lead of fifteen minutes plus five seconds, which is 905000
        // ms.
        assertEquals(15 * 60000 + 5000, alarm.millisBefore);
        ScheduledAlarm set = shadowOf(alarms()).getNextScheduledAlarm();
        // The scheduled trigger is the stored air time minus that lead.
        assertEquals(alarm.programLaunchTimeMillis - alarm.millisBefore, set.triggerAtTime);

        // it goes off: a reminder, and the next step two minutes on
        set.operation.send();
        settle(300);
        // The reminder must name the program's channel along with the minutes left.
        assertTrue(notifications().get(0).extras.getString(Notification.EXTRA_TEXT).contains("دقیقه دیگر از ‘شبکه قرآن’"));
        long step = shadowOf(alarms()).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // The next step is scheduled two minutes on; the lower bound leaves room for the time the
        // test has taken since the alarm fired.
        assertTrue(step > 100000 && step <= 120000);

        button.performClick();
        // A second tap on the same button deletes the stored alarm and cancels the scheduled one.
        assertNull(DataBaseAccess.getInstance().findDataObject(Alarm.class, 1004));
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    }

    @Test
    public void anAlarmWhoseProgramLeftTheServerIsDroppedWhenItGoesOff() throws Exception {
        airIn(1004, 120);
        BaseActivity hub = startHub();
        page(hub).findViewById(R.id.singleFragmentAlarmButtonContainer).performClick();
        topWindow().findViewById(R.id.alarmChooserDialogRadio2).performClick();
        for (int i = 0; i < programs().size(); i++)
            if (programs().get(i).getAsJsonObject().get("id").getAsInt() == 1004) programs().remove(i);
        // The hub's right action-bar button starts a new sync; waiting for the activity it starts
        // means the sync has finished before the alarm fires.
        hub.findViewById(R.id.actionBarFragmentRightButton).performClick();
        waitFor(() -> shadowOf(hub).getNextStartedActivity(), 10000);
        shadowOf(alarms()).getNextScheduledAlarm().operation.send();
        settle(300);
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
        // An alarm for a program that has left the server is neither rescheduled nor shown.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void tooCloseChoicesHideBootSetsAlarmsAgainTheLastStepOpensThePopup() throws Exception {
        airIn(1004, 20);
        BaseActivity hub = startHub();
        page(hub).findViewById(R.id.singleFragmentAlarmButtonContainer).performClick();
        View chooser = topWindow();
        // With the program twenty minutes away, the second choice must stay visible while the
        // third and fourth are gone.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.alarmChooserDialogRadio2).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.alarmChooserDialogRadio3).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.alarmChooserDialogRadio4).getVisibility());
        chooser.findViewById(R.id.alarmChooserDialogRadio1).performClick();

        // after a restart the stored alarm is set again
        alarms().cancel(shadowOf(alarms()).getNextScheduledAlarm().operation);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle(300);
        Alarm alarm = DataBaseAccess.getInstance().findDataObject(Alarm.class, 1004);
        // After boot the alarm is rescheduled at the same time that is stored.
        assertEquals(alarm.programLaunchTimeMillis - alarm.millisBefore, shadowOf(alarms()).getNextScheduledAlarm().triggerAtTime);

        // the program moves to now: the next sync moves its alarm, which goes off at once
        airIn(1004, 0);
        // The sync reads the new air time and must move the stored alarm to it.
        hub.findViewById(R.id.actionBarFragmentRightButton).performClick();
        waitFor(() -> shadowOf(hub).getNextStartedActivity(), 10000);
        shadowOf(alarms()).getNextScheduledAlarm().operation.send();
        settle(300);
        assertTrue(notifications().get(0).extras.getString(Notification.EXTRA_TEXT).contains("شروع پخش ‘مستند حرم’"));
        // The last step deletes the stored alarm instead of scheduling another.
        assertNull(DataBaseAccess.getInstance().findDataObject(Alarm.class, 1004));
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(Popup.class.getName(), opened.getComponent().getClassName());
        // The popup is built from the exact intent the alarm step started.
        Popup popup = Robolectric.buildActivity(Popup.class, opened).setup().get();
        assertEquals("مستند حرم", ((TextView) popup.findViewById(R.id.popupProgramName)).getText().toString().trim());
        popup.findViewById(R.id.popupMoreButtonContainer).performClick();
        Intent more = shadowOf(popup).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), more.getComponent().getClassName());
        // The popup's more button opens the program page for the same program.
        assertEquals(1004, more.getIntExtra("programId", 0));

        // A fresh popup is built from the same intent, because the first one has already been used
        // to start an activity.
        popup = Robolectric.buildActivity(Popup.class, opened).setup().get();
        popup.findViewById(R.id.popupStreamButton).performClick();
        Intent stream = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, stream.getAction());
        // The stream button starts an ACTION_VIEW intent for a live stream address on the server.
        assertEquals(server.getBaseUrl() + "/live/quran-high.m3u8", stream.getDataString());
    }
}
