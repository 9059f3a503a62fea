package my.talnodor.common.geometry;

/**
 * Geometry for outlining strokes.
 */
public final class PathGeometry {

    private PathGeometry() {
    }

    /**
     * Finds the outer tangent of circle a (ax, ay, ar) and circle b (bx, by, br) on the left of
     * the direction from a to b (y pointing down, so it lies on the screen's counter-clockwise
     * side). Writes the touching point on a, then on b, to out from offset. Returns false when
     * the circles share a centre or one lies inside the other, so no such tangent exists.
     */
    public static boolean tangentPoints(float ax, float ay, float ar, float bx, float by,
            float br, float[] out, int offset) {
        float d = PointDistance.distance(ax, ay, bx, by);
        if (d <= 0) {
            return false;
        }
        float vx = (bx - ax) / d;
        float vy = (by - ay) / d;
        float c = (ar - br) / d;
        if (c * c > 1) {
            return false;
        }
        float h = (float) Math.sqrt(1 - c * c);
        float nx = vx * c + h * vy;
        float ny = vy * c - h * vx;
        out[offset] = ax + ar * nx;
        out[offset + 1] = ay + ar * ny;
        out[offset + 2] = bx + br * nx;
        out[offset + 3] = by + br * ny;
        return true;
    }
}
