/*
 * Drives the no-connection screen and checks its settings buttons, its retry, and how skip and
 * back behave before and after a sync. The first test clears the active network so that Splash
 * opens the screen, then puts the network back so that retry can sync. The second test builds the
 * screen directly, once with nothing synced and once after startHub. startHub has to run between
 * those two halves, because skip's visibility and what back does depend on it.
 */
package tv.alvalia.sidekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.seyyedezeynab.selrovik.R;
import tv.alvalia.AlvaliaRun;
import tv.alvalia.base.BaseActivity;

/** The no-connection screen: the settings buttons, retry that syncs and opens the hub, skip only when allowed. */
@RunWith(RobolectricTestRunner.class)
public class InternetCheckTest extends AlvaliaRun {

    @Test
    public void settingsButtonsOpenTheirSettingsAndRetryOpensTheHubOnceOnline() throws Exception {
        // Registers an activity under each settings action, so each intent the buttons start has
        // an activity that resolves it.
        for (String action : new String[]{Settings.ACTION_WIRELESS_SETTINGS, Settings.ACTION_DATA_ROAMING_SETTINGS}) {
            ComponentName settings = new ComponentName("com.android.settings", action);
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(settings);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(settings, new IntentFilter(action));
        }
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before retry; if null were left in place, retry
        // would still find no connection.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Splash.class).setup();
        // The intent Splash starts is reused, so the screen gets the same extras Splash gives it.
        Intent offline = waitFor(() -> shadowOf(app()).getNextStartedActivity(), 10000);
        InternetCheckActivity screen = Robolectric.buildActivity(InternetCheckActivity.class, offline).setup().get();

        // never synced: nothing to skip to
        assertEquals(View.GONE, screen.findViewById(R.id.internetCheckActivitySkipButton).getVisibility());
        // Each click is followed by one read of the next started activity, so the pair of
        // assertions also fixes the order: wireless first, then data roaming.
        screen.findViewById(R.id.internetCheckActivityWirelessButton).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.internetCheckActivityMobileDataButton).performClick();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // Restored before the click, so retry finds a connection, syncs and starts the hub;
        // waitFor allows up to 10000 ms for that.
        shadowOf(cm).setActiveNetworkInfo(network);
        screen.findViewById(R.id.internetCheckActivityRetryButton).performClick();
        Intent hub = waitFor(() -> shadowOf(screen).getNextStartedActivity(), 10000);
        assertEquals(BaseActivity.class.getName(), hub.getComponent().getClassName());
        // The screen finishes itself once it has started the hub.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void skipAndBackEnterTheHubOnlyOnceItHasBeenSynced() throws Exception {
        InternetCheckActivity never = Robolectric.buildActivity(InternetCheckActivity.class, InternetCheckActivity.getIntent(app(), true)).setup().get();
        // With nothing synced, back raises a yes/no dialog; topWindow returns it so its yes button
        // can be tapped.
        never.onBackPressed();
        // no sync yet: back asks before exiting
        topWindow().findViewById(R.id.yesNoDialogYesButton).performClick();
        assertTrue(never.isFinishing());
        // A null next activity shows that exiting before any sync starts nothing, not even an
        // empty hub.
        assertNull(shadowOf(never).getNextStartedActivity());

        // After this full sync, a newly built screen shows its skip button.
        startHub();
        InternetCheckActivity synced = Robolectric.buildActivity(InternetCheckActivity.class, InternetCheckActivity.getIntent(app(), true)).setup().get();
        assertEquals(View.VISIBLE, synced.findViewById(R.id.internetCheckActivitySkipButton).getVisibility());
        synced.findViewById(R.id.internetCheckActivitySkipButton).performClick();
        assertEquals(BaseActivity.class.getName(), shadowOf(synced).getNextStartedActivity().getComponent().getClassName());
        // A fresh screen is built because the previous one has already started the hub; here back
        // goes straight to the hub, with no dialog.
        synced = Robolectric.buildActivity(InternetCheckActivity.class, InternetCheckActivity.getIntent(app(), true)).setup().get();
        synced.onBackPressed();
        assertEquals(BaseActivity.class.getName(), shadowOf(synced).getNextStartedActivity().getComponent().getClassName());
        assertTrue(synced.isFinishing());
    }
}
