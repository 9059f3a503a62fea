/*
 * Renames a file within its own directory and keeps the file's extension. setFile or setPath must
 * be called before the dialog is used, because validate and resolveFile read file. The trimmed
 * input is checked on each refresh, and confirming passes it to RenameCallback.
 */
package my.talnodor.dialog;

import android.content.Context;

import java.io.File;

import my.talnodor.StringIds;
import my.talnodor.files.ValidationResult;
import my.talnodor.common.io.PathUtils;

public class RenameDialog extends TextInputDialog {
	
	File file;

	private TextInputCallback renameCallback = new RenameCallback(this);
	RenameListener renameListener;	
	
	public RenameDialog(Context context) {
		super(context);
		setup();
	}
	
	private void setup() {
		setCallback(renameCallback);
		setTitle(StringIds.rename);
	}
	
	@Override
	protected String getInput() {
		return super.getInput().trim();
	}
	
	@Override
	protected ValidationResult validate(String input) {
		File result = resolveFile(input);
		boolean emptyName = input.length() == 0;

		// Keeping the current name makes the input invalid, but no message is shown.
		boolean newName = ! result.getAbsolutePath().equals(file.getAbsolutePath());
		boolean nameInUse = newName && result.exists();
		// The length check covers the full resolved path, not only the typed name.
		boolean tooLong = PathUtils.isNameTooLong(result.getAbsolutePath());
		boolean valid = !emptyName && newName && !nameInUse && !tooLong;
		
		String error = !emptyName && nameInUse ? getContext().getString(StringIds.nameInUse) : "";
		// A too-long path replaces the name-in-use message, so only one error shows at a time.
		error = tooLong ? getContext().getString(StringIds.fileNameTooLong) : error;
		
		return new ValidationResult(valid, error);
	}
	
	public void setFile(File file) {
		this.file = file;
		setInputText(defaultName(file));
	}

	public void setRenameListener(RenameListener listener) {
		this.renameListener = listener;
	}

	protected String defaultName(File f) {
		return PathUtils.getFileName(f.getName(), false);
	}

	public void setPath(String path) {
		setFile(new File(path));
	}
	
	/**
	 * The extension string from PathUtils is appended to the input exactly as returned, in the
	 * file's own parent directory.
	 */
	protected File resolveFile(String input) {
		File dir = file.getParentFile();
		String extension = PathUtils.getExtension(file.getName());
		
		return new File(dir, input + extension);
	}
}
