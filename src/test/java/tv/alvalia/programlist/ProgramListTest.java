/*
 * Exercises the three program list pages of the hub pager: by channel, by tag, and by weekday then
 * channel. Tapping a tab, or swiping to the first page, opens a filter popup, and choose taps the
 * popup row with a given title. rows flattens the adapter into strings so a whole list, headers
 * included, can be compared in one assertEquals. The second test checks the all choices of each
 * filter and that widening a filter does not repeat programs.
 */
package tv.alvalia.programlist;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.seyyedezeynab.selrovik.R;
import tv.alvalia.AlvaliaRun;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.model.Program;

/** The three program lists: each filter popup's choice narrows the list, grouped under date headers; a row opens the program. */
@RunWith(RobolectricTestRunner.class)
public class ProgramListTest extends AlvaliaRun {

    /** Waits for the filter popup and taps its row with this title. */
    private static void choose(String title) throws InterruptedException {
        // The popup may appear only after the tap has been handled, so the lookup is retried for
        // up to 2000 ms; it yields null until the top window contains the list.
        ListView popup = waitFor(() -> (ListView) topWindow().findViewById(R.id.popupDialogListView), 2000);
        for (int i = 0; i < popup.getCount(); i++) {
            // Matches on the FilterItem's exact title, so the first row with that title is tapped.
            if (((ProgramListFragment.FilterItem) popup.getItemAtPosition(i)).title.equals(title)) {
                popup.performItemClick(popup.getAdapter().getView(i, null, popup), i, i);
                settle(100);
                return;
            }
        }
        // A missing title fails the test and names the title that was looked for.
        throw new AssertionError("no " + title + " in the popup");
    }

    /** The list as shown: a date header's text, or a program's id. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Date headers have a null item and are a TextView themselves; every other row must be
            // a Program, or the cast throws.
            rows.add(item == null ? ((TextView) adapter.getView(i, null, list)).getText().toString() : String.valueOf(((Program) item).id));
        }
        return rows;
    }

    private static List<String> list(String... rows) {
        return java.util.Arrays.asList(rows);
    }

    @Test
    public void filtersNarrowEachListAndARowOpensTheProgram() throws Exception {
        BaseActivity hub = startHub();
        ViewPager pager = (ViewPager) hub.findViewById(R.id.baseActivityViewPager);

        // by weekday, then channel
        hub.findViewById(R.id.tabbedFragmentTab3Container).performClick();
        // The weekday page opens two popups in a row, first the day and then the channel.
        choose("شنبه");
        choose("شبکه یک");
        // The fragment index is the pager index plus one: the weekday page is item 2 and
        // getFragmentForPosition(3).
        ListView byDay = (ListView) hub.getFragmentForPosition(3).getView().findViewById(R.id.tvProgramList);
        assertEquals(list("1405/09/21", "1103", "1104", "1105"), rows(byDay));

        // by tag
        hub.findViewById(R.id.tabbedFragmentTab2Container).performClick();
        choose("قرآن");
        ListView byTag = (ListView) hub.getFragmentForPosition(2).getView().findViewById(R.id.tvProgramList);
        assertEquals(list("1405/09/26", "1005", "1405/09/21", "1002"), rows(byTag));

        // by channel: the first page, reached by swiping
        pager.setCurrentItem(0);
        choose("شبکه یک");
        ListView byChannel = (ListView) hub.getFragmentForPosition(1).getView().findViewById(R.id.tvProgramList);
        // The expected sequence fixes both the grouping and the order of the groups, so any change
        // to either fails here.
        assertEquals(list("1405/09/21", "1103", "1104", "1105", "1405/09/27", "1006", "1405/09/26", "1003",
                "1405/09/20", "1001", "1101", "1102"), rows(byChannel));

        // Row 0 is the first date header and row 1 is 1103, so row 2 is program 1104.
        tap(byChannel, 2);
        assertOpenedProgram(hub, 1104, true);
    }

    @Test
    public void theAllChoicesListEveryProgramOfTheOtherFilterUnderItsOwnDate() throws Exception {
        // all is expected both for the tag filter's all choice and for the weekday page once both
        // of its filters are set to all.
        List<String> all = list("1405/09/27", "1006", "1405/09/22", "1004", "1106", "1107", "1405/09/26", "1005", "1108",
                "1109", "1003", "1405/09/21", "1002", "1103", "1104", "1105", "1405/09/20", "1001", "1101", "1102");
        BaseActivity hub = startHub();
        hub.findViewById(R.id.tabbedFragmentTab2Container).performClick();
        choose("همه");
        assertEquals(all, rows((ListView) hub.getFragmentForPosition(2).getView().findViewById(R.id.tvProgramList)));

        hub.findViewById(R.id.tabbedFragmentTab3Container).performClick();
        choose("همه");
        choose("شبکه قرآن");
        ListView byDay = (ListView) hub.getFragmentForPosition(3).getView().findViewById(R.id.tvProgramList);
        assertEquals(list("1405/09/26", "1005", "1108", "1109", "1405/09/22", "1004", "1106", "1107", "1405/09/21", "1002"), rows(byDay));
        // This button reopens the channel filter, while actionBarFragmentRightButton below reopens
        // the weekday filter.
        hub.findViewById(R.id.actionBarFragmentRightButton2).performClick();
        choose("همه");
        // each program once, under its own date (the weekday ids were ORed outside the date)
        assertEquals(all, rows(byDay));
        hub.findViewById(R.id.actionBarFragmentRightButton).performClick();
        choose("جمعه");
        // A single weekday with all channels keeps only the programs under that day's dates.
        assertEquals(list("1405/09/27", "1006", "1405/09/20", "1001", "1101", "1102"), rows(byDay));
    }
}
