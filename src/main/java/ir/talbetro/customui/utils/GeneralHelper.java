/*
 * Two static string and network helpers with no state. The network check is passed through to
 * tv.alvalia's Helper, and the trim works on the string's last characters only.
 */
package ir.talbetro.customui.utils;

import android.content.Context;

import tv.alvalia.Helper;

/**
 * Small static helpers shared by the widgets and adapters.
 */
public class GeneralHelper {

    /**
     * A network that is still connecting counts as online. The check itself is tv.alvalia's.
     */
    public static boolean isOnline(Context context) {
        return Helper.isOnline(context);
    }

    /**
     * Drops whitespace (spaces, tabs, newlines) from the end only; leading whitespace stays.
     * "text\n\n" gives "text".
     */
    public static String trimTrailingWhitespace(String source) {
        int end = source.length();
        // An empty or all-whitespace string gives an empty string. A null source throws at
        // length().
        while (end > 0 && Character.isWhitespace(source.charAt(end - 1))) {
            end--;
        }
        return source.substring(0, end);
    }
}
