package com.balysv.materialmenu;

/**
 * Stand-in for material-menu's icon states (MaterialMenuDrawable.IconState, not served here), under
 * the name the program's callers use. The lines of each state are drawn by a_2.
 */
public enum c {
    BURGER, ARROW, X
}
