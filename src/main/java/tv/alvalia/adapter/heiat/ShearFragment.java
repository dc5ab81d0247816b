/*
 * Shows one tab of programs that the user can narrow with up to three filters: a category and two
 * subcategories. onCreateView loads every post under the page's parentId, binds the posts to a
 * VirtualHeiatProgramAdapter and opens a tapped program through the hosting BaseActivity.
 * refreshList turns each non-null filter into HeiatCategory rows and intersects the row lists of
 * the filters given. It then deduplicates their post ids and replaces the adapter items with the
 * matching programs. Scroll gestures hide or show VirtualHeiatFragment's tab strip. The view,
 * list, adapter, empty view, tab strip and context are static fields shared by all instances and
 * set by the latest onCreateView.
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

public class ShearFragment extends HeiatBaseFragment implements ObservableScrollViewCallbacks {
    public static final String ARG_PAGE = "parentId";
    /**
     * Filter title meaning "all rows under a parent" rather than a match on one filter id or
     * title.
     */
    final String ALL = "همه";

    private int parentId;
    static VirtualHeiatProgramAdapter listAdapter;
    static ObservableListView listView;
    private static PagerSlidingTabStrip tabStrip;
    static View view;
    static View emptyView;
    static Context context;
    BaseActivity activity;

    //factory

    public static ShearFragment newInstance(int page) {
        // Puts the page into the arguments Bundle. onCreate depends on this, since getArguments is
        // null for a fragment made without setArguments.
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        ShearFragment fragment = new ShearFragment();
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


        view = inflater.inflate(R.layout.heiat_page, container, false);
        listView = (ObservableListView) view.findViewById(R.id.listViewVirt);

        // activity and listView must be set before configEmptyView, which uses activity for fonts
        // and attaches the empty view to listView.
        activity = (BaseActivity) getActivity();
        context = getActivity();
        configEmptyView();
        // Initial content is every post whose parentId1 equals this page's parentId.
        final List<Program> programList = DataBaseAccess.getInstance().findAllHeiatPosts("parentId1="
                + parentId, null, true);
        tabStrip = VirtualHeiatFragment.getPagerTabStrip();
        listAdapter = new VirtualHeiatProgramAdapter(getActivity(), programList);
        try {
            listView.setScrollViewCallbacks(this);
            listView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                            // Takes the tapped program from programList as loaded at creation. The
                            // size check avoids a lookup when that list is empty.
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

    public void onScrollChanged(int i, boolean b, boolean b2) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // UP hides a visible tab strip with the slide-up animation, and DOWN reveals a hidden one.
        // Other scroll states change nothing.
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
     * Plays the animation on v and then marks v GONE. animation2 is identical except it marks v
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
    public void updateData(FilterItem category, FilterItem subCategory, FilterItem subCategory2) {
    }

    public void refreshList(FilterItem category, FilterItem subCategory1, FilterItem subCategory2) {


        List<Integer> postIds;
        postIds = new ArrayList<Integer>();
        List<HeiatCategory> programListRows;
        List<HeiatCategory> categoryRows = new ArrayList<>();
        List<HeiatCategory> subCategory1Rows = new ArrayList<>();
        List<HeiatCategory> subCategory2Rows = new ArrayList<>();
        // Each flag records that its filter was given. This lets the branch chain below tell a
        // filter whose query returned no rows apart from a filter that was absent.
        boolean forCat = false, forSub1 = false, forSub2 = false;
        if (category != null) {
            // For the category, ALL loads every row with ParentId1 389. Any other title loads the
            // rows whose filterId1 equals filteritem.
            if (category.title.equals(ALL)) {
                categoryRows = DataBaseAccess.getInstance().findAll(HeiatCategory.class,
                        "ParentId1= 389", null);

            } else {
                categoryRows = DataBaseAccess.getInstance().findAll(HeiatCategory.class,
                        "filterId1=" + category.filteritem, null);
            }
            forCat = true;
        }
        if (subCategory1 != null) {
            // For a subcategory, ALL loads the rows whose ParentId equals the item's parentId. Any
            // other title matches row titles exactly, with each single quote doubled for the SQL
            // string literal, so a title a'b is sent as 'a''b'.
            if (subCategory1.title.equals(ALL)) {
                subCategory1Rows = DataBaseAccess.getInstance().findAll(HeiatCategory.class,
                        "ParentId=" + subCategory1.parentId, null);
            } else {
                subCategory1Rows = DataBaseAccess.getInstance().findAll(HeiatCategory.class,
                        "title ='" + subCategory1.title.replace("'", "''") + "'", null);
            }
            forSub1 = true;
        }
        if (subCategory2 != null) {
            if (subCategory2.title.equals(ALL)) {
                subCategory2Rows = DataBaseAccess.getInstance().findAll(HeiatCategory.class,
                        "ParentId=" + subCategory2.parentId, null);
            } else {
                subCategory2Rows = DataBaseAccess.getInstance().findAll(HeiatCategory.class,
                        "title ='" + subCategory2.title.replace("'", "''") + "'", null);
            }
            forSub2 = true;
        }

        // keep only the rows shared by every selected filter
        if ((forCat == true) && (forSub1 == true) && (forSub2 == true)) {
            // retainAll keeps the elements of categoryRows that have an equal element in the other
            // list, so the result depends on HeiatCategory equality. Rows kept stay in
            // categoryRows' order, duplicates included.
            categoryRows.retainAll(subCategory1Rows);
            categoryRows.retainAll(subCategory2Rows);
            programListRows = categoryRows;
            for (int i = 0; i < programListRows.size(); i++) {
                postIds.add(programListRows.get(i).postId);
            }
        } else if ((forCat == true) && (forSub1 == true)) {
            categoryRows.retainAll(subCategory1Rows);
            programListRows = categoryRows;
            for (int i = 0; i < programListRows.size(); i++) {
                postIds.add(programListRows.get(i).postId);
            }
        } else if ((forSub1 == true) && (forSub2 == true)) {
            subCategory1Rows.retainAll(subCategory2Rows);
            programListRows = subCategory1Rows;
            for (int i = 0; i < programListRows.size(); i++) {
                postIds.add(programListRows.get(i).postId);
            }
        } else if ((forCat == true) && (forSub2 == true)) {
            categoryRows.retainAll(subCategory2Rows);
            programListRows = categoryRows;
            for (int i = 0; i < programListRows.size(); i++) {
                postIds.add(programListRows.get(i).postId);
            }
        } else if (forCat == true) {
            programListRows = categoryRows;
            for (int i = 0; i < programListRows.size(); i++) {
                postIds.add(programListRows.get(i).postId);
            }
        } else if (forSub1 == true) {
            programListRows = subCategory1Rows;
            for (int i = 0; i < programListRows.size(); i++) {
                postIds.add(programListRows.get(i).postId);
            }
        } else if (forSub2 == true) {
            programListRows = subCategory2Rows;
            for (int i = 0; i < programListRows.size(); i++) {
                postIds.add(programListRows.get(i).postId);
            }
        } else
            Log.e("SomeThing is Wrong in showing PopUp", "");

        // If listView exists but is not shown, it is only made visible. Otherwise, including when
        // it is already shown, it is fetched again from the static view before being made visible.
        if (listView != null && !listView.isShown()) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView = (ObservableListView) view.findViewById(R.id.listViewVirt);
            listView.setVisibility(View.VISIBLE);
        }
        // When no filter was selected, postIds is empty here and findProgram receives an empty
        // list. The result order is the HashSet's iteration order.
        postIds = getUniqePostId(postIds);

        // Loads the Program records for the deduplicated ids.
        List<Program> filteredList = DataBaseAccess.getInstance().findProgram(postIds);

        Log.e(" tagSize Size is ", filteredList == null ? "null" : (filteredList.size() + "**ListView : " + listView.getVisibility()));
        // Replaces the adapter's items, so the list redraws with the filtered programs.
        listAdapter.updateItems(filteredList);
    }

    /**
     * Deduplicates in place through a HashSet and returns the same list object. [7, 2, 7] ends as
     * the two values 2 and 7, in set iteration order.
     */
    private List<Integer> getUniqePostId(List<Integer> gotList) {
        Set<Integer> set = new HashSet<Integer>();
        set.addAll(gotList);
        gotList.clear();
        gotList.addAll(set);
        return gotList;
    }

    public void configEmptyView() {
        // Finds the empty-state view and its label and icon, and applies the Persian and custom
        // fonts to the two text views.
        emptyView = view.findViewById(R.id.heiatListFragmentListEmptyView);
        TextView textFilterEmptyLabel = (TextView) emptyView.findViewById(R.id.heiatListFragmentEmptySelectFilterLabel);
        Helper.getInstance().setPersianFont(activity, textFilterEmptyLabel);
        TextView textFilterEmptyIcon = (TextView) emptyView.findViewById(R.id.heiatListFragmentEmptySelectFilterIcon);
        Helper.getInstance().setCustomFont(activity, textFilterEmptyIcon);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // listView shows emptyView instead of rows whenever its adapter is empty. The list is then
        // registered with VirtualHeiatFragment.
        listView.setEmptyView(emptyView);
        VirtualHeiatFragment.addListToHashMap(listView);
    }

    /**
     * Compares two string lists as multisets: sorted copies are compared, so order is ignored but
     * repeat counts matter. ["b","a"] equals ["a","b"], while ["a","a","b"] and ["a","b","b"]
     * differ. Both null counts as equal. The inputs are not reordered.
     */
    public boolean equalLists(List<String> a, List<String> b) {
        // Check for sizes and nulls
        if (a == null && b == null) return true;
        // Short-circuiting means a.size() and b.size() are read only after both lists are known to
        // be non-null.
        if ((a == null && b != null) || (a != null && b == null) || (a.size() != b.size())) {
            return false;
        }
        // Sort and compare the two lists
        List<String> sortedA = new ArrayList<String>(a);
        ArrayList<String> sortedB = new ArrayList<String>(b);
        Collections.sort(sortedA);
        Collections.sort(sortedB);
        return sortedA.equals(sortedB);
    }
}
