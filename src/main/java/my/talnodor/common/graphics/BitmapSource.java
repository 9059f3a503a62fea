package my.talnodor.common.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Where a bitmap is decoded from: raw bytes, else a file, else a resource.
 */
public class BitmapSource {

    private final Resources resources;
    private final byte[] bytes;
    private final String file;
    private final int resourceId;
    private int width = -1, height = -1;

    public BitmapSource(Resources resources, byte[] bytes, String file, int resourceId) {
        this.resources = resources;
        this.bytes = bytes;
        this.file = file;
        this.resourceId = resourceId;
    }

    private Bitmap decode(BitmapFactory.Options options) {
        if (bytes != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } else if (file != null) {
            return BitmapFactory.decodeFile(file, options);
        }
        return BitmapFactory.decodeResource(resources, resourceId, options);
    }

    private void readSize() {
        if (width < 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            width = options.outWidth;
            height = options.outHeight;
        }
    }

    public int getWidth() {
        readSize();
        return width;
    }

    public int getHeight() {
        readSize();
        return height;
    }

    /**
     * Decodes at the largest power-of-two reduction that is still at least width wide; width 0 or
     * less decodes at full size.
     */
    public Bitmap loadBitmap(int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        if (width > 0) {
            while (getWidth() / (sample * 2) >= width) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        return decode(options);
    }

    /**
     * The encoded data that was given; null for a file or a resource.
     */
    public byte[] getBytes() {
        return bytes;
    }
}
