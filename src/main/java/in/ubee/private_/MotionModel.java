package in.ubee.private_;

/**
 * One step in map terms: direction in radians clockwise from the map's up, a stride in meters and
 * the map scale that turns it into map units.
 */
public class MotionModel {

    private final double direction;
    private final double mapUnitsPerMeter;
    private double strideLength;
    private double directionOffset;

    public MotionModel(double direction, double strideLength, double mapUnitsPerMeter) {
        this.direction = direction;
        this.strideLength = strideLength;
        this.mapUnitsPerMeter = mapUnitsPerMeter;
    }

    public MotionModel copy() {
        MotionModel copy = new MotionModel(direction, strideLength, mapUnitsPerMeter);
        copy.directionOffset = directionOffset;
        return copy;
    }

    public double getDirection() {
        return direction;
    }

    public double getMapUnitsPerMeter() {
        return mapUnitsPerMeter;
    }

    public double getStrideLength() {
        return strideLength;
    }

    public void setStrideLength(double strideLength) {
        this.strideLength = strideLength;
    }

    public double getDirectionOffset() {
        return directionOffset;
    }

    public void setDirectionOffset(double directionOffset) {
        this.directionOffset = directionOffset;
    }
}
