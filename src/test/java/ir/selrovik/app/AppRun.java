/*
 * Base class for the Robolectric tests. A ContentServer is started once, when the class loads, and
 * the app's endpoints are pointed at it through system properties before any app code reads them.
 * Tests drive the app on the paused main looper. waitFor polls a supplier while moving the looper
 * clock in 100 ms steps, and startMain, settle, whileRequestsFail and failedNextPage all build on
 * it. resetParse runs after every test.
 */
package ir.selrovik.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.parse.ParseReset;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.activity.SingleActivity;
import ir.selrovik.app.activity.SplashActivity;
import standin.ContentServer;

/** Runs the app against the stand-in content server; waits for its requests on the main looper. */
public abstract class AppRun {

    /** One stand-in for the whole run: ServiceHelper keeps the address it reads when it is loaded. */
    protected static final ContentServer server = startServer();

    private static ContentServer startServer() {
        try {
            ContentServer server = new ContentServer();
            server.start();
            // All four properties share the server's base URL; the two with paths give the mail
            // API and the backend their own prefixes on it.
            System.setProperty("selrovik.endpoint", server.getBaseUrl());
            System.setProperty("selrovik.mailgun", server.getBaseUrl() + "/v3/mail.example/");
            System.setProperty("alvalia.server", server.getBaseUrl());
            System.setProperty("alvalia.backend", server.getBaseUrl() + "/");
            return server;
        } catch (IOException e) {
            // A start failure surfaces while the class initialises, so every test in the run fails
            // rather than only one.
            throw new IllegalStateException(e);
        }
    }

    @After
    public void resetParse() {
        // Every subclass inherits this teardown, so no test needs its own for Parse.
        ParseReset.reset();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run (and its clock move on) until the value is there, or the time is up. */
    protected static <T> T waitFor(Supplier<T> value, long millis) throws InterruptedException {
        // The deadline is wall-clock time, while each round also moves the looper clock 100 ms, so
        // looper time runs ahead of real time.
        long end = System.currentTimeMillis() + millis;
        // Checked once before any idling, so a value already present returns with no clock
        // movement.
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock 100 ms and runs whatever comes due, such as posted
            // delays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets work on other threads make progress between polls.
            Thread.sleep(20);
            result = value.get();
        }
        return result;
    }

    /** The start as a user sees it: SplashActivity fills the cache from the stand-in, then MainActivity opens. */
    protected static MainActivity startMain() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls for up to 10 s for the intent SplashActivity starts; MainActivity is then built
        // from that intent rather than launched through the shadow.
        Intent main = waitFor(() -> shadowOf(app()).getNextStartedActivity(), 10000);
        if (main == null) throw new AssertionError("SplashActivity did not open MainActivity");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Another 500 ms lets MainActivity's first requests and delayed work finish before the
        // test looks at it.
        settle(500);
        return activity;
    }

    /** The activity's last start opened a post in SingleActivity with this id and type. */
    protected static void assertOpenedPost(Activity from, int id, String type) {
        // Takes the next started intent off the shadow's queue, so each call checks a different
        // start; with none queued, the component lookup throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra reads as 0 and fails unless the expected id is 0.
        assertEquals(id, intent.getIntExtra("id", 0));
        assertEquals(type, intent.getStringExtra("type"));
    }

    /** Steps of a test that may throw. */
    protected interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while the stand-in fails every content request: without its posts it answers 500. */
    protected static void whileRequestsFail(Steps steps) throws Exception {
        com.google.gson.JsonElement posts = server.data().remove("posts");
        try {
            steps.run();
        } finally {
            // The finally block puts the same element back even when a step fails, so later tests
            // see the full data.
            server.data().add("posts", posts);
        }
    }

    /**
     * The list is scrolled to its last row while the requests fail, then back to its top; the
     * failed next page is to be asked for again at the next end of the list.
     */
    protected static void failedNextPage(android.widget.AbsListView list, int last) throws Exception {
        whileRequestsFail(() -> {
            list.setSelection(last);
            // settle runs inside the failing block so the request gets its failed answer before
            // the data comes back.
            settle(1000);
        });
        // Back at the top once the data is restored; the caller scrolls down again to see the page
        // asked for anew.
        list.setSelection(0);
    }

    /** Lets pending requests and delayed work finish. */
    protected static void settle(long millis) throws InterruptedException {
        // A supplier that is always null makes waitFor run out its whole time, so settle always
        // waits the full millis.
        waitFor(() -> null, millis);
    }
}
