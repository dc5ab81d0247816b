package com.google.a.a.a;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Google Analytics v3's EasyTracker (not served here), under the name
 * AnalyticHelper uses. It sends nothing: hits handed to it are dropped.
 */
public class o {

    private static o instance;

    private o() {
    }

    public static synchronized o a(Context context) {
        if (instance == null) {
            instance = new o();
        }
        return instance;
    }

    /** Would send the hit; this stand-in sends nothing. */
    public void a(Map<String, String> hit) {
    }
}
