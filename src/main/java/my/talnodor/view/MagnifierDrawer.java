/*
 * Draws a frame bitmap around the touch point and repaints the edit text's content inside it,
 * shifted 80 dp up or down. The owner sets the touch position, then calls drawMagnifier while
 * drawing. The bitmap is decoded once, in the constructor.
 */
package my.talnodor.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Region;

import my.talnodor.DrawableRes;

class MagnifierDrawer {
	
	final FastSelectEditText editText;
	
	public MagnifierDrawer(FastSelectEditText editText) {
		this.editText = editText;
		magnifierBitmap = BitmapFactory.decodeResource(editText.getResources(),
				DrawableRes.mag_glass);
		bitmapWidth = magnifierBitmap.getWidth();
		bitmapHeight = magnifierBitmap.getHeight();
	}

	public void setTouchPosition(int touchX, int touchY) {
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@SuppressLint("WrongCall")
	public void drawMagnifier(Canvas canvas) {
		final float magLeft = touchX - bitmapWidth / 2.0f;
		final float magTop = touchY - bitmapHeight / 2.0f;
		final float magRight = touchX + bitmapWidth / 2.0f;
		final float magBottom = touchY + bitmapHeight / 2.0f;
		final float magOffset = 80.0f * editText.density;
		int[] pos = new int[2];
		editText.getLocationInWindow(pos);
		float raisedTop = magTop - magOffset;
		int normalHeaderHeight = 0;
		// If the view's top minus its padding lies below the window top, the limit stays 0;
		// otherwise the limit is how far the view is cut off above.
		if (pos[1] - editText.getPaddingTop() >  normalHeaderHeight) {
			normalHeaderHeight = 0;
		} else {
			normalHeaderHeight = -pos[1] + editText.getPaddingTop();
		}
		boolean canOffsetUp = raisedTop > normalHeaderHeight;
		
		float actualMagOffset;
		// Example: density 2 gives a 160 px offset; touchY 100 and a 120 px bitmap put magTop at
		// 40 and raisedTop at -120, which is not above 0, so the frame is drawn below the touch.
		if (canOffsetUp) {
			actualMagOffset = -magOffset;
		} else {
			actualMagOffset = magOffset;
		}
		canvas.save();
		// Draw the magnifier frame
		canvas.translate(0, actualMagOffset);
		canvas.clipRect(magLeft, magTop, magRight, magBottom);
		canvas.drawBitmap(magnifierBitmap, magLeft, magTop, null);
		// Draw the text inside the frame
		canvas.clipRect(magLeft + 10, magTop + 10, magRight - 10, magBottom - 10);
		// The flag is off only for the nested onDraw, which paints into the clip inset 10 px
		// inside the frame. After the restore, the shifted frame area is clipped out so later
		// drawing on this canvas skips it.
		editText.magnifierEnabled = false;
		editText.onDraw(canvas);
		editText.magnifierEnabled = true;
		// Restore the canvas
		canvas.restore();
		// Exclude the magnifier area from further drawing.
		canvas.clipRect(magLeft, magTop + actualMagOffset, magRight, magBottom +
				actualMagOffset, Region.Op.DIFFERENCE);
	}

	private int touchX;
	private int touchY;
	private Bitmap magnifierBitmap;
	private int bitmapWidth;
	private int bitmapHeight;
}
