package my.talnodor.dialog;

/**
 * Turns the confirmed name into the target file and hands both files to the rename listener.
 */
class RenameCallback implements TextInputCallback {
	final RenameDialog dialog;

	RenameCallback(RenameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onConfirm(String name) {
		if (dialog.renameListener != null) {
			dialog.renameListener.onRenamed(dialog.file, dialog.resolveFile(name));
		}
	}

	@Override
	public void onCancel(String text) {
	}
}
