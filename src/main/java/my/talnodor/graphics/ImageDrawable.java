package my.talnodor.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import my.talnodor.common.ChangeNotifier;
import my.talnodor.common.ImageCallback;
import my.talnodor.common.graphics.BitmapSource;
import my.talnodor.common.graphics.PaintFactory;
import my.talnodor.common.graphics.RasterDrawable;

/**
 * Abstracts the task of showing bitmaps in the canvas. Also manages the associated
 * memory, through notifications between the registered drawables.
 *
 */

public class ImageDrawable extends RasterDrawable {

	/** Creates a source from a drawable resource */
	public ImageDrawable(Resources resources, int id) {
		this(resources, null, null, id, true);
	}

	/**
	 * Creates a source from raw bytes
	 */
	public ImageDrawable(Resources resources, byte[] bytes,
			boolean originalData) {
		this(resources, bytes, null, 0, originalData);
	}
	
	public ImageDrawable(Resources resources, byte[] bytes) {
		this(resources, bytes, null, 0, true);
	}
	
	protected ImageDrawable(Resources resources, BitmapSource source, boolean originalData) {
        super(resources, source, originalData);

        // Registers the release callback with the shared registry. The Bitmap constructor does not
        // go through here and never registers.
        loadRegistry.addListener(callback);
	}

	/** Creates a source from bytes, a file or a resource */
	private ImageDrawable(Resources resources, byte[] bytes, String file,
			int resourceId, boolean originalData) {

		this(resources, new BitmapSource(resources, bytes, file, resourceId), originalData);
		
	}

	/** Creates a source that loads from a file */
	public ImageDrawable(Resources resources, String file) {
		this(resources, null, file, 0, true);
	}

	public ImageDrawable(Resources resources, Bitmap bitmap) {
		super(resources, bitmap);
	}

	private static final ChangeNotifier loadRegistry = new ChangeNotifier();

	public static boolean releaseAllBitmaps() {
		return loadRegistry.notifyListeners(new Object());
	}

	private final Paint textPaint = PaintFactory.createTextPaint();

    private final ImageCallback callback = new ImageReleaseCallback(this);

	@Override
	protected Bitmap renderBitmap(BitmapSource source) {
		// Decoded for the current width. The bitmap is invalidated on every bounds change, so a
		// new size decodes it again.
		return source.loadBitmap(getBounds().width());
	}

	@Override
	protected void drawPlaceholder(Canvas canvas) {
		// Shows U+FFFC, the object replacement character, at the top left until a bitmap exists.
		canvas.drawText("\uFFFC", getBounds().left, getBounds().top - textPaint.ascent(), textPaint);
	}

    @Override
    protected boolean releaseMemory() {
    	// Passes this drawable's callback to every registered listener. It always returns false.
    	loadRegistry.notifyListeners(callback);
    	return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
    	super.onBoundsChange(bounds);
    	
    	invalidateBitmap();
    	
    }

}
