/*
 * Drives the information screen of MainActivity under Robolectric. openInformation taps the drawer
 * row that shows it and returns the fragment's view. listed polls the post list until it holds an
 * exact count, then reads the post ids. choose sets a spinner so its listener runs once. The first
 * test checks the three spinners' items and walks through filter combinations, each narrowing or
 * widening the id list, then taps a row. The second appends twelve posts to the shared server
 * data, scrolls to the end twice (once with a city chosen) and removes them in finally, so later
 * tests see the data unchanged.
 */
package ir.selrovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.fragments.SelrovikInformations;
import ir.selrovik.app.models.PostsData;
import ir.seyyedezeynab.selrovik.R;

/** Information: the posts, the three filters from the cached categories, a choice narrowing the list, paging. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest extends AppRun {

    private static View openInformation(MainActivity main) throws InterruptedException {
        ListView drawer = (ListView) main.findViewById(R.id.listDrawerMenu);
        // Position and id 4 are the fifth drawer row. settle gives the fragment transaction time
        // to run before the frame container is read.
        drawer.performItemClick(null, 4, 4);
        settle(1500);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof SelrovikInformations);
        return shown.getView();
    }

    /** The ids of the listed posts once the list holds n of them (null if it does not). */
    private static List<Integer> listed(View screen, int n) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(R.id.mainList);
        return waitFor(() -> {
            // Returning null keeps waitFor polling, so a list still holding an earlier count (say
            // 5 while a filter's 3 are loading) is never read as the answer.
            if (list.getAdapter() == null || list.getAdapter().getCount() != n) return null;
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < n; i++) ids.add(((PostsData) list.getAdapter().getItem(i)).id);
            return ids;
        }, 10000);
    }

    /**
     * A choice in a spinner once it is on screen (its first selection, made by its adapter, is
     * passed over). The two-argument setSelection: Robolectric's one-argument version also calls the
     * listener at once, besides the layout's own call, so the screen would hear the choice twice.
     */
    private static void choose(View screen, int spinner, int position) throws InterruptedException {
        Spinner choice = (Spinner) screen.findViewById(spinner);
        // getSelectedView stays null until the spinner has laid out its first selection, so this
        // waits until the adapter's own choice has been made.
        waitFor(() -> choice.getSelectedView(), 10000);
        // The pause lets the initial selection's callback finish before the new position is set,
        // so that callback is not mixed up with the test's choice.
        settle(300);
        choice.setSelection(position, false);
        settle(300);
    }

    @Test
    public void filtersNarrowTheListAndATapOpensThePost() throws Exception {
        MainActivity main = startMain();
        View screen = openInformation(main);
        Spinner madah = (Spinner) screen.findViewById(R.id.spinner1);
        Spinner city = (Spinner) screen.findViewById(R.id.spinner2);
        Spinner day = (Spinner) screen.findViewById(R.id.spinner3);
        // Index 0 of each spinner is the prompt string from resources. The names after it are the
        // categories in the server data, in the order the adapter was given them.
        assertEquals(Arrays.asList(main.getString(R.string.songerSelect), "حاج حسین رضایی", "حاج مهدی احمدی"), items(madah));
        assertEquals(Arrays.asList(main.getString(R.string.citySelect), "تهران", "مشهد", "قم"), items(city));
        assertEquals(Arrays.asList(main.getString(R.string.daySelect), "پنجشنبه", "جمعه"), items(day));
        // no choice: the posts of any of the categories
        assertEquals(Arrays.asList(301, 302, 303, 304, 305), listed(screen, 5));

        // City position 1 keeps 301, 303 and 305. Adding day position 2 then keeps only 303 and
        // 305, so the two filters combine instead of replacing each other.
        choose(screen, R.id.spinner2, 1);
        assertEquals(Arrays.asList(301, 303, 305), listed(screen, 3));
        choose(screen, R.id.spinner3, 2);
        assertEquals(Arrays.asList(303, 305), listed(screen, 2));
        // City position 3 together with day position 2 matches no post, so the small no-data view
        // becomes visible in place of the list.
        choose(screen, R.id.spinner2, 3);
        assertNotNull(waitFor(() -> screen.findViewById(R.id.noDataPageSmall).getVisibility() == View.VISIBLE ? true : null, 10000));

        // With the city cleared only the day filter remains, giving 302, 303 and 305. Clearing the
        // day as well brings back all five.
        choose(screen, R.id.spinner2, 0);
        assertEquals(Arrays.asList(302, 303, 305), listed(screen, 3));
        choose(screen, R.id.spinner3, 0);
        assertEquals(Arrays.asList(301, 302, 303, 304, 305), listed(screen, 5));
        ((ListView) screen.findViewById(R.id.mainList)).performItemClick(null, 1, 0);
        assertOpenedPost(main, 302, "etelate_selrovik");
    }

    @Test
    public void theEndOfTheListAppendsTheNextPageWithAndWithoutAChoice() throws Exception {
        JsonArray posts = server.data().getAsJsonArray("posts");
        // Ids 351 to 362, all in categories 12, 22 and 31. With the five existing posts there are
        // 17 in all.
        for (int i = 1; i <= 12; i++) {
            posts.add(new JsonParser().parse("{id:" + (350 + i) + ",type:'etelate_selrovik',date:'2016-09-" + (10 + i)
                    + " 20:00:00',title:'مجلس " + i + "',content:'<p>.</p>',image:1,categories:[12,22,31]}"));
        }
        try {
            MainActivity main = startMain();
            View screen = openInformation(main);
            ListView list = (ListView) screen.findViewById(R.id.mainList);
            // Only the first ten of the seventeen show at first, with 301 on top.
            assertEquals(301, (int) listed(screen, 10).get(0));
            failedNextPage(list, 9);
            // Selecting index 9, the last loaded row, is the scroll to the end that asks for the
            // next page.
            list.setSelection(9);
            List<Integer> all = listed(screen, 17);
            assertNotNull("the next page was not appended", all);
            // 301 and 302 still lead, and the added post 351 closes the list at index 16.
            assertEquals(Arrays.asList(301, 302, 351), Arrays.asList(all.get(0), all.get(1), all.get(16)));

            // City position 2 leaves 13 posts: 302, the one original post in that city, followed
            // by the twelve added ones, which span two pages.
            choose(screen, R.id.spinner2, 2);
            assertEquals(302, (int) listed(screen, 10).get(0));
            failedNextPage(list, 9);
            list.setSelection(9);
            assertEquals(351, (int) listed(screen, 13).get(12));
        } finally {
            // Removes exactly the twelve appended entries from the end, even when an assertion
            // above failed.
            for (int i = 0; i < 12; i++) posts.remove(posts.size() - 1);
        }
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // Uses String.valueOf on each adapter item, so the comparison depends on the items'
        // toString.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) items.add(String.valueOf(spinner.getAdapter().getItem(i)));
        return items;
    }
}
