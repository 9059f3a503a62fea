/*
 * Runs commit() on the touch overlay, so a commit can be posted to run later.
 */
package my.talnodor.view;

class OverlayTickRunnable implements Runnable {
    final TouchDrawOverlayView overlay;

    OverlayTickRunnable(TouchDrawOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {

        overlay.commit();

    }
}
