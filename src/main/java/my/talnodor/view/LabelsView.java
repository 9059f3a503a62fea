package my.talnodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a note's labels on one line, or the empty message when it has none.
 */
public class LabelsView extends TextView {

	private String[] labels = new String[0];
	private String emptyMessage = "";

	public LabelsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLabels(String[] labels) {
		this.labels = labels == null ? new String[0] : labels;
		refresh();
	}

	public void setEmptyMessage(String message) {
		emptyMessage = message;
		refresh();
	}

	private void refresh() {
		setText(labels.length == 0 ? emptyMessage : android.text.TextUtils.join(", ", labels));
	}
}
