/*
 * Grows a RectF to cover boxes by taking the smaller left and top and the larger right and bottom;
 * a point is a zero-size box.
 */
package my.talnodor.common.graphics;

import android.graphics.RectF;

/**
 * Box helpers where right < left marks an empty box, which the first included point replaces.
 */
public final class RectUtil {

    private RectUtil() {
    }

    public static boolean isEmpty(RectF rect) {
        return rect.right < rect.left;
    }

    public static void includePoint(RectF rect, float x, float y) {
        includeRect(rect, x, y, x, y);
    }

    public static void includeRect(RectF rect, float left, float top, float right, float bottom) {
        // An empty box adds nothing.
        if (right < left) {
            return;
        }
        if (isEmpty(rect)) {
            rect.set(left, top, right, bottom);
        } else {
            // Box (0,0,10,10) plus point (15,-5) becomes (0,-5,15,10).
            rect.set(Math.min(rect.left, left), Math.min(rect.top, top),
                    Math.max(rect.right, right), Math.max(rect.bottom, bottom));
        }
    }
}
