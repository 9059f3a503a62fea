package my.talnodor.view;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

public class NewlineSymbols {

	public static CharSequence withNewlineSymbols(CharSequence sequence) {
		Editable e = new SpannableStringBuilder(sequence);
		for (int i = 0; i < e.length(); i++) {
			if (e.charAt(i) == '\n') {
				// One char replaces one, so the index stays valid.
				e.delete(i, i + 1);
				e.insert(i, "\u21B5");
			}
		}
		return e;
	}

	public static void applyNewlineSymbols(TextView view) {
		view.setText(NewlineSymbols.withNewlineSymbols(view.getText()));
	}
}
