/*
 * Robolectric tests of SplashActivity against the test server. When everything answers, it fills
 * the cache and opens MainActivity. When offline or when requests fail, it keeps showing a retry
 * box and opens nothing. A newer version on the server forces an update box. popup waits for the
 * showing dialog with a given title, and server data changed by a test is put back in finally,
 * because that data outlives a single test.
 */
package ir.selrovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.activity.SplashActivity;
import ir.selrovik.app.helpers.CacheHelper;
import ir.selrovik.app.models.Posts;
import ir.seyyedezeynab.selrovik.R;

/** The start: offline box, forced update box, and the cache filled before MainActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppRun {

    /** The shown popup whose title is the given string, waited for. */
    private static Dialog popup(int title) throws InterruptedException {
        String text = app().getString(title);
        // Only a dialog that is still showing and has the right title counts, so a box dismissed
        // by a retry is not taken for the next one.
        Dialog shown = waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && text.equals(((TextView) dialog.findViewById(R.id.popup_title)).getText().toString()) ? dialog : null;
        }, 10000);
        assertNotNull("no popup " + text, shown);
        return shown;
    }

    @Test
    public void startFillsTheCacheAndOpensMain() throws Exception {
        // setup runs the splash through its start, which begins its requests; the test then waits
        // for the launch it ends with.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = waitFor(() -> shadowOf(app()).getNextStartedActivity(), 10000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A new CacheHelper reads what the splash stored, so these checks see the cache itself
        // rather than splash state.
        CacheHelper cache = new CacheHelper();
        assertEquals(server.data().getAsJsonArray("categories").size(), cache.getCategory().categories.size());
        Posts recent = cache.getCashedPostList(CacheHelper.MAIN_PAGE);
        // Nine recent posts are cached newest first, so post 101 leads.
        assertEquals(9, recent.posts.size());
        assertEquals(101, recent.posts.get(0).id);
        Posts slider = cache.getCashedPostList(CacheHelper.SLIDER_PAGE);
        assertEquals(2, slider.posts.size());
        assertEquals(1, cache.getUpdateResponce().play);
    }

    @Test
    public void offlineShowsRetryBoxAndRetryChecksAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Removing updateapp makes the version request fail once the network is back; the element
        // is kept so it can be put back.
        JsonElement update = server.data().remove("updateapp");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Dialog box = popup(R.string.internet_title);
            // back leaves the box on screen: the splash would wait for good without it
            box.onBackPressed();
            assertTrue(box.isShowing());
            // still offline: the retry shows the box again
            box.findViewById(R.id.popup_leftButton).performClick();
            box = popup(R.string.internet_title);
            // online, but the version request fails: the same box
            shadowOf(cm).setActiveNetworkInfo(network);
            box.findViewById(R.id.popup_leftButton).performClick();
            box = popup(R.string.internet_title);
            // No screen has opened while any step failed.
            assertNull(shadowOf(app()).getNextStartedActivity());
            // With updateapp back, the version check passes, and the next failure comes from the
            // content requests.
            server.data().add("updateapp", update);
            // the version answers but the content requests fail: the same box
            Dialog versionAnswered = box;
            whileRequestsFail(() -> {
                versionAnswered.findViewById(R.id.popup_leftButton).performClick();
                // Each failing retry dismisses the box and shows a new one, so the box that
                // follows is a different instance.
                assertNotSame(versionAnswered, popup(R.string.internet_title));
            });
            assertNull(shadowOf(app()).getNextStartedActivity());
            // The box left by the last failing retry is the one used for the retry that succeeds.
            box = popup(R.string.internet_title);
            box.findViewById(R.id.popup_leftButton).performClick();
            Intent main = waitFor(() -> shadowOf(app()).getNextStartedActivity(), 10000);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        } finally {
            // JsonObject.add replaces an existing key, so adding updateapp again after the try
            // already did so is harmless.
            server.data().add("updateapp", update);
        }
    }

    @Test
    public void newerVersionForcesUpdateThroughBazaar() throws Exception {
        JsonObject update = server.data().getAsJsonObject("updateapp");
        JsonElement last = update.get("lastVersionCode");
        // A lastVersionCode of 2 on the server makes the splash show the update box instead of
        // opening main.
        update.addProperty("lastVersionCode", 2);
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Dialog box = popup(R.string.update_title);
            box.onBackPressed();
            assertTrue(box.isShowing());
            // The click ends in System.exit(0). NoExit turns that into an exception so the test
            // JVM keeps running, and the finally block restores the earlier manager.
            SecurityManager before = System.getSecurityManager();
            System.setSecurityManager(new NoExit());
            try {
                box.findViewById(R.id.popup_leftButton).performClick();
            } catch (SecurityException exit) {
                // System.exit(0) after the store link was opened
            } finally {
                System.setSecurityManager(before);
            }
            // The store link was started before the exit, so it is still recorded.
            Intent market = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals(update.get("bazar").getAsString(), market.getDataString());
            // Three seconds later nothing else has started: MainActivity never opens after a
            // forced update.
            settle(3000);
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            // Puts back the old lastVersionCode for the other tests.
            update.add("lastVersionCode", last);
        }
    }

    /** Turns System.exit into a SecurityException; allows everything else. */
    private static class NoExit extends SecurityManager {
        /**
         * Only the exitVM permission, the one System.exit checks, is refused; every other check
         * returns, so nothing else the test does is blocked.
         */
        @Override
        public void checkPermission(Permission perm) {
            if (perm.getName().startsWith("exitVM")) throw new SecurityException("exit");
        }
    }
}
