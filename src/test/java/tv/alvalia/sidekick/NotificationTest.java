/*
 * Feeds pushes into NotificationActivity the way a Parse push's open intent would, then checks the
 * text and Persian-calendar receipt date it shows and the rows it stores. The helpers turn each
 * check into a read that first asserts the view is shown. The single test depends on order: two
 * pushes are stored before the list is built, the first row is opened and returned from so that
 * its icon changes, and then the second row is deleted, leaving only the viewed one.
 */
package tv.alvalia.sidekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.seyyedezeynab.selrovik.R;
import tv.alvalia.AlvaliaRun;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.NotificationModel;

/** A push opened from the status bar shows and stores its text; the list opens (marks viewed) and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AlvaliaRun {

    /** NotificationActivity as the Parse push's open intent starts it. */
    private static NotificationActivity push(String alert) throws InterruptedException {
        Thread.sleep(2); // each stored push is keyed by its millisecond
        // The "com.parse.Data" extra holds the push's JSON payload; its alert field is the text
        // the screen shows and stores.
        Intent open = new Intent(app(), NotificationActivity.class)
                .putExtra("com.parse.Data", "{\"alert\":\"" + alert + "\",\"push_hash\":\"x\"}");
        return Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
    }

    /** The text of a view the user sees. */
    private static String shown(View view) {
        // Asserting isShown makes a hidden view fail here instead of quietly returning its text.
        assertTrue(view.isShown());
        return ((TextView) view).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return shown(activity.findViewById(id));
    }

    private static String row(ListView list, int position, int id) throws InterruptedException {
        // Gives the list time to lay out its row views before getChildAt reads one.
        settle(100);
        return shown(list.getChildAt(position).findViewById(id));
    }

    @Test
    public void pushIsShownWithTodayAndStoredTheListOpensAndDeletes() throws Exception {
        NotificationActivity shown = push("مراسم امشب در حسینیه");
        assertEquals("مراسم امشب در حسینیه", text(shown, R.id.notification_text));
        // Builds today's date in the Persian calendar with ICU. MONTH is zero-based, hence the +1,
        // so the ninth month reads 9. Nothing is zero-padded, so a date reads like 1405/9/21
        // before toPersianNumber converts its digits as the screen does.
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        persian.setTimeInMillis(System.currentTimeMillis());
        String today = persian.get(Calendar.YEAR) + "/" + (persian.get(Calendar.MONTH) + 1) + "/" + persian.get(Calendar.DAY_OF_MONTH);
        assertEquals("تاریخ دریافت: " + tv.alvalia.Helper.toPersianNumber(today), text(shown, R.id.notification_date));
        push("برنامه فردا لغو شد");
        // Showing a push from its open intent leaves it unviewed; get(0) is the first push, just
        // as row 0 of the list is.
        List<NotificationModel> stored = DataBaseAccess.getInstance().getNotifications();
        assertEquals(2, stored.size());
        assertFalse(stored.get(0).isViewed);

        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.notificationListList);
        // Row 0 holds the earliest push, so the list keeps arrival order.
        assertEquals("مراسم امشب در حسینیه", row(rows, 0, R.id.notificationListRowQuestionText));
        assertEquals(list.getString(R.string.notification_icon), row(rows, 0, R.id.notificationListRowQuestionIcon));

        // a tap opens it, which marks it viewed; back on the list, its icon says so
        rows.performItemClick(null, 0, 0);
        // The list starts the push screen for a result; building that intent and then sending
        // RESULT_CANCELED back is what leads the list to show the viewed icon.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        NotificationActivity opened = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        assertEquals("مراسم امشب در حسینیه", text(opened, R.id.notification_text));
        shadowOf(list).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertEquals(list.getString(R.string.notification_viewed_icon), row(rows, 0, R.id.notificationListRowQuestionIcon));

        // a long press asks first; yes deletes it
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(1, null, rows), 1, 1);
        PopupWindow confirm = shadowOf(app()).getLatestPopupWindow();
        assertEquals(list.getString(R.string.confirm_notification_delete_title),
                ((TextView) confirm.getContentView().findViewById(R.id.yesNoDialogTitle)).getText().toString());
        confirm.getContentView().findViewById(R.id.yesNoDialogYesButton).performClick();
        // Yes closes the popup and drops both the adapter and the database to one row.
        assertFalse(confirm.isShowing());
        assertEquals(1, rows.getAdapter().getCount());
        stored = DataBaseAccess.getInstance().getNotifications();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).isViewed);
    }
}
