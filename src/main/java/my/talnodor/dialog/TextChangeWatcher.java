/*
 * Hooks the dialog's text field so refreshValidation runs once each edit is applied; the other two
 * callbacks are left empty.
 */
package my.talnodor.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Validates the dialog's input again after every edit.
 */
class TextChangeWatcher implements TextWatcher {
	final TextInputDialog dialog;

	TextChangeWatcher(TextInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// By now the field already holds the new text.
		dialog.refreshValidation();
	}
}
