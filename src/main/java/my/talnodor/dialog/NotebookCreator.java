/*
 * Handles confirm for CreateNotebookDialog by making the named directory under the storage's
 * current directory. On success it passes the new directory to the creation listener if one is
 * set; otherwise it shows a long toast.
 */
package my.talnodor.dialog;

import android.widget.Toast;

import java.io.File;

import my.talnodor.StringIds;

class NotebookCreator implements TextInputCallback {
	
	final CreateNotebookDialog dialog;
	
	NotebookCreator(CreateNotebookDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onConfirm(String name) {
		File dir = new File(dialog.storage.getCurrentDirectory(), name);
		// mkdir returns false if the folder already exists, its parent is missing or it cannot be
		// created.
		boolean result = dir.mkdir();
		
		if (result) {
			if (dialog.creationListener != null) {
				dialog.creationListener.onCreated(dir);
			}
		}
		
		if (!result) {
			Toast.makeText(dialog.getContext(), StringIds.notebookCreationFailed, Toast.LENGTH_LONG).show();
		}

		// The input is cleared on success and on failure, so the dialog's next showing starts
		// blank.
		dialog.setInputText("");
	}

	@Override
	public void onCancel(String text) {}
	
}
