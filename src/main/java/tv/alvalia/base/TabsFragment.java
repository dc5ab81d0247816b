/*
 * Draws a tab bar with five tabs numbered 2 to 6 and highlights the selected one by swapping
 * background drawables. The gallery (5) and heiat (6) tabs carry count badges taken from the
 * static counters in Splash. selectedTabNumber holds the current tab, and selectTab is the only
 * method that changes it: it tells the host BaseActivity, then moves the highlight. The getters
 * let other code reach tab containers in the inflated view.
 */
package tv.alvalia.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.sidekick.Splash;

public class TabsFragment extends Fragment {
    /**
     * Created in onCreateView; selectTab reads them, so it must not run before the view exists.
     */
    BadgeView galleryBadge,heiatBadge;
    /**
     * Set in onCreateView by casting the host, so the host must be a BaseActivity.
     */
    private BaseActivity activity;
    private View view;
    private LinearLayout llGallery;

    /**
     * Tab 4 is highlighted when the view is built, and the activity is not notified of this
     * default.
     */
    public static final int DEFAULT_SELECTED_TAB = 4;
    public static int wiich_tab = -1;

    /**
     * onCreateView highlights whatever this holds, so if the same instance builds its view again
     * it shows the last selected tab instead of the default.
     */
    private int selectedTabNumber = DEFAULT_SELECTED_TAB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();

        view = inflater.inflate(R.layout.tabs_fragment, container);

        Helper.getInstance().setCustomFont(activity, (TextView) view.findViewById(R.id.tab2));
        Helper.getInstance().setCustomFont(activity, (TextView) view.findViewById(R.id.tab3));
        Helper.getInstance().setCustomFont(activity, (TextView) view.findViewById(R.id.tab4));
        Helper.getInstance().setGalleryFont(activity, (TextView) view.findViewById(R.id.tabg));
        Helper.getInstance().setGalleryFont(activity, (TextView) view.findViewById(R.id.tabHeiat));
        View galleryTab = view.findViewById(R.id.tabg);
        galleryBadge = new BadgeView(getActivity(), galleryTab);
        // A badge appears only for a count above zero; for example, a count of 3 shows "3", while
        // 0 leaves the badge hidden.
        if (Splash.diffrent_gallery > 0) {
            galleryBadge.setText(String.valueOf(Splash.diffrent_gallery));
            galleryBadge.setBadgeMargin(2, 2);
            galleryBadge.show();

        }
        View heiatTab = view.findViewById(R.id.tabHeiat);
        heiatBadge = new BadgeView(getActivity(), heiatTab);
        if (Splash.diffrent_heiat > 0) {
            heiatBadge.setText(String.valueOf(Splash.diffrent_heiat));
            heiatBadge.setBadgeMargin(2, 2);
            heiatBadge.show();

        }

        // This only sets the background; the activity hears of a tab only through selectTab.
        selectBackground(selectedTabNumber);
        llGallery = (LinearLayout)view.findViewById(R.id.llTabbedFragmentGallery);
        llGallery.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The numbers passed here must match the cases in selectBackground and
                // unselectBackground: 5 is the gallery and 6 is heiat.
                selectTab(5);
            }
        });

        view.findViewById(R.id.llTabbedFragmentVirtualHeiat).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                selectTab(6);
            }
        });

        view.findViewById(R.id.tabbedFragmentTab2Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });

        view.findViewById(R.id.tabbedFragmentTab3Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
            }
        });

        view.findViewById(R.id.tabbedFragmentTab4Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(4);
            }
        });

        return view;
    }

    /**
     * Picking 5 or 6 hides its badge whenever that badge is shown, even if the tab is
     * already selected. The activity is told only when the tab actually changes.
     */
    final void selectTab(int number) {
        if (number == 5 && galleryBadge.isShown()) {
            galleryBadge.hide();
        }
        if (number == 6 && heiatBadge.isShown()) {
            heiatBadge.hide();
        }
        // For example, with 4 selected, a tap on 5 calls activity.selectTab(5), resets tab 4 to
        // the selector, highlights the gallery and stores 5. A second tap on 5 skips this block.
        if (selectedTabNumber != number) {
            activity.selectTab(number);

            // unselectBackground reads selectedTabNumber, so it must run before the field is
            // updated below.
            unselectBackground();
            selectBackground(number);

            selectedTabNumber = number;
        }
    }

    /**
     * Numbers outside 2 to 6 match no case, so nothing is highlighted.
     */
    private void selectBackground(int tabNumber) {
        switch (tabNumber) {
            case 2:
                view.findViewById(R.id.tabbedFragmentTab2Container).setBackgroundResource(R.drawable.tab_layered_background_selected);
                break;
            case 3:
                view.findViewById(R.id.tabbedFragmentTab3Container).setBackgroundResource(R.drawable.tab_layered_background_selected);
                break;
            case 4:
                view.findViewById(R.id.tabbedFragmentTab4Container).setBackgroundResource(R.drawable.tab_layered_background_selected);
                break;
            case 5:
                view.findViewById(R.id.llTabbedFragmentGallery).setBackgroundResource(R.drawable.tab_layered_background_selected);
                break;
            case 6:
                view.findViewById(R.id.llTabbedFragmentVirtualHeiat).setBackgroundResource(R.drawable.tab_layered_background_selected);
                break;
        }
    }

    /**
     * Restores the normal selector drawable on the tab stored in selectedTabNumber, so it must run
     * before the field changes.
     */
    private void unselectBackground() {
        switch (selectedTabNumber) {
            case 2:
                view.findViewById(R.id.tabbedFragmentTab2Container).setBackgroundResource(R.drawable.tab_layered_selector);
                break;
            case 3:
                view.findViewById(R.id.tabbedFragmentTab3Container).setBackgroundResource(R.drawable.tab_layered_selector);
                break;
            case 4:
                view.findViewById(R.id.tabbedFragmentTab4Container).setBackgroundResource(R.drawable.tab_layered_selector);
                break;
            case 5:
                view.findViewById(R.id.llTabbedFragmentGallery).setBackgroundResource(R.drawable.tab_layered_selector);
                break;
            case 6:
                view.findViewById(R.id.llTabbedFragmentVirtualHeiat).setBackgroundResource(R.drawable.tab_layered_selector);
            default:
                break;
        }
    }

    /**
     * These getters use the view set in onCreateView and fail on a null view before it has run.
     */
    public View getFeaturedTabButton() {
        return view.findViewById(R.id.tabbedFragmentTab4Container);
    }

    public View getGalleryTabButton() {
        return view.findViewById(R.id.llTabbedFragmentGallery);
    }

    public View getDateTabButton() {
        return view.findViewById(R.id.tabbedFragmentTab3Container);
    }

    public View getGenreTabButton() {
        return view.findViewById(R.id.tabbedFragmentTab2Container);
    }

}
