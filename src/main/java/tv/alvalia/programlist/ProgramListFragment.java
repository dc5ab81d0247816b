/*
 * Abstract fragment that shows a swipeable list of programs grouped by date, filtered by a primary
 * and an optional secondary filter item that subclasses supply. Filters are picked either from an
 * inline list, when the inflated layout contains one, or, in the compact layout, from drop-down
 * popups anchored to the action bar's right button. Every pick stores the item in
 * selectedFilterItem or secondSelectedFilterItem, updates the action bar titles and calls
 * refreshList, which builds a new program adapter from getProgramsByDates. onAttach must store the
 * activity before onCreateView and onSelect run, because the font helpers and popups use it.
 */
package tv.alvalia.programlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.base.BaseFragment;
import tv.alvalia.base.IActionBarRightButtonClickListener;
import tv.alvalia.model.Program;
import tv.alvalia.tour.TourHelper;

public abstract class ProgramListFragment extends BaseFragment {
    View view;
    BaseActivity activity;
    private ListView filterList;
    private ListView popupListView;
    View hintView;
    /**
     * Current primary filter. While it and the secondary filter are both null, onSelect opens the
     * chooser and dataUpdated does nothing.
     */
    ProgramListFragment.FilterItem selectedFilterItem = null;
    /**
     * Secondary filter, set only from the second popup; either filter may still be null when the
     * list is refreshed.
     */
    ProgramListFragment.FilterItem secondSelectedFilterItem = null;
    SwipeListView programListView;

    public ProgramListFragment() {
    }

