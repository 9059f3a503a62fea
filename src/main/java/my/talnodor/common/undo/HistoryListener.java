package my.talnodor.common.undo;

/**
 * Told each time an action is added, undone or redone.
 */
public interface HistoryListener {
	void onHistoryChanged();
}
