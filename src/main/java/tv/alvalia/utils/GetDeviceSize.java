/*
 * Reads the device's screen-size class by masking the size bits of the configuration's
 * screenLayout.
 */
package tv.alvalia.utils;

import android.content.Context;
import android.content.res.Configuration;

public class GetDeviceSize {

    public static int getDeviceSize(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
    }
}
