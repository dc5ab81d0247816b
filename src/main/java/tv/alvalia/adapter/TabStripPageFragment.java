/*
 * Shows one page of programs for a parent category id in an observable list, and reloads it from
 * category filters. newInstance stores the id in the arguments, onCreate reads it back, and
 * onCreateView loads that id's posts from DataBaseAccess, sends item clicks to the activity and
 * fills the list. The view, list, adapter, context and tab strip live in static fields, so every
 * page shares them and the page whose onCreateView ran last owns them; refreshFragment and
 * refreshList work on those fields. Scroll callbacks from the list hide or show the tab strip
 * taken from VirtualHeiatFragment.
 */
package tv.alvalia.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import tv.alvalia.Helper;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.HeiatCategory;
import tv.alvalia.model.Program;
import tv.alvalia.sidekick.VirtualHeiatFragment;
import tv.alvalia.sidekick.VirtualHeiatFragment.FilterItem;

public class TabStripPageFragment extends Fragment implements ObservableScrollViewCallbacks {

	/**
	 * Argument key under which newInstance stores the parent id; onCreate reads it back with the
	 * same key.
	 */
	public static final String ARG_PAGE = "parentId";
	private int parentId;
	BaseActivity activity;
	/**
	 * These fields are static, so every instance of the fragment shares them: each onCreateView
	 * overwrites them, and the static refreshFragment needs them to have been set at least once.
	 */
	static Context context;
	static VirtualHeiatProgramAdapter listAdapter;
	static ObservableListView listView;
	static View view, emptyView;
	/**
	 * Set in onCreateView from VirtualHeiatFragment; it stays null until a page has been created,
	 * which enableActionBar checks.
	 */
	private static PagerSlidingTabStrip tabStrip;

	/**
	 * Label of the filter choice that means every category under a parent; refreshList compares
	 * filter titles against it to choose between a parentId query and a title query.
	 */
	final String ALL = "همه";

	/**
	 * Use this instead of the constructor, because onCreate reads the id from the arguments and
	 * getArguments is only set here.
	 */
	public static TabStripPageFragment newInstance(int parentId) {

		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, parentId);

