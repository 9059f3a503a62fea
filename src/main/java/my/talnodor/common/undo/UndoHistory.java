/*
 * Keeps two stacks with the newest at the front: undo reverses the front action and moves it to
 * the redo stack, redo moves it back, and each add or real undo or redo calls the listeners in the
 * order added, the observer first.
 */
package my.talnodor.common.undo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The done actions, newest first, and those undone that can be redone. Adding an action drops the
 * redo list.
 */
public class UndoHistory {
	private final LinkedList<UndoableAction> undoList = new LinkedList<UndoableAction>();
	private final LinkedList<UndoableAction> redoList = new LinkedList<UndoableAction>();
	private final List<HistoryListener> listeners = new ArrayList<HistoryListener>();

	public UndoHistory(HistoryObserver observer) {
		listeners.add(observer);
	}

	public void addListener(HistoryListener listener) {
		listeners.add(listener);
	}

	public void add(UndoableAction action) {
		undoList.addFirst(action);
		// A new action makes the undone ones stale, so they can no longer be redone.
		redoList.clear();
		notifyListeners();
	}

	public void undo() {
		// With nothing to undo, nothing happens and no one is told.
		if (!undoList.isEmpty()) {
			UndoableAction action = undoList.removeFirst();
			action.undo();
			redoList.addFirst(action);
			notifyListeners();
		}
	}

	public void redo() {
		if (!redoList.isEmpty()) {
			UndoableAction action = redoList.removeFirst();
			action.redo();
			undoList.addFirst(action);
			notifyListeners();
		}
	}

	public int getUndoCount() {
		return undoList.size();
	}

	public int getRedoCount() {
		return redoList.size();
	}

	private void notifyListeners() {
		for (HistoryListener listener : listeners) {
			listener.onHistoryChanged();
		}
	}
}
