/*
 * Turns sensor events into step updates for an UpdateObserver. start registers with the hardware
 * step detector if one can be registered, otherwise with the accelerometer. Each detected step is
 * reported with a fixed stride and the heading HeadingTracker gives at that moment. Events arrive
 * on the sensor thread while start and stop are synchronized, so the registered sensor is held in
 * a volatile field.
 */
package in.ubee.private_;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects steps, from the step detector or else from acceleration peaks, and reports each one with
 * the current heading.
 */
public class StepTracker implements SensorEventListener {

    /** Average adult stride, meters. */
    private static final double STRIDE_LENGTH = 0.7;
    /** Acceleration magnitude (m/s^2) above which a step starts and below which it ends. */
    private static final float STEP_HIGH = 11.5f;
    /**
     * The gap between the two thresholds is a hysteresis band: gravity alone gives about 9.8, so a
     * phone at rest stays inside it and never counts steps.
     */
    private static final float STEP_LOW = 9.0f;

    private final SensorManager sensorManager;
    private final HeadingTracker headingTracker;
    private final UpdateObserver observer;
    private volatile Sensor sensor;
    /**
     * True between crossing STEP_HIGH and falling back below STEP_LOW; it is touched only from
     * sensor callbacks and stop.
     */
    private boolean peak;

    public StepTracker(Context context, HeadingTracker headingTracker, UpdateObserver observer) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.headingTracker = headingTracker;
        this.observer = observer;
    }

    public synchronized void start() {
        // A second start while registered does nothing, so the listener is never registered twice.
        if (sensor != null)
            return;
        for (int type : new int[] { Sensor.TYPE_STEP_DETECTOR, Sensor.TYPE_ACCELEROMETER }) {
            Sensor candidate = sensorManager.getDefaultSensor(type);
            // Falls through to the accelerometer when there is no step detector or registration
            // fails; if both fail, sensor stays null and no steps are reported.
            if (candidate != null && sensorManager.registerListener(this, candidate, SensorManager.SENSOR_DELAY_GAME)) {
                sensor = candidate;
                return;
            }
        }
    }

    public synchronized void stop() {
        if (sensor != null) {
            sensorManager.unregisterListener(this);
            sensor = null;
            // Clearing peak means a later start does not finish a half-detected step left over
            // from before.
            peak = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Read once into a local so a concurrent stop cannot null the field between the checks
        // below.
        Sensor current = sensor;
        // Drops events from any sensor type other than the registered one.
        if (current == null || event.sensor.getType() != current.getType())
            return;
        if (current.getType() == Sensor.TYPE_STEP_DETECTOR) {
            onStep();
            return;
        }
        float[] a = event.values;
        double magnitude = Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]);
        // A step is counted on the way down: a magnitude of 12 sets peak, and a later 8.5 clears
        // it and reports one step, while values between 9 and 11.5 change nothing.
        if (!peak && magnitude > STEP_HIGH) {
            peak = true;
        } else if (peak && magnitude < STEP_LOW) {
            peak = false;
            onStep();
        }
    }

    private void onStep() {
        // The heading is sampled at the moment of each step, and the distance is always the fixed
        // stride of 0.7 m.
        observer.onLocationUpdate(new LocationUpdate(LocationUpdate.Kind.STEP, headingTracker.getHeading(), STRIDE_LENGTH));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
