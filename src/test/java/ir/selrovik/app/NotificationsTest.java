/*
 * Simulates Parse pushes as broadcasts to the app's receivers and follows each one through
 * storage, badges and screens. push sends the broadcast and idles the main looper. launcherBadge
 * reads the last badge broadcast. openPushNotification fires the matching notification's content
 * intent. openRow opens a list row's NotificationActivity by hand and feeds its result back to
 * MainActivity. The tests check the unread count in the Notifications store, the launcher and
 * drawer badges, link pushes, which row a tapped notification marks, and the badge receiver's
 * handling of newcount.
 */
package ir.selrovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.activity.NotificationActivity;
import ir.selrovik.app.activity.SplashActivity;
import ir.selrovik.app.database.models.Notifications;
import ir.seyyedezeynab.selrovik.R;

/** Parse pushes through PushReciver: stored, counted on the badges, listed, read, deleted, opened. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppRun {

    /** A push as Parse hands it to the app: a broadcast to the manifest's receivers, the payload in com.parse.Data. */
    private static void push(String action, String json) {
        // The package is set so only this app's manifest receivers get the broadcast. Idling the
        // looper lets them run before push returns.
        Intent intent = new Intent(action).setPackage(app().getPackageName());
        intent.putExtra("com.parse.Data", json);
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher badge: ShortcutBadger 1.1.3 finds no known launcher here and broadcasts BADGE_COUNT_UPDATE. */
    private static Integer launcherBadge() {
        Integer count = null;
        // Scans every broadcast sent so far and keeps the count of the last badge update. null
        // means none was sent, and -1 means one came without the count extra.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                assertEquals(app().getPackageName(), intent.getStringExtra("badge_count_package_name"));
                count = intent.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    /** Taps the system notification of the push with this text (Parse's content intent). */
    private static void openPushNotification(String alert) throws Exception {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent tap = null;
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            // Matches on the notification's EXTRA_TEXT. When several match, the last one wins.
            if (alert.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)))) tap = shown.contentIntent;
        }
        tap.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View drawerBadge(MainActivity main) {
        ListView drawer = (ListView) main.findViewById(R.id.listDrawerMenu);
        // Drawer child 6 is the notifications row, and its counter view is the drawer badge.
        return drawer.getChildAt(6).findViewById(R.id.counter);
    }

    /** NotificationActivity as NotificationFragment starts it for the row, closed by closeId; its result goes back. */
    private static NotificationActivity openRow(MainActivity main, ListView list, int closeId) {
        // Robolectric only records the started intent, so the activity is built from that intent
        // by hand. The row's text is then checked against the one push these tests store.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        NotificationActivity shown = Robolectric.buildActivity(NotificationActivity.class, started.intent).setup().get();
        TextView text = (TextView) shown.findViewById(R.id.notif_text);
        assertEquals("first news", text.getText().toString());
        shown.findViewById(closeId).performClick();
        assertTrue(shown.isFinishing());
        // Handing the closed activity's result code back to MainActivity is what lets the list
        // update or drop the row.
        shadowOf(main).receiveResult(started.intent, shadowOf(shown).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void pushIsStoredCountedListedReadAndDeleted() throws Exception {
        push("com.parse.push.intent.RECEIVE", "{\"alert\":\"first news\"}");
        // One stored, unread push, and the launcher badge broadcast carries 1.
        assertEquals(1, Notifications.getUnreadNotificationsCount(app()));
        assertEquals(Integer.valueOf(1), launcherBadge());

        MainActivity main = startMain();
        assertEquals(View.VISIBLE, drawerBadge(main).getVisibility());
        // The drawer badge shows the count in Persian digits.
        assertEquals("۱", ((TextView) drawerBadge(main)).getText().toString());
        ListView drawer = (ListView) main.findViewById(R.id.listDrawerMenu);
        drawer.performItemClick(drawer.getChildAt(6), 6, 6);
        // Advances the main looper clock by one second, so delayed work started by the drawer tap
        // runs before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = (ListView) main.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        TextView icon = (TextView) list.getChildAt(0).findViewById(R.id.notif_icon);
        assertEquals(main.getString(R.string.icon_envelope_filled), icon.getText().toString());

        // opened and closed: read, both badges cleared, the row's envelope empty
        openRow(main, list, R.id.toolbarMoreMenuIcon);
        // Reading the push clears the unread count. The launcher badge is broadcast again with 0,
        // and the drawer badge is hidden.
        assertEquals(0, Notifications.getUnreadNotificationsCount(app()));
        assertEquals(Integer.valueOf(0), launcherBadge());
        assertEquals(View.GONE, drawerBadge(main).getVisibility());
        icon = (TextView) list.getChildAt(0).findViewById(R.id.notif_icon);
        assertEquals(main.getString(R.string.icon_envelope_empty), icon.getText().toString());

        // opened again, its button deletes it
        openRow(main, list, R.id.open_app);
        // Closing with the open_app button this time removes the push both from storage and from
        // the list.
        assertTrue(Notifications.getAllNotification(app()).isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void openedPushShowsItsTextOrItsLink() throws Exception {
        // A push carrying the app's own action and a link is not stored. Tapping its notification
        // starts ACTION_VIEW on that link.
        push("com.parse.push.intent.RECEIVE", "{\"alert\":\"see this\",\"action\":\"ir.selrovik.PUSH\",\"link\":\"http://link.example/page\"}");
        assertTrue("a link push is not stored", Notifications.getAllNotification(app()).isEmpty());
        openPushNotification("see this");
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://link.example/page", view.getDataString());

        push("com.parse.push.intent.RECEIVE", "{\"alert\":\"first news\"}");
        openPushNotification("first news");
        // A plain push's notification opens NotificationActivity. Showing it marks the push read,
        // so the unread count is 0.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());
        NotificationActivity shown = Robolectric.buildActivity(NotificationActivity.class, started).setup().get();
        assertEquals("first news", ((TextView) shown.findViewById(R.id.notif_text)).getText().toString());
        assertEquals(0, Notifications.getUnreadNotificationsCount(app()));
        // its button opens the app
        shown.findViewById(R.id.open_app).performClick();
        // The activity's button starts SplashActivity and finishes itself.
        assertEquals(SplashActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void openingAnEarlierPushMarksItsOwnRowAndADeletedOneChangesNothing() throws Exception {
        for (String alert : new String[]{"first news", "second news", "third news"}) {
            // Three stored pushes, each with its own system notification.
            push("com.parse.push.intent.RECEIVE", "{\"alert\":\"" + alert + "\"}");
        }
        // The third is deleted by id before its notification is tapped.
        Notifications.deleteNotifications(app(), stored("third news").getId());
        openPushNotification("first news");
        // Only the first is marked read. The tapped notification therefore identifies its own row,
        // not the newest one.
        assertTrue(stored("first news").read());
        assertFalse(stored("second news").read());
        // the third was deleted from the list before its push was opened
        openPushNotification("third news");
        // The deleted push still opens NotificationActivity, but nothing changes in storage: the
        // second stays unread, so the count is 1.
        assertEquals(NotificationActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Notifications.getUnreadNotificationsCount(app()));
    }

    private static Notifications stored(String text) {
        // Returns the first stored push with this text, or null when none matches.
        for (Notifications stored : Notifications.getAllNotification(app())) {
            if (stored.getText().equals(text)) return stored;
        }
        return null;
    }

    @Test
    public void alvaliaReceiverSetsTheLauncherBadgeFromNewcount() {
        // ACTION_TYPE other, and newcount without a count, send no badge update at all. Only
        // newcount with count 7 does.
        push("ir.selrovik.PUSH_HANDLER", "{\"ACTION_TYPE\":\"other\",\"count\":3}");
        push("ir.selrovik.PUSH_HANDLER", "{\"ACTION_TYPE\":\"newcount\"}");
        assertNull(launcherBadge());
        push("ir.selrovik.PUSH_HANDLER", "{\"ACTION_TYPE\":\"newcount\",\"count\":7}");
        assertEquals(Integer.valueOf(7), launcherBadge());
    }
}
