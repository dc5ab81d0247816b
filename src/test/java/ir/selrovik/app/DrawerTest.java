/*
 * Robolectric tests of MainActivity's drawer and back handling. The helpers read the fragment in
 * frame_container and the toolbar title. They poll through waitFor until a different, resumed
 * fragment is shown, because a tapped row changes the screen only after delayed work on the main
 * looper. The first test walks every row against the expected fragment classes in order. The
 * second checks back from an open drawer, from a drawer screen, from a screen opened inside
 * another, and from the main screen.
 */
package ir.selrovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.fragments.AboutUsFragment;
import ir.selrovik.app.fragments.CompassFragment;
import ir.selrovik.app.fragments.ContactUsFragment;
import ir.selrovik.app.fragments.InstagramFragment;
import ir.selrovik.app.fragments.MainFragment;
import ir.selrovik.app.fragments.NotificationFragment;
import ir.selrovik.app.fragments.OnLinePlayFragment;
import ir.selrovik.app.fragments.QualityFragment;
import ir.selrovik.app.fragments.SelrovikInformations;
import ir.selrovik.app.fragments.SendSelrovikInfoFragment;
import ir.selrovik.app.fragments.VirtualSelrovikFragment;
import ir.seyyedezeynab.selrovik.R;

/** The drawer: each row opens its screen under its title; back goes where onBackPressed says. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppRun {

    private static Fragment shown(MainActivity main) {
        // Whatever fragment frame_container holds at this moment, or null if it holds none.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbarMainTitle)).getText().toString();
    }

    /** Waits until a resumed screen of the given class fills the container. */
    private static Fragment showing(MainActivity main, Class<?> screen) throws InterruptedException {
        // Requiring isResumed as well means the screen has its view before the caller reads from
        // it.
        return waitFor(() -> screen.isInstance(shown(main)) && shown(main).isResumed() ? shown(main) : null, 10000);
    }

    /** Taps the drawer row as a user does and waits for the screen it opens (about 600 ms later). */
    private static Fragment tapRow(MainActivity main, int row) throws InterruptedException {
        ListView list = (ListView) main.findViewById(R.id.listDrawerMenu);
        Fragment before = shown(main);
        // The row's view comes from the adapter because a tap passes a view; position and id are
        // both the row number.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Compared by identity with the fragment held before the tap, so a new instance of the
        // same class also counts once it is resumed; waits up to 10 s.
        return waitFor(() -> shown(main) != before && shown(main).isResumed() ? shown(main) : null, 10000);
    }

    /** Robolectric draws no frames: the drawer's slide is moved on here as each frame's drawing would. */
    private static Boolean drawerSettled(MainActivity main, boolean open) throws InterruptedException {
        return waitFor(() -> {
            // Each poll calls computeScroll once, and waitFor's looper idling moves time on for
            // the next step.
            main.drawerLayout.computeScroll();
            // Not yet in the wanted state maps to null, which waitFor treats as not done; a
            // timeout returns null, which the callers assert against.
            return main.drawerLayout.isDrawerOpen(Gravity.RIGHT) == open ? true : null;
        }, 10000);
    }

    @Test
    public void everyRowOpensItsScreenWithItsTitle() throws Exception {
        MainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.listDrawerMenu);
        // Indexed by drawer row; null marks the row that opens no screen, here row 7.
        Class<?>[] screens = {MainFragment.class, OnLinePlayFragment.class, InstagramFragment.class,
                VirtualSelrovikFragment.class, SelrovikInformations.class, CompassFragment.class,
                NotificationFragment.class, null, SendSelrovikInfoFragment.class, ContactUsFragment.class,
                AboutUsFragment.class};
        // The row count must match the array, so an added or removed row fails here before any
        // tap.
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int row = 0; row < screens.length; row++) {
            if (screens[row] == null) {
                // rate in Bazaar: no screen, the store is asked to open
                while (shadowOf(main).getNextStartedActivity() != null) ;
                // The loop above drained earlier starts, so the next started intent must come from
                // this tap.
                list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
                Intent rate = waitFor(() -> shadowOf(main).getNextStartedActivity(), 10000);
                assertEquals(Intent.ACTION_EDIT, rate.getAction());
                // Only the scheme and prefix are checked, not the package id after them.
                assertTrue(rate.getDataString().startsWith("bazaar://details?id="));
                continue;
            }
            Fragment opened = tapRow(main, row);
            assertNotNull("row " + row, opened);
            assertEquals(screens[row], opened.getClass());
            // The title shown must equal the row's own adapter item.
            assertEquals(list.getAdapter().getItem(row), title(main));
        }
    }

    @Test
    public void backGoesWhereOnBackPressedSays() throws Exception {
        MainActivity main = startMain();
        // open drawer: back closes it, nothing else
        main.materialMenu.performClick();
        // The materialMenu click opens the drawer; drawerSettled steps the slide until
        // isDrawerOpen agrees.
        assertNotNull(drawerSettled(main, true));
        main.onBackPressed();
        assertNotNull(drawerSettled(main, false));
        // No dialog at all means back never reached the exit prompt while the drawer was open.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shown(main) instanceof MainFragment);

        // a drawer screen goes back to the main screen
        tapRow(main, 10);
        // Row 10, the about screen, goes straight back to main.
        main.onBackPressed();
        assertNotNull(showing(main, MainFragment.class));
        assertEquals(main.getString(R.string.main_title), title(main));

        // quality opened from the live screen goes back to the live screen, then to main
        tapRow(main, 1);
        // The live screen's grid gets its adapter only after its content loads, so the test waits
        // for both before tapping an item.
        GridView grid = waitFor(() -> {
            GridView g = (GridView) shown(main).getView().findViewById(R.id.grid);
            return g != null && g.getAdapter() != null ? g : null;
        }, 10000);
        // Tapping the first grid item opens QualityFragment from within the live screen.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertNotNull(showing(main, QualityFragment.class));
        // Back from quality returns to the live screen with its own title, not to main.
        main.onBackPressed();
        assertNotNull(showing(main, OnLinePlayFragment.class));
        assertEquals(main.getString(R.string.online_title), title(main));
        // A second back, from the live screen, reaches main.
        main.onBackPressed();
        assertNotNull(showing(main, MainFragment.class));

        // on the main screen back asks before exiting; "no" stays
        main.onBackPressed();
        // ShadowDialog keeps the most recently shown dialog, here the exit prompt.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(main.getString(R.string.exit_description),
                ((TextView) ask.findViewById(R.id.popup_description)).getText().toString());
        // The test takes popup_rightButton as the answer that stays.
        ask.findViewById(R.id.popup_rightButton).performClick();
        assertFalse(ask.isShowing());
        // The activity is still running, so the "no" answer did not end it.
        assertFalse(main.isFinishing());
        assertTrue(shown(main) instanceof MainFragment);
    }
}
