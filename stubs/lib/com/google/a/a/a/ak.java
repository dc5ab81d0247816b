package com.google.a.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's MapBuilder (not served here), under the name AnalyticHelper
 * uses: builds the fields of an exception hit. Nothing is sent (see o).
 */
public class ak {

    private final Map<String, String> fields = new HashMap<>();

    private ak() {
    }

    /** An exception hit with the given description, fatal or not. */
    public static ak a(String description, Boolean fatal) {
        ak builder = new ak();
        builder.fields.put("&t", "exception");
        builder.fields.put("&exd", description);
        builder.fields.put("&exf", fatal != null && fatal ? "1" : "0");
        return builder;
    }

    /** The fields built. */
    public Map<String, String> a() {
        return new HashMap<>(fields);
    }
}
