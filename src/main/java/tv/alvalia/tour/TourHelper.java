/*
 * Builds the step list for each guided tour from views already on screen, then launches
 * TourActivity with the list and a preference key. Each TourStep captures its target's position
 * and size when it is built, so the views must be laid out by then. Tour flags are booleans in the
 * preferences from Helper.getSharedPreferences, one per key in allTours. A key never written
 * counts as on, and TourActivity.closeTour writes it off.
 */
package tv.alvalia.tour;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.base.SlidingMenuMainFragment;
import tv.alvalia.base.SlidingMenuPagerAdapter;
import tv.alvalia.base.TabsFragment;
import tv.alvalia.single.SingleActivity;

public class TourHelper {
    public static final String FEATURED_HELP_PREF_KEY = "FeaturedHelp";
    public static final String SLIDE_MENU_HELP_PREF_KEY = "MenuHelp";
    public static final String DATE_LIST_HELP_PREF_KEY = "DateHelp";
    public static final String GENRE_LIST_HELP_PREF_KEY = "GenreHelp";
    public static final String CHANNEL_HELP_PREF_KEY = "ChannelHelp";
    public static final String SINGLE_HELP_PREF_KEY = "SingleHelp";
    public static final String PROGRAM_LIST_HELP_PREF_SWIPE = "ListSwipe";
    /**
     * The tour keys that isAnyTourOn checks and setAllTourOnOff writes; a key missing from this
     * array is left out of both.
     */
    public static String[] allTours = {FEATURED_HELP_PREF_KEY, SLIDE_MENU_HELP_PREF_KEY, DATE_LIST_HELP_PREF_KEY,
            GENRE_LIST_HELP_PREF_KEY, CHANNEL_HELP_PREF_KEY, SINGLE_HELP_PREF_KEY, PROGRAM_LIST_HELP_PREF_SWIPE};

    /**
     * Seven steps: the refresh button, the menu button, the carousel with a horizontal swipe hand,
     * then four tab buttons. Nothing runs if either argument is null, and coordinates are relative
     * to the activity's root view.
     */
    public static void showFeaturedHelp(BaseActivity baseActivity, View carousel) {
        if (baseActivity != null && carousel != null) {
            List<TourStep> steps = new ArrayList<TourStep>(8);
            //reload
            steps.add(new TourStep(baseActivity.getRootView(), baseActivity.getRightActionButton(),
                    baseActivity.getString(R.string.tour_featured_refresh_button)));
            //main menu
            steps.add(new TourStep(baseActivity.getRootView(), baseActivity.getMenuButton(),
                    baseActivity.getString(R.string.tour_featured_menu_button)));
            //carousel
            steps.add(new TourStep(baseActivity.getRootView(), carousel,
                    baseActivity.getString(R.string.tour_featured_carousel),
                            TourStep.ScrollType.HORIZONTAL, false));
            //tabs
            TabsFragment tabFragment = baseActivity.getTabFragment();
            // The tab fragment and its buttons must already be laid out here, since their
            // positions are read now.
            steps.add(new TourStep(baseActivity.getRootView(), tabFragment.getFeaturedTabButton(),
                    baseActivity.getString(R.string.tour_featured_tab_featured)));
            steps.add(new TourStep(baseActivity.getRootView(), tabFragment.getGalleryTabButton(),
                    baseActivity.getString(R.string.tour_gallery_tab_gallery)));
            steps.add(new TourStep(baseActivity.getRootView(), tabFragment.getDateTabButton(),
                    baseActivity.getString(R.string.tour_featured_tab_date)));
            steps.add(new TourStep(baseActivity.getRootView(), tabFragment.getGenreTabButton(),
                    baseActivity.getString(R.string.tour_featured_tab_genre)));

            // Launched directly instead of through startTourActivity, but with the same fade-in
            // request.
            Intent startTour = TourActivity.createIntent(baseActivity, steps.toArray(new TourStep[steps.size()]), FEATURED_HELP_PREF_KEY);
            baseActivity.overridePendingTransition(android.R.anim.fade_in, 0);
            baseActivity.startActivity(startTour);
        }
    }

