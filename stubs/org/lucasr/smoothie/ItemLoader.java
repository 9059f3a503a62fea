// Stand-in for Smoothie's item loader (org.lucasr.smoothie, not served by any registry).
// A subclass says which params an adapter position has, how to load its item (off the UI thread),
// how to find it in memory, and how to show it on a view.
package org.lucasr.smoothie;

import android.view.View;
import android.widget.Adapter;

public abstract class ItemLoader {
	/** The params that identify the item at position. */
	public abstract Object getItemParams(Adapter adapter, int position);

	/** Loads the item for params; runs on a worker thread. */
	public abstract Object loadItem(Object params);

	/** The item for params if it is already in memory, else null. */
	public abstract Object loadItemFromMemory(Object params);

	/** Shows item on view; runs on the UI thread. */
	public abstract void displayItem(View view, Object item, boolean isFlinging);
}
