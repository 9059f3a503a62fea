/*
 * Shows a text-input dialog that creates a new folder inside the list's current directory. The
 * base dialog's refreshValidation runs validate on the trimmed input and disables confirm for an
 * empty or already existing name. Confirming hands the name to NotebookCreator, which makes the
 * directory and reports it to creationListener.
 */
package my.talnodor.dialog;

import android.content.Context;

import java.io.File;

import my.talnodor.StringIds;
import my.talnodor.files.ValidationResult;
import my.talnodor.storage.NoteFileList;

public class CreateNotebookDialog extends TextInputDialog {
	NoteFileList storage;
	private TextInputCallback notebookCreator = new NotebookCreator(this);
	NotebookCreatedListener creationListener;
	
	public CreateNotebookDialog(Context context, NoteFileList list) {
		super(context);
		setTitle(StringIds.createNotebook);
		this.storage = list;
		
		// notebookCreator is only initialised after super() returns, so the callback has to be set
		// here and not during the base constructor's setup.
		setCallback(notebookCreator);
		
		setInputText("");
	}
	
	@Override
	protected String getInput() {
		return super.getInput().trim();
	}
	
	@Override
	protected ValidationResult validate(String input) {
		File directory = new File(storage.getCurrentDirectory(), input);
		
		boolean emptyName = input.length() == 0;
		// An empty name resolves to the current directory itself, which exists, so the existence
		// check only counts for non-empty names.
		boolean nameInUse = !emptyName && directory.exists();
		boolean valid = !emptyName && !nameInUse;
		
		// An empty name disables confirm with no message; only a name clash shows an error.
		String error = nameInUse ? getContext().getString(StringIds.nameInUse) : "";
		
		return new ValidationResult(valid, error);
	}
	
	public void setCreationListener(NotebookCreatedListener listener) {
		this.creationListener = listener;
	}
}
