/*
 * Opens a program page from the hub's featured page and checks its fields, its image pager and
 * indicator, the sound and video links pages it starts, and the share it offers. It then opens
 * another program without details and checks that the detail rows are hidden. The first page is
 * built from the intent the hub starts, while open builds one directly through
 * SingleActivity.getIntent with the details flag; each build is followed by a short settle so the
 * content loads before it is read.
 */
package tv.alvalia.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.seyyedezeynab.selrovik.R;
import tv.alvalia.AlvaliaRun;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.sidekick.MoreLinksActivity;
import tv.alvalia.utils.LinePageIndicator;

/** The program page: its details, image pager, links pages and share; without details the detail rows hide. */
@RunWith(RobolectricTestRunner.class)
public class ProgramPageTest extends AlvaliaRun {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static SingleActivity open(BaseActivity hub, int id, boolean details) throws InterruptedException {
        // The last argument is the details flag; with false, the air time, duration, channel and
        // alarm rows are gone, as checked below for 1002.
        SingleActivity page = Robolectric.buildActivity(SingleActivity.class, SingleActivity.getIntent(hub, id, false, details)).setup().get();
        settle(300);
        return page;
    }

    @Test
    public void pageShowsTheProgramItsLinksAndShares() throws Exception {
        BaseActivity hub = startHub();
        ((ViewPager) hub.findViewById(R.id.myViewPager)).setCurrentItem(2);
        hub.findViewById(R.id.featuredFragmentMoreButtonContainer).performClick();
        SingleActivity page = Robolectric.buildActivity(SingleActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        settle(300);
        assertEquals("اطلاعات برنامه", text(page, R.id.action_bar_title));
        assertTrue(text(page, R.id.singleFragmentTitleText).contains("سخنرانی شب جمعه"));
        // Air time is checked only by its ending, ":21:00".
        assertTrue(text(page, R.id.singleFragmentAirTimeText).endsWith(":21:00"));
        // Duration is shown in Persian digits.
        assertTrue(text(page, R.id.singleFragmentDurationText).contains("۱:۰۰"));
        assertEquals("نشانی: حسینیه ارشاد", text(page, R.id.singleFragmentLocation));
        assertEquals("وب‌سایت: " + server.getBaseUrl() + "/cms/?p=1001", text(page, R.id.singleFragmentWebsite));
        assertEquals("از شبکه یک", text(page, R.id.singleFragmentChannelText));
        assertEquals("سخنرانی هفتگی شب جمعه درباره آداب زیارت.", text(page, R.id.singleFragmentDescriptionText));
        ViewPager images = (ViewPager) page.findViewById(R.id.singleFragment_viewPager);
        // This program's two images give two pager pages, and the indicator is shown.
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.indicator).getVisibility());

        page.findViewById(R.id.singleFragmentSoundLinksButtonContainer).performClick();
        // Each links button starts MoreLinksActivity; building it from that intent shows the
        // heading and link line it displays.
        MoreLinksActivity sound = Robolectric.buildActivity(MoreLinksActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("لینک‌های صوتی", text(sound, R.id.moreLinksWebsiteText));
        assertEquals("صوت کامل: " + server.getBaseUrl() + "/media/1001.mp3", text(sound, R.id.moreLinks_text));
        page.findViewById(R.id.singleFragmentVideoLinksButtonContainer).performClick();
        MoreLinksActivity video = Robolectric.buildActivity(MoreLinksActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("لینک‌های ویدیویی", text(video, R.id.moreLinksWebsiteText));
        assertEquals("ویدیو کامل: " + server.getBaseUrl() + "/media/1001.mp4", text(video, R.id.moreLinks_text));

        page.findViewById(R.id.menuTextImage).performClick();
        // Share goes through a chooser, so the SEND intent is read from EXTRA_INTENT; its text
        // holds the title and the description, separated by a newline.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("سخنرانی شب جمعه\nسخنرانی هفتگی شب جمعه درباره آداب زیارت."));

        SingleActivity plain = open(hub, 1002, false);
        for (int id : new int[]{R.id.singleFragmentAirTimeText, R.id.singleFragmentDurationText, R.id.singleFragmentChannelText, R.id.singleFragmentAlarmButtonContainer})
            assertEquals(View.GONE, plain.findViewById(id).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.singleFragmentSoundLinksButtonContainer).getVisibility());
    }
}
