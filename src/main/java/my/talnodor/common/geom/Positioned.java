package my.talnodor.common.geom;

import android.graphics.PointF;

/** A position tagged with a payload */
public class Positioned extends PointF {

    public Object payload;

    public Positioned() {
    }

    public Positioned(float x, float y, Object payload) {
        super(x, y);
        this.payload = payload;
    }

    @Override
    public String toString() {
        // A null payload, as the no-argument constructor leaves it, reads "null".
        return super.toString() + "(" + x + ", " + y + ", >\"" + payload + "\"<)";
    }
}
