/*
 * Builds a page of programs for one parent id and filters it by up to three levels of choices.
 * onCreate reads the id stored by newInstance. onCreateView loads that id's posts into the
 * adapter, wires item clicks and lets scroll gestures hide or show the shared tab strip.
 * refreshList maps each mix of null, ALL and concrete selections to one where clause, gathers the
 * matching post ids, removes duplicates and swaps the programs into the adapter. The list,
 * adapter, views, context and tab strip are static fields, so all instances share them and the
 * latest onCreateView sets them.
 */
package tv.alvalia.adapter.heiat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import tv.alvalia.Helper;
import tv.alvalia.adapter.VirtualHeiatProgramAdapter;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.HeiatCategory;
import tv.alvalia.model.Program;
import tv.alvalia.sidekick.VirtualHeiatFragment;
import tv.alvalia.sidekick.VirtualHeiatFragment.FilterItem;

public class MadahiFragment extends HeiatBaseFragment implements ObservableScrollViewCallbacks {
	public static final String ARG_PAGE = "parentId";
	/**
	 * No default value; onCreate fills it from the arguments before onCreateView uses it in the
	 * initial query.
	 */
	private int parentId;
	/**
	 * Static and shared across instances; refreshList may look it up again from the static view
	 * before showing it.
	 */
	static ObservableListView listView;
	static VirtualHeiatProgramAdapter listAdapter;
	static View view, emptyView;
	FilterItem selected, selected2, selected3;
	/**
	 * Title that marks a level as ALL; most branches below swap that level's filterId term for a
	 * parent-id term.
	 */
	final String ALL = "\u0647\u0645\u0647";
	static Context context;
	BaseActivity activity;
	private static PagerSlidingTabStrip tabStrip;

