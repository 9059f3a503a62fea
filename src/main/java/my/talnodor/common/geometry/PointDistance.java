/*
 * Stores the offset between two points and gives its straight-line length; distance does both in
 * one call.
 */
package my.talnodor.common.geometry;

/**
 * Distance between two points.
 */
public class PointDistance {
    private final float dx, dy;

    public PointDistance(float x1, float y1, float x2, float y2) {
        dx = x2 - x1;
        dy = y2 - y1;
    }

    public float length() {
        // (0,0) to (3,4): 9 + 16 = 25, so the length is 5.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return new PointDistance(x1, y1, x2, y2).length();
    }
}
