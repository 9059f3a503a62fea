package my.talnodor.view;

import my.talnodor.graphics.trace.Trace;

/**
 * Called for each finished pending trace, before the overlay draws it.
 */
public interface TraceFinishedListener {
    /**
     * Called when a pending trace of the touch overlay has been finished.
     * @param overlay that generated the trace
     * @param trace the finished trace
     * @param keepDrawing flag passed when the trace was finished
     */
    void onTraceFinished(TouchDrawOverlayView overlay, Trace trace, boolean keepDrawing);
}
