/*
 * Offers a tag filter for the program list: the popup lists every stored tag plus a trailing ALL
 * entry. Picking one asks the database for the program dates whose program ids carry that tag, or
 * any stored tag when ALL is picked. There is only one filter level, since the secondary popup is
 * null. The remaining overrides feed the action bar subtitle, the icons and a one-time help tour.
 */
package tv.alvalia.programlist;

import android.util.Log;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tv.alvalia.base.BaseActivity;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Program;
import tv.alvalia.model.Tag;
import tv.alvalia.tour.TourHelper;

public class TagsProgramListFragment extends ProgramListFragment
{

    /**
     * Title of the catch-all entry; getProgramsByDates compares the chosen title with it to switch
     * to the any-tag query.
     */
    private final static String ALL = "همه";

    @Override
    protected List<FilterItem> getPopupItems()
    {
        List<String> titles = DataBaseAccess.getInstance().findAllTags();
        // The list returned by findAllTags must accept additions, because ALL is appended here so
        // that it always sits last.
        titles.add(ALL);

        List<FilterItem> items = new ArrayList<FilterItem>(titles.size());
        for (String title : titles)
        {
            items.add(new FilterItem(this, title));
        }
        return items;
    }

    @Override
    protected List<FilterItem> getSecPopupItems()
    {
        return null;
    }

    @Override
    protected LinkedHashMap<String, List<Program>> getProgramsByDates(FilterItem item, FilterItem item2)
    {
        LinkedHashMap<String, List<Program>> programs;
        if (item.title != null && item.title.equals(ALL))
        {
            // The tag list is rebuilt here rather than cached. With tags A and B it becomes A, B,
            // ALL, and the query becomes tagTitle='A' OR tagTitle='B'. With no tags, only ALL
            // remains at index 0 and the query matches its own title.
            List<FilterItem> items = getPopupItems();

            // the last popup item is the "all" entry itself, so it is left out of the query
            String query = "id IN(SELECT programId FROM " + Tag.class.getSimpleName()
                    + " WHERE  tagTitle='" + escape(items.get(0).title) + "'";
            for (int i = 1; i < items.size() - 1; i++)
            {
                Log.d("kaveh", "" + items.get(i).title);
                query += " OR tagTitle='" + escape(items.get(i).title) + "'";
            }
            query += " )";

            programs = DataBaseAccess.getInstance().findProgramDates(query, true);
        }
        else
        {
            programs =
                    DataBaseAccess.getInstance().findProgramDates(
                            "id IN(SELECT programId FROM " + Tag.class.getSimpleName()
                                    + " WHERE tagTitle='" + escape(item.title) + "' )", true);
        }
        return programs;
    }

    // doubles single quotes so a title can be placed inside an SQL string literal
    private static String escape(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected void showHelp()
    {
        if (TourHelper.isTourOn(getMyContext(), "GenreHelp"))
        {
            TourHelper.showProgramListButtonHelp((BaseActivity) getActivity(),
                    getFilterListContainer(), R.string.tour_program_list_genre, "GenreHelp");
        }
    }

    @Override
    public String getActionBarSubtitleCategory()
    {
        return "بر اساس محتوا";
    }

    @Override
    public String getActionBarFullSubtitle()
    {
        // This is null when nothing is selected, so the action bar then shows no full subtitle.
        String filter = getSelectedFilterTitle();
        if (filter == null)
        {
            return null;
        }
        else
        {
            return "بر اساس محتوا (" + filter + ")";
        }
    }

    @Override
    public String getActionBarRightIconText()
    {
        return getString(R.string.madah_fontawesome_icon);
    }

    @Override
    public String getActionBarSecRightIconText()
    {
        return getString(R.string.mapmarker_icon);
    }
}
