/*
 * Static helpers that narrow where a canvas draws: to a rectangle with a src-to-dst mapping, or to
 * a rectangle with its own radius per corner.
 */
package my.talnodor.common.graphics;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public final class CanvasClipper {

    private CanvasClipper() {
    }

    /**
     * Clips to dst and maps src onto it, so drawing in src coordinates fills dst.
     */
    public static void fitToRect(Canvas canvas, RectF src, RectF dst) {
        // Clipping before concat keeps dst in the canvas's current coordinates, not in src's.
        canvas.clipRect(dst);
        Matrix matrix = new Matrix();
        // FILL scales each axis on its own: src 10x10 onto dst 100x50 scales x by 10 and y by 5.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        canvas.concat(matrix);
    }

    public static void clipRoundedRect(Canvas canvas, Rect rect, float topLeft, float topRight,
            float bottomRight, float bottomLeft) {
        Path path = new Path();
        path.addRoundRect(new RectF(rect), new float[] {
                topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                bottomLeft, bottomLeft
        }, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
