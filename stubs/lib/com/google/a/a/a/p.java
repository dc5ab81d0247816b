/*
 * Stand-in for the EasyTracker of Google Analytics v3 for Android, under the scrambled name the
 * tv.alvalia code uses (com.google.a.a.a.p). Analytics is a service that is not rebuilt: this
 * stand-in keeps the calls the code makes and sends nothing anywhere.
 */
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class p {

    private static p instance;

    private p() {
    }

    /**
     * The one tracker of the process (getInstance).
     */
    public static synchronized p a(Context context) {
        if (instance == null) {
            instance = new p();
        }
        return instance;
    }

    /**
     * A screen became visible (activityStart). Nothing is reported.
     */
    public void a(Activity activity) {
    }

    /**
     * A screen stopped (activityStop). Nothing is reported.
     */
    public void b(Activity activity) {
    }

    /**
     * A built hit (send). It is dropped: nothing is sent.
     */
    public void a(Map<String, String> hit) {
    }
}
