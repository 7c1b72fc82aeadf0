/*
 * Orders particles by ascending weight, with equal weights comparing as 0, so weights of
 * POSITIVE_INFINITY sort last.
 */
package in.ubee.private_;

import java.io.Serializable;
import java.util.Comparator;

class WeightComparator implements Serializable, Comparator {

    public int compareWeights(Particle p1, Particle p2) {
        return p1.getWeight() != p2.getWeight() ? (p1.getWeight() < p2.getWeight() ? -1 : 1) : 0;
    }

    @Override
    public int compare(Object p1, Object p2) {
        return compareWeights((Particle) p1, (Particle) p2);
    }
}
