/*
 * Pastes text, and copies or cuts the elements in a start–end range.
 */
package my.talnodor.view;

import my.talnodor.newnote.noteelem.AttachCopyException;

public interface NoteElemAttacher {

	 boolean pasteText(String text);
	
	 boolean copyElems(int start, int end) throws AttachCopyException;
	
	 boolean cutElems(int start, int end) throws AttachCopyException;
}
