/*
 * Reports whether the device is online by passing the context straight to tv.alvalia's Helper.
 */
package ir.selrovik.app.helpers;

import android.content.Context;

import tv.alvalia.Helper;

public class ConnectionHelper {

    /**
     * A network that is still connecting counts as online. The check itself is tv.alvalia's.
     */
    public static boolean isOnline(Context context) {
        return Helper.isOnline(context);
    }
}
