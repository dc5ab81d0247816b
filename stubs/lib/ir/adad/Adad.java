/*
 * Stand-in for the Adad ad SDK (ir.adad.Adad). Ads are a service that is not rebuilt: no ad is
 * requested or shown; the stand-in only keeps the test-mode setting the application makes.
 */
package ir.adad;

/**
 * Holds the test-mode flag and does nothing else.
 */
public class Adad {

    private static boolean testMode;

    private Adad() {
    }

    public static void setTestMode(boolean testMode) {
        Adad.testMode = testMode;
    }
}
