/*
 * Shows one page of programs as an observable list and narrows it to the filter choices passed in.
 * onCreate reads the parent id that newInstance stored in the arguments. onCreateView loads the
 * posts under that id into the adapter and wires item clicks and scroll callbacks. refreshList
 * turns the first two selections into a where clause, collects the matching post ids, removes
 * duplicates and hands the found programs to the same adapter. Scrolling up hides the shared tab
 * strip and scrolling down shows it again. The list, adapter, views, context and tab strip are
 * static fields, so every instance shares them and the last view created wins.
 */
package tv.alvalia.adapter.heiat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

public class HadisFragment extends HeiatBaseFragment implements ObservableScrollViewCallbacks {
	public static final String ARG_PAGE = "parentId";
	/**
	 * Default of 174 lasts only until onCreate, which always overwrites it with the argument
	 * value.
	 */
	private int parentId = 174;
	/**
	 * Static, so shared by every instance of this class; each onCreateView replaces it, and
	 * refreshList acts on whichever list was built last.
	 */
	static ObservableListView listView;
	static VirtualHeiatProgramAdapter listAdapter;
	static View view, emptyView;
	FilterItem selected, selected2, selected3;
	/**
	 * Title that makes refreshList drop that level's filterId term and query by parent id instead;
	 * compared with equals.
	 */
	final String ALL = "\u0647\u0645\u0647";
	static Context context;
	BaseActivity activity;
	private static PagerSlidingTabStrip tabStrip;

	/**
	 * Stores the page under ARG_PAGE so onCreate can read it back; a fragment created any other
	 * way has null arguments and onCreate fails.
	 */
	public static HadisFragment newInstance(int page) {
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		HadisFragment fragment = new HadisFragment();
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
		Log.e(getClass().getSimpleName() + " : ParentId = : " + parentId, " !! ");
		activity = ((BaseActivity) getActivity());
		context = getActivity();
		// Needs view, listView and activity assigned above, because it looks up the empty view
		// inside view and sets fonts with activity.
		configEmptyView();
		// Initial rows are the posts whose parentId1 equals this page's id, e.g. parentId1=174 for
		// the default page.
		final List<Program> tList = DataBaseAccess.getInstance().findAllHeiatPosts("parentId1=" + parentId, null, true);
		tabStrip = VirtualHeiatFragment.getPagerTabStrip();
		listAdapter = new VirtualHeiatProgramAdapter(getActivity(), tList);
		try{
			listView.setScrollViewCallbacks(this);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Clicks index tList by adapter position, and the guard skips the lookup when
					// the initial list is empty.
					if (tList.size() != 0) {
						Program program = tList.get(position);
						activity.selectProgram(program, true, false);
					}
				}
			});
		}catch (Exception e ){
			Log.e(getClass().getSimpleName() + " : Error  ", "" + e);
		}
		listView.setAdapter(listAdapter);
		return view;
	}

	/**
	 * Shows the empty view and hands it to the list, which then displays it whenever the adapter
	 * has no rows; also registers the list with VirtualHeiatFragment.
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
	// UP hides the strip only while it is shown, and DOWN shows it only while it is hidden, so
	// repeated gestures in one direction don't replay the slide.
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
 * Starts the slide and sets GONE in the same call, without waiting for the animation to end;
 * animation2 does the same with VISIBLE.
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
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void refreshList(FilterItem selected, FilterItem selected2, FilterItem selected3) {

		List<Integer> result = new ArrayList<Integer>();
		this.selected = selected;
		this.selected2 = selected2;
		this.selected3 = selected3;
		// Branches are tried in order and the first match wins; selected3 is stored but enters no
		// clause. With neither selection set, or only a non-ALL selected2, no branch runs and
		// result stays empty. Example: selected item 5 and selected2 item 7, neither ALL, reach
		// the last branch and give filterId1=5 AND filterId2=7.
		if (selected != null && selected2 == null && selected.title.equals(ALL)) {
			Log.d("s", "0");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "ParentId1 = 174", null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}
		} else if (selected != null && selected.title.equals(ALL) && selected2 != null && selected2.title.equals(ALL)) {
			Log.d("s", "5");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "ParentId1 = 174", null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}
		} else if (selected != null && selected.title.equals(ALL) && selected2 != null) {
			Log.d("s", "5");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "filterId2=" + selected2.filteritem + " AND ParentId1 = 174", null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}
		}
		else if (selected2 != null && selected2.title.equals(ALL)) {
			Log.d("s", "1");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, (selected != null ? "filterId1=" + selected.filteritem + " AND " : "") + "ParentId2 = 180", null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}
		}
		else if (selected != null && selected2 == null) {
			Log.d("s", "2");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "filterId1=" + selected.filteritem, null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}
		}

		else if (selected != null && selected2 != null) {
			Log.d("s", "3");
			List<HeiatCategory> hcategory = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "filterId1=" + selected.filteritem + " AND filterId2=" + selected2.filteritem, null);
			for (int i = 0; i < hcategory.size(); i++) {
				result.add(hcategory.get(i).postId);
			}
		}

		listView.setVisibility(View.VISIBLE);
		// Dedupes result in place; the return value is not needed because the list itself changes.
		getUniqePostId(result);
		// Programs for the deduplicated post ids replace the adapter's rows.
		List<Program> filteredList = DataBaseAccess.getInstance().findProgram(result);
		Log.e(" tagSize Size is ", filteredList == null ? "null" : filteredList.size() + "**ListView :" + listView.getVisibility());
		// filteredList may be null, and it is passed on unchanged.
		listAdapter.updateItems(filteredList);
	}
	@Override
	public void updateData(FilterItem selected, FilterItem selected2,FilterItem selected3) {
		
	}

	/**
	 * Removes repeated ids by copying through a HashSet and back into the same list, so the order
	 * afterwards follows the set's iteration, not the input. Example: [8, 3, 8] becomes the two
	 * ids 3 and 8.
	 */
	private List<Integer> getUniqePostId(List<Integer> list) {
		Set<Integer> set = new HashSet<Integer>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}
}
