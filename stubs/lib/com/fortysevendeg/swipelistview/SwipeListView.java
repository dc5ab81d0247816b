/*
 * Stand-in for SwipeListView (47deg SwipeListView, com.fortysevendeg.swipelistview), which is not
 * served here. Written from its callers (tv.alvalia.programlist.ProgramListFragment,
 * tv.alvalia.alarm.AlarmListFragment) with the members they call (closeOpenedItems,
 * closeOtherOpenedItems and the listener): a ListView whose rows have a front view
 * over a back view; a horizontal swipe on the front view slides it aside to show the back view.
 * The front and back views are named in the layout by the swipeFrontView and swipeBackView
 * attributes; swipeOffset is how much of an open row's front view stays in view. Rows without a
 * front view (section headers) do not swipe. Touches on a front view are the list's own, so the
 * views of the back view under it take no taps until the row is open.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SwipeListView extends ListView {
    /**
     * Fixed at 200 ms here, where the library takes the time from its swipeAnimationTime
     * attribute.
     */
    private static final int ANIMATION_DURATION = 200;

    private final int frontViewId;
    private final int backViewId;
    private final float swipeOffset;
    private final int touchSlop;
    private BaseSwipeListViewListener listener;
    /** Open rows by list position; the value tells whether the row was opened to the right. */
    private final Map<Integer, Boolean> opened = new HashMap<Integer, Boolean>();

    private int downPosition = INVALID_POSITION;
    private View downFront;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
        frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
        backViewId = a.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
        // One offset serves both directions here; the library reads separate left and right
        // offsets, swipeOffsetLeft and swipeOffsetRight.
        swipeOffset = a.getDimension(R.styleable.SwipeListView_swipeOffset, 0);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        opened.clear();
        super.setAdapter(adapter);
    }

    /** Closes every open row. */
    public void closeOpenedItems() {
        for (Integer position : new ArrayList<Integer>(opened.keySet()))
            close(position);
    }

    /** Closes every open row but the one at the given position. */
    public void closeOtherOpenedItems(int position) {
        for (Integer other : new ArrayList<Integer>(opened.keySet()))
            if (other != position)
                close(other);
    }

    private void close(int position) {
        opened.remove(position);
        View front = frontViewAt(position);
        if (front != null)
            front.animate().translationX(0).setDuration(ANIMATION_DURATION);
    }

    private View frontViewAt(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        return row == null || frontViewId == 0 ? null : row.findViewById(frontViewId);
    }

    private float openDistance(View front) {
        return Math.max(0, front.getWidth() - swipeOffset);
    }

    private float openTranslation(View front, boolean toRight) {
        return toRight ? openDistance(front) : -openDistance(front);
    }

    /** Recycled rows take the front view position of the row they now show. */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View front = frontViewId == 0 ? null : getChildAt(i).findViewById(frontViewId);
            if (front == null || (swiping && front == downFront))
                continue;
            Boolean toRight = opened.get(first + i);
            front.animate().cancel();
            front.setTranslationX(toRight == null ? 0 : openTranslation(front, toRight));
        }
    }

    private void onDown(MotionEvent ev) {
        swiping = false;
        downX = ev.getX();
        downY = ev.getY();
        downPosition = pointToPosition((int) downX, (int) downY);
        downFront = downPosition == INVALID_POSITION ? null : frontViewAt(downPosition);
        if (downFront != null)
            startTranslation = downFront.getTranslationX();
    }

    /** True when the gesture became a horizontal swipe of the touched row's front view. */
    private boolean detectSwipe(MotionEvent ev) {
        if (downFront == null || swiping)
            return swiping;
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dy > touchSlop && dy > dx) {
            downFront = null;
        } else if (dx > touchSlop && dx > dy) {
            swiping = true;
            downFront.animate().cancel();
            startTranslation = downFront.getTranslationX();
            downX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    private boolean isTap(MotionEvent ev) {
        return Math.abs(ev.getX() - downX) <= touchSlop && Math.abs(ev.getY() - downY) <= touchSlop;
    }

    private boolean isInside(View view, float x, float y) {
        if (view == null || !view.isShown())
            return false;
        int[] list = new int[2];
        int[] at = new int[2];
        getLocationOnScreen(list);
        view.getLocationOnScreen(at);
        float sx = x + list[0];
        float sy = y + list[1];
        return sx >= at[0] && sx < at[0] + view.getWidth() && sy >= at[1] && sy < at[1] + view.getHeight();
    }

    private void onTap(MotionEvent ev) {
        if (downFront == null || listener == null)
            return;
        int position = downPosition;
        if (isInside(downFront, ev.getX(), ev.getY())) {
            listener.onClickFrontView(position);
        } else if (opened.containsKey(position)) {
            View row = getChildAt(position - getFirstVisiblePosition());
            View back = row == null || backViewId == 0 ? null : row.findViewById(backViewId);
            if (isInside(back, ev.getX(), ev.getY()))
                listener.onClickBackView(position);
        }
    }

    private void settle() {
        final View front = downFront;
        final int position = downPosition;
        float translation = front.getTranslationX();
        float distance = openDistance(front);
        // Any swipe past the threshold only reveals the back view here, in either direction; the
        // library also has dismiss and choice actions and a swipe mode that can limit the
        // direction.
        if (Math.abs(translation) > distance / 3) {
            final boolean toRight = translation > 0;
            boolean wasOpen = opened.containsKey(position) && opened.get(position) == toRight;
            opened.put(position, toRight);
            front.animate().translationX(openTranslation(front, toRight)).setDuration(ANIMATION_DURATION);
            if (!wasOpen && listener != null)
                listener.onOpened(position, toRight);
        } else {
            close(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // a touch on a front view is this list's own (swipe or tap), not for the views
                // under it; touches on an open row's back view go to that view
                boolean listIntercepts = super.onInterceptTouchEvent(ev);
                return listIntercepts || isInside(downFront, ev.getX(), ev.getY());
            case MotionEvent.ACTION_MOVE:
                if (detectSwipe(ev))
                    return true;
                break;
            case MotionEvent.ACTION_UP:
                if (!swiping && isTap(ev))
                    onTap(ev);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && detectSwipe(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    downFront.setTranslationX(startTranslation + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    settle();
                    swiping = false;
                    return true;
                }
                if (isTap(ev))
                    onTap(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    settle();
                    swiping = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
