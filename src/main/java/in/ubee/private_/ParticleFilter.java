package in.ubee.private_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Weights are distances to the latest estimate. Clustering gives every cell the floor of the first
 * particle, so all particles are treated as sharing one floor.
 */
class ParticleFilter implements FilterInterface {

    private Pose estimate;

    private List<Particle> particles = new Vector<Particle>();

    /**
     * Orders particles by ascending weight.
     */
    private final Comparator<Particle> weightComparator = new WeightComparator();

    private final MapBitmap renderer;
    private SensorConfig config;

    /**
     * pi * (3 - sqrt 5) is the golden angle, about 2.400 rad (137.5 degrees). Successive spiral
     * points therefore never line up.
     */
    private static final double GOLDEN_RATIO_COMPLEMENT = (3 - Math.sqrt(5));

    public ParticleFilter(SensorConfig config, MapBitmap renderer) {
        this.renderer = renderer;
        this.config = config;
    }

    /** Keeps the best particles, groups them into cells and scatters new particles around each cell,
     *  in proportion to the number of particles the cell held. **/
    private List<Particle> spreadParticles(int maxParticles) {
        // topParticles returns a subList view of the sorted list, with trailing infinite weights
        // already removed.
        particles = topParticles(particles, 50); // Remove all particles except the best.
        int totalParticles = particles.size();

        List<Integer> clusterCounts = new ArrayList<Integer>();

        particles = clusterParticles(particles, clusterCounts);

        ArrayList<Particle> sampledParticles = new ArrayList<Particle>();

        for (int i = 0; i < particles.size(); i++) {
            Particle p = particles.get(i);
            // Integer arithmetic. With 50 particles kept, a cell of 10 gets 10*1000/50 = 200 new
            // particles. The floor per cell keeps the total at or under maxParticles.
            int currentClusterParticles = clusterCounts.get(i) * maxParticles/totalParticles;                      // Number of particles based off ratio of particles in the current cell to total particles

            // Repopulate through scatter
            double density = (currentClusterParticles + 1) / 4;

            double gaussianSpread = Math.sqrt(density);

            gaussianSpread = config.metersToMapUnits(gaussianSpread);

            scatterAround(p.getPose(), gaussianSpread, currentClusterParticles, sampledParticles);
        }

        return sampledParticles;
    }

    /**
     * Merges particles sharing a one-meter cell into one particle at their mean with weight 0.
     * Counts are appended in the same order as the returned cells. Empty input is returned
     * unchanged with no counts added.
     */
    private List<Particle> clusterParticles(List<Particle> particles, List<Integer> cellParticleCounts) {

        if (particles.size() > 0) {
            /**
             * Particles are grouped into square cells; each cell becomes one particle
             * at the average position of its members.
             */

            // Cells are one meter wide
            float cellSize = (float) config.metersToMapUnits(1.0f);

            // Find the top left corner of all particles
            Particle topLeft = particles.get(0).copy();

            // Start at the largest possible value and move down to the smallest coordinates
            topLeft.getPose().setX(Float.MAX_VALUE);
            // Cells are measured from the minimum x and y. Cell indices are then non-negative, and
            // the (int) truncation acts as a floor.
            topLeft.getPose().setY(Float.MAX_VALUE);

            for (Particle p : particles) {
                topLeft.getPose().setX(Math.min(topLeft.getPose().getX(), p.getPose().getX()));
                topLeft.getPose().setY(Math.min(topLeft.getPose().getY(), p.getPose().getY()));
            }

            CellComparator cellComparator = new CellComparator(topLeft, cellSize);
            Collections.sort(particles, cellComparator);

            int i = particles.size() - 1;
            // Every cell takes the first particle's floor.
            int floorIndex = topLeft.getPose().getFloor();

            List<Particle> particleCells = new ArrayList<Particle>();

            int numElements = 0;
            float x_sum = 0;
            float y_sum = 0;

            while (i >= 0) {

                x_sum += particles.get(i).getPose().getX();
                y_sum += particles.get(i).getPose().getY();

                numElements += 1;

                // Sorting by cell makes same-cell particles adjacent. A run ends at index 0, or
                // where the next lower index lies in another cell.
                if (i == 0 || cellComparator.compareCells(particles.get(i), particles.get(i-1)) != 0) {
                    Pose average = new Pose(x_sum / numElements, y_sum / numElements, floorIndex);

                    particleCells.add(new Particle(average, 0));
                    cellParticleCounts.add(numElements);
                    numElements = 0;
                    x_sum = 0;
                    y_sum = 0;
                }

                i--;
            }

            particles = particleCells;
        }

        return particles;
    }

