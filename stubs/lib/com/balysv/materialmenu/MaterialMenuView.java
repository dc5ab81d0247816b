package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for material-menu's MaterialMenuView (not served here), with the members the program
 * calls: a View that shows a MaterialMenuDrawable in the state it was last given.
 */
public class MaterialMenuView extends View {

    /** Touch-target size used when the layout leaves the size to the view, in dp. */
    private static final int DEFAULT_SIZE_DP = 48;

    /** The drawable shown. */
    public MaterialMenuDrawable drawable;
    /** The icon state last set. */
    public MaterialMenuDrawable.IconState currentState;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Here attrs only goes on to View; the library's view reads its color and stroke settings from
     * these attributes.
     */
    public MaterialMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawable = new MaterialMenuDrawable(context);
        drawable.setCallback(this);
        currentState = MaterialMenuDrawable.IconState.BURGER;
        drawable.currentIconState = currentState;
    }

    /**
     * Shows the given icon at once.
     */
    public void setState(MaterialMenuDrawable.IconState state) {
        currentState = state;
        drawable.setIconState(state);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.draw(canvas);
    }
}
