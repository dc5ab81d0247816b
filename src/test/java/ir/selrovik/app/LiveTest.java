/*
 * Tests the live screen. openLive taps the drawer's live row. grids waits until both tab fragments
 * have an adapter and returns their grids indexed by each tab's POSITION argument. channelName
 * reads a cell's title from a freshly built adapter view. The first test goes from a channel to
 * its quality list and then to a playback intent or a linkError toast. The second breaks the
 * channel data, and then a channel's page id, restoring each in finally. The third toggles the
 * shadowed ConnectivityManager to reach the retry page and the cached grid.
 */
package ir.selrovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.fragments.OnLinePlayFragment;
import ir.selrovik.app.fragments.QualityFragment;
import ir.seyyedezeynab.selrovik.R;

/** Live: the two tabs of channels, a channel's page and qualities, a quality's link; offline and the cache. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest extends AppRun {

    /**
     * The fragment currently in the main frame container. Because every helper reads it fresh,
     * they see the screen shown after each transaction.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void openLive(MainActivity main) throws InterruptedException {
        ListView drawer = (ListView) main.findViewById(R.id.listDrawerMenu);
        // Drawer position 1 is the live row. The settle pause lets the fragment transaction
        // complete before the instanceof check.
        drawer.performItemClick(null, 1, 1);
        settle(1500);
        assertTrue(shown(main) instanceof OnLinePlayFragment);
    }

    /** The channel grid of each tab, in tab order, once both have their channels. */
    private static GridView[] grids(MainActivity main) throws InterruptedException {
        return waitFor(() -> {
            GridView[] grids = new GridView[2];
            // Child fragments may come in any order, so each grid is stored at its POSITION index.
            // Any tab still without an adapter makes the attempt return null, and waitFor tries
            // again.
            for (Fragment tab : shown(main).getChildFragmentManager().getFragments()) {
                GridView grid = (GridView) tab.getView().findViewById(R.id.grid);
                if (grid.getAdapter() == null) return null;
                grids[tab.getArguments().getInt("POSITION")] = grid;
            }
            // Both slots must be filled. With only one tab loaded the result stays null and
            // polling continues.
            return grids[0] != null && grids[1] != null ? grids : null;
        }, 10000);
    }

    private static String channelName(GridView grid, int i) {
        // Builds a new cell view from the adapter instead of reading a laid-out child, so cells
        // that are not on screen can be read too.
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvText)).getText().toString();
    }

    @Test
    public void channelOpensItsPageAndQualitiesAndAQualityItsLink() throws Exception {
        MainActivity main = startMain();
        openLive(main);
        // The tab indicator's first child holds one TextView per tab, in tab order.
        LinearLayout tabs = (LinearLayout) ((ViewGroup) main.findViewById(R.id.tabIndicator)).getChildAt(0);
        assertEquals("حرم ها", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("هیات ها", ((TextView) tabs.getChildAt(1)).getText().toString());
        GridView[] grids = grids(main);
        assertNotNull("the channels did not come", grids);
        assertEquals("حرم - پخش زنده", channelName(grids[0], 0));
        assertEquals("سیر و سلوک - پخش زنده", channelName(grids[1], 0));

        // Switches to the second tab before its grid's first channel is tapped.
        tabs.getChildAt(1).performClick();
        grids[1].performItemClick(null, 0, 0);
        settle(1500);
        assertTrue(shown(main) instanceof QualityFragment);
        View quality = shown(main).getView();
        TextView title = (TextView) quality.findViewById(R.id.title);
        // The quality screen's title fills in only after its data arrives, so the empty text is
        // waited out.
        assertEquals("پخش زنده سیر و سلوک", waitFor(() -> title.getText().length() > 0 ? title.getText().toString() : null, 10000));
        ListView qualities = (ListView) quality.findViewById(R.id.qualityList);
        // This channel offers two qualities. Row 1 is expected to open the low-quality stream from
        // the test server.
        assertEquals(2, qualities.getAdapter().getCount());

        qualities.performItemClick(null, 1, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(server.getBaseUrl() + "/live/selrovik-low.m3u8", play.getDataString());

        // with no app that plays the link, a toast instead
        shadowOf(app()).checkActivities(true);
        // With activity checking now on, starting this ACTION_VIEW finds no handler. The screen is
        // expected to show linkError in its toast instead.
        qualities.performItemClick(null, 0, 0);
        assertEquals(main.getString(R.string.linkError),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());

        // Back from the quality screen returns to the channel tabs.
        main.onBackPressed();
        settle(1500);
        assertTrue(shown(main) instanceof OnLinePlayFragment);
    }

    @Test
    public void aFailedChannelRequestSaysSoAndAChannelWithoutItsPageHidesIt() throws Exception {
        MainActivity main = startMain();
        // The channel object is swapped for a plain string, so the answer is not in the form the
        // screen normally reads. A serverError toast is expected, and the original value goes back
        // in finally.
        JsonElement channels = server.data().remove("channels");
        server.data().addProperty("channels", "none");
        try {
            openLive(main);
            String error = main.getString(R.string.serverError);
            assertNotNull(waitFor(() -> ShadowToast.getLatestToast() != null && error.equals(((TextView) ShadowToast
                    .getLatestToast().getView().findViewById(R.id.message)).getText().toString()) ? error : null, 10000));
        } finally {
            server.data().add("channels", channels);
        }

        // the server has no page 502: its status is not ok
        JsonObject channel = channels.getAsJsonObject().getAsJsonArray("selrovik").get(0).getAsJsonObject();
        // This object sits inside the channels value restored above, so the changed page id is
        // served on the next request. It is set back to 502 afterwards.
        channel.addProperty("pageId", 599);
        try {
            openLive(main);
            grids(main)[1].performItemClick(null, 0, 0);
            settle(1500);
            // The quality screen still opens, but its contentSection must end up GONE when the
            // channel's page cannot be loaded.
            View page = shown(main).getView().findViewById(R.id.contentSection);
            assertNotNull(waitFor(() -> page.getVisibility() == View.GONE ? page : null, 10000));
        } finally {
            channel.addProperty("pageId", 502);
        }
    }

    @Test
    public void offlineOffersRetryAndChannelsStayInTheCache() throws Exception {
        MainActivity main = startMain();
        // The active network info is saved so it can be restored. Setting it to null makes the app
        // see no connection.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        openLive(main);
        // Only the first tab is checked here. Offline it shows the retry page and hides its grid.
        Fragment tab = shown(main).getChildFragmentManager().getFragments().get(0);
        View noData = tab.getView().findViewById(R.id.noDataPageSingle);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.grid).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The network is back, so retry loads the grid and hides the retry page.
        noData.findViewById(R.id.customNoDataPage_button).performClick();
        GridView grid = (GridView) tab.getView().findViewById(R.id.grid);
        assertNotNull(waitFor(() -> grid.getAdapter(), 10000));
        assertEquals(View.GONE, noData.getVisibility());
        // Gives the loaded channels time to settle before the network goes away again.
        settle(1000);

        // offline again: the channels now come from the cache
        shadowOf(cm).setActiveNetworkInfo(null);
        ((ListView) main.findViewById(R.id.listDrawerMenu)).performItemClick(null, 0, 0);
        // Drawer row 0 replaces the live screen, so openLive below builds new tabs. Offline, those
        // tabs can only be filled from the cache.
        settle(1500);
        openLive(main);
        GridView[] grids = grids(main);
        assertNotNull("the cached channels are not shown", grids);
        assertEquals("حرم - پخش زنده", channelName(grids[0], 0));
    }
}
