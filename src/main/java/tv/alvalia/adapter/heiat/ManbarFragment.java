/*
 * Shows one tab of programs as a list. The arguments carry a parentId, and onCreateView loads the
 * posts whose parentId1 matches it, binds them to a VirtualHeiatProgramAdapter and opens a tapped
 * program through the hosting BaseActivity. refreshList later swaps the adapter's items for
 * programs picked by a category filter: it maps the filter to HeiatCategory rows, collects their
 * unique post ids and loads those programs. Scroll gestures hide or show the tab strip taken from
 * VirtualHeiatFragment. The list, adapter, root view, empty view, tab strip and context are static
 * fields shared by all instances, and the most recent onCreateView sets them for every one.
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

public class ManbarFragment extends HeiatBaseFragment implements ObservableScrollViewCallbacks {

    public static final String ARG_PAGE = "parentId";

    /**
     * Filter title that refreshList treats as "every row under a fixed parent" instead of a single
     * filter id.
     */
    final String ALL = "همه";

    private int parentId;
    static VirtualHeiatProgramAdapter listAdapter;
    static ObservableListView listView;
    private static PagerSlidingTabStrip tabStrip;
    static Context context;
    static View view;
    static View emptyView;
    BaseActivity activity;
    /**
     * Set to the category of the latest refreshList call.
     */
    FilterItem selected;

    //factory

    public static ManbarFragment newInstance(int page) {
        // Stores the page under ARG_PAGE for onCreate to read back through getArguments. A
        // fragment built with the bare constructor has no arguments, so getArguments would return
        // null there.
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        ManbarFragment fragment = new ManbarFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentId = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // view and listView must be set before configEmptyView runs, because it looks up the empty
        // view inside view and attaches it to listView.
        view = inflater.inflate(R.layout.heiat_page, container, false);
        listView = (ObservableListView) view.findViewById(R.id.listViewVirt);

        Log.e(this.getClass().getSimpleName() + " : ParentId = : " + parentId," !!");
        // activity is assigned before configEmptyView because that method passes it to the font
        // helpers.
        activity = (BaseActivity) getActivity();
        context = getActivity();
        configEmptyView();
        // Initial content is every post whose parentId1 equals this page's parentId.
        final List<Program> programList = DataBaseAccess.getInstance().findAllHeiatPosts("parentId1=" + parentId, null, true);
        tabStrip = VirtualHeiatFragment.getPagerTabStrip();
        listAdapter = new VirtualHeiatProgramAdapter(getActivity(), programList);
        try {
            listView.setScrollViewCallbacks(this);
            listView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                            // Reads the tapped row from programList as loaded above. The size
                            // check skips the lookup when that list has no rows.
                            if (programList.size() != 0) {
                                Program program = programList.get(position);
                                activity.selectProgram(program, true, false);
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName() + " : Error  ", "" + e);
        }
        listView.setAdapter(listAdapter);
        return view;
    }

    @Override
    public void onScrollChanged(int i, boolean b, boolean b2) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // A finished upward gesture slides the tab strip away only if it is showing. A downward
        // one slides it back only if it is hidden. Any other state leaves it as is.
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
     * Starts the given animation on v, then sets v GONE. animation2 below does the same but sets v
     * VISIBLE.
     */
    static void animation(Context context, View v, int animation) {
        Animation anim = AnimationUtils.loadAnimation(context, animation);
        anim.setRepeatMode(0);
        v.startAnimation(anim);
        v.setVisibility(View.GONE);
    }

    void animation2(Context context, View v, int animation) {
        Animation anim = AnimationUtils.loadAnimation(context, animation);
        anim.setRepeatMode(0);
        v.startAnimation(anim);
        v.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateData(FilterItem category, FilterItem subCategory1, FilterItem subCategory2) {
    }

    public void configEmptyView() {
        emptyView = view.findViewById(R.id.heiatListFragmentListEmptyView);
        TextView textFilterEmptyLabel = (TextView) emptyView.findViewById(R.id.heiatListFragmentEmptySelectFilterLabel);
        Helper.getInstance().setPersianFont(activity, textFilterEmptyLabel);
        TextView textFilterEmptyIcon = (TextView) emptyView.findViewById(R.id.heiatListFragmentEmptySelectFilterIcon);
        Helper.getInstance().setCustomFont(activity, textFilterEmptyIcon);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The ListView shows emptyView in place of rows whenever the adapter has no items.
        listView.setEmptyView(emptyView);
        VirtualHeiatFragment.addListToHashMap(listView);
    }

    @Override
    public void refreshList(FilterItem category, FilterItem subCategory1, FilterItem subCategory2) {
        List<Integer> postIds;
        postIds = new ArrayList<>();
        selected = category;
        List<HeiatCategory> programListRows;
        Log.d("soheil",category.title+category.parentId+category.filteritem);
        // ALL loads every HeiatCategory row with ParentId1 170. Any other title loads the rows
        // whose filterId1 equals the category's filteritem. Only each row's postId is kept.
        if (category.title.equals(ALL)) {
            Log.d("soheil","co2");
            programListRows = DataBaseAccess.getInstance().findAll(HeiatCategory.class,
                    "ParentId1 = 170", null);
            for (int i = 0; i < programListRows.size(); i++) {
                postIds.add(programListRows.get(i).postId);
            }
        } else if (category != null) {
            programListRows = DataBaseAccess.getInstance().findAll(HeiatCategory.class,
                    "filterId1=" + category.filteritem, null);
            for (int i = 0; i < programListRows.size(); i++) {
                postIds.add(programListRows.get(i).postId);
            }
        }
        listView.setVisibility(View.VISIBLE);
        // Several rows can point at the same post, so the ids are deduplicated before the programs
        // are fetched.
        postIds = getUniqePostId(postIds);
        List<Program> filteredList = DataBaseAccess.getInstance().findProgram(postIds);
        Log.e(" tagSize Size is ", filteredList == null ? "null" : (filteredList.size() + "***listView : " + listView.getVisibility()));
        // Replaces the adapter's rows with the filtered programs.
        listAdapter.updateItems(filteredList);
    }

    /**
     * Removes duplicates by passing the ids through a HashSet and refilling the same list, which
     * is also returned. For [5, 3, 5] the list ends with the two values 3 and 5, in the set's
     * iteration order rather than the input order.
     */
    private List<Integer> getUniqePostId(List<Integer> gotList) {
        Set<Integer> set = new HashSet<Integer>();
        set.addAll(gotList);
        gotList.clear();
        gotList.addAll(set);
        return gotList;
    }
}
