package tv.alvalia.utils;

import android.support.v4.view.ViewPager;

/**
 * Implementers must also implement ViewPager.OnPageChangeListener, the same type passed to setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
