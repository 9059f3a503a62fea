/*
 * Puts the overlay back into StandBy; it is posted with a one-second delay when WaitingForWrite
 * begins.
 */
package my.talnodor.view;

class ModeResetRunnable implements Runnable {
    final WhiteboardOverlayView overlay;

    ModeResetRunnable(WhiteboardOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.setMode(WhiteboardOverlayView.Mode.StandBy);
    }
}
