package my.talnodor.style;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import my.talnodor.graphics.RuledBitmapDrawable;

/**
 * A paper: the background bitmap and the colour of its ruling lines.
 */
public class PaperStyle {
	private Bitmap bitmap;
	private final int color;

	public PaperStyle(Bitmap bitmap, int color) {
		this.bitmap = bitmap;
		this.color = color;
	}

	public Bitmap getBitmap(Resources resources) {
		return bitmap;
	}

	public int getColor() {
		return color;
	}

	/**
	 * The paper ruled with its line colour, with the overlay (may be null) in a corner.
	 */
	public Drawable createDrawable(Resources resources, Drawable overlay) {
		return new RuledBitmapDrawable(resources, this, overlay);
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
