/*
 * Adds a build-wide market flag and a lookup of the installed version code on top of the shared
 * setup that AlvaliaApplication does.
 */
package ir.selrovik.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import tv.alvalia.AlvaliaApplication;

/**
 * The program's Application. AlvaliaApplication already keeps the static context (getAppContext)
 * and sets up Parse, the image loader, the fonts and the database; this adds the market switch and
 * the version code.
 */
public class SelrovikApplication extends AlvaliaApplication {

    /**
     * True in the Bazaar build: the drawer gets the vote entry and posts nag for a rating.
     */
    public static boolean isCafeBazzar = true;

    /**
     * The manifest's versionCode, or 0 when the package cannot be read. Needs the context that
     * onCreate stores.
     */
    public static int getAppVersionCode() {
        // This reads the static context, so it works only after the application has been created.
        Context context = getAppContext();
        try {
            // Flags 0 asks for no extra package details, because only versionCode is read.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
