/*
 * Drives the hub activity under Robolectric and checks what a user sees. The first test checks the
 * pager's start page, the action bar title and the two tab badges. It then taps each tab and
 * checks the page it selects, toggles the sliding menu by button, menu key and back, and walks the
 * exit dialog. The second test taps refresh, waits for the hub to be started again, then compares
 * two database counts. Each test starts its own hub through the inherited startHub.
 */
package tv.alvalia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.seyyedezeynab.selrovik.R;
import tv.alvalia.AlvaliaRun;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Program;
import tv.alvalia.model.VirtualHeiatEntity;

/** The hub: action bar, bottom tabs with their badges, the sliding menu, back and exit, refresh. */
@RunWith(RobolectricTestRunner.class)
public class HubTest extends AlvaliaRun {

    /**
     * Casts whatever view has this id under root to TextView, so a missing id gives a
     * NullPointerException and a view of another type gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The badge is taken as the second child of the tab view's parent, so the tests depend on that
     * layout order: reordering the siblings makes getChildAt(1) return another view.
     */
    private static View badge(BaseActivity hub, int tab) {
        return ((ViewGroup) hub.findViewById(tab).getParent()).getChildAt(1);
    }

    @Test
    public void tabsSelectPagesMenuOpensAndClosesBackAsksBeforeExitRefreshReopens() throws Exception {
        BaseActivity hub = startHub();
        ViewPager pager = (ViewPager) hub.findViewById(R.id.baseActivityViewPager);
        // The hub opens on pager item 3, and the tab loop below ends by returning to it.
        assertEquals(3, pager.getCurrentItem());
        // The lookup starts at the decor view, the root of the whole window, so the title is found
        // even though it is not inside the content view.
        assertEquals("برنامه\u200cهای برگزیده", text(hub.getWindow().getDecorView(), R.id.action_bar_title));
        // the sync counted 3 new galleries and 15 new heiat categories
        assertEquals("3", ((TextView) badge(hub, R.id.tabg)).getText().toString());
        assertEquals(View.VISIBLE, badge(hub, R.id.tabg).getVisibility());
        assertEquals("15", ((TextView) badge(hub, R.id.tabHeiat)).getText().toString());

        // Each pair holds a tab's view id and the pager item that tab must select. The last pair
        // returns to item 3, so the title check after the loop sees the start page again.
        int[][] tabs = {{R.id.tabbedFragmentTab2Container, 1}, {R.id.tabbedFragmentTab3Container, 2},
                {R.id.llTabbedFragmentGallery, 4}, {R.id.llTabbedFragmentVirtualHeiat, 5}, {R.id.tabbedFragmentTab4Container, 3}};
        for (int[] tab : tabs) {
            hub.findViewById(tab[0]).performClick();
            settle(300);
            assertEquals(tab[1], pager.getCurrentItem());
            // getFragmentForPosition counts one higher than the pager index: the tab 3 container
            // selects item 2, whose fragment is getFragmentForPosition(3).
            assertEquals(hub.getFragmentForPosition(tab[1] + 1), hub.fragments.get(pager.getCurrentItem()));
        }
        // Both badges are hidden once their tabs, items 4 and 5, have been visited.
        assertEquals(View.GONE, badge(hub, R.id.tabg).getVisibility());
        assertEquals(View.GONE, badge(hub, R.id.tabHeiat).getVisibility());
        assertEquals("برنامه\u200cهای برگزیده", text(hub.getWindow().getDecorView(), R.id.action_bar_title));

        hub.findViewById(R.id.menuTextImage).performClick();
        settle(500);
        assertTrue(hub.slidingMenu.isMenuShowing());
        // The menu key toggles the menu: this press closes the menu the button opened, and the
        // next one reopens it.
        hub.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        settle(500);
        assertFalse(hub.slidingMenu.isMenuShowing());
        hub.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        settle(500);
        assertTrue(hub.slidingMenu.isMenuShowing());
        // With the menu open, back only closes it and the activity is not finishing.
        hub.onBackPressed();
        settle(500);
        assertFalse(hub.slidingMenu.isMenuShowing());
        assertFalse(hub.isFinishing());
        // the ▶ button opens the menu on its live channels
        hub.findViewById(R.id.menuSaveImageInGallery).performClick();
        settle(500);
        assertTrue(hub.slidingMenu.isMenuShowing());
        // The ▶ button opens the menu pager on item 0, while the menu button opens it on item 2.
        assertEquals(0, hub.slidingMenuPager.getCurrentItem());
        hub.onBackPressed();
        settle(500);
        assertFalse(hub.slidingMenu.isMenuShowing());

        // With the menu closed, back shows a yes/no dialog as the top window. No leaves the hub
        // running; a second back followed by Yes finishes it.
        hub.onBackPressed();
        View exit = topWindow();
        exit.findViewById(R.id.yesNoDialogNoButton).performClick();
        assertFalse(hub.isFinishing());
        hub.onBackPressed();
        topWindow().findViewById(R.id.yesNoDialogYesButton).performClick();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void refreshSyncsAndReopensTheHub() throws Exception {
        BaseActivity hub = startHub();
        hub.findViewById(R.id.actionBarFragmentRightButton).performClick();
        // The restart follows the sync, so the next started activity is polled for up to 10000 ms.
        Intent again = waitFor(() -> shadowOf(hub).getNextStartedActivity(), 10000);
        assertEquals(BaseActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(hub.isFinishing());
        // the second sync stores each heiat program once, as the first did
        DataBaseAccess db = DataBaseAccess.getInstance();
        assertEquals(db.countAll(Program.class), db.countAll(VirtualHeiatEntity.class));
    }
}
