package my.talnodor.view;

import my.talnodor.graphics.trace.Trace;

/**
 * Runs through finishNow or when posted; the finished flag makes it act only once.
 */
class FinishTraceRunnable implements Runnable {
    final PendingTrace pending;
    final TouchDrawOverlayView overlay;

    FinishTraceRunnable(PendingTrace pending, TouchDrawOverlayView overlay) {
        this.pending = pending;
        this.overlay = overlay;
    }


    @Override
    public void run() {
        if (pending.finished) return;

        // Set before popping, so a nested or repeated run returns at once.
        pending.finished = true;

        // take this trace out of the overlay's trace
        final Trace newTrace = pending.overlay.trace.popTrace(pending.traceStart, pending.traceEnd);

        // Removed before the shift, so this trace is not shifted itself.
        pending.overlay.segments.remove(pending);
        // shift the remaining pending traces back by the popped size
        final int size = newTrace.size();
        for (PendingTrace segment : pending.overlay.segments) {
            segment.traceStart -= size;
            segment.traceEnd -= size;
        }
        // The listener gets the finished trace before it is drawn.
        newTrace.setFinished();
        if (pending.overlay.touchDrawListener != null)
            pending.overlay.touchDrawListener.onTraceFinished(pending.overlay, newTrace, pending.keepDrawing);

        // draw trace after removal

        pending.overlay.drawTrace(newTrace);
    }
}
