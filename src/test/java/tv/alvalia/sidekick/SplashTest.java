/*
 * Runs Splash against the test server and checks what the sync stores through DataBaseAccess and
 * which screen Splash opens next. The first test waits for the started intent, then reads the
 * stored programs, channels and galleries. It builds the hub from that intent to check its title,
 * and checks that a closed database access reopens for the next query. The second test clears the
 * active network first, so Splash opens the no-connection screen and stores nothing.
 */
package tv.alvalia.sidekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.seyyedezeynab.selrovik.R;
import tv.alvalia.AlvaliaRun;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Channel;
import tv.alvalia.model.GalleryEntity;
import tv.alvalia.model.ImageGallery;
import tv.alvalia.model.Program;

/** The other version's start: Splash syncs from the stand-in and opens the hub, or the no-connection screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AlvaliaRun {

    @Test
    public void syncFillsTheDatabaseAndOpensTheHubOnTheFeaturedPrograms() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        Intent hub = waitFor(() -> shadowOf(app()).getNextStartedActivity(), 10000);
        assertEquals(BaseActivity.class.getName(), hub.getComponent().getClassName());
        DataBaseAccess db = DataBaseAccess.getInstance();
        // every served program but 1007, whose air date is empty and cannot be set
        assertEquals(15, db.countAll(Program.class));
        List<Integer> featured = new ArrayList<>();
        for (Program program : db.findFeaturedPrograms(false)) featured.add(program.id);
        // findFeaturedPrograms returns them in this order: 1003, then 1002, then 1001.
        assertEquals(Arrays.asList(1003, 1002, 1001), featured);
        // air time and duration normalized, air moment from the Jalali date 1405/09/21 (2026-12-12)
        Program quran = db.findProgram(1002, false);
        assertEquals("06:00", quran.airTime);
        assertEquals("0:30", quran.duration);
        // GregorianCalendar months are zero-based, so 11 is December; 06:00 on that day in the
        // default time zone gives the expected millis.
        assertEquals(new GregorianCalendar(2026, 11, 12, 6, 0).getTimeInMillis(), quran.airDateMillis);
        List<String> channels = new ArrayList<>();
        // Sorted by Catid; the two rows with Catid 1 are expected in this order, and only the
        // second has morelink true.
        for (Channel channel : db.findAll(Channel.class, null, "Catid")) channels.add(channel.Catid + " " + channel.name + " " + channel.morelink);
        assertEquals(Arrays.asList("1 شبکه یک false", "1 شبکه قرآن true", "2 حرم امام رضا (ع) false"), channels);
        // The lambda yields null until three galleries are stored, and waitFor allows 5000 ms for
        // that; the counts of 3 galleries and 6 images are read only after it.
        waitFor(() -> db.countAll(GalleryEntity.class) == 3 ? true : null, 5000);
        assertEquals(3, db.countAll(GalleryEntity.class));
        assertEquals(6, db.countAll(ImageGallery.class));

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, hub).setup().get();
        // Gives the hub time to fill its title before it is read.
        settle(500);
        assertTrue(((TextView) activity.findViewById(R.id.titleText)).getText().toString().contains("تلاوت قرآن کریم"));
        // a closed database access opens again for the next query
        db.close();
        assertEquals(15, db.countAll(Program.class));
    }

    @Test
    public void offlineOpensTheNoConnectionScreen() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Splash.class).setup();
        Intent next = waitFor(() -> shadowOf(app()).getNextStartedActivity(), 10000);
        assertEquals(InternetCheckActivity.class.getName(), next.getComponent().getClassName());
        // The default of false means a missing defaultActivity extra fails here.
        assertTrue(next.getBooleanExtra("defaultActivity", false));
        // Nothing is synced when offline, so no program is stored.
        assertEquals(0, DataBaseAccess.getInstance().countAll(Program.class));
    }
}
