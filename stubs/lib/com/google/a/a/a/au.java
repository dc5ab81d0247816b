/*
 * Stand-in for the MapBuilder of Google Analytics v3 for Android, under the scrambled name the
 * tv.alvalia code uses (com.google.a.a.a.au). It builds the hit as a map of its fields; the
 * tracker stand-in (p) sends nothing, analytics being a service that is not rebuilt.
 */
package com.google.a.a.a;

import java.util.HashMap;
import java.util.Map;

public class au {

    private final Map<String, String> fields = new HashMap<String, String>();

    private au() {
    }

    private au set(String name, String value) {
        if (value != null) {
            fields.put(name, value);
        }
        return this;
    }

    /**
     * An event hit (createEvent); label and value may be null.
     */
    public static au a(String category, String action, String label, Long value) {
        return new au().set("hitType", "event").set("category", category).set("action", action)
                .set("label", label).set("value", value == null ? null : value.toString());
    }

    /**
     * An exception hit (createException).
     */
    public static au a(String description, boolean fatal) {
        return new au().set("hitType", "exception").set("description", description)
                .set("fatal", fatal ? "1" : "0");
    }

    /**
     * The fields of the hit (build).
     */
    public Map<String, String> a() {
        return new HashMap<String, String>(fields);
    }
}
