package my.talnodor.newnote;

/**
 * A note file that cannot be read as a note.
 */
public class NoteLoadError extends Exception {
	private static final long serialVersionUID = 1L;

	public NoteLoadError() {
		super();
	}
}
