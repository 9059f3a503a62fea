package my.talnodor.view;

/**
 * Posted so that updateOverlay() runs later on the overlay's thread.
 */
class OverlayClearRunnable implements Runnable {
    final TouchDrawOverlayView overlay;

    OverlayClearRunnable(TouchDrawOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.updateOverlay();
    }
}
