/*
 * Adapts Gallery selection events to a DrawableSelectListener, passing the selected item's
 * background drawable and its position. The boolean that onSelect returns is ignored, and clearing
 * the selection does nothing.
 */
package my.talnodor.dialog;

import android.view.View;
import android.widget.AdapterView;

class GallerySelectionListener implements AdapterView.OnItemSelectedListener {
	
	final DrawableSelectorDialog dialog;
	final DrawableSelectListener listener;
	
	GallerySelectionListener(DrawableSelectorDialog dialog, DrawableSelectListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// With no item view there is no drawable to report, so the event is dropped.
		if (view != null) {
			listener.onSelect(view.getBackground(), position);
		}
	}
	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
