/*
 * Base class for tests of the tv.alvalia screens, built on AppRun's content server and waiting
 * helpers. startHub goes from Splash to the hub once the first sync has stored data.
 * assertOpenedProgram, topWindow and tap are shared checks and inputs. programs and airIn let a
 * test change the server's program list. After each test, dropDatabaseAccess closes the database
 * singleton and clears it, and puts back the program list saved in PROGRAMS when the class was
 * loaded.
 */
package tv.alvalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import java.util.List;

import java.lang.reflect.Field;
import java.util.Calendar;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.robolectric.Robolectric;

import ir.selrovik.app.AppRun;
import ir.talbetro.customui.date.CalendarTool;
import tv.alvalia.Helper;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.GalleryEntity;
import tv.alvalia.sidekick.Splash;
import tv.alvalia.single.SingleActivity;

/**
 * Runs the other version against the stand-in. Its database access is a process-wide singleton
 * that keeps its open handle; Robolectric gives each test a new application and database, so the
 * singleton is dropped after each test; so are a test's changes to the stand-in's programs.
 */
public abstract class AlvaliaRun extends AppRun {

    /** The start as a user sees it: Splash syncs from the stand-in, then the hub opens on the featured programs. */
    protected static BaseActivity startHub() throws InterruptedException {
        // The Splash controller is not kept; what matters is the intent Splash starts and the data
        // its sync stores.
        Robolectric.buildActivity(Splash.class).setup();
        Intent hub = waitFor(() -> shadowOf(app()).getNextStartedActivity(), 10000);
        // A null intent means Splash started nothing within ten seconds; any other class means it
        // went somewhere other than the hub.
        if (hub == null || !hub.getComponent().getClassName().equals(BaseActivity.class.getName()))
            throw new AssertionError("Splash did not open the hub: " + hub);
        // The ternary turns false into null so waitFor keeps polling until at least one
        // GalleryEntity row is stored, for up to five seconds. The result is not checked.
        waitFor(() -> DataBaseAccess.getInstance().countAll(GalleryEntity.class) > 0 ? true : null, 5000);
        // The hub is built with the intent Splash sent, so it sees the same extras.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, hub).setup().get();
        settle(500);
        return activity;
    }

    /** The activity's last start opened this program's page, with or without its details. */
    protected static void assertOpenedProgram(Activity from, int id, boolean details) {
        // getNextStartedActivity consumes the recorded start, so a second call returns the start
        // after it.
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), page.getComponent().getClassName());
        // A missing programId reads as 0.
        assertEquals(id, page.getIntExtra("programId", 0));
        // The default given is !details, so a missing extra returns the opposite of what is
        // expected and the check fails.
        assertEquals(details, page.getBooleanExtra("detailProgram", !details));
    }

    /** The window shown last (a popup's content, a dialog's decor). */
    protected static View topWindow() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are listed in the order they were added, so the last one is the newest. With no
        // windows the list is empty and get throws.
        return windows.get(windows.size() - 1);
    }

    /** A finger's tap on the list's row at this position (the list is laid out, the row on screen). */
    protected static void tap(ListView list, int position) {
        // Child views exist only for rows on screen, so the index is taken relative to the first
        // visible position; a row that has scrolled off returns null here.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The centre is in the list's own coordinates: a row with top 100 and height 60 is tapped
        // at y 130.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down and up events share one down time and one position, and the up comes 50 ms
        // later, so the list treats them as a tap rather than a long press or a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The list posts its click instead of running it at once, so the looper is idled to
        // deliver it before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's programs as data.json has them; each test's changes are put back after it. */
    private static final String PROGRAMS = programs().toString();

    protected static JsonArray programs() {
        // The array returned is the live one, so edits through it change what the server sends on
        // the next request.
        return server.data().getAsJsonObject("alvalia").getAsJsonArray("programs");
    }

    /** The stand-in airs this program this many minutes from now (its Jalali date and time). */
    protected static void airIn(int id, int minutes) {
        // Starting from now keeps the air time relative to whenever the test runs.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        // Calendar months are zero-based, hence the +1. The day is taken after adding the minutes,
        // so a time past midnight falls on the next day.
        CalendarTool day = new CalendarTool(at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH));
        for (JsonElement p : programs()) {
            // Only the program with this id is edited; if no id matches, nothing changes.
            if (p.getAsJsonObject().get("id").getAsInt() != id) continue;
            JsonObject fields = p.getAsJsonObject().getAsJsonObject("fields");
            fields.addProperty("play-date", Helper.jalaliDateString(day));
            // Hour and minute are not zero-padded, so 9:05 becomes "9:5".
            fields.addProperty("play-time", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        }
    }

    @After
    public void dropDatabaseAccess() throws Exception {
        // The open handle is closed before the singleton is cleared, so the next test's
        // getInstance opens a new one against its own database.
        DataBaseAccess.getInstance().close();
        Field instance = DataBaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the private static field to null by reflection is the only way shown to clear
        // the singleton.
        instance.set(null, null);
        // A fresh array is parsed from the saved text, so the next test starts from the original
        // programs even if this test removed or edited some.
        server.data().getAsJsonObject("alvalia").add("programs", new JsonParser().parse(PROGRAMS));
    }
}
