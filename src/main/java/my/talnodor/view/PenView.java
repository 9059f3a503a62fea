/*
 * Draws one pen cell from a Pen and two flags. setPen shows the pen as a dot and turns preview
 * off. previewPen calls setPen and then turns preview on with a width in dp; both flags are set
 * after setPen's invalidate, so they take effect on the next redraw. A null pen draws the "+" in
 * either mode.
 */
package my.talnodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import my.talnodor.writingtools.Pen;

/**
 * Shows a pen of the pencil box as a dot of its colour and writing width, framed when selected;
 * with no pen it is the "+" add button. As a preview it draws a sample line at a given width.
 */
public class PenView extends View {
    private Pen pen;
    private boolean selected;
    private boolean preview;
    private int previewWidth;
    /**
     * Pixels per dp, read once; every size drawn below is a dp value times this.
     */
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PenView(Context context, AttributeSet attrs, boolean preview) {
        super(context, attrs);
        this.preview = preview;
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setPen(Pen pen, boolean selected) {
        this.pen = pen;
        this.selected = selected;
        this.preview = false;
        invalidate();
    }

    public void previewPen(Pen pen, boolean selected, int width) {
        setPen(pen, selected);
        this.preview = true;
        this.previewWidth = width;
    }

    /**
     * Preferred size in px of 200 by 80 dp, for example 400 by 160 at density 2; in preview mode
     * drawing uses this box, not the view's real size.
     */
    public int getBestWidth() {
        return (int) (200 * density);
    }

    public int getBestHeight() {
        return (int) (80 * density);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = preview ? getBestWidth() : getWidth();
        int h = preview ? getBestHeight() : getHeight();
        paint.setStyle(Paint.Style.FILL);
        if (pen == null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            // Text at half the height with its baseline 68% of the way down keeps the "+" near the
            // vertical centre.
            paint.setTextSize(h / 2f);
            canvas.drawText("+", w / 2f, h * 0.68f, paint);
            return;
        }
        paint.setColor(pen.getColor());
        if (preview) {
            paint.setStrokeWidth(previewWidth * density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawLine(w * 0.15f, h / 2f, w * 0.85f, h / 2f, paint);
            return;
        }
        // Radius is the writing width in dp capped at half the cell width: a 10 dp pen at density
        // 2 in a 30 px cell gives min(15, 20) = 15.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w / 2f, pen.getWritingWidth() * density), paint);
        if (selected) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(Color.BLACK);
            // The frame is inset by 1 dp, so its 2 dp stroke, centred on the edge, stays just
            // inside the view.
            canvas.drawRect(density, density, w - density, h - density, paint);
        }
    }
}
