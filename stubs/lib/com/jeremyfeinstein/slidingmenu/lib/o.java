/*
 * Stand-in for SlidingMenu's OnOpenListener (jfeinstein10 SlidingMenu, com.jeremyfeinstein.slidingmenu.lib),
 * which is not served here; the obfuscated name is the one tv.alvalia.base.BaseActivity uses.
 * Told once the menu has opened.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface o {
    void onOpen();
}
