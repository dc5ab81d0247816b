/*
 * A static pass-through to tv.alvalia's Helper for digit conversion, placed in the widget package.
 */
package ir.talbetro.customui.widget;

import tv.alvalia.Helper;

/**
 * Number formatting for Persian text.
 */
public class FormatHelper {

    /**
     * Turns each ASCII digit into its Persian digit, e.g. "12:05" gives "۱۲:۰۵". The conversion is
     * tv.alvalia's; a null text throws.
     */
    public static String toPersianNumber(String text) {
        return Helper.toPersianNumber(text);
    }
}
