/*
 * Draws an image clipped to a rectangle with its own radius at each corner, using
 * CanvasClipper.clipRoundedRect on the drawable bounds.
 */
package my.talnodor.graphics;

import android.content.res.Resources;
import android.graphics.Canvas;

import my.talnodor.common.graphics.CanvasClipper;

public class CornerDrawable extends ImageDrawable {

	private float topLeftRadius;
	private float topRightRadius;
	private float bottomRightRadius;
	private float bottomLeftRadius;
	
	private boolean hasRadius = false;
	
	public CornerDrawable(Resources res, int resId) {
		super(res, resId);
	}

	public CornerDrawable(Resources res, String file) {
		super(res, file);
	}
	
	public CornerDrawable(Resources res, byte[] bytes, boolean originalData) {
		super(res, bytes, originalData);
	}
	
	public void setRadius(float radius) {
		setRadii(radius, radius, radius, radius);
	}
	
	public void setRadii(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
		this.topLeftRadius = topLeftRadius;
		// hasRadius ends true if any of the four radii is positive; when all are zero or negative,
		// no clipping is done.
		hasRadius = this.topLeftRadius > 0;
		
		this.topRightRadius = topRightRadius;
		hasRadius |= this.topRightRadius > 0;
		
		this.bottomRightRadius = bottomRightRadius;
		hasRadius |= this.bottomRightRadius > 0;
		
		this.bottomLeftRadius = bottomLeftRadius;
		hasRadius |= this.bottomLeftRadius > 0;
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (hasRadius) {
			// Saving before the clip and restoring after drawing keeps the rounded clip off
			// anything drawn later on the same canvas.
			canvas.save();
			
			CanvasClipper.clipRoundedRect(canvas, getBounds(), topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
		}
		
		super.draw(canvas);
		
		if (hasRadius) {
			canvas.restore();
		}
	}
}
