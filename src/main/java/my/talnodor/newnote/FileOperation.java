/*
 * One step that NoteFile applies to each companion path of a note.
 */
package my.talnodor.newnote;

import java.io.File;

interface FileOperation {
	boolean run(File file1, File file2);
}
