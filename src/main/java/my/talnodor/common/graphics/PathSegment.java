package my.talnodor.common.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A drawable path built stroke by stroke; t is the pen width factor at each point.
 */
public interface PathSegment {
    void computeBounds(RectF bounds, boolean exact);

    void draw(Canvas canvas, Paint paint);

    void lineTo(float x, float y, float t);

    void moveTo(float x, float y, float t);

    void offset(float dx, float dy);

    void popStroke();

    void quadTo(float controlX, float controlY, float x, float y, float t);

    void rewind();
}
