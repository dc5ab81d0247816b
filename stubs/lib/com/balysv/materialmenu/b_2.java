package com.balysv.materialmenu;

/**
 * Stand-in for material-menu's animation states (MaterialMenuDrawable.AnimationState, not served
 * here), under the name the program's callers use: a pair of icon states that a transformation
 * runs between.
 */
public enum b_2 {
    BURGER_ARROW(c.BURGER, c.ARROW);

    private final c first;
    private final c second;

    b_2(c first, c second) {
        this.first = first;
        this.second = second;
    }

    /** The state at transformation value 0 (and 2). */
    public c a() {
        return first;
    }

    /** The state at transformation value 1. */
    public c b() {
        return second;
    }
}
