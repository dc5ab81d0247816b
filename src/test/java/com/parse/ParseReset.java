/*
 * Sits in package com.parse so that test code can reach ParsePlugins.reset.
 */
package com.parse;

/**
 * Robolectric makes a new Application for each test in one process, but Parse takes one
 * initialize per process: this undoes it after a test (Parse.destroy is package-private).
 */
public final class ParseReset {

    public static void reset() {
        ParsePlugins.reset();
    }
}
