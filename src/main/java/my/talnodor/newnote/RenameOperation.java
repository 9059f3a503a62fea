/*
 * Renames one companion path of a note to its paired target and returns File.renameTo's result.
 */
package my.talnodor.newnote;

import java.io.File;

class RenameOperation implements FileOperation {

	final NoteFile noteFile;
	RenameOperation(NoteFile noteFile) {
		this.noteFile = noteFile;
	}

	public boolean run(File file1, File file2) {
		return file1.renameTo(file2);
	}
	
}