    private boolean isSameRegion(int color1, int color2) {
        // Two off-map readings (0) never match. DEFAULT_COLOR, an open area or no map loaded,
        // matches any color. Region-to-region and off-map-to-region moves fail.
        return !((color1 == 0x000000 && color2 == 0x000000)) && (color1 == color2 || color1 == MapBitmap.DEFAULT_COLOR || color2 == MapBitmap.DEFAULT_COLOR);
    }

    /**
     * Given a MotionModel, return
     * a MotionModel that is perturbed a small amount in a random direction,
     * with some variance in step length.
     *
     * @param movement Movement to perturb
     * @return Perturbed movement
     */

    private MotionModel perturbMotion(MotionModel movement) {

        // The incoming stride is replaced, not scaled, with a value from 0.8 to 1.2. The direction
        // offset is uniform within plus or minus pi/10 (18 degrees).
        MotionModel newMovement = movement.copy();
        double baseStride = 0.8;
        double randomStride = 0.4;

        // Add some large variance to direction and stride.
        newMovement.setStrideLength(baseStride + Math.random() * randomStride);
        newMovement.setDirectionOffset((Math.random() * Math.PI / 5) - Math.PI / 10);

        return newMovement;
    }

    private void updateEstimate() {

        // Averages every particle whose weight is within 1.2x of the best. After spreadParticles
        // all weights are 0, so all particles are averaged. Particle 0 always qualifies, so i is
        // at least 1.
        if (particles.size() != 0) {
            sortParticles(particles);

            Pose avg = new Pose(0, 0, particles.get(0).getPose().getFloor());

            int i = 0;
            while (i < particles.size() && particles.get(i).getWeight() <= 1.2 * particles.get(0).getWeight()) {
                avg.setX(avg.getX() + particles.get(i).getPose().getX());
                avg.setY(avg.getY() + particles.get(i).getPose().getY());
                i++;
            }

            avg.setX(avg.getX() / i);
            avg.setY(avg.getY() / i);

            estimate = avg;
        }

    }

    /**
     * Places particles on a golden-angle spiral around the given pose.
     *
     * @param pose         where to center particles
     * @param radius       how big a circle to spread particles about pose
     * @param numParticles how many particles to add to vector
     * @param vector       where to put particles
     * @return number of particles added
     */
    public int scatterAround(Pose pose, double radius, int numParticles, List<Particle> vector) {


        // The radius grows with sqrt(i/n), which covers the disc with even area density. Point 0
        // sits on the pose itself, and numParticles 0 adds nothing.
        int sizeBefore = vector.size();
        double i = 0;

        while (i < numParticles) {
            double r = radius * Math.sqrt(i / numParticles);
            double theta =  i * Math.PI * GOLDEN_RATIO_COMPLEMENT;

            float x_prime = (float)(pose.getX() + r * Math.cos(theta ));
            float y_prime = (float)(pose.getY() + r * Math.sin(theta ));

            int floor = pose.getFloor();

            Pose generatedPose = new Pose(x_prime, y_prime, floor);
            vector.add(new Particle(generatedPose, 0));

            i++;
        }

        return vector.size() - sizeBefore;
    }

    @Override
    public Pose getEstimate() {
        return estimate;
    }

