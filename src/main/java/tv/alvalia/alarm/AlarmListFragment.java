/*
 * Shows every program that has a saved alarm, grouped by date, reusing the swipeable program list
 * layout. The filter parts of that layout are hidden, and its empty view is relabelled to say
 * there are no alarms. Tapping a row opens the program's detail screen by its id. When an alarm is
 * set from a row, any swiped-open rows are closed.
 */
package tv.alvalia.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;

import ir.seyyedezeynab.selrovik.R;

import java.util.LinkedHashMap;
import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Alarm;
import tv.alvalia.model.Program;
import tv.alvalia.programlist.ProgramListAdapter;
import tv.alvalia.single.SingleActivity;

public class AlarmListFragment extends Fragment {
	SwipeListView programListView;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		view = inflater.inflate(R.layout.program_list_fragment, group, false);

		// The filter container is hidden only when the inflated layout has one.
		if (view.findViewById(R.id.programListFragmentFilterListContainer) != null)
			view.findViewById(R.id.programListFragmentFilterListContainer).setVisibility(View.GONE);
		programListView = (SwipeListView) view.findViewById(R.id.tvProgramList);
		programListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClickFrontView(int position) {
				// Rows are the adapter's Program items, and only the program id is passed on to
				// SingleActivity.
				Program p = (Program) programListView.getAdapter().getItem(position);
				Intent intentSingle = new Intent(getActivity(), SingleActivity.class);
				intentSingle.putExtra("programId", p.id);
				startActivity(intentSingle);
			}
		});
		// This must run after programListView is assigned, because it installs the empty view on
		// that list.
		configEmptyList();
		refreshList();
		return view;
	}

	/**
	 * Hides the filter hint and puts the no-alarm text and the alarm icon into the shared empty
	 * view. The list then shows that view when the adapter has no rows.
	 */
	private void configEmptyList() {
		view.findViewById(R.id.programListFragmentSelectFilterHint).setVisibility(View.GONE);
		View emptyView = view.findViewById(R.id.programListFragmentListEmptyView);
		TextView emptyListLabel = (TextView) emptyView.findViewById(R.id.programListFragmentEmptySelectFilterLabel);
		emptyListLabel.setText(getString(R.string.noAlarm));
		Helper.getInstance().setPersianFont(getActivity(), emptyListLabel);
		TextView alarmIcon = (TextView) emptyView.findViewById(R.id.programListFragmentEmptySelectFilterIcon);
		alarmIcon.setText(getString(R.string.alarm_icon));
		Helper.getInstance().setCustomFont(getActivity(), alarmIcon);
		programListView.setEmptyView(emptyView);
	}

	private void refreshList() {
		programListView.setVisibility(View.VISIBLE);

		DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance();
		// Keeps only programs whose id appears in the table named after the Alarm class, so alarm
		// rows are matched by program id.
		String alarmSelection = "id in(SELECT id FROM " + Alarm.class.getSimpleName() + ")";
		LinkedHashMap<String, List<Program>> programMap = dataBaseAccess.findProgramDates(alarmSelection, false);
		ProgramListAdapter adapter = new ProgramListAdapter(getActivity(), programMap, true, new ProgramListAdapter.IAlarmSetListener() {
			@Override
			public void onAlarmSet() {
				// Setting an alarm from a row closes any rows left swiped open.
				programListView.closeOpenedItems();
			}
		});
		programListView.setAdapter(adapter);
	}
}
