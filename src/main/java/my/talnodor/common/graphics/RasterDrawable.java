package my.talnodor.common.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import my.talnodor.common.ByteCodec;

/**
 * A drawable showing a bitmap that is made lazily, on the first draw, by {@link #renderBitmap}
 * from a {@link BitmapSource}, or given ready made.
 */
public abstract class RasterDrawable extends Drawable {

    private static volatile boolean drawingToBitmap = false;

    private final Resources resources;
    private final BitmapSource source;
    private final boolean originalData;
    private Bitmap bitmap;
    private int gravity = Gravity.FILL;
    private Shader.TileMode tileX, tileY;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();

    /**
     * originalData: the source's own bytes are what getBytes returns; otherwise the bitmap is
     * encoded again.
     */
    public RasterDrawable(Resources resources, BitmapSource source, boolean originalData) {
        this.resources = resources;
        this.source = source;
        this.originalData = originalData;
    }

    public RasterDrawable(Resources resources, Bitmap bitmap) {
        this.resources = resources;
        this.source = null;
        this.originalData = false;
        this.bitmap = bitmap;
    }

    /**
     * While set, drawables keep their bitmaps when asked to free memory, as a bitmap is being
     * drawn from them.
     */
    public static void setDrawingToBitmap(boolean drawing) {
        drawingToBitmap = drawing;
    }

    public static boolean isDrawingToBitmap() {
        return drawingToBitmap;
    }

    protected abstract Bitmap renderBitmap(BitmapSource source);

    protected abstract void drawPlaceholder(Canvas canvas);

    /**
     * Asks others to free memory after a failed decode; true if a retry may succeed.
     */
    protected abstract boolean releaseMemory();

    /**
     * Drops a bitmap that can be made again from the source; returns whether one was dropped.
     */
    public synchronized boolean invalidateBitmap() {
        if (source == null || bitmap == null) {
            return false;
        }
        bitmap = null;
        return true;
    }

    private synchronized Bitmap getBitmap() {
        if (bitmap == null && source != null) {
            try {
                bitmap = renderBitmap(source);
            } catch (OutOfMemoryError e) {
                releaseMemory();
                System.gc();
                bitmap = renderBitmap(source);
            }
        }
        return bitmap;
    }

    public void applyGravity(int gravity) {
        setContentGravity(gravity);
    }

    public void setContentGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
    }

    public void setTileMode(Shader.TileMode x, Shader.TileMode y) {
        tileX = x;
        tileY = y;
        invalidateSelf();
    }

    /**
     * Frees the bitmap for good.
     */
    public synchronized void recycle() {
        if (bitmap != null && source != null) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    public synchronized byte[] getBytes() {
        byte[] original = originalData && source != null ? source.getBytes() : null;
        return original != null ? original : ByteCodec.encode(getBitmap());
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap b = getBitmap();
        Rect bounds = getBounds();
        if (b == null || b.isRecycled()) {
            drawPlaceholder(canvas);
        } else if (tileX != null) {
            paint.setShader(new BitmapShader(b, tileX, tileY));
            canvas.drawRect(bounds, paint);
        } else {
            Gravity.apply(gravity, b.getWidth(), b.getHeight(), bounds, dst);
            canvas.drawBitmap(b, null, dst, paint);
        }
    }


    @Override
    public int getIntrinsicWidth() {
        if (source != null) {
            return source.getWidth();
        }
        return bitmap != null ? bitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        if (source != null) {
            return source.getHeight();
        }
        return bitmap != null ? bitmap.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
