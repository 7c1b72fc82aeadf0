package in.ubee.private_;

/**
 * A position on a floor map, in map units (x to the right, y down, as in the map image).
 */
public class Pose {

    private float x;
    private float y;
    private final int floor;

    public Pose(float x, float y, int floor) {
        this.x = x;
        this.y = y;
        this.floor = floor;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getFloor() {
        return floor;
    }

    /** Euclidean distance in map units; the floor is ignored. */
    public double distanceTo(Pose other) {
        return Math.hypot(x - other.x, y - other.y);
    }

    /** A new pose on the same floor, one stride along the movement's direction. */
    public Pose move(MotionModel movement) {
        double distance = movement.getStrideLength() * movement.getMapUnitsPerMeter();
        double direction = movement.getDirection() + movement.getDirectionOffset();
        // Direction 0 is the map's up (-y), growing clockwise.
        return new Pose((float) (x + distance * Math.sin(direction)), (float) (y - distance * Math.cos(direction)), floor);
    }
}
