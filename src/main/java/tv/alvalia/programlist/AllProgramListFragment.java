/*
 * Supplies the date-and-channel variant of the program list. It builds two filter menus, one of
 * weekday names and one of channel names, each ending with an "all" entry. It then turns the
 * selected pair into an SQL condition for DataBaseAccess.findProgramDates. getProgramsByDates
 * receives the selected filter items, and either of them may be null. Header text and a delayed
 * help tour for the filter button are also provided here.
 */
package tv.alvalia.programlist;

import android.os.Handler;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tv.alvalia.base.BaseActivity;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Program;
import tv.alvalia.model.Tag;
import tv.alvalia.tour.TourHelper;

public class AllProgramListFragment extends ProgramListFragment {

	private static final long FROM_MILLIS_BEFORE = 45 * 60 * 1000;
	private static final long TO_MILLIS_AFTER = 60 * 60 * 1000;
	/**
	 * Label of the extra menu entry, compared against FilterItem.title to choose a query branch,
	 * so the menu text and this constant must stay identical.
	 */
	private static final String ALL = "همه";

	@Override
	protected List<FilterItem> getPopupItems() {

		List<String> days = DataBaseAccess.getInstance().findAllDayofWeek();
		// The label is appended to the list the database returned, so it always comes last in the
		// menu; that list must accept additions.
		days.add(ALL);
		List<FilterItem> result = new ArrayList<FilterItem>(days.size());

		// Null and empty day names are dropped here, so the menu can be shorter than the list; the
		// channel menu below keeps every entry.
		for (String s : days) {
			if (s != null && !s.equals(""))
				result.add(new FilterItem(this, s));
		}

		return result;
	}

	@Override
	protected List<FilterItem> getSecPopupItems() {

		List<String> channels = DataBaseAccess.getInstance().findAllChannels();
		// Same "all" entry, appended after every channel name.
		channels.add(ALL);
		List<FilterItem> result = new ArrayList<FilterItem>(channels.size());

		for (String s : channels) {
			result.add(new FilterItem(this, s));
		}

		return result;
	}

	@Override
	protected LinkedHashMap<String, List<Program>> getProgramsByDates(
			FilterItem filter, FilterItem secFilter) {

		LinkedHashMap<String, List<Program>> result;
		String filterSql;

		// With both filters present, each of the four combinations of "all" versus a specific
		// value gets its own condition. For example, day X with channel "all" selects programs
		// tagged with day X and with any channel name other than the "all" label.
		if (filter != null && secFilter != null) {
			if (filter.title.equals(ALL) && secFilter.title.equals(ALL)) {
				// When both filters are "all", a fixed set of weekDaysId values replaces the Tag
				// subquery, and this is the only call that passes true to findProgramDates.
				filterSql = "weekDaysId = 74 OR weekDaysId = 74 OR weekDaysId = 73 OR weekDaysId = 72 OR weekDaysId = 71 OR weekDaysId = 70 OR weekDaysId = 69 OR weekDaysId = 68 OR weekDaysId = 329";
				result = DataBaseAccess.getInstance().findProgramDates(
						filterSql, true);
			} else if (!filter.title.equals(ALL) && secFilter.title.equals(ALL)) {
				// Programs are matched through a subquery on Tag.programId; both titles go through
				// escapeSql so a quote in a name stays inside its literal.
				filterSql = "id IN(SELECT programId FROM "
						+ Tag.class.getSimpleName() + " WHERE channelName!='"
						+ escapeSql(secFilter.title) + "' AND weekDays='"
						+ escapeSql(filter.title) + "' )  ";
				result = DataBaseAccess.getInstance().findProgramDates(
						filterSql, false);
			} else if (filter.title.equals(ALL) && !secFilter.title.equals(ALL)) {
				filterSql = "id IN(SELECT programId FROM "
						+ Tag.class.getSimpleName() + " WHERE channelName='"
						+ escapeSql(secFilter.title) + "' AND weekDays!='"
						+ escapeSql(filter.title) + "' )  ";
				result = DataBaseAccess.getInstance().findProgramDates(
						filterSql, false);
			} else {
				filterSql = "id IN(SELECT programId FROM "
						+ Tag.class.getSimpleName() + " WHERE channelName='"
						+ escapeSql(secFilter.title) + "' AND weekDays='"
						+ escapeSql(filter.title) + "' )  ";
				result = DataBaseAccess.getInstance().findProgramDates(
						filterSql, false);
			}
		} else {
			if (secFilter != null) {
				if (secFilter.title.equals(ALL)) {
					filterSql = "id IN(SELECT programId FROM "
							+ Tag.class.getSimpleName() + " WHERE channelName!='"
							+ escapeSql(secFilter.title) + "' )  ";
					result = DataBaseAccess.getInstance().findProgramDates(
							filterSql, false);
				} else {
					filterSql = "id IN(SELECT programId FROM "
							+ Tag.class.getSimpleName() + " WHERE channelName='"
							+ escapeSql(secFilter.title) + "' )  ";
					result = DataBaseAccess.getInstance().findProgramDates(
							filterSql, false);
				}
			} else if (filter != null) {
				if (filter.title.equals(ALL)) {
					filterSql = "id IN(SELECT programId FROM "
							+ Tag.class.getSimpleName() + " WHERE weekDays!='"
							+ escapeSql(filter.title) + "' )  ";
					result = DataBaseAccess.getInstance().findProgramDates(
							filterSql, false);
				} else {
					filterSql = "id IN(SELECT programId FROM "
							+ Tag.class.getSimpleName() + " WHERE weekDays='"
							+ escapeSql(filter.title) + "' )  ";
					result = DataBaseAccess.getInstance().findProgramDates(
							filterSql, false);
				}
			} else
				result = new LinkedHashMap<String, List<Program>>();
		}

		return result;
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal.
	private static String escapeSql(String value) {
		// Null passes through unchanged; for example it's becomes it''s, which SQL reads back as a
		// single quote.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public String getActionBarRightIconText() {
		return getString(R.string.date_fontawesome_icon);
	}

	@Override
	public String getActionBarSecRightIconText() {
		return getString(R.string.mapmarker_icon);
	}

	@Override
	protected void showHelp() {

		// The tour runs only while the "DateHelp" flag is on.
		if (TourHelper.isTourOn(getMyContext(), "DateHelp")) {
			// The hint is posted 100 ms later on a Handler bound to the calling thread's looper.
			// The fragment may be detached by then, hence the getActivity check before casting.
			Handler mHandler = new Handler();

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (getActivity() != null)
						TourHelper.showProgramListButtonHelp(
								((BaseActivity) getActivity()),
								getFilterListContainer(),
								R.string.tour_program_list_date,
								"DateHelp");
				}
			}, 100);
		}
	}

	private String getHourLike(String hour) {

		return "airTime like '" + hour + ":%'";
	}

	@Override
	public String getActionBarFullSubtitle() {
		// A null selection gives a null subtitle; otherwise the category is followed by the
		// selection in parentheses.
		String selected = getSelectedFilterTitle();

		if (selected == null)
			return null;
		else
			return getActionBarSubtitleCategory() + " (" + selected + ")";
	}

	@Override
	public String getActionBarSubtitleCategory() {
		return "بر اساس تاریخ";
	}

}
