/*
 * Copies one companion path of a note to its paired target path.
 */
package my.talnodor.newnote;

import java.io.File;
import java.io.IOException;

import my.talnodor.common.io.MyFile;

class CopyOperation implements FileOperation {

	final NoteFile noteFile;
	CopyOperation(NoteFile noteFile) {
		this.noteFile = noteFile;
	}

	/**
	 * Returns false instead of throwing when MyFile.copy fails, so NoteFile can combine every
	 * outcome into one flag.
	 */
	public boolean run(File file1, File file2) {
		boolean result = false;
		try {
			MyFile.copy(file1, file2);
			result = true;
		}
		catch(IOException e) {
			// swallow
		}
		return result;
	}
	
}
