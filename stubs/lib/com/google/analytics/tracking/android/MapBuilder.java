/*
 * Stand-in for the MapBuilder of Google Analytics v3 for Android (not served here). It builds the
 * hit as a map of its fields; the tracker stand-in (EasyTracker) sends nothing, analytics being a
 * service that is not rebuilt.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> fields = new HashMap<String, String>();

    private MapBuilder() {
    }

    private MapBuilder set(String name, String value) {
        if (value != null) {
            fields.put(name, value);
        }
        return this;
    }

    /**
     * An event hit; label and value may be null.
     */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        // Fields go under plain names here; the library keys hits by Measurement Protocol
        // parameters such as &t and &ec.
        return new MapBuilder().set("hitType", "event").set("category", category).set("action", action)
                .set("label", label).set("value", value == null ? null : value.toString());
    }

    /**
     * An exception hit, fatal or not.
     */
    public static MapBuilder createException(String description, Boolean fatal) {
        return new MapBuilder().set("hitType", "exception").set("description", description)
                .set("fatal", fatal != null && fatal ? "1" : "0");
    }

    /**
     * The fields of the hit.
     */
    public Map<String, String> build() {
        return new HashMap<String, String>(fields);
    }
}
