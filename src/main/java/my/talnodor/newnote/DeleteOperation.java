/*
 * Deletes one companion path of a note; the second argument is ignored, so callers pass null.
 */
package my.talnodor.newnote;

import java.io.File;

import my.talnodor.common.io.PathUtils;

class DeleteOperation implements FileOperation {

	final NoteFile noteFile;

	DeleteOperation(NoteFile noteFile) {
		this.noteFile = noteFile;
	}

	public boolean run(File file1, File file2) {
		return PathUtils.deleteRecursively(file1);
	}
	
}
