package in.ubee.private_;

import android.os.SystemClock;

/**
 * One movement event: a step with the heading and stride it was taken with, a heading change, or a
 * GPS fix (heading is then the GPS bearing).
 */
public class LocationUpdate {

    public enum Kind { STEP, HEADING, GPS }

    private final Kind kind;
    private final double heading;
    private final double strideLength;
    private final long time;

    /**
     * @param heading      radians clockwise from north
     * @param strideLength meters, 0 unless a step
     */
    public LocationUpdate(Kind kind, double heading, double strideLength) {
        this.kind = kind;
        this.heading = heading;
        this.strideLength = strideLength;
        this.time = SystemClock.elapsedRealtime();
    }

    public Kind getKind() {
        return kind;
    }

    public double getHeading() {
        return heading;
    }

    public double getStrideLength() {
        return strideLength;
    }

    /** elapsedRealtime of the event. */
    public long getTime() {
        return time;
    }
}
