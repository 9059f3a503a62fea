/*
 * Cycles a label row's status in SetLabelsDialog when it is tapped. It reads the dialog's adapter
 * and neutralLabels directly and tells toggleStatus whether the label was neutral when loaded.
 */
package my.talnodor.dialog;

import android.view.View;
import android.widget.AdapterView;

class LabelItemClickListener implements AdapterView.OnItemClickListener {
	
	final SetLabelsDialog dialog;
	
	LabelItemClickListener(SetLabelsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object label = dialog.adapter.getItem(position);
		dialog.adapter.toggleStatus(position, dialog.neutralLabels.contains(label));
	}
}
