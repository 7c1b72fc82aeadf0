package in.ubee.private_;

/**
 * Lower weight is better here. The filter sorts weights ascending and keeps the front, and
 * POSITIVE_INFINITY marks a rejected particle.
 */
public class Particle {
    /** The position and floor of the particle.**/
    private Pose pose;

    /** The particle's likelihood weight. **/
    private double weight;

    /** Create a new particle with a pose and a weight **/
    Particle(Pose pose, double weight) {
        setPose(pose);
        setWeight(weight);
    }

    public Pose getPose() {
        return pose;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    /**
     * Builds a new Pose from x, y and floor, so moving the copy leaves this particle's pose
     * unchanged.
     */
    public Particle copy() {
        return new Particle(new Pose(getPose().getX(), getPose().getY(), getPose().getFloor()), getWeight());
    }

    public double getWeight() {
        return weight;
    }
}