	/**
	 * Puts the page id under ARG_PAGE; onCreate reads it from getArguments, which is null for a
	 * fragment not built here.
	 */
	public static MadahiFragment newInstance(int page) {
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		MadahiFragment fragment = new MadahiFragment();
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
		view = inflater.inflate(R.layout.heiat_page, container, false);
		listView = (ObservableListView) view.findViewById(R.id.listViewVirt);
		activity = ((BaseActivity) getActivity());
		context = getActivity();
		// Must run after view, listView and activity are assigned, as it reads all three.
		configEmptyView();
		// Initial rows are the posts whose parentId1 equals this page's id.
		final List<Program> tList = DataBaseAccess.getInstance().findAllHeiatPosts("parentId1=" + parentId, null, true);
		tabStrip = VirtualHeiatFragment.getPagerTabStrip();
		listAdapter = new VirtualHeiatProgramAdapter(getActivity(), tList);
		try {
			listView.setScrollViewCallbacks(this);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position indexes the initial tList; the guard only skips the lookup when
					// that list is empty.
					if (tList.size() != 0) {
						Program program = tList.get(position);
						activity.selectProgram(program, true, false);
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
	 * Makes the empty view visible and sets it on the list, which shows it while the adapter is
	 * empty; then registers the list with VirtualHeiatFragment.
	 */
	public void configEmptyView() {
		// init empty view
		emptyView = view.findViewById(R.id.heiatListFragmentListEmptyView);
		// set fonts for the empty view labels
		Helper.getInstance().setPersianFont(activity, (TextView) emptyView.findViewById(R.id.heiatListFragmentEmptySelectFilterLabel));
		Helper.getInstance().setCustomFont(activity, (TextView) emptyView.findViewById(R.id.heiatListFragmentEmptySelectFilterIcon));
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}
		listView.setEmptyView(emptyView);
		VirtualHeiatFragment.addListToHashMap(listView);
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// Each direction acts only when the strip is in the opposite state, so the slide plays
		// once per change.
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
	 * Visibility is set right after the animation starts rather than when it ends; animation2
	 * mirrors this with VISIBLE.
	 */
	static void animation(Context c, final View v, int anim) {

		Animation a = AnimationUtils.loadAnimation(c, anim);
		a.setRepeatMode(0);
		v.startAnimation(a);
		v.setVisibility(View.GONE);
	}

	void animation2(Context c, final View v, int anim) {

		Animation a = AnimationUtils.loadAnimation(c, anim);
		a.setRepeatMode(0);
		v.startAnimation(a);
		v.setVisibility(View.VISIBLE);
	}

	@Override
	public void refreshList(FilterItem selected, FilterItem selected2, FilterItem selected3) {

		List<Integer> result = new ArrayList<Integer>();
		this.selected = selected;
		this.selected2 = selected2;
		this.selected3 = selected3;
		// Branches are checked in order and the first match wins, so later tests rely on
		// combinations already taken above. In most branches ALL maps to a parent-id term by
		// level: level 1 to ParentId1 = 133, level 2 to ParentId2 = 139, level 3 to ParentId3 =
		// 141. Example: level 1 ALL with the other two null gives ParentId1 = 133.
		if (selected != null && selected.title.equals(ALL) && selected2 == null && selected3 == null) {
			Log.d("ifsoheil", "1");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "ParentId1 = 133", null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}

		} else if (selected != null && selected.title.equals(ALL) && selected2 != null && selected2.title.equals(ALL) && selected3 == null) {
			Log.d("ifsoheil", "2");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "ParentId2 = 139  AND ParentId1 = 133", null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}
		} else if (selected != null && selected.title.equals(ALL) && selected2 != null && selected2.title.equals(ALL) && (selected3 != null) && selected3.title.equals(ALL)) {
			Log.d("ifsoheil", "3");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "ParentId1 = 133", null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}

		} else if ((selected != null) && (selected2 != null) && (selected2.title.equals(ALL)) && (selected3 != null) && selected3.title.equals(ALL)) {
			Log.d("ifsoheil", "312");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "filterId1=" + selected.filteritem + " AND parentId2=139 AND ParentId3 = 141", null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}

		} else if (selected != null && selected.title.equals(ALL) && selected2 != null && selected3 == null) {
			Log.d("ifsoheil", "3-1");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "ParentId1 = 133 AND filterId2=" + selected2.filteritem, null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}
		} else if (selected != null && selected.title.equals(ALL) && selected2 != null && (selected3 != null) && selected3.title.equals(ALL)) {
			Log.d("ifsoheil", "3-5");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "ParentId1=133 AND filterId2=" + selected2.filteritem + " AND ParentId3 = 141", null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}

		} else if ((selected != null) && (selected2 != null) && selected2.title.equals(ALL) && selected3 != null) {
			Log.d("ifsoheil", "3-1");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, (selected.title.equals(ALL) ? "ParentId1 = 133" : "filterId1=" + selected.filteritem) + " AND filterId3=" + selected3.filteritem + " AND " + "ParentId2 = 139", null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}
		}
		else if ((selected != null) && (selected2 != null) && (selected3 != null) && selected3.title.equals(ALL)) {
			Log.d("ifsoheil", "3-2");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "filterId1=" + selected.filteritem + " AND filterId2=" + selected2.filteritem + " AND ParentId3 = 141", null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}
		} else if (selected != null && selected.title.equals(ALL) && selected2 != null && (selected3 != null) && (selected3.title.equals(ALL))) {
			Log.d("ifsoheil", "3-3");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "filterId1=" + selected.filteritem + " AND filterId3=" + selected3.filteritem + " AND ParentId2 = 139", null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}
		}

		// no "all" choice matched: filter by the chosen filter ids only
		else {
			// Each non-null level adds a "filterIdN=<filteritem>" term, joined with AND (ALL on
			// level 1 adds "ParentId1 = 133" instead). For example, levels 1 and 3 with items 5 and 9
			// give "filterId1=5 AND filterId3=9". When all three levels are null no branch runs and
			// result stays empty.
			if (selected != null && (selected2 == null) && selected3 == null) {
				Log.d("ifsoheil", "4");
				List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "filterId1=" + selected.filteritem, null);
				for (int i = 0; i < hcategory.size(); i++) {
					result.add(hcategory.get(i).postId);
				}
			}

			else if ((selected != null) && (selected2 != null) && (selected3 == null)) {
				Log.d("ifsoheil", "5");
				List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "filterId1=" + selected.filteritem + " AND filterId2=" + selected2.filteritem, null);
				for (int i = 0; i < hcategory.size(); i++) {
					result.add(hcategory.get(i).postId);
				}
			}

			else if ((selected != null) && (selected2 != null) && (selected3 != null)) {
				Log.d("ifsoheil", "6");
				List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, (selected.title.equals(ALL) ? "ParentId1 = 133" : "filterId1=" + selected.filteritem) + " AND filterId2=" + selected2.filteritem + " AND filterId3=" + selected3.filteritem, null);
				for (int i = 0; i < hcategory.size(); i++) {
					result.add(hcategory.get(i).postId);
				}
			} else if ((selected != null) && selected2 == null && selected3 != null) {
				Log.d("ifsoheil", "7");
				List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, (selected.title.equals(ALL) ? "ParentId1 = 133" : "filterId1=" + selected.filteritem) + " AND filterId3=" + selected3.filteritem, null);
				for (int i = 0; i < hcategory.size(); i++) {
					result.add(hcategory.get(i).postId);
				}
			} else if (selected == null && selected2 != null && selected3 != null) {
				Log.d("ifsoheil", "8");
				List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "filterId2=" + selected2.filteritem + " AND filterId3=" + selected3.filteritem, null);
				for (int i = 0; i < hcategory.size(); i++) {
					result.add(hcategory.get(i).postId);
				}
			} else if (selected == null && selected2 != null && selected3 == null) {
				Log.d("ifsoheil", "9");
				List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "filterId2=" + selected2.filteritem, null);
				for (int i = 0; i < hcategory.size(); i++) {
					result.add(hcategory.get(i).postId);
				}
			} else if (selected == null && selected2 == null && selected3 != null) {
				Log.d("ifsoheil", "10");
				List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "filterId3=" + selected3.filteritem, null);
				for (int i = 0; i < hcategory.size(); i++) {
					result.add(hcategory.get(i).postId);
				}
			}
		}

		// When listView is null or already shown, it is looked up again in the static view before
		// being made visible.
		if (listView != null && !listView.isShown()) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView = (ObservableListView) view.findViewById(R.id.listViewVirt);
			listView.setVisibility(View.VISIBLE);
		}

		// Removes duplicate ids from result in place; the returned list is the same object.
		getUniqePostId(result);

		// Programs for the remaining post ids replace the adapter's rows.
		List<Program> filteredList = DataBaseAccess.getInstance().findProgram(result);
		Log.e(" tagSize Size is ", filteredList == null ? "null" : filteredList.size() + "**ListView : " + listView.getVisibility());
		// filteredList may be null, and it is handed to the adapter as is.
		listAdapter.updateItems(filteredList);
	}

	@Override
	public void updateData(FilterItem selected, FilterItem selected2, FilterItem selected3) {

	}

	/**
	 * Dedupes by passing the ids through a HashSet and back into the same list, so the input order
	 * is lost. Example: [4, 2, 4] becomes the two ids 2 and 4.
	 */
	private List<Integer> getUniqePostId(List<Integer> list) {
		Set<Integer> set = new HashSet<Integer>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}
	/**
	 * Compares two string lists ignoring order but counting repeats: same size and equal after
	 * sorting. Both null gives true and exactly one null gives false. Example: [b, a] and [a, b]
	 * are equal, while [a, a] and [a, b] are not.
	 */
	public boolean equalLists(List<String> one, List<String> two) {
		if (one == null && two == null) {
			return true;
		}

		// The both-null case returned above, so short-circuiting reaches size() only when both
		// lists are present.
		if ((one == null && two != null) || one != null && two == null || one.size() != two.size()) {
			return false;
		}

		// to avoid messing the order of the lists we will use a copy
		one = new ArrayList<String>(one);
		two = new ArrayList<String>(two);

		Collections.sort(one);
		Collections.sort(two);
		return one.equals(two);
	}
}
