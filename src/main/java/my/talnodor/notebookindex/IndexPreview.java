/*
 * Holds either a loaded note or a folder cover for one path, with state telling which, and guards
 * most accesses with the instance lock. load chooses folder or note by asking the file system
 * whether the path is a directory. getNote reloads the note when the file's modified time is not
 * older than the load time, and reset closes whatever is held and returns to the empty state.
 */
package my.talnodor.notebookindex;

import android.content.Context;

import java.io.File;

import app.packageguard.PackageGuard;

import my.talnodor.IntegerIds;
import my.talnodor.cover.NotebookCover;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.NoteLoadError;

public class IndexPreview {
	private String path;
	private Note2 note;
	private NotebookCover cover;
	// 0: empty, 1: note loaded, 2: folder loaded
	private int state = 0;
	/**
	 * Set only for notes, in wall-clock milliseconds after the note is built; getNote compares it
	 * with the file's modified time.
	 */
	private long loadedAt;

	private synchronized void loadNote(Context context, File file)
			throws NoteLoadError {
		path = file.getAbsolutePath();
		int elemCount = context.getResources().getInteger(
				IntegerIds.previewLoadElemCount);
		note = new Note2(context, path, elemCount);
		state = 1;
		loadedAt = System.currentTimeMillis();
	}
	private synchronized void loadFolder(File file) {
		cover = new NotebookCover(file);
		path = file.getAbsolutePath();
		state = 2;
	}
	private synchronized void closeNote() {
		if (note == null) {
			return;
		}
		note.refreshElements();
		note = null;
	}
	private synchronized void closeFolder() {
		if (cover == null) {
			return;
		}
		cover.recycle();
		cover = null;
	}
	public synchronized int getState() {
		return state;
	}
	public synchronized void load(Context context, String path)
			throws NoteLoadError {
		File file = new File(path);
		if (file.isDirectory()) {
			loadFolder(file);
		} else {
			loadNote(context, file);
		}
	}
	public synchronized Note2 getNote() throws NoteLoadError {
		// Call only when state is 1; for a folder or an empty preview the note field is null.
		File file = new File(note.getFilePath());
		long lastModified = PackageGuard.getFileModifiedTime(file);
		// reload when the file changed since it was loaded
		if (lastModified >= loadedAt) {
			loadNote(note.getContext(), file);
		}
		return note;
	}

	public synchronized NotebookCover getFolder() {
		return cover;
	}
	public synchronized void reset() {
		state = 0;
		// Both closers return at once on a null field, so reset works on an empty, note or folder
		// preview alike.
		closeNote();
		closeFolder();
		path = null;
	}
	/**
	 * Unlike the other accessors this one does not take the instance lock.
	 */
	public String getPath() {
		return path;
	}

}
