/*
 * Treats a note as a main file plus two companions: an attachments folder whose path comes from
 * AttachElem and an .info file whose path comes from NoteStore. Copy, delete, deleteOnExit and
 * rename first act on the main file, then run the matching FileOperation over both companion
 * paths. Companion paths that do not exist are skipped.
 */
package my.talnodor.newnote;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import my.talnodor.common.io.MyFile;
import my.talnodor.newnote.noteelem.AttachElem;

/**
 * <p>Note files can actually have 3 pieces</p>
 * <li>The attachments dir</li>
 * <li>The note file itself</li>
 * <li>The info file</li>
 */
public class NoteFile extends File {

	private static final long serialVersionUID = -3919375164003500426L;


	FileOperation delOp = new DeleteOperation(this);
	FileOperation copyOp = new CopyOperation(this);
	FileOperation renameOp = new RenameOperation(this);

	public NoteFile(File dir, String name) {
		super(dir, name);
	}

	public NoteFile(File file) {
		this(file.getAbsolutePath());
	}

	public NoteFile(String path) {
		super(path);
	}

	public NoteFile(String dirPath, String name) {
		super(dirPath, name);
	}

	public NoteFile(URI uri) {
		super(uri);
	}

	/**
	 * collectFiles pairs source and target by index in the same order. note2 may be null only for
	 * operations that ignore the target. The result is false if any step fails, but every step
	 * still runs.
	 */
	private boolean applyOperation(FileOperation operation, File note1, File note2) {
		File[] files1 = collectFiles(note1);
		File[] files2 = note2 == null ? null : collectFiles(note2);

		boolean result = true;
		for (int i=0; i<files1.length; ++i) {
			File file1 = files1[i];
			if (file1.exists()) {

				File file2 = files2 == null ? null : files2[i];
				result &= operation.run(file1, file2);
			}
		}
		return result;
	}

	private static File[] collectFiles(File note) {
		File[] files = new File[] {
			new File(AttachElem.getFilesDirName(note.getAbsolutePath())),
			NoteStore.getInfoFile(note)
		};
		return files;
	}

	public void copyTo(File path) throws IOException {
		MyFile.copyFile(this, path);

		if (!applyOperation(copyOp, this, path)) {
			throw new IOException("cannot copy the attachments or info of " + this);
		}
	}

	@Override
	public boolean delete() {
		// Companions are deleted only when the main file was deleted, because && short-circuits;
		// rename behaves the same way.
		return super.delete() && applyOperation(delOp, this, null);
	}

	@Override
	public void deleteOnExit() {
		applyOperation(delOp, this, null);
		super.deleteOnExit();
	}

	@Override
	public boolean renameTo(File path) {
		return super.renameTo(path) && applyOperation(renameOp, this, path);
	}


}