    /**
     * Sorts the given list in place. Removing infinite weights from the view also removes them
     * from the backing list. Index 0 is always kept, even if its weight is infinite.
     */
    public List<Particle> topParticles(List<Particle> particles, int numToReturn) {
        sortParticles(particles);

        numToReturn = Math.min(numToReturn, particles.size());
        List<Particle> topParticles = particles.subList(0, numToReturn);

        for (int i = topParticles.size() - 1; i > 0; i--) {
            if (topParticles.get(i).getWeight() == Double.POSITIVE_INFINITY) {
                topParticles.remove(i);
            } else {
                break;
            }
        }

        return topParticles;
    }

    @Override
    public void setConfig(SensorConfig config) {
        this.config = config;
    }

    @Override
    public void onMove(Pose newEstimate) {

        boolean justScatterParticles = false;

        double minimumWeight = Double.POSITIVE_INFINITY;

        // A population without any finite weight is new.
        boolean newPopulation = true;

        for (Particle p : particles) {
            if (p.getWeight() != Double.POSITIVE_INFINITY) {
                newPopulation = false;
            }

            // minimumWeight holds the distance from the nearest particle to the estimate, not a
            // weight.
            minimumWeight = Math.min(minimumWeight, p.getPose().distanceTo(newEstimate));
        }

        // A new population, or an estimate far from every particle, takes the distance to the estimate as the new weight.
        if (minimumWeight > config.metersToMapUnits(10) || newPopulation) {
            justScatterParticles = true;
        }

        for (Particle p : particles) {
            if (justScatterParticles) {
                p.setWeight(p.getPose().distanceTo(newEstimate));
            } else {
                // Blend example: old weight 2 with distance 10 gives 0.7*2 + 0.3*10 = 4.4.
                p.setWeight((0.7 * p.getWeight() + (0.3 * p.getPose().distanceTo(newEstimate))));
            }
        }

        // Always resamples to at most 1000 particles, and all the new weights are 0.
        particles = spreadParticles(1000);

        updateEstimate();
    }

    @Override
    public void reset(Pose newEstimate, double r) {
        particles.clear();

        // The radius is capped at 15 m. At 20 map units per meter the cap is 300 units.
        r = Math.min(r, 15 * config.getMapUnitsPerMeter());

        scatterAround(newEstimate, r, 1000, particles);

        for (int i = 0; i < particles.size(); i++) {
            // Particles nearest the center get the lowest, that is the best, weights.
            particles.get(i).setWeight(newEstimate.distanceTo(particles.get(i).getPose()));    // Weight is the distance from the new estimate
        }

        updateEstimate();
    }

    @Override
    public void onMotion(MotionModel movement) {

        // Holds particles to return.
        List<Particle> steppedParticles = new Vector<Particle>();

        for (Particle p : particles) {

            Pose nPose = new Pose(p.getPose().getX(), p.getPose().getY(), p.getPose().getFloor());

            // Each particle moves by its own perturbed copy of the movement.
            MotionModel fuzzyMovement = perturbMotion(movement);

            Particle testParticle = new Particle(nPose.move(fuzzyMovement), p.getWeight());

            int start = renderer.getPixelColor(p.getPose().getX(), p.getPose().getY());

            steppedParticles.add(testParticle);

            // Now check if jump was from one map section to another
            int end = renderer.getPixelColor(testParticle.getPose().getX(), testParticle.getPose().getY());

            // A step that crosses into another region, or moves between off-map points, gets
            // infinite weight. Such particles stay in the list until topParticles drops them.
            if (!isSameRegion(start, end)) {
                testParticle.setWeight(Double.POSITIVE_INFINITY);
            }
        }

        setParticles(steppedParticles);

        updateEstimate();
    }

    public void sortParticles(List<Particle> particles) {
        Collections.sort(particles, weightComparator);
    }

    @Override
    public SensorConfig getConfig() {
        return config;
    }

    public void setParticles(List<Particle> particles) {
        this.particles = particles;
    }

}
