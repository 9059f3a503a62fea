package my.talnodor.dialog;

import android.content.DialogInterface;

/**
 * Stores the last selected paper style when the dialog closes and frees the options.
 */
class PaperStyleDismissListener implements DialogInterface.OnDismissListener {
	final PaperStyleDialog dialog;

	PaperStyleDismissListener(PaperStyleDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface d) {
		dialog.options.commit(dialog.getContext());
		dialog.options.clear();
	}
}
