package my.talnodor.common;

import java.util.ArrayList;

import my.talnodor.Note;
import my.talnodor.NoteElem;

/**
 * Frees the bitmaps held by notes and their elements.
 */
public class NoteRecycler {
	/**
	 * Recycle the bitmaps of all elements in the list.
	 */
	public static void recycleElements(ArrayList elems) {
		if (elems != null) {
			for (Object elem : elems) {
				// Every item must be a NoteElem.
				recycleElement((NoteElem) elem);
			}
		}
	}
	
	/** Recycle the note background and elements contained within */
	public static void recycleNote(Note note) {
		if (note != null) {
			if (note.m_background != null) {
				note.m_background.recycle();
				// Cleared so that a second call does not recycle the background again.
				note.m_background = null;
			}
			recycleElements(note.m_note_elems);
		}
	}

	public static void recycleElement(NoteElem elem) {
		// Typed elements have no bitmap.
		if (elem != null && elem.getBitmap() != null) {
			elem.getBitmap().recycle();
		}
	}
}
