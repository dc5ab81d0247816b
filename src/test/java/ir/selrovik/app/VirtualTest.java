/*
 * Checks the screen MainActivity shows for the fourth drawer entry: a tab strip over a pager of
 * post lists, one list per category slug. openVirtual reaches the screen through the drawer. tab
 * polls until the list for a given slug has loaded enough rows, and ids reads the post ids back
 * from that list's adapter. One test checks what each tab lists and that tapping a row opens the
 * post. The other adds nine posts to the shared server data, scrolls to the end of a tab and
 * checks that the next page is appended; it always removes those posts again afterwards.
 */
package ir.selrovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.fragments.VirtualSelrovikFragment;
import ir.selrovik.app.models.PostsData;
import ir.seyyedezeynab.selrovik.R;

/** Virtual: four tabs by slug, each with its posts and their next page; a tap opens the post. */
@RunWith(RobolectricTestRunner.class)
public class VirtualTest extends AppRun {

    private static Fragment openVirtual(MainActivity main) throws InterruptedException {
        ListView drawer = (ListView) main.findViewById(R.id.listDrawerMenu);
        // Position 3 is the fourth drawer row. The click goes straight to the list's item
        // listener, so no row view is needed.
        drawer.performItemClick(null, 3, 3);
        settle(1500);
        Fragment virtual = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Any other fragment in frame_container means the drawer row did not lead to this screen,
        // and the test stops here.
        assertTrue(virtual instanceof VirtualSelrovikFragment);
        return virtual;
    }

    /** The post list of the tab with this slug, once it holds at least n posts. */
    private static ListView tab(Fragment virtual, String slug, int n) throws InterruptedException {
        // The supplier returns null to keep waiting. A list for the slug whose adapter is missing
        // or shorter than n yields null at once, without looking at the other tabs. The caller
        // receives null if the list is not ready within ten seconds.
        return waitFor(() -> {
            for (Fragment tab : virtual.getChildFragmentManager().getFragments()) {
                // The tab fragments are told apart only by their SLUG argument, not by their
                // position in the pager.
                if (!slug.equals(tab.getArguments().getString("SLUG"))) continue;
                ListView list = (ListView) tab.getView().findViewById(R.id.list);
                return list.getAdapter() != null && list.getAdapter().getCount() >= n ? list : null;
            }
            return null;
        }, 10000);
    }

    private static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        // Each adapter item must be a PostsData; the ids are collected in row order, so the
        // comparisons below also check ordering.
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((PostsData) list.getAdapter().getItem(i)).id);
        return ids;
    }

    @Test
    public void fourTabsListTheirPostsAndATapOpensThePost() throws Exception {
        MainActivity main = startMain();
        Fragment virtual = openVirtual(main);
        // The indicator's first child holds one view per tab, so its child count is the number of
        // tabs.
        LinearLayout tabs = (LinearLayout) ((ViewGroup) virtual.getView().findViewById(R.id.tabIndicator)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals(main.getString(R.string.hadis_title), ((TextView) tabs.getChildAt(3)).getText().toString());
        // Together the four tabs list nine posts, 101 to 109, and each post appears under exactly
        // one slug.
        assertEquals(Arrays.asList(101, 103, 104), ids(tab(virtual, "sher", 1)));
        assertEquals(Arrays.asList(105, 106), ids(tab(virtual, "madahi", 1)));
        assertEquals(Arrays.asList(102, 107), ids(tab(virtual, "menbar", 1)));
        assertEquals(Arrays.asList(108, 109), ids(tab(virtual, "hadis", 1)));

        tabs.getChildAt(1).performClick();
        // Tapping the second tab must move the pager to page 1.
        assertEquals(1, ((ViewPager) virtual.getView().findViewById(R.id.pager)).getCurrentItem());
        // Row position 1 of the madahi list is its second post, 106, by the order asserted above.
        tab(virtual, "madahi", 1).performItemClick(null, 1, 0);
        assertOpenedPost(main, 106, "virtual_selrovik");
    }

    @Test
    public void theEndOfATabAppendsItsNextPage() throws Exception {
        // This changes the live posts array the server answers from, and other tests read the same
        // data, so the finally block below must undo it.
        JsonArray posts = server.data().getAsJsonArray("posts");
        for (int i = 1; i <= 9; i++) {
            // Ids 151 to 159 are added with a later date for each higher id. Gson's JsonParser
            // reads leniently, which is why unquoted keys and single quotes are accepted.
            posts.add(new JsonParser().parse("{id:" + (150 + i) + ",type:'virtual_selrovik',date:'2016-09-0" + i
                    + " 20:00:00',title:'شعر " + i + "',content:'<p>.</p>',image:1,categories:[2]}"));
        }
        try {
            MainActivity main = startMain();
            Fragment virtual = openVirtual(main);
            ListView sher = tab(virtual, "sher", 10);
            assertNotNull(sher);
            // The list must hold exactly one page of ten rows, so the two remaining sher posts can
            // only come from loading the next page.
            assertEquals(10, sher.getAdapter().getCount());
            failedNextPage(sher, 9);
            // Selecting row 9, the last one, brings the end of the list into view, and that is
            // what must trigger the next-page request.
            sher.setSelection(9);
            assertNotNull("the next page was not appended", tab(virtual, "sher", 12));
            // The first page holds 101, 103, 104 and then the seven newest added posts, 159 down
            // to 153. The appended page brings 152 and 151, for twelve rows in all.
            assertEquals(Arrays.asList(101, 103, 104, 159, 158, 157, 156, 155, 154, 153, 152, 151), ids(sher));
        } finally {
            // Removing the last nine elements drops exactly the posts added above, leaving the
            // sher category with its three original posts.
            for (int i = 0; i < 9; i++) posts.remove(posts.size() - 1);
        }
    }
}
