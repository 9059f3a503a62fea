/*
 * Applies a check-box change from an item view to the adapter's selectedNames set and then
 * notifies the adapter's SelectionListener, if one is set.
 */
package my.talnodor.notebookindex;

import my.talnodor.view.CheckedTextListener;

class CheckedChangeListener implements CheckedTextListener {
	final NotebookIndexAdapter adapter;
	public CheckedChangeListener(NotebookIndexAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemChecked(String fileName, boolean checked) {
		// Acts only when the state really changes, so reporting the same state twice never fires
		// the listener.
		if (checked != adapter.selectedNames.contains(fileName)) {
			if (checked) {
				adapter.selectedNames.add(fileName);
			} else {
				adapter.selectedNames.remove(fileName);
			}
			if (adapter.selectionListener != null) {
				adapter.selectionListener.onSelectionChanged(adapter.selectedNames);
			}
		}
	}
}
