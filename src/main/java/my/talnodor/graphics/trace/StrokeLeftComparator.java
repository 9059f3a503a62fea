/*
 * Orders strokes by the left edge of their bounds, smallest first, using Float.compare. The raw
 * compare casts both arguments to Stroke.
 */
package my.talnodor.graphics.trace;

import android.graphics.RectF;

import java.util.Comparator;

final class StrokeLeftComparator implements Comparator {

    public int compareLeft(final Stroke stroke1, final Stroke stroke2) {
        RectF bound1 = stroke1.getBounds();
        RectF bound2 = stroke2.getBounds();
        return Float.compare(bound1.left, bound2.left);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareLeft((Stroke) o1, (Stroke) o2);
    }
}
