/*
 * Holds the slider pager and its circle indicator for the header row, along with the
 * MainPageAdapter that created it.
 */
package ir.selrovik.app.adapter;

import android.support.v4.view.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

class MainPageHeaderHolder {

    final MainPageAdapter adapter;

    ViewPager slider;
    CirclePageIndicator indicator;

    MainPageHeaderHolder(MainPageAdapter adapter) {
        this.adapter = adapter;
    }
}
