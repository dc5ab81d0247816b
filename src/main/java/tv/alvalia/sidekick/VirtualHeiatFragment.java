/*
 * Screen of four content tabs in a ViewPager with up to three cascading filters on the action bar.
 * Each popup lists category titles read from the database by level and parent id; a pick stores a
 * FilterItem and has the current tab's page fragment refreshList with all three choices. The
 * pager, adapter, fragment manager, tab index, popup windows and their flags are static, and the
 * listener classes and selector dialog reach them directly. Call order matters: onAttach supplies
 * the activity, onCreateView inflates and hides the pager, onSelect rebuilds the adapter and a
 * selector row reveals the pager.
 */
package tv.alvalia.sidekick;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.alvalia.Helper;
import tv.alvalia.adapter.TabStripFragmentPagerAdapter;
import tv.alvalia.adapter.heiat.HeiatBaseFragment;
import tv.alvalia.base.ActionBarFragment;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.base.IActionBarRightButtonClickListener;
import tv.alvalia.base.MyBaseFragment;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.HeiatCategory;

public class VirtualHeiatFragment extends MyBaseFragment {
    /**
     * The selector click listeners replace its adapter and select tabs; onCreateView and
     * doViewAgaion reassign it.
     */
    public static ViewPager viewPager;
    View view;
    static PagerSlidingTabStrip tabsStrip;
    /**
     * Static copy of the host activity, overwritten on every onCreateView.
     */
    static Activity hostActivity;
    /**
     * Shared by all three show methods: each points it at its own popup list before the matching
     * setChecked method writes check marks to it.
     */
    private ListView popupListView;
    /**
     * Replaced by doViewAgaion and by each selector row; getFragmentByPosition asks whichever
     * adapter is current for the page fragment.
     */
    static TabStripFragmentPagerAdapter pagerAdapter;
    static FragmentManager manager;
    /**
     * Indexed by tab position 0 to 3; the same index drives the subtitles and getActionBarTitle.
     */
    static String tabTitles[] = {"شعر آیینی", "مداحی", "منبر", "حدیث"};

