/*
 * Opens the virtual heiat tab after a full sync, picks a page in the selector dialog, then narrows
 * that page's program list through a chain of filter popups. The helpers read the current page's
 * list through VirtualHeiatFragment's static pagerAdapter and viewPager. They collect titles into
 * a TreeSet so comparisons ignore row order, and pick records a popup's rows before tapping one by
 * title. Each filter's popup opens after the one before it, so picks must follow the chain's
 * order; the last row of each popup is the all choice.
 */
package tv.alvalia.sidekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ir.seyyedezeynab.selrovik.R;
import tv.alvalia.AlvaliaRun;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.model.Program;

/** Hub page 6, the virtual heiat: the selector picks a page, its filter popups narrow the list, a row opens the program. */
@RunWith(RobolectricTestRunner.class)
public class VirtualHeiatTest extends AlvaliaRun {

    /** The start, then the virtual heiat tab and the selector's row, as a user taps them. */
    private static BaseActivity openPage(int selectorRow) throws InterruptedException {
        Robolectric.buildActivity(Splash.class).setup();
        Intent hub = waitFor(() -> shadowOf(app()).getNextStartedActivity(), 10000);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, hub).setup().get();
        // Gives the hub time to lay out before the tab is tapped.
        settle(500);
        activity.findViewById(R.id.llTabbedFragmentVirtualHeiat).performClick();
        // The tab opens a selector dialog rather than a page; tapping one of its rows closes it
        // and shows that page.
        Dialog selector = ShadowDialog.getLatestDialog();
        assertTrue(selector.isShowing());
        selector.findViewById(selectorRow).performClick();
        assertFalse(selector.isShowing());
        settle(300);
        return activity;
    }

    /** The shown page's list, its programs' titles (a filtered list comes in no set order). */
    private static ListView list() {
        // The current item index selects the fragment from the static adapter, so the list read is
        // the shown page's and not another page kept by the pager.
        View page = VirtualHeiatFragment.pagerAdapter.getItem(VirtualHeiatFragment.viewPager.getCurrentItem()).getView();
        return (ListView) page.findViewById(R.id.listViewVirt);
    }

    private static TreeSet<String> titles() {
        TreeSet<String> titles = new TreeSet<>();
        // Each adapter item is a Program; only titles are compared.
        for (int i = 0; i < list().getAdapter().getCount(); i++) titles.add(((Program) list().getAdapter().getItem(i)).title);
        return titles;
    }

    private static TreeSet<String> set(String... titles) {
        return new TreeSet<>(Arrays.asList(titles));
    }

    /** The open filter popup's rows; then the one with this title is tapped. */
    private static List<String> pick(String title) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView rows = (ListView) popup.getContentView().findViewById(R.id.popupDialogListView);
        List<String> shown = new ArrayList<>();
        int chosen = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shown.add(((VirtualHeiatFragment.FilterItem) rows.getAdapter().getItem(i)).title);
            if (shown.get(i).equals(title)) chosen = i;
        }
        // The click passes a null view, so the listener works from the position and id alone.
        rows.performItemClick(null, chosen, chosen);
        return shown;
    }

    @Test
    public void selectorOpensMadahiWhoseFiltersNarrowStepByStepAndARowOpensTheProgram() throws Exception {
        BaseActivity hub = openPage(R.id.no2);
        // no2 opens the madahi page, which is confirmed through tabTitles at the current item.
        assertEquals("مداحی", VirtualHeiatFragment.tabTitles[VirtualHeiatFragment.viewPager.getCurrentItem()]);
        assertEquals(set("مداحی شب اول محرم", "مداحی شب تاسوعا", "مداحی فاطمیه"), titles());

        // singer, then occasion, then style: each popup opens after the one before
        assertEquals(Arrays.asList("حاج محمود کریمی", "حاج منصور ارضی", "همه"), pick("حاج محمود کریمی"));
        assertEquals(set("مداحی شب اول محرم", "مداحی فاطمیه"), titles());
        assertEquals(Arrays.asList("محرم", "فاطمیه", "همه"), pick("محرم"));
        assertEquals(set("مداحی شب اول محرم"), titles());
        // The style pick leaves the same single program, which already matched it.
        assertEquals(Arrays.asList("زمینه", "واحد", "همه"), pick("زمینه"));
        assertEquals(set("مداحی شب اول محرم"), titles());

        list().performItemClick(null, 0, 0);
        // The only row left is program 1103; assertOpenedProgram checks that the hub opened it.
        assertOpenedProgram(hub, 1103, false);
        // a program without pictures shows the placeholder, not a picture left in the row
        assertEquals(View.INVISIBLE, list().getChildAt(0).findViewById(R.id.programListRowThumbnail).getVisibility());

        // every singer and occasion, one style; then every singer, one occasion and one style
        hub.findViewById(R.id.actionBarFragmentRightButton).performClick();
        pick("همه");
        pick("همه");
        pick("واحد");
        assertEquals(set("مداحی شب تاسوعا", "مداحی فاطمیه"), titles());
        hub.findViewById(R.id.actionBarFragmentRightButton2).performClick();
        pick("محرم");
        pick("واحد");
        assertEquals(set("مداحی شب تاسوعا"), titles());
    }

    @Test
    public void hadisWithNoNarratorChosenAndEveryTopicListsEveryHadis() throws Exception {
        BaseActivity hub = openPage(R.id.no4);
        assertEquals(set("حدیثی از امام علی", "حدیثی از امام حسین"), titles());
        // Dismisses the popup the page opens with, so no narrator is chosen before RightButton2
        // opens the topic popup.
        shadowOf(app()).getLatestPopupWindow().dismiss();
        hub.findViewById(R.id.actionBarFragmentRightButton2).performClick();
        assertEquals(Arrays.asList("اخلاق", "نماز", "همه"), pick("همه"));
        assertEquals(set("حدیثی از امام علی", "حدیثی از امام حسین"), titles());
    }

    @Test
    public void eachPageStartsWithItsParentsProgramsAndAllThenOneNarrowsByTheOne() throws Exception {
        // poems: the page's parent is the poets' category (389), as its filter's
        openPage(R.id.no1);
        // Before any filter, the page lists every program under its parent.
        assertEquals(set("شعر محرم", "شعر عاشورا"), titles());
        assertEquals(Arrays.asList("محمدعلی مجاهدی", "علی انسانی", "همه"), pick("علی انسانی"));
        assertEquals(set("شعر عاشورا"), titles());

        // swiped on to madahi: every singer, then one occasion
        VirtualHeiatFragment.viewPager.setCurrentItem(1);
        settle(300);
        pick("همه");
        assertEquals(set("مداحی شب اول محرم", "مداحی شب تاسوعا", "مداحی فاطمیه"), titles());
        pick("محرم");
        assertEquals(set("مداحی شب اول محرم", "مداحی شب تاسوعا"), titles());
    }
}
