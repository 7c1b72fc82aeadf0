/*
 * Orders particles by the square grid cell they fall in, measuring from the topLeft particle's
 * position in steps of cellSize. Cells are compared by column first, then by row, and two
 * particles in the same cell compare as 0, which lets a sort place each cell's particles next to
 * each other.
 */
package in.ubee.private_;

import java.io.Serializable;
import java.util.Comparator;

class CellComparator implements Serializable, Comparator {

    private Particle topLeft;

    private float cellSize;

    public CellComparator(Particle topLeftParticle, float cellSize) {
        this.topLeft = topLeftParticle;
        this.cellSize = cellSize;
    }

    public int compareCells(Particle p1, Particle p2) {
        // The int cast truncates the offset in cells; with cellSize 2 and topLeft at x 10, a
        // particle at x 13.9 lands in column 1.
        int x1 = (int) ((p1.getPose().getX() - topLeft.getPose().getX()) / cellSize);
        int y1 = (int) ((p1.getPose().getY() - topLeft.getPose().getY()) / cellSize);

        int x2 = (int) ((p2.getPose().getX() - topLeft.getPose().getX()) / cellSize);
        int y2 = (int) ((p2.getPose().getY() - topLeft.getPose().getY()) / cellSize);

        int result = -1;

        if (x1 == x2 && y1 == y2) {
            result = 0;
        } else if (x1 == x2) {
            result = y1 < y2 ? -1 : 1;
        } else {
            result = x1 < x2 ? -1 : 1;
        }

        return result;
    }

    @Override
    public int compare(Object p1, Object p2) {
        return compareCells((Particle) p1, (Particle) p2);
    }
}
