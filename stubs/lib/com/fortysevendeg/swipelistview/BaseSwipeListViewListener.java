/*
 * Stand-in for SwipeListView's base listener (BaseSwipeListViewListener, 47deg SwipeListView,
 * com.fortysevendeg.swipelistview), which is not served here; written from its callers,
 * tv.alvalia.programlist.ProgramListFragment and tv.alvalia.alarm.AlarmListFragment.
 * Every event does nothing unless a subclass overrides it.
 */
package com.fortysevendeg.swipelistview;

/**
 * Three events only here; the library's listener also has onClosed, onDismiss and more.
 */
public class BaseSwipeListViewListener {
    /** A row was swiped open, to the right when toRight is true. */
    public void onOpened(int position, boolean toRight) {
    }

    /** The front view of a row was tapped. */
    public void onClickFrontView(int position) {
    }

    /** The back view of an open row was tapped where the front view does not cover it. */
    public void onClickBackView(int position) {
    }
}
