/*
 * Shows a pen trace fitted to its bounds. While the trace is unfinished, each draw calls the
 * subclass's drawContent straight onto the canvas. Once the trace is finished, its content is
 * rendered into a bitmap and redrawn from there. Rendering runs on a RenderTask when a finish
 * callback is set and synchronously otherwise, and repeats only after scale, colour or bounds mark
 * the drawable dirty.
 */
package my.talnodor.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Gravity;

import my.talnodor.common.graphics.CanvasClipper;
import my.talnodor.common.graphics.RasterDrawable;
import my.talnodor.common.graphics.WritePoint;
import my.talnodor.graphics.trace.Trace;

/**
 * Represents a {@link Trace}; once the trace is finished it is rendered into a
 * bitmap, which can be done on a background thread.
 *
 */
public abstract class TraceDrawable extends Drawable {
	
	protected int color;
	protected float scale;
	protected Trace trace;
	
	private boolean dirty = true;
	RenderTask renderTask;
	private Runnable callback = null;
	private boolean hasCallback = false;
	
	public abstract void drawContent(Canvas canvas, AsyncTask task);
	
	RasterDrawable content;
	
	private Context context;
	
	RasterDrawable renderBitmap(AsyncTask task) {
		Resources resources = context.getResources();
		// Bounds must be non-empty, because Bitmap.createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(
				getBounds().width(), 
				getBounds().height(),
				Bitmap.Config.ARGB_8888
		);
		
		Canvas canvas = new Canvas(bitmap);
		
		drawTraceLayer(canvas, task);
		
		RasterDrawable content = 
			new ImageDrawable(resources, bitmap);
		
		content.applyGravity(Gravity.FILL);
		
		return content;
	}
	
	private synchronized void drawTrace(Canvas canvas) {
		
		// With a callback, startRender returns at once, and this draw shows whatever content
		// already holds.
		if (hasCallback) 
			startRender();
		else if (dirty)
			render();
		
		if (content != null) {
			content.setBounds(getBounds());
			content.draw(canvas);
		}
	}
	
	private void clipToTrace(Canvas canvas) {
		RectF boundsF = new RectF(0, 0, 
			getBounds().width(), getBounds().height()
		);
		
		CanvasClipper.fitToRect(
			canvas, trace.getOuterBounds(scale), boundsF
		);
	}
	
	private void drawTraceLayer(Canvas canvas, AsyncTask task) {
		// save and restore keep the fitting from clipToTrace out of the caller's canvas state.
		canvas.save();
		{
			clipToTrace(canvas);
			drawContent(canvas, task);
		}
		canvas.restore();
	}
	
	public TraceDrawable(Context context, Trace trace, int color, float scale, 
			Runnable onRenderFinish) {
		this.context = context;
		
		this.trace = trace;
		
        setOnRenderFinish(onRenderFinish);
		
        this.color = color;
		this.scale = scale;
		
		
	}
	
	private synchronized void startRender() {
		// An earlier task is cancelled before a new one starts. dirty is cleared at start so that
		// later draws don't start the task again.
		if (dirty) {
			if (renderTask != null) {
				renderTask.cancel(true);
			}
			
			renderTask = new RenderTask(this);
			renderTask.execute();
			
			dirty = false;
		}
	}
	
	final void runCallback() {
		if (callback != null)
			callback.run();
	}
	
	public synchronized void render() {
		content = renderBitmap(null);
		dirty = false;
	}
	
	public synchronized void setScale(float scale) {
		// Changes of 0.01 or less are ignored and trigger no re-render.
		if (Math.abs(this.scale - scale) > 0.01) {
			this.scale = scale;
			dirty = true;
		}
	}
	
	public synchronized void setColor(int color) {
		if (color != this.color) {
			this.color = color;
			dirty = true;
		}
	}
	
	public void setOnRenderFinish(Runnable onRenderFinish) {
		callback = onRenderFinish;
		hasCallback = onRenderFinish != null;
	}
	
	public void onPointAdded(WritePoint a, WritePoint b, WritePoint c) {}
	
	public synchronized void setBitmapBytes(byte[] bytes) {

		if (renderTask != null) {
			renderTask.cancel(true);
			renderTask = null;
		}
		
		// Any running task is cancelled and dirty is cleared, so draw keeps this decoded content.
		content = new ImageDrawable(context.getResources(), bytes);
		content.applyGravity(Gravity.FILL);
		dirty = false;
	}

	public synchronized byte[] getBitmapBytes() {

		// Returns null while a render is pending or a task is still referenced.
		if (dirty || renderTask != null)
			return null;
		
		return content.getBytes();
	}
	
	@Override
	public void draw(Canvas canvas) {
		
		if (trace.isFinished()) {
			drawTrace(canvas);
		}
		else {
			drawTraceLayer(canvas, null);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
	}

	@Override
	protected synchronized void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		dirty = true;
	}
	
	@Override
    public void setAlpha(int alpha) {
        // Alpha replaces the top byte of the colour: colour 0xFF336699 with alpha 128 gives
        // 0x80336699.
        setColor((color & 0xFFFFFF) | (alpha << 24));
    }
	
}
