/*
 * Turns a Throwable into a plain-text crash report and sends it to Google Analytics as a fatal
 * exception through EasyTracker. analyticLogCrash calls createCrashDetail, which gathers the
 * throwable's trace, the trace of its direct cause, and device, screen and firmware values from
 * Build and from the Activity. An Activity is required because the screen size is read through its
 * window manager. The stack trace is printed locally whether or not sending succeeds.
 */
package ir.selrovik.app.helpers;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class AnalyticHelper {


    /**
     * Sends the crash detail as a fatal exception to analytics and prints the stack trace.
     *
     * @param activity
     * @param throwable
     */
    public static void analyticLogCrash(Activity activity, Throwable throwable) {
        // Any exception while building the report or sending the hit is ignored, so a reporting
        // failure never replaces the original problem and the trace below is still printed.
        try {
            String crashDetail = createCrashDetail(activity, throwable);
            EasyTracker tracker = EasyTracker.getInstance(activity);
            // The true flag marks the exception as fatal in the analytics hit.
            tracker.send(MapBuilder.createException(crashDetail, true)
                    .build());
        } catch (Exception e) {
        }

        throwable.printStackTrace();
    }

    /**
     * Builds a text report with the stack trace, cause, device and firmware info.
     *
     * @param c
     * @param throwable
     * @return
     */
    public static String createCrashDetail(Activity c, Throwable throwable) {

        StackTraceElement[] arr = throwable.getStackTrace();
        // The report opens with the throwable's toString(), its class and message, and then one
        // indented line per stack frame.
        StringBuffer report = new StringBuffer(throwable.toString());
        String lineSep = "\r\n";
        String lineSep2 = "\r\n\r\n";
        report.append(lineSep2);
        report.append("--------- Stack trace ---------\n\n");
        for (int i = 0; i < arr.length; i++) {
            report.append("    ");
            report.append(arr[i].toString()).append(lineSep);
        }
        // Only the direct cause is reported; a cause of the cause is not walked.
        Throwable cause = throwable.getCause();
        if (cause != null) {
            report.append("-------------------------------\n\n");
            report.append("--------- Cause ---------\n\n");
            report.append(cause.toString()).append(lineSep2);
            arr = cause.getStackTrace();
            for (int i = 0; i < arr.length; i++) {
                report.append("    ");
                report.append(arr[i].toString()).append(lineSep);
            }
        }

        report.append("-------------------------------\n\n");
        report.append("--------- Device ---------\n\n");
        report.append("Brand: ");
        report.append(Build.BRAND);
        report.append(lineSep);
        report.append("Device: ");
        report.append(Build.DEVICE);
        report.append(lineSep);
        report.append("Model: ");
        report.append(Build.MODEL);
        report.append(lineSep);
        report.append("Metric: ");
        // Only the four listed densities get a label. For example 240 appends HDPI, while a value
        // such as 480 adds nothing here; the raw dpi printed next still shows it.
        switch (c.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                report.append("LDPI ");
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                report.append("MDPI ");
                break;
            case DisplayMetrics.DENSITY_HIGH:
                report.append("HDPI ");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                report.append("XHDPI ");
                break;
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Appends the pixel size and dpi of the default display, for example 1080x1920  480dpi.
        report.append(String.valueOf(displaymetrics.widthPixels + "x" + displaymetrics.heightPixels) + "  " + displaymetrics.densityDpi + "dpi")
                .append(lineSep);
        report.append("Id: ");
        report.append(Build.ID);
        report.append(lineSep);
        report.append("Product: ");
        report.append(Build.PRODUCT);
        report.append(lineSep);
        report.append("-------------------------------\n\n");
        report.append("--------- Firmware ---------\n\n");
        report.append("SDK: ");
        report.append(Build.VERSION.SDK);
        report.append(lineSep);
        report.append("Release: ");
        report.append(Build.VERSION.RELEASE);
        report.append(lineSep);
        report.append("Incremental: ");
        report.append(Build.VERSION.INCREMENTAL);
        report.append(lineSep);
        report.append("-------------------------------\n\n");

        return report.toString();

    }
}
