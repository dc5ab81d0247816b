/*
 * Offers the per-channel program list. The menu lists every channel name from the database, and
 * the selected channel becomes an equality condition for findProgramDates. There is no secondary
 * menu, and the subtitle is the channel name alone.
 */
package tv.alvalia.programlist;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tv.alvalia.base.BaseActivity;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Program;
import tv.alvalia.tour.TourHelper;

public class ChannelsProgramListFragment extends ProgramListFragment {

	@Override
	protected List<FilterItem> getPopupItems() {

		List<String> channels = DataBaseAccess.getInstance().findAllChannels();
		List<FilterItem> itemList = new ArrayList<FilterItem>(channels.size());

		for (String s : channels) {
			itemList.add(new FilterItem(this, s));
		}

		return itemList;
	}

	@Override
	protected boolean showChannel() {

		return false;
	}

	@Override
	protected List<FilterItem> getSecPopupItems() {

		// Null means no second filter list, which is why getProgramsByDates ignores secFilter.
		return null;
	}

	@Override
	protected LinkedHashMap<String, List<Program>> getProgramsByDates(
			FilterItem filter, FilterItem secFilter) {

		// filter must be non-null because its title is read directly; the condition is on the
		// program's channelName column, not a Tag subquery.
		return DataBaseAccess.getInstance().findProgramDates(
				"channelName='" + escapeSql(filter.title) + "'", false);
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	protected void showHelp() {

		// Shown at once, with no delay, and only while "ChannelHelp" is on.
		if (TourHelper.isTourOn(getMyContext(), "ChannelHelp"))
			TourHelper.showProgramListButtonHelp(
					((BaseActivity) getActivity()), getFilterListContainer(),
					R.string.tour_program_list_channel,
					"ChannelHelp");
	}

	@Override
	protected String getTitle() {
		return "لیست برنامه های";
	}

	@Override
	public String getActionBarSubtitleCategory() {
		return "بر اساس شبکه";
	}

	@Override
	public String getActionBarFullSubtitle() {
		return getSelectedFilterTitle();
	}

}
