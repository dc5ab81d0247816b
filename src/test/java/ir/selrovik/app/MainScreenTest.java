/*
 * Checks the main screen shown by startMain. The post helper returns the live JsonObject of a post
 * in the shared server data, so changing its type changes what the server answers. The first test
 * makes two more posts of the main type, checks the slider row, a tap and the appended page, then
 * restores the types in finally. The second presses the floating live button, then restarts with
 * play set to 0 in updateapp and expects the button hidden.
 */
package ir.selrovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.fragments.MainFragment;
import ir.selrovik.app.fragments.OnLinePlayFragment;
import ir.seyyedezeynab.selrovik.R;

/** The main screen: slider and list from the cache, the next page, a tap on a post, the live button. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppRun {

    /**
     * Walks the posts array in the shared data and returns the matching object itself, not a copy.
     * A missing id throws AssertionError, so a changed data set fails loudly.
     */
    private static JsonObject post(int id) {
        for (com.google.gson.JsonElement post : server.data().getAsJsonArray("posts")) {
            if (post.getAsJsonObject().get("id").getAsInt() == id) return post.getAsJsonObject();
        }
        throw new AssertionError("no post " + id);
    }

    @Test
    public void listFromCacheNextPageAndTap() throws Exception {
        // two more posts of the main type: 11 in all, so a second page of 10
        post(201).addProperty("type", MainFragment.TYPE_POST);
        // Both types are set before startMain, so the first load already counts 11 main posts.
        post(202).addProperty("type", MainFragment.TYPE_POST);
        try {
            MainActivity main = startMain();
            MainFragment fragment = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            ListView list = (ListView) fragment.getView().findViewById(R.id.mainList);
            // Row 0 is the slider, so 11 rows are the slider plus the first page of 10 posts, and
            // post ids start at row 1 with 101.
            assertEquals(11, list.getAdapter().getCount());
            assertEquals(101, list.getAdapter().getItemId(1));
            ViewPager slider = (ViewPager) list.getAdapter().getView(0, null, list).findViewById(R.id.slidePager);
            assertEquals(2, slider.getAdapter().getCount());

            // Passes a real view for row 2 so the click listener gets the view, position and id a
            // user tap would give. That row is post 102.
            list.performItemClick(list.getAdapter().getView(2, null, list), 2, list.getAdapter().getItemId(2));
            assertOpenedPost(main, 102, MainFragment.TYPE_POST);

            failedNextPage(list, 10);
            list.setSelection(10);
            // The next page brings the one remaining post, 202, as row 11.
            assertEquals(202L, (long) waitFor(() -> list.getAdapter().getCount() == 12 ? list.getAdapter().getItemId(11) : null, 10000));
        } finally {
            // Puts back the type the two posts had, so other tests see the usual list.
            post(201).addProperty("type", "insta_selrovik");
            post(202).addProperty("type", "insta_selrovik");
        }
    }

    @Test
    public void liveButtonOnlyWithPlayAndOpensLive() throws Exception {
        MainActivity main = startMain();
        View live = main.findViewById(R.id.btnLiveLayout);
        assertEquals(View.VISIBLE, live.getVisibility());
        main.findViewById(R.id.floating).performClick();
        // A separate final local, because main is reassigned below and a lambda may only capture
        // an effectively final variable.
        MainActivity shown = main;
        assertNotNull(waitFor(() -> shown.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof OnLinePlayFragment ? true : null, 10000));
        assertEquals(main.getString(R.string.online_title), ((TextView) main.findViewById(R.id.toolbarMainTitle)).getText().toString());

        JsonObject update = server.data().getAsJsonObject("updateapp");
        // play set to 0 under updateapp is expected to hide the live button on the next start. It
        // goes back to 1 in finally.
        update.addProperty("play", 0);
        try {
            main = startMain();
            assertEquals(View.GONE, main.findViewById(R.id.btnLiveLayout).getVisibility());
        } finally {
            update.addProperty("play", 1);
        }
    }
}