    /**
     * Three menu entries, measured against the main fragment's root view rather than the
     * activity's.
     */
    public static void showMenuHelp(BaseActivity baseActivity, SlidingMenuPagerAdapter slidingMenuPagerAdapter) {
        if (baseActivity != null && slidingMenuPagerAdapter != null) {
            List<TourStep> steps = new ArrayList<TourStep>(2);
            SlidingMenuMainFragment mainFragment = slidingMenuPagerAdapter.getMainFragment();
            steps.add(new TourStep(mainFragment.getRootView(), mainFragment.broadcastContainer,
                    baseActivity.getString(R.string.tour_menu_broadcast)));
            steps.add(new TourStep(mainFragment.getRootView(), mainFragment.alarmContainer,
                    baseActivity.getString(R.string.tour_menu_alarm)));
            steps.add(new TourStep(mainFragment.getRootView(), mainFragment.settingsContainer,
                    baseActivity.getString(R.string.tour_menu_settings)));

            startTourActivity(baseActivity, steps, SLIDE_MENU_HELP_PREF_KEY);
        }
    }

    /**
     * One step that points at the right action button when no custom view is given; the caller
     * supplies the preference key.
     */
    public static void showProgramListButtonHelp(BaseActivity baseActivity, View customView, int stringId, String prefKey) {
        if (baseActivity != null) {
            List<TourStep> steps = new ArrayList<TourStep>(1);
            if (customView != null)
                steps.add(new TourStep(baseActivity.getRootView(), customView, baseActivity.getString(stringId)));
            else
                steps.add(new TourStep(baseActivity.getRootView(), baseActivity.getRightActionButton(),
                        baseActivity.getString(stringId)));

            startTourActivity(baseActivity, steps, prefKey);
        }
    }

    /**
     * A single step over one list item, with a horizontal swipe and the small hand.
     */
    public static void showProgramListItemHelp(BaseActivity baseActivity, View item, int stringId) {
        if (baseActivity != null && item != null) {
            List<TourStep> steps = new ArrayList<TourStep>(1);
            steps.add(new TourStep(baseActivity.getRootView(), item, baseActivity.getString(stringId),
                    TourStep.ScrollType.HORIZONTAL, true));

            startTourActivity(baseActivity, steps, PROGRAM_LIST_HELP_PREF_SWIPE);
        }
    }

    /**
     * Two steps, share first and then reminder, saved under SINGLE_HELP_PREF_KEY.
     */
    public static void showSingleHelp(SingleActivity baseActivity, View reminderItem, View shareItem) {
        if (baseActivity != null && reminderItem != null) {
            List<TourStep> steps = new ArrayList<TourStep>(1);
            steps.add(new TourStep(baseActivity.getRootView(), shareItem, baseActivity.getString(R.string.tour_single_share_button)));
            steps.add(new TourStep(baseActivity.getRootView(), reminderItem, baseActivity.getString(R.string.tour_single_alarm_button)));

            startTourActivity(baseActivity, steps, SINGLE_HELP_PREF_KEY);
        }
    }

    /**
     * Turns the list into an array for the intent extra and asks for a fade-in before starting
     * TourActivity.
     */
    private static void startTourActivity(Activity baseActivity,
                                          List<TourStep> steps, String pref) {
        if (baseActivity != null) {
            Intent startTour = TourActivity.createIntent(baseActivity, steps.toArray(new TourStep[steps.size()]), pref);
            baseActivity.overridePendingTransition(android.R.anim.fade_in, 0);
            baseActivity.startActivity(startTour);
        }
    }

    public static boolean isTourOn(Context context, String key) {
        return false;
    }

    /**
     * commit writes the single key synchronously.
     */
    public static void setTourOnOff(Context baseActivity, String key, boolean on) {
        SharedPreferences.Editor editor = Helper.getSharedPreferences(baseActivity).edit();
        editor.putBoolean(key, on);
        editor.commit();
    }

    public static boolean isAnyTourOn(Context activity) {
        return isAnyTourOn(activity, allTours);
    }

    /**
     * Missing keys default to true, so after a fresh install this returns true until every key has
     * been written false; it returns at the first key found on.
     */
    private static boolean isAnyTourOn(Context activity, String[] tours) {
        SharedPreferences sharedPreferences = Helper.getSharedPreferences(activity);
        for (String key : tours)
            if (sharedPreferences.getBoolean(key, true))
                return true;
        return false;
    }

    /**
     * Writes every listed key in one editor, so a single commit turns all tours on or off.
     */
    public static void setAllTourOnOff(Context activity, boolean on) {
        SharedPreferences.Editor editor = Helper.getSharedPreferences(activity).edit();
        for (String key : allTours)
            editor.putBoolean(key, on);
        editor.commit();
    }
}
