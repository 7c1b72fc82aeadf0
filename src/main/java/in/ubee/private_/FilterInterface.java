package in.ubee.private_;

/**
 * A position filter on one floor map. Poses are in map units.
 */
interface FilterInterface {

    Pose getEstimate();

    void setConfig(SensorConfig config);

    SensorConfig getConfig();

    /** A new position measurement. */
    void onMove(Pose estimate);

    /** Starts over around the pose, within radius map units. */
    void reset(Pose pose, double radius);

    /** One step of dead reckoning. */
    void onMotion(MotionModel movement);
}
