package my.talnodor.common.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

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
     * The encoded data: the given bytes, or the file's or resource's contents.
     */
    public byte[] getBytes() throws IOException {
        if (bytes != null) {
            return bytes;
        }
        InputStream in = file != null ? new FileInputStream(file)
                : resources.openRawResource(resourceId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
