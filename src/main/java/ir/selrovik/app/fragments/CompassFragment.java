/*
 * Turns the device into a Qibla pointer. onResume registers the accelerometer and magnetometer
 * and, once a location permission is held, subscribes to every enabled provider. Each fix passes
 * through setLocation, which computes the bearing and the magnetic declination and reveals the
 * compass. onSensorChanged updates heading, and rotateImages combines heading and bearing. onPause
 * stops both sources, so they run only while the screen is resumed.
 */
package ir.selrovik.app.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

import java.util.Locale;

/**
 * Qibla compass. The bearing from the user's location to the Kaaba is worked out on the great
 * circle; the compass sensor gives the heading of the top of the device. The rose turns so its
 * north points north, and the arrow points to the Qibla (bearing minus heading). Without a
 * location the no-location notice stands in place of the compass.
 */
public class CompassFragment extends Fragment implements SensorEventListener, LocationListener {

    /**
     * The Kaaba's position in decimal degrees, north latitude and east longitude; it is the target
     * of every bearing.
     */
    public static final double KAABA_LATITUDE = 21.4225;
    public static final double KAABA_LONGITUDE = 39.8262;

    private static final int REQUEST_LOCATION = 1;

    /**
     * Location updates: at most every 10 seconds, or after 50 metres.
     */
    private static final long LOCATION_MIN_TIME = 10000;
    private static final float LOCATION_MIN_DISTANCE = 50;

    LinearLayout textLayout, noLocationLayout;
    FrameLayout qiblaLayout;
    PersianTextView locationText;
    ImageView compassImage, arrowImage;

    SensorManager sensorManager;
    LocationManager locationManager;

    /**
     * The latest raw accelerometer and magnetometer vectors; both must be present before a heading
     * can be worked out.
     */
    float[] gravity;
    float[] geomagnetic;

    /**
     * Null until the first fix; while it is null the compass stays hidden and sensor events rotate
     * nothing.
     */
    Location location;

    /**
     * Degrees clockwise from true north to the Kaaba, for the current location.
     */
    float qiblaBearing;

    /**
     * Difference between magnetic and true north at the current location, in degrees east.
     */
    float declination;

    /**
     * Degrees clockwise from true north to the top of the device.
     */
    float heading;

    /**
     * The location permission is asked for once per screen, so a refusal is not asked again on
     * every resume.
     */
    boolean permissionRequested = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_compass, container, false);

        textLayout = (LinearLayout) rootView.findViewById(R.id.textLayout);
        locationText = (PersianTextView) rootView.findViewById(R.id.location_text_line2);
        noLocationLayout = (LinearLayout) rootView.findViewById(R.id.noLocationLayout);
        qiblaLayout = (FrameLayout) rootView.findViewById(R.id.qiblaLayout);
        compassImage = (ImageView) rootView.findViewById(R.id.compassImage);
        arrowImage = (ImageView) rootView.findViewById(R.id.arrowImage);

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Until setLocation gets a first fix, the notice is shown and the compass and text are
        // hidden.
        showNoLocation();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A device may lack either sensor; only the ones present are registered, and without both
        // the heading never moves from 0.
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer != null)
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        if (magnetometer != null)
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);

        // Location starts at once if the permission is held. Otherwise one request is made per
        // fragment instance, and its answer is handled in onRequestPermissionsResult.
        if (hasLocationPermission()) {
            startLocation();
        } else if (!permissionRequested) {
            permissionRequested = true;
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onPause() {
        sensorManager.unregisterListener(this);
        if (hasLocationPermission())
            locationManager.removeUpdates(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starting only while resumed keeps updates off during a pause. If the result arrives
        // before the resume, onResume finds the permission granted and starts location itself.
        if (requestCode == REQUEST_LOCATION && isResumed() && hasLocationPermission())
            startLocation();
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the newest last-known fix at once, then listens to every enabled provider for
     * better ones. Only call with a location permission.
     */
    private void startLocation() {
        Location newest = null;
        // getProviders(true) lists only enabled providers. Each one gets this same listener, so
        // whichever reports last drives setLocation.
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            // The newest fix by time wins: given a network fix at time 1000 and a GPS fix at 900,
            // the network fix is shown first.
            if (last != null && (newest == null || last.getTime() > newest.getTime()))
                newest = last;
            locationManager.requestLocationUpdates(provider, LOCATION_MIN_TIME, LOCATION_MIN_DISTANCE, this);
        }
        if (newest != null)
            setLocation(newest);
    }

    private void setLocation(Location newLocation) {
        location = newLocation;
        // Both bearing and declination depend on the position, so they are recomputed on every fix
        // rather than on every sensor event.
        qiblaBearing = (float) qiblaBearing(location.getLatitude(), location.getLongitude());
        // GeomagneticField takes float coordinates, altitude in metres and the current time in
        // milliseconds; getDeclination gives degrees east of true north.
        declination = new GeomagneticField((float) location.getLatitude(), (float) location.getLongitude(),
                (float) location.getAltitude(), System.currentTimeMillis()).getDeclination();

        // Locale.US keeps ASCII digits and a dot separator whatever the device locale, so 35.68921
        // prints as 35.6892 and a bearing of 218.4 as 218.
        locationText.setText(getString(R.string.compass_screen_location,
                String.format(Locale.US, "%.4f", location.getLatitude()),
                String.format(Locale.US, "%.4f", location.getLongitude()),
                String.format(Locale.US, "%.0f", qiblaBearing)));

        noLocationLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
        qiblaLayout.setVisibility(View.VISIBLE);
        rotateImages();
    }

    private void showNoLocation() {
        textLayout.setVisibility(View.GONE);
        qiblaLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Initial great-circle bearing from (latitude, longitude) to the Kaaba, in degrees clockwise
     * from true north, 0 to 360. From Tehran (35.69N 51.39E) it is about 218.
     */
    public static double qiblaBearing(double latitude, double longitude) {
        double phi1 = Math.toRadians(latitude);
        double phi2 = Math.toRadians(KAABA_LATITUDE);
        // The longitude difference toward the Kaaba; it is positive when the Kaaba lies east of
        // the user.
        double deltaLambda = Math.toRadians(KAABA_LONGITUDE - longitude);

        double y = Math.sin(deltaLambda) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(deltaLambda);

        // atan2 gives -180 to 180; adding 360 and taking the remainder maps that onto 0 to 360, so
        // -142 becomes 218. Due north of the Kaaba, y is 0 and x is negative, which gives 180.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    private void rotateImages() {
        // The rose turns against the heading so its north mark stays on true north. With a heading
        // of 30 it turns -30, and a bearing of 218 puts the arrow at 188.
        compassImage.setRotation(-heading);
        arrowImage.setRotation(qiblaBearing - heading);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The values are cloned because the event's array belongs to the sensor framework and may
        // be refilled.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            gravity = event.values.clone();
        else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            geomagnetic = event.values.clone();

        if (gravity == null || geomagnetic == null)
            return;

        float[] rotation = new float[9];
        // getRotationMatrix returns false when the two vectors cannot give an orientation, and
        // heading then keeps its last value.
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is the azimuth to magnetic north; the declination turns it to true
            // north, the reference of the bearing.
            heading = ((float) Math.toDegrees(orientation[0]) + declination + 360) % 360;
            // With an azimuth of -45 and a declination of 5, heading becomes (-40 + 360) % 360 =
            // 320.
            if (location != null)
                rotateImages();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        setLocation(newLocation);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
