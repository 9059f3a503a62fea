/*
 * Responds to every one of the six note change callbacks in the same way: it sets the note's
 * blockStale flag and ignores the arguments.
 */
package my.talnodor.newnote;

import android.graphics.drawable.Drawable;

import java.util.Date;
import java.util.List;

class ChangeMarkingListener implements NoteChangeListener {

	/**
	 * The note whose flag is set; this listener never clears the flag.
	 */
	final Note2 document;
	
	ChangeMarkingListener(Note2 document) {
		this.document = document;
	}
	
	public void onLineColorChanged(int color) {
		document.blockStale = true;
	}
	public void onDatesChanged(Date created, Date lastModified) {
		document.blockStale = true;
	}
	public void onElementsChanged(List elems, int start, int removed, int added) {
		document.blockStale = true;
	}
	public void onBackgroundChanged(byte[] bitmapData, Drawable background) {
		document.blockStale = true;
	}
	public void onTagsChanged(String[] newTags) {
		document.blockStale = true;
	}
	public void onModifiedChanged(Date created, Date modified) {
		document.blockStale = true;
	}
	
}
