/*
 * Carries one index row in memory: full path, created and modified times in milliseconds, plain
 * text and labels; the second constructor takes all five from a note. NoteIndex reads and writes
 * these package-visible fields directly.
 */
package my.talnodor.notebookindex;

import my.talnodor.newnote.Note2;

public class NoteRecord {
	public NoteRecord(String path, long created, long modified, String typed,
			String[] labels) {
		super();
		this.path = path;
		this.created = created;
		this.modified = modified;
		this.typed = typed;
		this.labels = labels;
	}

	public NoteRecord(Note2 note) {
		this(note.getFilePath(), note.getCreatedDate().getTime(), note
				.getModifiedDate().getTime(), note.getPlainText(), note.getTags());
	}

	String path;
	long created;
	long modified;
	String typed;
	String[] labels;
}
