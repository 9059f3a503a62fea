package my.talnodor.common.geometry;

/**
 * Quadratic Bezier curve from (x0,y0) to (x2,y2) with control point (x1,y1), for t in [0,1].
 */
public class QuadraticCurve {
    private final float x0, y0, x1, y1, x2, y2;

    public QuadraticCurve(float x0, float y0, float x1, float y1, float x2, float y2) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public float getX(float t) {
        float u = 1 - t;
        return u * u * x0 + 2 * u * t * x1 + t * t * x2;
    }

    public float getY(float t) {
        float u = 1 - t;
        return u * u * y0 + 2 * u * t * y1 + t * t * y2;
    }

    /**
     * Arc length, summed over 16 straight pieces.
     */
    public float length() {
        float len = 0, px = x0, py = y0;
        for (int i = 1; i <= 16; i++) {
            float t = i / 16f;
            float x = getX(t), y = getY(t);
            len += PointDistance.distance(px, py, x, y);
            px = x;
            py = y;
        }
        return len;
    }
}
