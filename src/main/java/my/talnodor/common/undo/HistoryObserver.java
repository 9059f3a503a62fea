package my.talnodor.common.undo;

/**
 * The owner of an UndoHistory, which hears its changes first.
 */
public interface HistoryObserver extends HistoryListener {
}
