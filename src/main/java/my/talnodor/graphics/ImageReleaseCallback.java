package my.talnodor.graphics;

import my.talnodor.common.ImageCallback;

/**
 * Frees its drawable's bitmap when another drawable needs memory; the bitmap is decoded again on
 * the next draw. Nothing is freed while a bitmap is being drawn from the drawables.
 */
class ImageReleaseCallback implements ImageCallback {
    final ImageDrawable drawable;

    ImageReleaseCallback(ImageDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public boolean onChanged() {
        return !ImageDrawable.isDrawingToBitmap() && drawable.invalidateBitmap();
    }
}
