/*
 * Describes one stretch of the touch overlay's trace, from index traceStart to traceEnd, that
 * still waits to be finished, together with its pixel bounds and its creation uptime. Finishing
 * goes through a FinishTraceRunnable built for this instance, which pops the stretch out of the
 * trace, shifts the later pending entries back by its size and reports the popped trace with
 * keepDrawing.
 */
package my.talnodor.view;

import android.graphics.Rect;
import android.os.SystemClock;

// a part of the overlay's trace waiting to be finished, with its bounds
class PendingTrace {
    final TouchDrawOverlayView overlay;
    // shifted back when earlier traces are popped
    int traceStart;
    int traceEnd;
    int left, top, right, bottom;

    /**
     * Set by the finisher, which returns at once when it is already true, so the same stretch is
     * never popped twice.
     */
    boolean finished;
    boolean keepDrawing;
    final private Runnable finisher;

    long startTime;

    PendingTrace(TouchDrawOverlayView overlay, int traceStart, int traceEnd, int left, int top, int right, int bottom) {
        this.overlay = overlay;
        finished = false;
        keepDrawing = false;
        this.traceStart = traceStart;
        this.traceEnd = traceEnd;

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        startTime = SystemClock.uptimeMillis();
        this.finisher = new FinishTraceRunnable(this, overlay);
    }

    PendingTrace(TouchDrawOverlayView overlay, int traceStart, int traceEnd, Rect bounds) {
        // The box is zeroed by the other constructor, then overwritten from the Rect.
        this(overlay, traceStart, traceEnd, 0, 0, 0, 0);

        setBounds(bounds);
    }

    public void setBounds(Rect bounds) {
        left = bounds.left;
        right = bounds.right;
        top = bounds.top;
        bottom = bounds.bottom;
    }

    // finishes the trace immediately
    void finishNow(boolean keepDrawing) {
        this.keepDrawing = keepDrawing;
        finisher.run();
    }

    @Override
    public String toString() {
        return traceStart + "-->" + traceEnd + "(" + left + "," + top + "," + right + "," + bottom + ")";
    }
}
