/*
 * Paints a paper bitmap mirrored to fill its bounds. It rules horizontal lines across it in the
 * paper style's colour and draws an optional overlay in its top-left quarter.
 */
package my.talnodor.graphics;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import my.talnodor.DimensionResourceIds;
import my.talnodor.style.PaperStyle;

public class RuledBitmapDrawable extends BitmapDrawable {
	
	private Paint linePaint = new Paint();
	private float lineSpacing;
	private Drawable overlay = null;
	
	public RuledBitmapDrawable(Resources resource, PaperStyle style,
			Drawable overlay) {
		
		super(style.getBitmap(resource));
		setTileModeXY(Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
		
		lineSpacing = resource.getDimension(DimensionResourceIds.demoGridLineHeight);
		
		float lineWidth = resource.getDimension(DimensionResourceIds.lineWidth);
		
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(style.getColor());
		linePaint.setStrokeWidth(lineWidth);
		this.overlay = overlay;
	}
	
	private void drawOverlay(Canvas canvas, Rect bounds) {
		
		if (overlay != null) {
			// The quarter values become the overlay's right and bottom edges: bounds (0, 0, 400,
			// 600) give overlay bounds (0, 0, 100, 150).
			int horizontalInset = bounds.right / 4;
			int verticalInset = bounds.bottom / 4;
			overlay.setBounds(bounds.left, bounds.top, horizontalInset, verticalInset);
			overlay.draw(canvas);
			
		}
	}
	
	public int getLinePaintColor() {
		return linePaint.getColor();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		Rect bounds = getBounds();
		// Lines sit at multiples of lineSpacing from the canvas origin while below the bounds
		// height: spacing 24 and height 100 give 24, 48, 72 and 96.
		float y = lineSpacing;
		
		float right = bounds.right;
		float left = bounds.left;
		float height = bounds.height();

		for (; y < height; y += lineSpacing) {
			canvas.drawLine(left, y, right, y, linePaint);
		}

		drawOverlay(canvas, bounds);
	}
	
}
