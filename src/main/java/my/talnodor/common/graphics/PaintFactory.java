/*
 * Makes a fresh anti-aliased gray text paint at size 24, so each caller gets its own paint to
 * change.
 */
package my.talnodor.common.graphics;

import android.graphics.Color;
import android.graphics.Paint;

public final class PaintFactory {

    private PaintFactory() {
    }

    public static Paint createTextPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextSize(24f);
        return paint;
    }
}
