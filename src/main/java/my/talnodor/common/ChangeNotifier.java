package my.talnodor.common;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Notifies weakly referenced listeners of a change.
 */
public class ChangeNotifier {
	/** Listeners subscribed for notification */
	private List listeners; // Weak refs

	public ChangeNotifier() {
		listeners = new LinkedList();
	}

	public void addListener(ImageCallback listener) {
		synchronized (listeners) {
			// Only a weak reference is kept. A listener that nothing else holds may be collected
			// and then dropped silently.
			listeners.add(new WeakReference(listener));
		}
	}
	
	/** Notifies all listeners except actual and returns whether any of them
	 * returned true. Removes listeners that have been garbage collected. */
	public boolean notifyListeners(Object actual) {
		boolean anySuccess = false;
		// Iteration and removal share the lock used by addListener. onChanged runs while that lock
		// is held.
		synchronized (listeners) {
			// Alert all current listeners
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				ImageCallback listener = (ImageCallback)((WeakReference) i.next()).get();
				if (listener == null) { // Ghost listener
					i.remove();		
				} else if (listener != actual) {
					// |= does not short-circuit, so every listener is called even after one has
					// returned true.
					anySuccess |= listener.onChanged();
				}
			}
		}
		return anySuccess;
	} 
}
