/*
 * Turns orientation sensor readings into a compass heading and pushes turns to the registered
 * observers. setLocation is the starting call: it sets the magnetic declination and, on its first
 * call, registers either the rotation vector sensor or the accelerometer and magnetometer pair.
 * Each sensor event then rebuilds a shared rotation matrix. The azimuth plus the declination
 * becomes the heading, and observers are notified only when that heading has moved far enough from
 * the last reported one. stop clears the stored readings so a later setLocation starts fresh.
 */
package in.ubee.private_;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import in.ubee.api.models.LocationFix;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Compass heading in radians clockwise from true north, from the rotation vector sensor or else
 * from accelerometer and magnetometer. Turns of 15 degrees or more are reported to the listeners.
 */
public class HeadingTracker implements SensorEventListener {

    /**
     * The reporting threshold, compared with the wrapped difference between the new heading and
     * the last reported one.
     */
    private static final double REPORTED_TURN = Math.toRadians(15);

    private final SensorManager sensorManager;
    /**
     * A copy-on-write set lets the sensor callback iterate over the listeners while other threads
     * add or remove them without taking the lock. Adding the same observer twice has no effect.
     */
    private final Set<UpdateObserver> listeners = new CopyOnWriteArraySet<UpdateObserver>();
    /**
     * Scratch buffers that every event reuses. This is safe only because onSensorChanged is
     * synchronized.
     */
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    /**
     * The latest accelerometer and magnetometer readings. Each stays null until its sensor has
     * reported since the last stop.
     */
    private float[] gravity;
    private float[] geomagnetic;
    private volatile double heading;
    /**
     * NaN means nothing has been reported since construction or stop, so the next computed heading
     * is always sent.
     */
    private double reportedHeading = Double.NaN;
    /**
     * Stays 0 until a fix with a coarse location arrives. After that it keeps the last computed
     * value.
     */
    private volatile double declination;
    private volatile boolean active;

    /**
     * Only stores the sensor service. No sensor is registered until setLocation runs.
     */
    public HeadingTracker(UpdateObserver listener, Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        listeners.add(listener);
    }

    /** Takes the magnetic declination at the fix and starts the sensors. */
    public synchronized void setLocation(LocationFix fix) {
        // A fix without a coarse location leaves the previous declination unchanged. The field
        // model is taken at altitude 0 for the current time.
        if (fix.hasCoarseLocation())
            declination = Math.toRadians(new GeomagneticField((float) fix.getLatitude(), (float) fix.getLongitude(), 0,
                    System.currentTimeMillis()).getDeclination());
        // Registration happens only while inactive, so repeated fixes just refresh the
        // declination.
        if (!active) {
            Sensor vector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (vector != null) {
                active = sensorManager.registerListener(this, vector, SensorManager.SENSOR_DELAY_UI);
            } else {
                Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                // In the fallback mode, active is true only when both sensors exist and both
                // registrations succeed.
                active = accelerometer != null && magnetometer != null
                        && sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
                        && sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void addListener(UpdateObserver listener) {
        listeners.add(listener);
    }

    public void removeListener(UpdateObserver listener) {
        listeners.remove(listener);
    }

    public synchronized void stop() {
        // Unregisters every sensor this listener holds. Clearing both readings makes a restarted
        // fallback wait for a fresh reading from each sensor.
        sensorManager.unregisterListener(this);
        active = false;
        gravity = null;
        geomagnetic = null;
        reportedHeading = Double.NaN;
    }

    public boolean isActive() {
        return active;
    }

    /** Radians clockwise from true north, in [-pi, pi]. */
    public double getHeading() {
        return heading;
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
        case Sensor.TYPE_ROTATION_VECTOR:
            SensorManager.getRotationMatrixFromVector(rotation, event.values);
            break;
        case Sensor.TYPE_ACCELEROMETER:
            // Keeps a copy of the reading. No heading is computed until a magnetometer reading is
            // also held and getRotationMatrix succeeds.
            gravity = event.values.clone();
            if (geomagnetic == null || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic))
                return;
            break;
        case Sensor.TYPE_MAGNETIC_FIELD:
            geomagnetic = event.values.clone();
            if (gravity == null || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic))
                return;
            break;
        default:
            return;
        }
        // orientation[0] is the azimuth from magnetic north; adding the declination refers it to
        // true north. IEEEremainder wraps the sum into [-pi, pi], so azimuth 3.0 with declination
        // 0.4 gives 3.4 - 2pi, about -2.88.
        SensorManager.getOrientation(rotation, orientation);
        heading = Math.IEEEremainder(orientation[0] + declination, 2 * Math.PI);
        // The difference is wrapped as well, so crossing south counts as a short turn. With 170
        // degrees reported and -175 now, the difference is -345 degrees, which wraps to 15 degrees
        // and is reported.
        if (Double.isNaN(reportedHeading) || Math.abs(Math.IEEEremainder(heading - reportedHeading, 2 * Math.PI)) >= REPORTED_TURN) {
            reportedHeading = heading;
            // Stride is 0 because a heading change is not a step.
            LocationUpdate update = new LocationUpdate(LocationUpdate.Kind.HEADING, heading, 0);
            // Observers are called on the sensor callback thread while this object's lock is held.
            for (UpdateObserver listener : listeners)
                listener.onLocationUpdate(update);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
