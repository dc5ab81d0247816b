/*
 * Measures and paints a row of equal lines, one per adapter page, from the bound ViewPager's
 * adapter count and the currentPage index. setViewPager must be called first: it registers this
 * view as the pager's page-change listener, and setCurrentItem throws until it has been called.
 * currentPage is kept in step by onPageSelected and setCurrentItem, while scroll events are only
 * passed on to the listener set here. notifyDataSetChanged remeasures and redraws after the
 * adapter's count changes.
 */
package tv.alvalia.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one short line per page of a ViewPager, centred, with the current page's line in the
 * selected colour. It listens to the pager itself, so a caller that needs the page events sets its
 * listener here with setOnPageChangeListener.
 */
public class LinePageIndicator extends View implements PageIndicator {
    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int UNSELECTED_COLOR = 0x88BBBBBB;

    private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gapWidth;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are fixed in dp and turned into pixels once here; for example, at density 2 each
        // line is 24 px long, with 8 px gaps and a 6 px stroke.
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gapWidth = 4 * density;
        float strokeWidth = 3 * density;
        paintUnselected.setColor(UNSELECTED_COLOR);
        paintUnselected.setStrokeWidth(strokeWidth);
        paintSelected.setColor(SELECTED_COLOR);
        paintSelected.setStrokeWidth(strokeWidth);
    }

    /**
     * Zero when no pager or no adapter is bound, so measuring and drawing work before
     * setViewPager.
     */
    private int getPageCount() {
        if (viewPager == null)
            return 0;
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0)
            return;
        // Clamped so a stale currentPage after the adapter shrinks still highlights a line; for
        // example, page 5 of 3 highlights index 2.
        int selected = Math.min(currentPage, count - 1);
        // Lines plus the gaps between them: 3 pages at density 2 give 3*24 + 2*8 = 88 px.
        float totalWidth = count * lineWidth + (count - 1) * gapWidth;
        // Centres the row inside the horizontal padding; when the content area is narrower than
        // totalWidth, left moves past the left padding and the row overflows both sides equally.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
        // Vertical centre of the content area; the stroke width gives the line its thickness
        // around this y.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * (lineWidth + gapWidth);
            canvas.drawLine(x, y, x + lineWidth, y, i == selected ? paintSelected : paintUnselected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Math.max keeps the gap count at zero with no pages, so an unbound indicator asks only
        // for its padding.
        int wanted = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * lineWidth + Math.max(0, count - 1) * gapWidth);
        // The height is the stroke plus padding; resolveSize lets an exact or at-most spec from
        // the parent override either wanted size.
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + paintSelected.getStrokeWidth());
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so its listener and currentPage stay as they
        // are.
        if (viewPager == view)
            return;
        // The old pager's listener is cleared first so it stops sending this view page events;
        // because ViewPager holds one such listener, this also drops any other listener set on it
        // directly.
        if (viewPager != null)
            viewPager.setOnPageChangeListener(null);
        if (view.getAdapter() == null)
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        // Starts from the pager's own page, so the highlight matches even if the pager was already
        // scrolled.
        currentPage = viewPager.getCurrentItem();
        // requestLayout because the page count, and with it the measured width, may differ from
        // the old pager's.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null)
            throw new IllegalStateException("ViewPager has not been bound.");
        // currentPage is also set directly, so the highlight follows even when no page event comes
        // back from the pager.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Nothing is cached: the count is read from the adapter again on measure and draw.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll events don't move the highlight, which jumps only when a page is selected.
        if (listener != null)
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The only page event that changes the highlight; the caller's listener hears it after the
        // redraw is queued.
        currentPage = position;
        invalidate();
        if (listener != null)
            listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null)
            listener.onPageScrollStateChanged(state);
    }
}
