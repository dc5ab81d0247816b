/*
 * Robolectric tests for the compass screen opened from drawer row 5. openCompass registers an
 * accelerometer and a magnetometer in the shadow SensorManager before MainActivity starts, so the
 * screen can find them; sendHeadingEast then pushes one reading of each to the registered
 * listeners. The first test sets the location and permission before opening, then checks the
 * coordinates, the bearing and the two rotations. The second opens without them and steps through
 * the permission grant and a later fix.
 */
package ir.selrovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

import ir.selrovik.app.activity.MainActivity;
import ir.seyyedezeynab.selrovik.R;

/** Drawer row 5, the Qibla compass: the arrow turns to the Qibla from the sensor's heading; no location, a notice. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest extends AppRun {

    private static final double TEHRAN_LAT = 35.6892, TEHRAN_LON = 51.3890;

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The sensors the compass reads, then MainActivity, then drawer row 5 as a user taps it. */
    private static MainActivity openCompass() throws InterruptedException {
        // Sensors are added before startMain so they exist when the screen asks the manager for
        // them.
        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        MainActivity main = startMain();
        ListView drawer = (ListView) main.findViewById(R.id.listDrawerMenu);
        // The row's view comes from the adapter because performItemClick takes a view; position
        // and id are both 5.
        drawer.performItemClick(drawer.getAdapter().getView(5, null, drawer), 5, 5);
        // the drawer closes after 400 ms of the main looper's clock, the screen changes 200 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** Lying flat with the top turned to magnetic east (the field's horizontal part along -x). */
    private static void sendHeadingEast(MainActivity main) {
        SensorManager manager = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        // Gravity straight along +z means the device lies flat, face up.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0f, 0f, 9.81f}).build());
        // A horizontal part of 20 along -x and a downward part of 40: with the device flat,
        // magnetic north lies off its left side, so its top faces east.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[]{-20f, 0f, -40f}).build());
    }

    @Test
    public void arrowPointsToQiblaFromLocationAndHeading() throws Exception {
        // Permission and fix are set before opening, so the screen has a location on its first
        // check.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation makes this the manager's last known location and sends it to any
        // registered listeners.
        shadowOf(locations).simulateLocation(fix(TEHRAN_LAT, TEHRAN_LON));
        MainActivity main = openCompass();

        assertEquals(View.VISIBLE, main.findViewById(R.id.qiblaLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.noLocationLayout).getVisibility());
        String line = ((TextView) main.findViewById(R.id.location_text_line2)).getText().toString();
        // PersianTextView shows Persian digits: 35.6892, 51.3890, a bearing of 218
        assertTrue(line, line.contains("۳۵.۶۸۹۲") && line.contains("۵۱.۳۸۹۰") && line.contains("۲۱۸"));

        sendHeadingEast(main);
        // No idle comes between sending and reading: the rotations are expected to be set while
        // the sensor events are handled.
        float rose = main.findViewById(R.id.compassImage).getRotation();
        float arrow = main.findViewById(R.id.arrowImage).getRotation();
        // the top points about 90 degrees (magnetic east, plus Tehran's few degrees of declination east)
        assertTrue("rose " + rose, rose < -90 && rose > -100);
        // the arrow turns the Qibla's bearing (about 218.4 from Tehran) clockwise of true north
        assertEquals(218.4, arrow - rose, 0.5);
    }

    @Test
    public void withoutLocationSaysSoUntilPermittedAndAFixArrives() throws Exception {
        // Nothing is granted or simulated first, so the screen starts without a location.
        MainActivity main = openCompass();
        assertEquals(View.VISIBLE, main.findViewById(R.id.noLocationLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.qiblaLayout).getVisibility());
        assertEquals(main.getString(R.string.compass_screen_no_location),
                ((TextView) main.findViewById(R.id.noLocationText)).getText().toString());

        // the user allows the location asked for; no fix yet, then one comes
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The screen itself asked for fine location when it opened; the request may include other
        // permissions too.
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Granted in the shadow before the result is delivered, so a permission check made in
        // response finds it held.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Results are given for two permissions, the first granted and the second denied.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Granting alone is not enough: the notice stays until a fix arrives.
        assertEquals(View.VISIBLE, main.findViewById(R.id.noLocationLayout).getVisibility());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(TEHRAN_LAT, TEHRAN_LON));
        // idle runs whatever the fix caused on the main looper before the layouts are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.noLocationLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.qiblaLayout).getVisibility());
    }
}
