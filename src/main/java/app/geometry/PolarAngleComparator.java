/*
 * Orders OpenCV points by the angle atan2 gives for each one around a fixed center, from −π up to
 * π.
 */
package app.geometry;

import java.util.Comparator;

import org.opencv.core.Point;

public final class PolarAngleComparator implements Comparator {
    public final double centerY;
    public final double centerX;

    /**
     * Takes y before x, the same order atan2 takes its arguments.
     */
    public PolarAngleComparator(double centerY, double centerX) {
        this.centerY = centerY;
        this.centerX = centerX;
    }

    // Orders points by their angle around the center.
    @Override
    public final int compare(Object obj, Object obj2) {
        Point point = (Point) obj;
        // With center (0,0), point (1,0) gives 0 and point (0,1) gives π/2, so (1,0) sorts first.
        // A point exactly at the center gives atan2(0,0) = 0.
        Double angle1 = Math.atan2(point.y - this.centerY, point.x - this.centerX);
        Point point2 = (Point) obj2;
        return kotlin.comparisons.ComparisonsKt.compareValues(angle1, Math.atan2(point2.y - this.centerY, point2.x - this.centerX));
    }
}
