package my.talnodor.view;

import my.talnodor.newnote.noteelem.AttachCopyException;

public interface NoteElemAttacher {

	 boolean attachText(String text);
	
	 /**
	  * start and end bound a range of note elements; failure may throw AttachCopyException.
	  */
	 boolean attachElems(int start, int end) throws AttachCopyException;
	
	 boolean copyElems(int start, int end) throws AttachCopyException;
}
