/*
 * Callback contract between the carousel adapter and whatever hosts its pager; the interface holds
 * no state.
 */
package net.beltevia.android.simpleinfinitecarousel;

import android.support.v4.view.ViewPager;

/**
 * The container of a carousel pager: gives the adapter its pager (for the page fragment tags) and
 * is told which page became the selected one.
 */
public interface PagerContainer {
	ViewPager getPager();

	void onSelectFeatured(int position);
}
