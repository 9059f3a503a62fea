package my.talnodor.graphics.trace;

/**
 * Told of each change to a {@link Trace}'s strokes.
 */
public interface TraceChangeListener {
    void onPointAppended();

    void onStrokeAdded();

    void onStrokeRemoved();
}
