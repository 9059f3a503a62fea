/*
 * Switches the overlay to Scrolling on any touch of the move hand and returns false, so this
 * listener does not consume the touch.
 */
package my.talnodor.view;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final WhiteboardOverlayView overlay;

    ScrollTouchListener(WhiteboardOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        overlay.setMode(WhiteboardOverlayView.Mode.Scrolling);
        return false;
    }
}