		TabStripPageFragment fragment = new TabStripPageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentId = getArguments().getInt(ARG_PAGE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view and listView must be set before configEmptyView runs, because it looks up the empty
		// view in view and attaches it to listView.
		view = inflater.inflate(R.layout.fragment_page, container, false);
		listView = (ObservableListView) view.findViewById(R.id.listViewVirt);
		Log.e(getClass().getSimpleName() + " : ParentId = : " + parentId, "     !!!!! ");

		// activity is used by configEmptyView for fonts and by the click listener to open a
		// program, so it must be assigned before both.
		activity = (BaseActivity) getActivity();
		context = getActivity();
		configEmptyView();


		// Loads the posts whose parentId column equals this page's id.
		final List<Program> list = DataBaseAccess.getInstance().findAllHeiatPosts("parentId=" + parentId, null, true);
		if (parentId == 174) {
			Program program = new Program();
			program.title = "Sample Title ";
			program.id = 2560;
			program.content = "This is titile";
			Program storedProgram = DataBaseAccess.getInstance().findProgram(2554, true);
			list.add(program);
			list.add(storedProgram);
		}

		tabStrip = VirtualHeiatFragment.getPagerTabStrip();

		listAdapter = new VirtualHeiatProgramAdapter(getActivity(), list);
		try {
			listView.setScrollViewCallbacks(this);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					// position indexes the same list object the adapter was built from, so each
					// row matches its program; the size check stops an empty list from throwing.
					if (list.size() != 0) {
						Program program = list.get(position);

						activity.selectProgram(program, true, true);
					}
				}
			});
		} catch (Exception e) {
			Log.e(getClass().getSimpleName() + " : Error  ", "" + e);
		}
		listView.setAdapter(listAdapter);

		return view;
	}

	/**
	 * Attaches the empty-state view so the list shows it while the adapter has no rows, gives its
	 * label and icon their fonts, and passes listView to VirtualHeiatFragment.addListToHashMap.
	 */
	public void configEmptyView() {
		emptyView = view.findViewById(R.id.heiatListFragmentListEmptyView);

		Helper.getInstance().setPersianFont(activity, (TextView) emptyView.findViewById(R.id.heiatListFragmentEmptySelectFilterLabel));
		Helper.getInstance().setCustomFont(activity, (TextView) emptyView.findViewById(R.id.heiatListFragmentEmptySelectFilterIcon));

		if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
		listView.setEmptyView(emptyView);
		VirtualHeiatFragment.addListToHashMap(listView);
	}

	/**
	 * Required by ObservableScrollViewCallbacks; only the up-or-cancel event below is acted on.
	 */
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

	}

	@Override
	public void onDownMotionEvent() {

	}

	// Hides the tab strip when scrolling up and shows it again when scrolling down
	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		if (scrollState == ScrollState.UP) {
			if (tabStrip.isShown()) {
				animation(context, tabStrip, R.anim.slide_item_footer_up_slow);
			}
		} else if (scrollState == ScrollState.DOWN) {
			if (!tabStrip.isShown()) {
				animation2(context, tabStrip, R.anim.slide_item_header_down);

			}
		}

	}

	/**
	 * Loads the given animation, starts it on the view and sets the view to GONE straight away;
	 * animation2 does the same but sets the view to VISIBLE.
	 */
	static void animation(Context context, View view, int resId) {
		Animation animation = AnimationUtils.loadAnimation(context, resId);
		animation.setRepeatMode(0);
		view.startAnimation(animation);
		view.setVisibility(View.GONE);
	}

	void animation2(Context context, View view, int resId) {
		Animation animation = AnimationUtils.loadAnimation(context, resId);
		animation.setRepeatMode(0);
		view.startAnimation(animation);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Makes the tab strip visible again whatever the scroll state; it does nothing before any page
	 * has captured the strip.
	 */
	public static void enableActionBar() {
		if (tabStrip != null) {
			tabStrip.setVisibility(View.VISIBLE);
		}
	}

	// Escapes single quotes for use inside a quoted SQL literal
	private static String escapeSql(String value) {
		// For example a title O'Neil becomes O''Neil, so the quoted title clause in refreshList
		// stays one literal; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds the list from the union of programs tagged by the chosen day, start time and end
	 * time. For each filter, the title ALL selects every category whose parent is that filter's
	 * parentId, and any other title selects categories with exactly that title. The postId of each
	 * category found is collected. Ids are merged, not intersected, so a program that matches any
	 * one filter appears. A null filter adds nothing.
	 */
	public void refreshList(FilterItem selectedDay, FilterItem selectedStartTime, FilterItem selectedEndTime) {
		List<Integer> programIds = new ArrayList<Integer>();
		List<HeiatCategory> tag = null;

		// With both day and start time chosen, the four branches cover each mix of ALL and a
		// specific title; each runs two queries and appends the second result to the first.
		if (selectedDay != null && selectedStartTime != null) {
			List<HeiatCategory> categories = null;
			List<HeiatCategory> otherCategories = null;
			if (selectedDay.title.equals(ALL) && selectedStartTime.title.equals(ALL)) {
				// For example, with both set to ALL, a day parentId of 3 and a start parentId of 9
				// give the categories with ParentId=3 followed by those with ParentId=9, and all
				// their postIds are collected.
				categories = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "ParentId=" + selectedDay.parentId, null);
				otherCategories = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "ParentId=" + selectedStartTime.parentId, null);
				categories.addAll(otherCategories);
				for (HeiatCategory category : categories) {
					programIds.add(category.postId);
				}
			} else if (!selectedDay.title.equals(ALL) && selectedStartTime.title.equals(ALL)) {
				categories = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "title ='" + escapeSql(selectedDay.title) + "'", null);
				otherCategories = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "ParentId =" + selectedStartTime.parentId, null);

				categories.addAll(otherCategories);
				for (HeiatCategory category : categories) {
					programIds.add(category.postId);
				}
			} else if (selectedDay.title.equals(ALL) && !selectedStartTime.title.equals(ALL)) {
				categories = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "title ='" + escapeSql(selectedStartTime.title) + "'", null);
				otherCategories = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "ParentId =" + selectedDay.parentId, null);
				categories.addAll(otherCategories);
				for (HeiatCategory category : categories) {
					programIds.add(category.postId);
				}
			} else {
				categories = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "title ='" + escapeSql(selectedDay.title) + "'", null);
				otherCategories = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "title ='" + escapeSql(selectedStartTime.title) + "'", null);
				categories.addAll(otherCategories);
				for (HeiatCategory category : categories) {
					programIds.add(category.postId);
				}
			}
		} else if (selectedStartTime != null) {
			if (selectedStartTime.title.equals(ALL)) {

				tag = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "parentId=" + selectedStartTime.parentId, null);
				for (HeiatCategory category : tag) {
					programIds.add(category.postId);
				}
			} else {
				tag = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "title ='" + escapeSql(selectedStartTime.title) + "'", null);
				for (HeiatCategory category : tag) {
					programIds.add(category.postId);
				}
			}
		} else if (selectedDay != null) {
			if (selectedDay.title.equals(ALL)) {

				tag = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "parentId=" + selectedDay.parentId, null);
				for (HeiatCategory category : tag) {
					programIds.add(category.postId);
				}
			} else {
				tag = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "title ='" + escapeSql(selectedDay.title) + "'", null);
				for (HeiatCategory category : tag) {
					programIds.add(category.postId);
				}
			}
		} else {
			// Neither day nor start time was given, so this only logs; the end time below can
			// still add ids.
			Log.e("SomeThing is Wrong in showing PopUp", "");
		}

		// The end time is applied separately after the day and start time, and its ids go into the
		// same list.
		if (selectedEndTime != null) {
			if (selectedEndTime.title.equals(ALL)) {

				tag = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "parentId=" + selectedEndTime.parentId, null);
				for (HeiatCategory category : tag) {
					programIds.add(category.postId);
				}
			} else {
				tag = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "title ='" + escapeSql(selectedEndTime.title) + "'", null);
				for (HeiatCategory category : tag) {
					programIds.add(category.postId);
				}
			}
		}

		// Duplicates arise when a program has several matching tags; for example [12, 40, 12]
		// becomes two ids.
		programIds = getUniqePostId(programIds);
		List<Program> filteredList = DataBaseAccess.getInstance().findProgram(programIds);
		Log.e(" tagSize Size is ", filteredList == null ? "null" : "" + filteredList.size());
		// Looks listView up again in the shared view if it is null, which needs onCreateView to
		// have run.
		if (listView == null) listView = (ObservableListView) view.findViewById(R.id.listViewVirt);

		// When VirtualHeiatFragment reports a list for the current position, that list gets the
		// new adapter instead of this fragment's static listView.
		ListView listViewByPosition = VirtualHeiatFragment.getListViewByPosition();
		// A null or empty result becomes an adapter over a new empty list, so the list shows no
		// rows instead of keeping the old ones.
		if (filteredList == null || (filteredList != null && filteredList.size() == 0)) {

			List<Program> noPrograms = new ArrayList<Program>();
			listAdapter = new VirtualHeiatProgramAdapter(context, noPrograms);
			if (listViewByPosition != null) listViewByPosition.setAdapter(listAdapter);
			else listView.setAdapter(listAdapter);
		} else {
			listAdapter = new VirtualHeiatProgramAdapter(context, filteredList);
			if (listViewByPosition != null) listViewByPosition.setAdapter(listAdapter);
			else listView.setAdapter(listAdapter);
		}
	}

	/**
	 * Removes duplicates by passing the ids through a HashSet and writing them back into the same
	 * list, which is returned; the original order is lost because HashSet keeps no order.
	 */
	private List<Integer> getUniqePostId(List<Integer> programIds) {
		HashSet hash = new HashSet();
		hash.addAll(programIds);
		programIds.clear();
		programIds.addAll(hash);

		return programIds;
	}

	/**
	 * Reloads the shared list with the posts whose parentId equals position, as onCreateView does
	 * for a page's own id. It depends on the static view, context and emptyView set by an earlier
	 * onCreateView.
	 */
	public static void refreshFragment(int position) {
		if (listView == null) listView = (ObservableListView) view.findViewById(R.id.listViewVirt);
		listView.setEmptyView(emptyView);
		List<Program> list = DataBaseAccess.getInstance().findAllHeiatPosts("parentId=" + position, null, true);
		listAdapter = new VirtualHeiatProgramAdapter(context, list);
		listView.setAdapter(listAdapter);

	}
}
