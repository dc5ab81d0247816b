package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for material-menu's MaterialMenuDrawable (not served here), with the fields the
 * program's callers use. It draws the burger, arrow and X icons as three plain lines, and any step
 * between two of them.
 * <p>
 * currentIconState is the icon shown. After setTransformationValue, the icon is the step from
 * currentIconState towards animatingIconState at the fraction part of the value: callers set
 * animationState, currentIconState and animatingIconState for the half of the 0..2 range they are
 * in (0..1 runs from animationState's first state to its second, 1..2 back again).
 */
public class MaterialMenuDrawable extends Drawable {

    /** The icons; the lines of each are drawn by this drawable. */
    public enum IconState {
        /**
         * Three states only here; the library's IconState also has CHECK.
         */
        BURGER, ARROW, X
    }

    /** A pair of icon states that a transformation runs between. */
    public enum AnimationState {
        /**
         * Only BURGER_ARROW here; the library also has pairs such as BURGER_X, ARROW_X and
         * ARROW_CHECK.
         */
        BURGER_ARROW(IconState.BURGER, IconState.ARROW);

        private final IconState first;
        private final IconState second;

        AnimationState(IconState first, IconState second) {
            this.first = first;
            this.second = second;
        }

        /** The state at transformation value 0 (and 2). */
        public IconState getFirstState() {
            return first;
        }

        /** The state at transformation value 1. */
        public IconState getSecondState() {
            return second;
        }
    }

    /** Size of the square the line coordinates below are given in. */
    private static final float UNITS = 24f;
    /** Largest side of that square on screen, in dp. */
    private static final float ICON_DP = 24f;
    private static final float STROKE_UNITS = 2f;

    /** Current icon state. */
    public IconState currentIconState;
    /** Animation state the transformation runs in. */
    public AnimationState animationState;
    /** Icon state the transformation runs towards. */
    public IconState animatingIconState;

    private float transformationValue;
    private boolean transforming;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /**
     * Color is fixed to white here, where the library's constructors take the color as an
     * argument.
     */
    public MaterialMenuDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        currentIconState = IconState.BURGER;
    }

    /**
     * Sets the transformation value (0..2) and redraws.
     */
    public void setTransformationValue(float value) {
        transformationValue = value;
        transforming = true;
        invalidateSelf();
    }

    /** Shows the given state at once, ending any transformation. */
    void setIconState(IconState state) {
        currentIconState = state;
        animatingIconState = null;
        animationState = null;
        transforming = false;
        transformationValue = 0;
        invalidateSelf();
    }

    /** Three lines, x1, y1, x2, y2 each, in a UNITS square. */
    private static float[] lines(IconState state) {
        switch (state) {
            case ARROW:
                // pointing left: upper head, shaft, lower head, all from the tip
                return new float[]{4, 12, 12, 4, 4, 12, 20, 12, 4, 12, 12, 20};
            case X:
                // the middle line shrinks to a point and is not drawn
                return new float[]{6, 6, 18, 18, 12, 12, 12, 12, 6, 18, 18, 6};
            case BURGER:
            default:
                return new float[]{4, 6, 20, 6, 4, 12, 20, 12, 4, 18, 20, 18};
        }
    }

    @Override
    public void draw(Canvas canvas) {
        float[] from = lines(currentIconState);
        float[] to = from;
        float fraction = 0;
        if (transforming && animatingIconState != null) {
            to = lines(animatingIconState);
            fraction = transformationValue - (float) Math.floor(transformationValue);
        }

        Rect bounds = getBounds();
        float side = Math.min(Math.min(bounds.width(), bounds.height()), ICON_DP * density);
        if (side <= 0) {
            return;
        }
        float unit = side / UNITS;
        float left = bounds.exactCenterX() - side / 2;
        float top = bounds.exactCenterY() - side / 2;
        paint.setStrokeWidth(STROKE_UNITS * unit);

        for (int i = 0; i < 12; i += 4) {
            // Each end point moves in a straight line here, while the library's drawable also
            // rotates the icon as it transforms.
            float x1 = from[i] + (to[i] - from[i]) * fraction;
            float y1 = from[i + 1] + (to[i + 1] - from[i + 1]) * fraction;
            float x2 = from[i + 2] + (to[i + 2] - from[i + 2]) * fraction;
            float y2 = from[i + 3] + (to[i + 3] - from[i + 3]) * fraction;
            if (Math.abs(x2 - x1) < 0.01f && Math.abs(y2 - y1) < 0.01f) {
                continue;
            }
            canvas.drawLine(left + x1 * unit, top + y1 * unit, left + x2 * unit, top + y2 * unit, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (ICON_DP * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (ICON_DP * density);
    }
}
