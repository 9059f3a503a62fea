/*
 * Draws ruled lines behind a TextView's text: one just below each laid-out line's baseline, then
 * more at line-height spacing down to the bottom padding. It stays blank while the line colour is
 * 0, which is also its starting colour.
 */
package my.talnodor.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import my.talnodor.DimensionResourceIds;

public class RuleLinesDrawable extends Drawable {

	private Rect lineBounds;
	private Paint linePaint;
	private TextView textView;

	
	public RuleLinesDrawable(TextView textView) {
		
		// Uses the dimension value as the line width, but never less than one pixel.
		float lineWidth = Math.max(1, textView.getResources().getDimension(
			DimensionResourceIds.lineWidth)
		);
		
		lineBounds = new Rect();
		
		linePaint = new Paint();
		
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0);
		linePaint.setStrokeWidth(lineWidth);
		
		this.textView = textView;
	}
	
	public void setLineColor(int color) {
		if (color != linePaint.getColor()) {
			linePaint.setColor(color);
			invalidateSelf();
		}
	}
	
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	private void drawLines(Canvas canvas) {
		TextView tv = textView;
		int lineCount = tv.getLineCount();
		int lineHeight = tv.getLineHeight();
		int y = 0;
		
		for (int i = 0; i < lineCount; i++) {
			// getLineBounds returns the baseline and fills lineBounds, whose left and right also
			// bound the filler lines below.
			int offset = tv.getLineBounds(i, lineBounds);
			
			// draw just below the baseline
			y = offset + 1;
			canvas.drawLine(lineBounds.left, y, lineBounds.right, y, linePaint);
		}
		
		// Example: baselines 30 and 60, line height 30, height 200 and bottom padding 10 give
		// lines at 31 and 61, then 91, 121, 151 and 181.
		int showableHeight = tv.getHeight() - tv.getPaddingBottom();
		
		for (int i = y + lineHeight; i < showableHeight; i += lineHeight) {
			canvas.drawLine(lineBounds.left, i, lineBounds.right, i, linePaint);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		
		if (linePaint.getColor() != 0) {
			drawLines(canvas);
		}
	}
}
