/*
 * Changes no paging behavior; the two standard constructors only forward, so it can be created in
 * code or inflated from a layout.
 */
package ir.talbetro.customui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the full-screen photo pages (PhotoView); it pages like any ViewPager.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
