/*
 * Resets each IndexPreview when the adapter's cache drops it, whether through the size limit or
 * through invalidate.
 */
package my.talnodor.notebookindex;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

class EvictionListener implements RemovalListener {
	final NotebookIndexAdapter adapter;

	public EvictionListener(NotebookIndexAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void onRemoval(RemovalNotification notification) {
		((IndexPreview) notification.getValue()).reset();
	}
}