    public abstract String getActionBarSubtitleCategory();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.program_list_fragment, container, false);
        this.filterList = (ListView)this.view.findViewById(R.id.programListFragmentFilterList);
        // Only below Jelly Bean is the pattern drawable tiled in code and set as the root
        // background.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            BitmapDrawable drawable = (BitmapDrawable)this.view.getResources().getDrawable(R.drawable.menu_pattern);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            this.view.setBackgroundDrawable(drawable);
        }


        this.programListView = (SwipeListView)this.view.findViewById(R.id.tvProgramList);
        // A front tap selects the program from the current adapter, so it relies on refreshList
        // having set one; opening a row closes every other open row, so at most one stays swiped
        // open.
        this.programListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            public void onClickFrontView(int position) {
                Program item = (Program) programListView.getAdapter().getItem(position);
                activity.selectProgram(item, true, true);
                return;
            }

            public void onClickBackView(int position) {
            }

            public void onOpened(int position, boolean toRight) {
                super.onOpened(position, toRight);
                programListView.closeOtherOpenedItems(position);
            }
        });

        // isCompactView reads filterList, so the lookup above must run before this hint setup and
        // the check below.
        this.configSelectHint();
        // Only the wide layout's category label and text get the Persian font and the subclass's
        // category string.
        if(!this.isCompactView()) {
            Helper.getInstance().setPersianFont(this.activity, (TextView)this.view.findViewById(R.id.programListFragmentCategorizedLabel));
            TextView categorizedText = (TextView)this.view.findViewById(R.id.programListFragmentCategorizedText);
            Helper.getInstance().setPersianFont(this.activity, categorizedText);
            categorizedText.setText(this.getActionBarSubtitleCategory());
        }

        return this.view;
    }

    /**
     * The empty view is attached only from refreshList, so the empty message can appear only after
     * a filter is chosen; before that the select hint is shown instead.
     */
    private void configEmptyListView() {
        View emptyView = this.view.findViewById(R.id.programListFragmentListEmptyView);
        Helper.getInstance().setPersianFont(this.activity, (TextView)emptyView.findViewById(R.id.programListFragmentEmptySelectFilterLabel));
        Helper.getInstance().setCustomFont(this.activity, (TextView)emptyView.findViewById(R.id.programListFragmentEmptySelectFilterIcon));
        this.programListView.setEmptyView(emptyView);
    }

    /**
     * The hint icon always gets the custom font; in the compact layout it is also rotated, and
     * only in the wide layout does the label get the Persian font.
     */
    private void configSelectHint() {
        this.hintView = this.view.findViewById(R.id.programListFragmentSelectFilterHint);
        TextView selectHint = (TextView)this.hintView.findViewById(R.id.programListFragmentSelectFilterHintIcon);
        Helper.getInstance().setCustomFont(this.activity, selectHint);
        if(!this.isCompactView()) {
            Helper.getInstance().setPersianFont(this.activity, (TextView)this.hintView.findViewById(R.id.programListFragmentSelectFilterHintLabel));
        } else {
            Helper.rotate300(this.getActivity(), selectHint);
        }

    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity)activity;
    }

    /**
     * Compact means the layout has no inline filter list; every choice between popup and inline
     * list rests on this null check.
     */
    final boolean isCompactView() {
        return this.filterList == null;
    }

    /**
     * Builds a fresh popup on each call and overwrites popupListView, so setCheckedItem marks the
     * stored selection in the new list.
     */
    public void showPopup() {
        this.activity.actionBarRightButtonState(true);
        LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.popup_dialog, null, false);
        // -2 is WRAP_CONTENT for both width and height, so the popup sizes to its list.
        final PopupWindow popup = new PopupWindow(popupView, -2, -2);
        popup.setAnimationStyle(R.style.programListDropDownAnimation);
        this.popupListView = (ListView)popupView.findViewById(R.id.popupDialogListView);
        this.popupListView.setAdapter(this.createFilterListAdapter());
        this.setCheckedItem();
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // An empty bitmap gives the popup a non-null background, which PopupWindow needs before
        // touches outside it dismiss it.
        BitmapDrawable bitmap = new BitmapDrawable(this.activity.getResources());
        popup.setBackgroundDrawable(bitmap);
        final PopupWindow popupWindow1 = popup;
        // On dismissal the button state is reset, and in the compact layout, while no program
        // adapter is set yet, the hint icon is shown again so the user still sees where to choose.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                activity.actionBarRightButtonState(false);
                if (isCompactView() && (programListView == null || programListView.getAdapter() == null) && view != null) {
                    if (hintView == null) {
                        hintView = view.findViewById(R.id.programListFragmentSelectFilterHint);
                    }
                    hintView.findViewById(R.id.programListFragmentSelectFilterHintIcon).setVisibility(View.VISIBLE);
                }
                popupWindow1.dismiss();
            }
        });
        final PopupWindow popupWindow2 = popup;
        this.popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a pick, the popup closes and the list refreshes; if the secondary button
                // is visible the second popup opens at once, so both filters can be chosen in one
                // pass.
                selectedFilterItem = (FilterItem)parent.getItemAtPosition(position);
                changeActionBarTitles();
                popupWindow2.dismiss();
                refreshList();
                if (activity.getSecRightActionButton().isShown()) {
                    showSecondPopup();
                }

            }
        });
        popup.showAsDropDown(this.getPopupButton());
    }

    /**
     * Mirrors showPopup for the secondary filter list and the secondary button state, but anchors
     * to the same primary right button and does not chain to another popup.
     */
    public void showSecondPopup() {
        this.activity.actionBarSecRightButtonState(true);
        LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.popup_dialog, null, false);
        final PopupWindow popup = new PopupWindow(popupView, -2, -2);
        popup.setAnimationStyle(R.style.programListDropDownAnimation);
        this.popupListView = (ListView)popupView.findViewById(R.id.popupDialogListView);
        this.popupListView.setAdapter(this.createSecFilterListAdapter());
        this.setCheckedItemSec();
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        BitmapDrawable bitmap = new BitmapDrawable(this.activity.getResources());
        popup.setBackgroundDrawable(bitmap);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                activity.actionBarSecRightButtonState(false);

                if (isCompactView() && (programListView == null || programListView.getAdapter() == null) && view != null) {
                    if (hintView == null) {
                        hintView = view.findViewById(R.id.programListFragmentSelectFilterHint);
                    }
                    hintView.findViewById(R.id.programListFragmentSelectFilterHintIcon).setVisibility(View.VISIBLE);
                }

            }
        });
        final PopupWindow popupWindow = popup;
        this.popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                secondSelectedFilterItem = (FilterItem)parent.getItemAtPosition(position);

                changeActionBarTitles();
                popupWindow.dismiss();
                refreshList();

            }
        });
        popup.showAsDropDown(this.getPopupButton());
    }

    /**
     * Matching uses FilterItem.equals, so a freshly built item with the same title and parentId as
     * the stored one is checked.
     */
    private void setCheckedItemSec() {
        if (this.secondSelectedFilterItem != null) {
            List popupItems = this.getSecPopupItems();

            for(int i = 0; i < popupItems.size(); ++i) {
                if(((FilterItem)popupItems.get(i)).equals(this.secondSelectedFilterItem)) {
                    this.popupListView.setItemChecked(i, true);
                }
            }
        }

    }

    private void setCheckedItem() {
        if (this.selectedFilterItem != null) {
            List popupItems = this.getPopupItems();

            for (int i = 0; i < popupItems.size(); ++i) {
                if (((FilterItem) popupItems.get(i)).equals(this.selectedFilterItem)) {
                    this.popupListView.setItemChecked(i, true);
                }
            }
        }

    }

    final void changeActionBarTitles() {
        this.activity.changeTitle(this.getTitle());
        this.activity.changeSubtitle(this.getActionBarFullSubtitle());
    }

    private ListAdapter createFilterListAdapter() {
        return new ProgramListFragment.FilterListAdapter(this, this.getPopupItems());
    }

    private ListAdapter createSecFilterListAdapter() {
        return new ProgramListFragment.FilterListAdapter(this, this.getSecPopupItems());
    }

    /**
     * Hides the hint, attaches the empty view and builds a new adapter from both filters, either
     * of which may be null; the alarm listener closes swiped rows once an alarm is set.
     */
    final void refreshList() {
        if (this.hintView != null) {
            this.hintView.setVisibility(View.GONE);
        }

        this.configEmptyListView();
        this.programListView.setVisibility(View.VISIBLE);
        ProgramListAdapter adapter = new ProgramListAdapter(this.activity,
                this.getProgramsByDates(this.selectedFilterItem, this.secondSelectedFilterItem),
                this.showChannel(),
                new ProgramListAdapter.IAlarmSetListener() {
            public void onAlarmSet() {
                programListView.closeOpenedItems();
            }
        });
        this.programListView.setAdapter(adapter);

        // With the "ListSwipe" tour step on, it waits 400 ms and points the help at child index 1,
        // the second row on screen; with fewer than two rows getChildAt returns null and nothing
        // is shown.
        if (TourHelper.isTourOn(getMyContext(), "ListSwipe")) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    View listItem = programListView.getChildAt(1);
                    if (listItem != null)
                        TourHelper.showProgramListItemHelp(activity, listItem, R.string.tour_program_list_swipe_alarm);
                }
            }, 400L);
        }
    }

    /**
     * Subclasses return false to build the adapter without channel display.
     */
    protected boolean showChannel() {
        return true;
    }

    /**
     * LinkedHashMap keeps the date groups in the order the subclass inserts them.
     */
    protected abstract LinkedHashMap<String, List<Program>> getProgramsByDates(ProgramListFragment.FilterItem mainItem, ProgramListFragment.FilterItem secondaryItem);

    protected abstract List<ProgramListFragment.FilterItem> getPopupItems();
    protected abstract List<ProgramListFragment.FilterItem> getSecPopupItems();

    /**
     * Refreshes only once some filter is chosen; otherwise the select hint stays in place.
     */
    public void dataUpdated() {
        if (this.selectedFilterItem != null || this.secondSelectedFilterItem != null) {
            this.refreshList();
        }

    }

    /**
     * The activity is taken from the argument only when onAttach has not stored one. With no
     * filter chosen, the compact layout opens the popup after a 50 ms Handler delay and the wide
     * layout fills the inline list; showHelp runs in every case.
     */
    public void onSelect(BaseActivity activity) {
        if (this.activity == null)
            this.activity = activity;
        if(this.selectedFilterItem == null && this.secondSelectedFilterItem == null) {
            if(this.isCompactView()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showPopup();
                    }
                }, 50L);
            } else {
                this.configureFilterListView();
            }
        }

        this.showHelp();
    }

    /**
     * Inline-list picks follow the popup path without chaining to a secondary popup, then check
     * the picked row.
     */
    private void configureFilterListView() {
        this.filterList.setAdapter(this.createFilterListAdapter());
        this.filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedFilterItem = (FilterItem)parent.getItemAtPosition(position);
                changeActionBarTitles();
                refreshList();
                setCheckedFilterItem();
            }
        });
    }

    protected abstract void showHelp();

    /**
     * Uses filterList, so it applies only to the wide layout, where that list is non-null.
     */
    final void setCheckedFilterItem() {
        if(this.selectedFilterItem != null) {
            List popupItems = this.getPopupItems();

            for(int i = 0; i < popupItems.size(); ++i) {
                if(((FilterItem)popupItems.get(i)).equals(this.selectedFilterItem)) {
                    this.filterList.setItemChecked(i, true);
                }
            }
        }

    }

    protected String getTitle() {
        return "\u0644\u06cc\u0633\u062a \u0628\u0631\u0646\u0627\u0645\u0647 \u0647\u0627";
    }

    /**
     * The glyph text depends on the layout: one glyph opens the popup in compact mode, the other
     * goes with the refresh listener below.
     */
    public String getActionBarRightIconText() {
        return this.isCompactView()?"\"":"r";
    }

    public String getActionBarSecRightIconText() {
        return this.isCompactView()?this.getString(R.string.genre_icon):"r";
    }

    /**
     * In compact mode the right button opens the filter popup; otherwise it gets the refresh
     * listener from getRightButtonRefreshListener.
     */
    public IActionBarRightButtonClickListener getActionBarRightButtonClickListener() {
        return this.isCompactView()?new IActionBarRightButtonClickListener() {
            public void onClick(TextView sender) {
                showPopup();
            }
        }:this.getRightButtonRefreshListener();
    }

    public IActionBarRightButtonClickListener getActionBarSecRightButtonClickListener() {
        return new IActionBarRightButtonClickListener() {
            public void onClick(TextView sender) {
                Log.d("ProgramListFragment ", "second filter is selected");
                showSecondPopup();
            }
        };
    }

    /**
     * Both popups drop down from this primary right button.
     */
    private TextView getPopupButton() {
        return this.activity.getRightActionButton();
    }

    public String getActionBarTitle() {
        return this.getTitle();
    }

    /**
     * Returns null until a primary filter is chosen.
     */
    public String getSelectedFilterTitle() {
        return this.selectedFilterItem != null?this.selectedFilterItem.title:null;
    }

    public ListView getFilterList() {
        return this.filterList;
    }

    public View getFilterListContainer() {
        return this.view.findViewById(R.id.programListFragmentFilterListContainer);
    }

    /**
     * Keeps the first of each group of equal items in input order, equality being title plus
     * parentId; for example [A/1, B/1, A/1, A/2] gives [A/1, B/1, A/2].
     */
    public List<ProgramListFragment.FilterItem> unique(List<ProgramListFragment.FilterItem> items) {
        List uniqueData = new ArrayList();
        HashSet tempSet = new HashSet();
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            ProgramListFragment.FilterItem item = (ProgramListFragment.FilterItem)iterator.next();
            if(tempSet.add(item)) {
                uniqueData.add(item);
            }
        }

        return uniqueData;
    }

    /**
     * Backs both popups and the inline list; item ids are positions, and recycled rows get their
     * title and font set again on every bind.
     */
    class FilterListAdapter extends BaseAdapter {
        private List<ProgramListFragment.FilterItem> items = new ArrayList();
        final ProgramListFragment fragment;

        FilterListAdapter(ProgramListFragment fragment, List<ProgramListFragment.FilterItem> items) {
            this.fragment = fragment;
            this.items = items;
        }

        public int getCount() {
            return this.items.size();
        }

        public ProgramListFragment.FilterItem getItem(int i) {
            return (ProgramListFragment.FilterItem)this.items.get(i);
        }

        public long getItemId(int i) {
            return (long)i;
        }

        public View getView(int i, View v, ViewGroup viewGroup) {
            ProgramListFragment.FilterItem item = this.getItem(i);
            if(v == null) {
                v = LayoutInflater.from(this.fragment.activity).inflate(R.layout.filter_list_row, viewGroup, false);
            }

            TextView titleView = (TextView)v.findViewById(R.id.filterListRowTitle);
            titleView.setText(item.title);
            Helper.getInstance().setPersianFont(this.fragment.activity, titleView);
            return v;
        }
    }

    /**
     * Non-static inner class, so each item holds its fragment; equality ignores the fragment, so
     * lists rebuilt by the subclass still match stored selections. The two-argument constructor
     * leaves parentId at 0.
     */
    public class FilterItem {
        public String title;
        public int parentId;
        final ProgramListFragment fragment;

        public FilterItem(ProgramListFragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

        public FilterItem(ProgramListFragment fragment, String title, int parentId) {
            this.fragment = fragment;
            this.title = title;
            this.parentId = parentId;
        }

        public boolean equals(Object o) {
            if(this == o) {
                return true;
            } else if(!(o instanceof ProgramListFragment.FilterItem)) {
                return false;
            } else {
                ProgramListFragment.FilterItem that = (ProgramListFragment.FilterItem)o;
                // For example ("News", 3) equals ("News", 3) but not ("News", 0); two null titles
                // are equal when parentIds match.
                return this.parentId != that.parentId?false:(this.title != null?this.title.equals(that.title):that.title == null);
            }
        }

        /**
         * Consistent with equals: 31 times the title's hash plus parentId, with a null title
         * counting as 0, so a null title with parentId 5 hashes to 5.
         */
        public int hashCode() {
            int result = this.title != null?this.title.hashCode():0;
            result = 31 * result + this.parentId;
            return result;
        }
    }
}
