package my.talnodor.newnote.noteelem;

import java.io.IOException;

/**
 * An attachment file that could not be copied into a note's attachment folder.
 */
public class AttachCopyException extends IOException {
	private static final long serialVersionUID = 1L;

	public AttachCopyException() {
		super();
	}
}
