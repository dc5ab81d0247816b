package tv.alvalia.utils;

import android.support.v4.view.ViewPager;
import android.support.v4.view.bn;

/**
 * Implementers must also implement bn, the same type passed to setOnPageChangeListener.
 */
public interface PageIndicator extends bn {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(bn listener);

    void notifyDataSetChanged();
}
