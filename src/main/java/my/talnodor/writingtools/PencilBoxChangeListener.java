package my.talnodor.writingtools;

/**
 * Told of the current pen after the pencil box was saved.
 */
public interface PencilBoxChangeListener {
    void onPenChanged(Pen pen);
}
