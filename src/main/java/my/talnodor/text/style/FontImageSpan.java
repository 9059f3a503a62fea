/*
 * ImageSpan that places its drawable by vertical alignment mode and, when the attached Font is
 * italic, shears it to match slanted text. Canvas state is saved and restored around the drawing.
 * Paint color, style and stroke width are captured before and reset after.
 */
package my.talnodor.text.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class FontImageSpan extends ImageSpan 
{
	private Font font;
	public FontImageSpan(Drawable d, int verticalAlignment, Font font) 
	{
		super(d, verticalAlignment);
		this.font = font;
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text,int start, int end,float x,
			int top, int y, int bottom, Paint paint) 
	{
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		
		int oldColor = paint.getColor();
		Paint.Style oldStyle = paint.getStyle();
		float oldStrokeWidth = paint.getStrokeWidth();
		
		
		canvas.save();
		// Default placement puts the drawable's bottom on the line bottom; ALIGN_BASELINE lifts it
		// by the font descent.
		int transY = bottom - drawable.getBounds().bottom;
		if (mVerticalAlignment == ImageSpan.ALIGN_BASELINE) 
		{
			transY -= paint.getFontMetricsInt().descent;
		} 
		else if (mVerticalAlignment == 2)
		{
			// align relative to the baseline, offset by the font's baseline ratio
			transY = (int)(rect.height() / (1.0F + font.getBaselineRatio()) / 3.0F + (y - rect.bottom));
		}
		
		//后处理
		canvas.translate(x, transY);
		
		if (font.isItalic())
		{
			// Moving the origin to the baseline y first makes the shear pivot on the baseline.
			// Negative skew moves points above it to the right, so the image leans like italic
			// text; the second translate undoes the shift.
			canvas.translate(0, y - transY);
			canvas.skew(-0.25F, 0);
			canvas.translate(0, transY - y);
		}
		
		drawable.draw(canvas);
		canvas.restore();
		paint.setColor(oldColor);
		paint.setStyle(oldStyle);
		paint.setStrokeWidth(oldStrokeWidth);
	}
	
}