    ActionBarFragment actionBarFragment;
    /**
     * Label of the extra row getPopupItems appends to every list, with filter id 0.
     */
    private final String ALL = "همه";
    /**
     * True while the matching window is showing; the show methods set it and build a new
     * PopupWindow only when it is false.
     */
    public static boolean popup1 = false;
    public static boolean popup2 = false;
    public static boolean popup3 = false;
    public static int currentPosition = 0;
    static PopupWindow window1;
    static PopupWindow window2;
    static PopupWindow window3;
    /**
     * Current choice per filter level, null when nothing was chosen since the last tab change; all
     * three go to refreshList together and drive the popups' check marks.
     */
    FilterItem selectedFilterItem;
    FilterItem secondSelectedFilterItem;
    FilterItem thirdSelectedFilterItem;
    /**
     * ListView per tab index, keyed by currentPosition at the time of adding; the first list added
     * for an index is kept.
     */
    public static final HashMap<Integer, ListView> listViewByTag = new HashMap<Integer, ListView>();
    public static final HashMap<Integer, HeiatBaseFragment> fragmentsByposiotion = new HashMap<Integer, HeiatBaseFragment>();
    View hintView;
    /**
     * Assigned in onAttach; the show methods and doViewAgaion use it.
     */
    BaseActivity activity;
    Dialog dialog;
    /**
     * Parent ids for the three filter levels; page selection rewrites them per tab, and these
     * defaults equal tab 0's first id and tab 1's second and third.
     */
    int oneParentId = 389;
    int twoParentId = 139;
    int thirdParentId = 141;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.virtual_selrovik_fragment, container, false);
        // The action bar is a separate fragment, found through the activity's support fragment
        // manager.
        actionBarFragment = (ActionBarFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.actionBarFragment);
        // Start with only the main filter button, matching tab 0, the default currentPosition.
        actionBarFragment.hideActionBarSecRightButton();
        actionBarFragment.hideActionBarThirdRightButton();
        hostActivity = getActivity();
        // The inflated view's context must be a FragmentActivity. Any other context throws
        // ClassCastException here.
        manager = ((FragmentActivity) view.getContext()).getSupportFragmentManager();
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setVisibility(View.GONE);
        tabsStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        Helper.getInstance().setPersianFontForIndicator(getActivity(), tabsStrip);
        // Both the tab strip and the pager get a page-change listener; the pager's also closes
        // open popups before reopening the first one.
        tabsStrip.setOnPageChangeListener(new TabsPageChangeListener(this));
        viewPager.setOnPageChangeListener(new PagerPageChangeListener(this));
        Log.e("VirtualHeiatFragment", "on create view call ");
        // When the pager has no adapter, the strip is bound later in doViewAgaion.
        if (viewPager.getAdapter() != null)
            tabsStrip.setViewPager(viewPager);
        return view;
    }

    /**
     * Keeps the first fragment registered for a position; later calls for the same position are
     * ignored.
     */
    public static void addFragmentToList(int position, HeiatBaseFragment fragment) {
        if (!fragmentsByposiotion.containsKey(position))
            fragmentsByposiotion.put(position, fragment);
    }

    /**
     * Returns the page for currentPosition from the current pagerAdapter, which doViewAgaion or a
     * selector row must already have set. The item click listeners call refreshList on the result.
     */
    public HeiatBaseFragment getFragmentByPosition() {
        Log.e("Current Positionnnnnnnnnnnn" + currentPosition, "");
        return pagerAdapter.getItem(currentPosition);
    }

    /**
     * Shows the extra filter buttons a tab supports: none on tabs 0 and 2, second and third on tab
     * 1, only the second on tab 3; other positions change nothing.
     */
    final void enableMenuItem(int position) {
        Log.e("pos is " + position, "");
        switch (position) {
            case 0:
                actionBarFragment.hideActionBarSecRightButton();
                actionBarFragment.hideActionBarThirdRightButton();
                break;
            case 1:
                actionBarFragment.showActionBarSecRightButton();
                actionBarFragment.showActionBarThirdRightButton();
                break;
            case 2:
                actionBarFragment.hideActionBarSecRightButton();
                actionBarFragment.hideActionBarThirdRightButton();

                break;
            case 3:
                actionBarFragment.showActionBarSecRightButton();
                actionBarFragment.hideActionBarThirdRightButton();
                break;
        }
    }


    @Override
    public void dataUpdated() {

    }

    /**
     * doViewAgaion reads this.activity, so onAttach must have set it before this runs; the null
     * check below only fills a missing one.
     */
    @Override
    public void onSelect(BaseActivity activity) {
        doViewAgaion();
        actionBarFragment.getRightButton().setText(R.string.channel_icon);

        if (this.activity == null)
            this.activity = activity;
        // new Handler() binds to the calling thread's Looper, so the task runs on this thread
        // about 50 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new PostDelayedTask(this), 50);

    }

    @Override
    public String getActionBarRightIconText() {
        return getString(R.string.filter_icon);
    }

    @Override
    public String getActionBarSecRightIconText() {
        return getString(R.string.filter_icon);
    }

    @Override
    public String getActionBarThirdRightIconText() {
        return getString(R.string.filter_icon);
    }

    /**
     * A new listener object is returned on each call, all pointing at this fragment.
     */
    @Override
    public IActionBarRightButtonClickListener getActionBarRightButtonClickListener() {
        return new ActionBarRightClickListener(this);
    }

    @Override
    public String getActionBarTitle() {
        return tabTitles[currentPosition];
    }

    @Override
    public String getActionBarFullSubtitle() {
        return null;
    }

    /**
     * The cast throws ClassCastException unless the host is a BaseActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public IActionBarRightButtonClickListener getActionBarSecRightButtonClickListener() {
        return new ActionBarSecRightClickListener(this);

    }

    @Override
    public IActionBarRightButtonClickListener getActionBarThirdRightButtonClickListener() {
        return new ActionBarThirdRightClickListener(this);

    }

    /**
     * Static twin of enableMenuItem that reads currentPosition and works on the given action bar;
     * the tab-to-button mapping is the same.
     */
    public static void configActionBar(ActionBarFragment actionBarFragment) {
        if (currentPosition == 0) {//sher
            actionBarFragment.hideActionBarSecRightButton();
            actionBarFragment.hideActionBarThirdRightButton();

        } else if (currentPosition == 1) {//madahi
            actionBarFragment.showActionBarSecRightButton();
            actionBarFragment.showActionBarThirdRightButton();

        } else if (currentPosition == 2) {//menbar
            actionBarFragment.hideActionBarSecRightButton();
            actionBarFragment.hideActionBarThirdRightButton();

        } else if (currentPosition == 3) {//hadis
            actionBarFragment.hideActionBarThirdRightButton();
            actionBarFragment.showActionBarSecRightButton();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Opens the first-level filter list under the main right button: mark the button active,
     * inflate a new popup layout, create window1 unless popup1 is true, fill the list for
     * parentId, check the stored choice, wire the listeners, then show it and set popup1. A reused
     * window1 keeps the content view it was built with.
     */
    public void showPopup(int parrentId) {
        activity.actionBarRightButtonState(true);
        View popupView = ((LayoutInflater) activity.getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_dialog, null, false);
        if (!popup1) {
            window1 = new PopupWindow(
                    popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window1.setAnimationStyle(R.style.programListDropDownAnimation);
        popupListView = (ListView) popupView.findViewById(R.id.popupDialogListView);

        popupListView.setAdapter(createFilterAdapter(1, parrentId));
        // Must follow the popupListView assignment above, since setCheckedItem writes to that
        // field.
        setCheckedItem(parrentId);
        window1.setOutsideTouchable(false);
        window1.setFocusable(true);
        window1.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
        window1.setOnDismissListener(new PopupOneDismissListener(this));
        popupListView.setOnItemClickListener(new PopupOneItemClickListener(this));
        // All three popups anchor below the main right button returned by getPopupButton.
        window1.showAsDropDown(getPopupButton());
        popup1 = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private ListAdapter createFilterAdapter(int level, int parentId) {
        return new FilterListAdapter(this, getPopupItems(level, parentId));
    }

    /**
     * level picks the database columns: 1 matches parentId1 and reads title1 and filterId1, 2 uses
     * the second set, and any other value the third. Rows are cut to one per title, keeping the
     * first, and an ALL row with filter id 0 is appended last. Example: level 1, parent 389, rows
     * titled A, B, A gives A, B, ALL.
     */
    private List<FilterItem> getPopupItems(int level, int parentID) {

        List<HeiatCategory> heiatCategories = null;
        if (level == 1) {
            // The selection text is plain concatenation, e.g. parentId1=389.
            heiatCategories = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "parentId1=" + parentID, null);

        } else if (level == 2) {
            heiatCategories = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "parentId2=" + parentID, null);

        } else {
            heiatCategories = DataBaseAccess.getInstance().findAll(HeiatCategory.class, "parentId3=" + parentID, null);

        }
        List<FilterItem> filterItems = new ArrayList<FilterItem>(heiatCategories.size());
        for (HeiatCategory category : heiatCategories) {
            if (level == 1) {
                filterItems.add(new FilterItem(this, parentID, category.title1, category.filterId1));

            } else if (level == 2) {
                filterItems.add(new FilterItem(this, parentID, category.title2, category.filterId2));

            } else {
                filterItems.add(new FilterItem(this, parentID, category.title3, category.filterId3));
            }
        }
        List<FilterItem> uniqueItems = unique(filterItems);
        uniqueItems.add(new FilterItem(this, parentID, ALL, 0));
        return uniqueItems;
    }


    public static void addListToHashMap(ListView list) {
        if (!listViewByTag.containsKey(currentPosition))
            listViewByTag.put(currentPosition, list);
    }


    public static ListView getListViewByPosition() {
        return listViewByTag != null && listViewByTag.size() != 0 ? listViewByTag.get(currentPosition) : null;
    }


    /**
     * Same steps as showPopup for the second level: window2, popup2, the second right button and
     * the parentId2 columns.
     */
    public void showSecondPopup(int parrentId) {
        activity.actionBarSecRightButtonState(true);
        View popupView = ((LayoutInflater) activity.getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_dialog, null, false);
        if (!popup2) {
            window2 = new PopupWindow(
                    popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window2.setAnimationStyle(R.style.programListDropDownAnimation);
        popupListView = (ListView) popupView.findViewById(R.id.popupDialogListView);
        popupListView.setAdapter(createSecFilterListAdapter(parrentId));
        setCheckedItemSec(parrentId);
        window2.setOutsideTouchable(false);
        window2.setFocusable(true);
        window2.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
        window2.setOnDismissListener(new PopupTwoDismissListener(this));
        popupListView.setOnItemClickListener(new PopupTwoItemClickListener(this));
        window2.showAsDropDown(getPopupButton());
        popup2 = true;
    }

    private ListAdapter createSecFilterListAdapter(int parrentId) {
        return new FilterListAdapter(this, getPopupItems(2, parrentId));
    }

    private ListAdapter createthirFilterListAdapter(int parrentId) {
        return new FilterListAdapter(this, getPopupItems(3, parrentId));
    }

    /**
     * Third-level counterpart of showPopup using window3, popup3 and the parentId3 columns.
     */
    public void showThirdPopup(int parrentId) {
        activity.actionBarThirdRightButtonState(true);
        View popupView = ((LayoutInflater) activity.getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_dialog, null, false);
        if (!popup3) {
            window3 = new PopupWindow(
                    popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window3.setAnimationStyle(R.style.programListDropDownAnimation);
        popupListView = (ListView) popupView.findViewById(R.id.popupDialogListView);
        popupListView.setAdapter(createthirFilterListAdapter(parrentId));
        setCheckedItemThird(parrentId);
        window3.setOutsideTouchable(false);
        window3.setFocusable(true);
        window3.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
        window3.setOnDismissListener(new PopupThreeDismissListener(this));
        popupListView.setOnItemClickListener(new PopupThreeItemClickListener(this));
        window3.showAsDropDown(getPopupButton());
        popup3 = true;
    }

    /**
     * Re-runs the level-1 query to find where the stored choice sits and checks that row. Because
     * FilterItem equals compares titles, any item with the same title matches. Nothing is checked
     * when no choice is stored.
     */
    private void setCheckedItem(int parentId) {
        if (selectedFilterItem != null) {
            List<FilterItem> items = getPopupItems(1, parentId);
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(selectedFilterItem))
                    popupListView.setItemChecked(i, true);
            }
        }
    }

    private void setCheckedItemSec(int parentId) {
        if (secondSelectedFilterItem != null) {
            List<FilterItem> items = getPopupItems(2, parentId);
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(secondSelectedFilterItem))
                    popupListView.setItemChecked(i, true);
            }
        }
    }

    private void setCheckedItemThird(int parentId) {
        if (thirdSelectedFilterItem != null) {
            List<FilterItem> items = getPopupItems(3, parentId);
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(thirdSelectedFilterItem))
                    popupListView.setItemChecked(i, true);
            }
        }
    }

    private TextView getPopupButton() {
        return activity.getRightActionButton();
    }

    public static PagerSlidingTabStrip getPagerTabStrip() {
        return tabsStrip;
    }

    /**
     * Drops later duplicates and keeps first occurrences in input order; HashSet.add returns false
     * for a title already present. Example: A, B, A, C gives A, B, C.
     */
    public List<FilterItem> unique(List<FilterItem> list) {
        List<FilterItem> newList = new ArrayList<FilterItem>();
        Set<FilterItem> set = new HashSet<FilterItem>();
        for (FilterItem item : list) {
            if (set.add(item))
                newList.add(item);
        }
        return newList;
    }

    /**
     * Runs on each onSelect: refreshes the action bar reference, finds the pager again in the view
     * from onCreateView, installs a new adapter on the activity's support fragment manager and
     * binds the tab strip to the pager.
     */
    private void doViewAgaion() {
        actionBarFragment = (ActionBarFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.actionBarFragment);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // ViewPager raises a limit below 1 to 1, so neighbouring pages are still kept.
        viewPager.setOffscreenPageLimit(0);
        pagerAdapter = new TabStripFragmentPagerAdapter(activity.getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabsStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        Log.e("VirtualHeiatFragment", "on create view call ");
        tabsStrip.setViewPager(viewPager);
    }


    /**
     * Static so it can be called without an instance, but it needs hostActivity from onCreateView.
     * Each of the four rows picks one tab, and cancelling leaves the pager as it is.
     */
    public static void showSelectorPopup() {

        // Each row's listener gets this dialog so it can dismiss it after switching tabs.
        final Dialog dialog = new Dialog(hostActivity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_selector);
        dialog.setTitle("قسمت مورد نظر را انتخاب کنید");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new SelectorCancelListener());
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        Helper.getInstance().setPersianFont(hostActivity, titleView);
        TextView optionOne = (TextView) dialog.findViewById(R.id.no1);
        Helper.getInstance().setPersianFont(hostActivity, optionOne);
        TextView optionTwo = (TextView) dialog.findViewById(R.id.no2);
        Helper.getInstance().setPersianFont(hostActivity, optionTwo);
        TextView optionThree = (TextView) dialog.findViewById(R.id.no3);
        Helper.getInstance().setPersianFont(hostActivity, optionThree);
        TextView optionFour = (TextView) dialog.findViewById(R.id.no4);
        Helper.getInstance().setPersianFont(hostActivity, optionFour);


        // Rows map to tabs in order: row one to tab 0 through row four to tab 3.
        optionOne.setOnClickListener(new SelectorOneClickListener(dialog));

        optionTwo.setOnClickListener(new SelectorTwoClickListener(dialog));

        optionThree.setOnClickListener(new SelectorThreeClickListener(dialog));

        optionFour.setOnClickListener(new SelectorFourClickListener(dialog));

        dialog.show();
    }

    /**
     * One row of a filter list: its display title, the database filter id and the parent id it was
     * queried under.
     */
    public static class FilterItem {


        public String title;
        public int filteritem;
        public int parentId;
        final VirtualHeiatFragment fragment;

        /**
         * Leaves parentId and filteritem at 0.
         */
        public FilterItem(final VirtualHeiatFragment vhf, String title) {
            fragment = vhf;
            this.title = title;

        }

        public FilterItem(final VirtualHeiatFragment vhf, int parentId, String title, int filteritem) {
            fragment = vhf;
            this.parentId = parentId;
            this.title = title;
            this.filteritem = filteritem;
        }

        // Items are compared by title only
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FilterItem that = (FilterItem) o;
            return title != null ? title.equals(that.title) : that.title == null;
        }

        /**
         * Hashes only the title, with 0 for a null title, to match equals, so the HashSet in
         * unique groups items by title.
         */
        @Override
        public int hashCode() {
            return title != null ? title.hashCode() : 0;
        }
    }

}
