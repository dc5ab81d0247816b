/*
 * Stand-in for BadgeView (android-viewbadger, com.readystatesoftware.viewbadger), which is not
 * served here. Written from its one caller, tv.alvalia.base.TabsFragment, with the members it calls
 * (setBadgeMargin, show, hide). A small round-cornered text badge
 * over the top right corner of a target view: the target is put in a frame in its place in its
 * parent, and the badge sits in the same frame, hidden until shown.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A TextView drawn as a red, round-cornered badge in the top right corner of a new frame, which
 * takes the target's place and layout params in its parent and holds both the target and the
 * badge. The badge starts GONE, and show and hide only switch its visibility, with no animation.
 */
public class BadgeView extends TextView {
    private static final int BADGE_COLOR = Color.parseColor("#CCFF0000");

    public BadgeView(Context context, View target) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        float radius = 8 * density;
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, null, null));
        background.getPaint().setColor(BADGE_COLOR);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int padH = (int) (5 * density);
        setPadding(padH, 0, padH, 0);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        int margin = (int) (5 * density);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);

        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout frame = new FrameLayout(context);
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(frame, index, targetParams);
        }
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this);
    }

    /** Sets the badge's distance, in pixels, from the target's right (horizontal) and top (vertical) edges. */
    public void setBadgeMargin(int horizontal, int vertical) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.rightMargin = horizontal;
        params.topMargin = vertical;
        setLayoutParams(params);
    }

    /** Shows the badge. */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /** Hides the badge. */
    public void hide() {
        setVisibility(View.GONE);
    }
}
