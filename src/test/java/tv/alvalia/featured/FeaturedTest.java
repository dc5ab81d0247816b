/*
 * Checks the featured carousel on the hub: it holds three items, opens on the middle one, and the
 * title, air time, channel, description and icon below it follow the current item. The More button
 * starts the current program's page. The second test edits the program JSON that programs()
 * exposes, so that one program and then none carry the featured-item field, and refreshes after
 * each edit. With no featured program, the new hub starts the internet check screen and finishes.
 */
package tv.alvalia.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.seyyedezeynab.selrovik.R;
import tv.alvalia.AlvaliaRun;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.sidekick.InternetCheckActivity;

/** The featured programs: the carousel, latest air date first, the front one's details and its page. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedTest extends AlvaliaRun {

    private static String text(BaseActivity hub, int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }

    @Test
    public void carouselShowsTheFrontProgramAndMoreOpensItsPage() throws Exception {
        BaseActivity hub = startHub();
        ViewPager carousel = (ViewPager) hub.findViewById(R.id.myViewPager);
        assertEquals(3, carousel.getAdapter().getCount());
        // The carousel opens on item 1 of its three items.
        assertEquals(1, carousel.getCurrentItem());
        assertTrue(text(hub, R.id.titleText).contains("تلاوت قرآن کریم"));
        // Only the end of the air time text is checked, so the date part may be anything.
        assertTrue(text(hub, R.id.airTimeText).endsWith(":06:00"));
        assertEquals("از شبکه قرآن", text(hub, R.id.channelText));
        assertEquals("تلاوت سوره یس", text(hub, R.id.descriptionText));
        // The channel icon loads asynchronously, so its drawable is polled for up to 5000 ms.
        assertNotNull(waitFor(() -> ((ImageView) hub.findViewById(R.id.channelIcon)).getDrawable(), 5000));

        // Setting the item updates the detail texts at once; no settle is needed before reading
        // them.
        carousel.setCurrentItem(0);
        assertTrue(text(hub, R.id.titleText).contains("دعای کمیل"));
        assertTrue(text(hub, R.id.airTimeText).endsWith(":21:30"));
        carousel.setCurrentItem(2);
        assertTrue(text(hub, R.id.titleText).contains("سخنرانی شب جمعه"));

        hub.findViewById(R.id.featuredFragmentMoreButtonContainer).performClick();
        // The last setCurrentItem(2) made that program the front one, and More opens program 1001.
        assertOpenedProgram(hub, 1001, true);
    }

    @Test
    public void aRefreshWithOneFeaturedProgramShowsItAndWithNoneOpensTheNoConnectionScreen() throws Exception {
        BaseActivity hub = startHub();
        // Keeps featured-item only on program 1003; the edited JSON is what the next refresh's
        // sync reads.
        for (JsonElement p : programs())
            if (p.getAsJsonObject().get("id").getAsInt() != 1003) p.getAsJsonObject().getAsJsonObject("fields").remove("featured-item");
        hub = refresh(hub);
        assertTrue(text(hub, R.id.titleText).contains("دعای کمیل"));
        hub.findViewById(R.id.featuredFragmentMoreButtonContainer).performClick();
        assertEquals(1003, shadowOf(hub).getNextStartedActivity().getIntExtra("programId", 0));

        for (JsonElement p : programs()) p.getAsJsonObject().getAsJsonObject("fields").remove("featured-item");
        BaseActivity empty = refresh(hub);
        Intent next = shadowOf(empty).getNextStartedActivity();
        assertEquals(InternetCheckActivity.class.getName(), next.getComponent().getClassName());
        // The extra is read with a default of true, so false shows the hub set it explicitly.
        assertFalse(next.getBooleanExtra("defaultActivity", true));
        assertTrue(empty.isFinishing());
    }

    /** The page's refresh button: the sync runs and the hub opens again. */
    private static BaseActivity refresh(BaseActivity hub) throws InterruptedException {
        // Taps the action bar's right button, waits up to 10000 ms for the new hub's intent, then
        // builds that activity. The old hub is returned to no one, and the caller carries on with
        // the new one.
        hub.findViewById(R.id.actionBarFragmentRightButton).performClick();
        Intent again = waitFor(() -> shadowOf(hub).getNextStartedActivity(), 10000);
        return Robolectric.buildActivity(BaseActivity.class, again).setup().get();
    }
}
