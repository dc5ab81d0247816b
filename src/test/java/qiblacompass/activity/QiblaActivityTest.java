/*
 * Checks that QiblaActivity turns its arrow toward the Qibla from a known location. Before the
 * activity is built, the test registers an accelerometer and a magnetometer, grants fine location
 * and supplies a GPS fix. It then builds the activity and feeds it one reading from each sensor.
 * It compares the arrow's rotation with the compass rose's rotation rather than with zero, so the
 * check depends only on the bearing and not on the heading worked out from the readings.
 */
package qiblacompass.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import ir.seyyedezeynab.selrovik.R;
import tv.alvalia.AlvaliaRun;

/** The other version's Qibla screen, started by name: the program's compass, its arrow turned to the Qibla. */
@RunWith(RobolectricTestRunner.class)
public class QiblaActivityTest extends AlvaliaRun {

    @Test
    public void arrowPointsToTheQiblaFromTheLocationAndHeading() {
        SensorManager manager = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        // Both sensor types are added before the activity is built; getDefaultSensor further down
        // returns these same sensors as the targets of the events.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // Permission is granted before setup, so the activity can read the location while it
        // starts.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location tehran = new Location(LocationManager.GPS_PROVIDER);
        tehran.setLatitude(35.6892);
        tehran.setLongitude(51.3890);
        // The fix carries the current time, so it counts as a fresh reading.
        tehran.setTime(System.currentTimeMillis());
        // simulateLocation hands the Tehran fix to the location manager before the activity
        // exists.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(tehran);

        QiblaActivity qibla = Robolectric.buildActivity(QiblaActivity.class).setup().get();
        // The Qibla layout must be visible once the activity has started with both location and
        // permission available.
        assertEquals(View.VISIBLE, qibla.findViewById(R.id.qiblaLayout).getVisibility());
        // lying flat, the top turned to magnetic east
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0f, 0f, 9.81f}).build());
        // Both an accelerometer and a magnetometer reading must arrive before a heading can be
        // turned into rotations.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[]{-20f, 0f, -40f}).build());
        // The rose's rotation is read after both readings have been delivered, so it already
        // reflects the heading.
        float rose = qibla.findViewById(R.id.compassImage).getRotation();
        // the arrow turns the Qibla's bearing from Tehran (about 218.4) clockwise of true north
        assertEquals(218.4, qibla.findViewById(R.id.arrowImage).getRotation() - rose, 0.5);
    }
}
