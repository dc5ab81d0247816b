/*
 * Stand-in for the EasyTracker of Google Analytics v3 for Android (not served here). Analytics is a
 * service that is not rebuilt: this stand-in keeps the calls the code makes and sends nothing
 * anywhere.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class EasyTracker {

    private static EasyTracker instance;

    private EasyTracker() {
    }

    /**
     * The one tracker of the process.
     */
    public static synchronized EasyTracker getInstance(Context context) {
        // Context is ignored here; the library's tracker reads its settings from the app's
        // analytics.xml resource.
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    /**
     * A screen became visible. Nothing is reported.
     */
    public void activityStart(Activity activity) {
    }

    /**
     * A screen stopped. Nothing is reported.
     */
    public void activityStop(Activity activity) {
    }

    /**
     * A built hit. It is dropped: nothing is sent.
     */
    public void send(Map<String, String> hit) {
    }
}
