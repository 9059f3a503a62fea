/*
 * Acts only when the touch count crosses between zero and non-zero: the first finger down disables
 * input, and both crossings redraw the overlay.
 */
package my.talnodor.view;

import android.view.MotionEvent;

import my.talnodor.common.view.touch.TouchCountListener;

// redraws the overlay when touching starts or stops
class TouchStateListener implements TouchCountListener {
    final TouchDrawOverlayView overlay;
    private boolean wasActive;

    TouchStateListener(TouchDrawOverlayView overlay) {
        this.overlay = overlay;
        wasActive = false;
    }

    @Override
    public void onTouchCountChanged(MotionEvent event, int count) {
        // Changes while touch is ignored leave wasActive as it was, so the next counted change
        // compares against the state from before.
        if (overlay.isTouchIgnored()) return;
        boolean active = count > 0;
        if (active == wasActive) return;
        if (active) {
            overlay.setInputDisabled(true);
        }
        overlay.invalidate();
        wasActive = active;
    }
}
