/*
 * Stand-in for SlidingMenu (jfeinstein10 SlidingMenu, com.jeremyfeinstein.slidingmenu.lib), which is
 * not served here. Written from its one caller, tv.alvalia.base.BaseActivity, with the members it
 * calls (attachToActivity, toggle, isMenuShowing and the open and close listeners):
 * a menu view beside the activity's content; opening slides the content aside to show the menu,
 * closing slides it back, and the open/close listeners are told when either has finished.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view that holds a menu frame and a content frame. Opening or closing runs a ValueAnimator on
 * openFraction, which shifts the content sideways by that fraction of the menu's width. Only an
 * animation that ends without being cancelled reaches settled, which tells the open or close
 * listener once for each real change of state. Drags are picked up in onInterceptTouchEvent,
 * followed in onTouchEvent and finished by animating to whichever state is nearer.
 */
public class SlidingMenu extends ViewGroup {
    /** Told once the menu has opened. */
    public interface OnOpenListener {
        void onOpen();
    }

    /** Told once the menu has closed. */
    public interface OnCloseListener {
        void onClose();
    }

    /** Menu side (setMode). */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /** Where a drag on the closed content may open the menu (setTouchModeAbove). */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    /** What slides (the second argument of attachToActivity). */
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private static final int DURATION = 250;
    private static final int MARGIN_DIP = 48;

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private final Paint fadePaint = new Paint();
    private final int touchSlop;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private int behindOffset;
    private float fadeDegree;
    private boolean slidingEnabled = true;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;

    /** The state asked for last (what isMenuShowing reports); openFraction follows it through the animation. */
    private boolean menuShowing;
    /** The state the listeners were last told about. */
    private boolean reportedOpen;
    private float openFraction;
    private ValueAnimator animator;

    private boolean dragCandidate;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startFraction;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menuFrame = new FrameLayout(context);
        menuFrame.setVisibility(INVISIBLE);
        contentFrame = new FrameLayout(context);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        contentFrame.setBackgroundDrawable(a.getDrawable(0));
        a.recycle();
        addView(menuFrame);
        addView(contentFrame);
        setWillNotDraw(false);
    }

    /**
     * The library also has a mode with a menu on both sides and throws for an unknown mode; here
     * any value other than RIGHT behaves as LEFT.
     */
    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    /** The width of content that stays in view while the menu is open. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** How dark the menu starts (0 not at all, 1 black) before it is fully in view. */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
        invalidate();
    }

    /**
     * Attaches the menu to the activity: the views of its content (SLIDING_CONTENT) or of its whole
     * window (SLIDING_WINDOW) move into this view, which takes their place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // Unlike the library, which throws IllegalArgumentException for a slideStyle that is
        // neither SLIDING_WINDOW nor SLIDING_CONTENT, here any value other than SLIDING_CONTENT is
        // taken as SLIDING_WINDOW. Every child of the parent then moves into the content frame,
        // where the library moves only the decor view's first child.
        ViewGroup parent = slideStyle == SLIDING_CONTENT
                ? (ViewGroup) activity.findViewById(android.R.id.content)
                : (ViewGroup) activity.getWindow().getDecorView();
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeViewAt(0);
            contentFrame.addView(child);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, true);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /** Whether the user may drag the menu open or closed; toggling from code is not affected. */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
        if (!enabled && dragging) {
            dragging = false;
            dragCandidate = false;
            animateTo(openFraction > 0.5f);
        }
    }

    /** Whether the menu is showing (or opening). */
    public boolean isMenuShowing() {
        return menuShowing;
    }

    /** Toggles the menu: opens it when it is closed, closes it when it is showing. */
    public void toggle() {
        animateTo(!menuShowing);
    }

    private void animateTo(final boolean open) {
        menuShowing = open;
        if (animator != null)
            animator.cancel();
        float target = open ? 1f : 0f;
        final ValueAnimator anim = ValueAnimator.ofFloat(openFraction, target);
        anim.setDuration((long) (DURATION * Math.abs(target - openFraction)));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpenFraction((Float) animation.getAnimatedValue());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled)
                    return;
                if (animator == anim)
                    animator = null;
                settled(open);
            }
        });
        animator = anim;
        anim.start();
    }

    private void settled(boolean open) {
        setOpenFraction(open ? 1f : 0f);
        if (open == reportedOpen)
            return;
        reportedOpen = open;
        if (open) {
            if (openListener != null)
                openListener.onOpen();
        } else if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void setOpenFraction(float fraction) {
        openFraction = Math.max(0f, Math.min(1f, fraction));
        applyOffset();
    }

    private void applyOffset() {
        float sign = mode == RIGHT ? -1f : 1f;
        contentFrame.setTranslationX(sign * openFraction * menuFrame.getWidth());
        menuFrame.setVisibility(openFraction > 0f ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        menuFrame.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightSpec);
        contentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int menuWidth = menuFrame.getMeasuredWidth();
        int menuLeft = mode == RIGHT ? width - menuWidth : 0;
        menuFrame.layout(menuLeft, 0, menuLeft + menuWidth, height);
        contentFrame.layout(0, 0, width, height);
        applyOffset();
    }

    /** The x of the content's inner edge, the one next to the menu. */
    private float contentEdge() {
        return mode == RIGHT ? getWidth() + contentFrame.getTranslationX() : contentFrame.getTranslationX();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (openFraction <= 0f)
            return;
        int height = getHeight();
        int edge = (int) contentEdge();
        // darken the part of the menu in view, less as it comes fully into view
        int alpha = (int) (255 * fadeDegree * (1f - openFraction));
        if (alpha > 0) {
            fadePaint.setColor(Color.argb(alpha, 0, 0, 0));
            if (mode == RIGHT)
                canvas.drawRect(edge, 0, getWidth(), height, fadePaint);
            else
                canvas.drawRect(0, 0, edge, height, fadePaint);
        }
        // the shadow that the content casts on the menu
        if (shadowDrawable != null && shadowWidth > 0) {
            if (mode == RIGHT)
                shadowDrawable.setBounds(edge, 0, edge + shadowWidth, height);
            else
                shadowDrawable.setBounds(edge - shadowWidth, 0, edge, height);
            shadowDrawable.draw(canvas);
        }
    }

    /** Whether a touch at x may start a drag: on the content in view while open, else by the touch mode. */
    private boolean canDragFrom(float x) {
        if (!slidingEnabled)
            return false;
        float edge = contentEdge();
        if (menuShowing)
            return mode == RIGHT ? x <= edge : x >= edge;
        switch (touchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                float margin = MARGIN_DIP * getResources().getDisplayMetrics().density;
                return mode == RIGHT ? x >= getWidth() - margin : x <= margin;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                dragCandidate = canDragFrom(downX);
                startFraction = openFraction;
                // while open, a touch on the content in view belongs to the menu: a tap closes it
                return dragCandidate && menuShowing;
            case MotionEvent.ACTION_MOVE:
                if (dragCandidate && !dragging && isHorizontalDrag(ev)) {
                    startDrag(ev);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        downX = ev.getX();
        startFraction = openFraction;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragCandidate)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev))
                    startDrag(ev);
                if (dragging && menuFrame.getWidth() > 0) {
                    float sign = mode == RIGHT ? -1f : 1f;
                    setOpenFraction(startFraction + sign * (ev.getX() - downX) / menuFrame.getWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging)
                    animateTo(openFraction > 0.5f);
                else if (menuShowing)
                    animateTo(false);
                dragging = false;
                dragCandidate = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                    animateTo(openFraction > 0.5f);
                dragging = false;
                dragCandidate = false;
                return true;
            default:
                return true;
        }
    }
}
