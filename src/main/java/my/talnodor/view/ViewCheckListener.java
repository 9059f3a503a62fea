package my.talnodor.view;

import android.view.View;

/**
 * Unlike CheckedTextListener, identifies the item by its View rather than by text.
 */
public interface ViewCheckListener {
	
	/**
	 * Called with a view and its checked state
	 */
	public void onChecked(View v, boolean checked);
}
