/*
 * Robolectric tests of toolbar search on MainActivity. search opens the box and submits a term,
 * shown reads whichever fragment sits in the main frame, and results polls that fragment's list
 * until it reaches a row count. One test checks the first page, the page loaded on scrolling to
 * its end, and opening a result. The other checks the no-match toast and that closing search, by
 * button or back, brings back the fragment it covered.
 */
package ir.selrovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.fragments.SearchFragment;
import ir.selrovik.app.fragments.VirtualSelrovikFragment;
import ir.selrovik.app.models.PostsData;
import ir.seyyedezeynab.selrovik.R;

/** Search from the toolbar: the results of a term, their next page, no match, and closing search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppRun {

    /** Opens the search box from the toolbar, types the term and taps the search icon. */
    private static void search(MainActivity main, String term) throws InterruptedException {
        main.toolbarSearchIcon.performClick();
        // The box gets time after the icon tap before its field and button are used.
        settle(1500);
        ((EditText) main.findViewById(R.id.searchTerm)).setText(term);
        main.findViewById(R.id.startSearch).performClick();
    }

    private static Fragment shown(MainActivity main) {
        // Search replaces the fragment in frame_container, so this tells the search screen apart
        // from the screen it covered.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The results list of the search screen once it holds at least n rows. */
    private static ListView results(MainActivity main, int n) throws InterruptedException {
        return waitFor(() -> {
            // The list is looked up afresh on each poll, because the shown fragment and its view
            // may change while waiting.
            ListView list = (ListView) shown(main).getView().findViewById(R.id.mainList);
            // A list with no adapter yet counts as not ready, and returning null keeps the wait
            // going.
            return list.getAdapter() != null && list.getAdapter().getCount() >= n ? list : null;
        }, 10000);
    }

    @Test
    public void termListsMatchingPostsPagesOnAndOpensOne() throws Exception {
        MainActivity main = startMain();
        search(main, "تصویر");
        assertTrue(shown(main) instanceof SearchFragment);
        ListView list = results(main, 1);
        assertNotNull("no results", list);
        // The first page holds exactly ten results.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("تصویر ۱", ((PostsData) list.getAdapter().getItem(0)).title);

        // Selecting the last row of the first page triggers loading of the next page.
        list.setSelection(9);
        // At least 17 rows means the second page arrived, and the 17th result carries the number
        // 17 in its title.
        assertNotNull("the next page was not appended", results(main, 17));
        assertEquals("تصویر ۱۷", ((PostsData) list.getAdapter().getItem(16)).title);

        list.performItemClick(null, 16, list.getAdapter().getItemId(16));
        assertOpenedPost(main, 217, "insta_selrovik");
    }

    @Test
    public void noMatchToastsAndClosingRestoresTheCoveredScreen() throws Exception {
        MainActivity main = startMain();
        ListView drawer = (ListView) main.findViewById(R.id.listDrawerMenu);
        // Drawer row 3 shows VirtualSelrovikFragment, the screen that search will cover.
        drawer.performItemClick(null, 3, 3);
        settle(1500);
        assertTrue(shown(main) instanceof VirtualSelrovikFragment);

        search(main, "نیست");
        // The supplier gives null until some toast exists, then the text of the latest one.
        String toast = waitFor(() -> ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString(), 10000);
        assertEquals(main.getString(R.string.searchNotFound), toast);
        // With no match, the results list is hidden instead of being left empty.
        assertEquals(View.GONE, shown(main).getView().findViewById(R.id.mainList).getVisibility());

        // the first tap on close clears the term, the second closes search
        main.findViewById(R.id.searchCloseBtn).performClick();
        main.findViewById(R.id.searchCloseBtn).performClick();
        settle(1500);
        assertTrue(shown(main) instanceof VirtualSelrovikFragment);
        assertFalse(main.findViewById(R.id.searchSection).isShown());
        // The menu toggle is enabled again once search is closed.
        assertTrue(main.materialMenu.isEnabled());
        ListView tab = (ListView) shown(main).getView().findViewById(R.id.list);
        // The covered fragment's own list must fill again, which shows that its data is back and
        // not only its view.
        assertTrue(waitFor(() -> tab.getAdapter() != null ? tab.getAdapter().getCount() : null, 10000) > 0);

        // back closes search too, and only that
        search(main, "نیست");
        settle(1500);
        // Back here closes search only; the activity and the covered fragment stay.
        main.onBackPressed();
        settle(1500);
        assertTrue(shown(main) instanceof VirtualSelrovikFragment);
        assertFalse(main.findViewById(R.id.searchSection).isShown());
    }
}
