package my.talnodor.newnote;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import my.talnodor.Talnodor;
import my.talnodor.newnote.noteelem.AttachCopyException;
import my.talnodor.newnote.noteelem.NoteElem2;
import my.talnodor.text.style.Font;
import my.talnodor.view.NoteElemAttacher;

/**
 * Copies note elements to a clipboard note file and pastes them back.
 */
public class NoteClipboard implements NoteElemAttacher {

	private Note2 document = null;
	private Note2 clipboardDocument = null;
	
	private Context context;

	private static String clipboardPath;
	/**
	 * @param note Not null
	 */
	public NoteClipboard(Note2 note, Context context) {
		this.document = note;
		this.context = context;
		clipboardPath = context.getFilesDir().getAbsolutePath() + "/.clipboard";
	}

	private Font getFont() {
		return context instanceof Talnodor ? ((Talnodor)context).getCurrentFont() : null;
	}
	
	/**
	 * Replaces the clipboard file with a note holding the given elements.
	 * 
	 * @param elems: a list of elements to save
	 * @return true if clipboard save is successful, false otherwise.
	 */
	private boolean saveToClipboard(List elems) {
		new File(clipboardPath).delete();
		
		try {
			clipboardDocument = new Note2(document.getContext(), clipboardPath);
		} catch (NoteLoadError e1) {
			// Document should be new, nothing should be thrown.
		}
		
		clipboardDocument.replaceWithUndo(0, 0, elems);
		
		try {
			clipboardDocument.save();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		try {
			clipboardDocument.saveWithAttachments();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	// True if the clipboard elements spell the given text, with or without placeholders
	private boolean matchesClipboard(List elems, String s) {
		boolean result = false;
		if(elems != null) {
			String joined = TextElemUtil.joinText(elems);
			result = joined.equals(s)
				|| stripPlaceholders(joined).equals(s);
		}
		return result;
	}
	
	private String stripPlaceholders(String s) {
		return s.replace(NoteElem2.PLACEHOLDER, "");
	}

	private List loadClipboard() {
		try {
			clipboardDocument = new Note2(document.getContext(), clipboardPath);
			clipboardDocument.deleteUnusedAttachments();
			return clipboardDocument.getElements();
		} catch (NoteLoadError e) {
			return null;
		}
	}

	/**
	 * A copy of elem through its block, still in the source note, so that the clipboard note takes
	 * over the copy and not the source's element; an attachment's file is copied only into the
	 * clipboard's folder.
	 */
	private NoteElem2 duplicate(NoteElem2 elem) throws AttachCopyException {
		try {
			NoteElem2 copy = elem.getClass().getConstructor(Note2.class).newInstance(document);
			copy.readBlock(elem.toBlock());
			if (elem instanceof ContentHolder) {
				((ContentHolder) copy).setContent(((ContentHolder) elem).getContent());
			}
			return copy;
		} catch (ReflectiveOperationException e) {
			throw new AttachCopyException();
		}
	}

	public boolean copyElems(int from, int to) throws AttachCopyException {
		List elems = document.getElements();
		List copy = new ArrayList();
		for(NoteElem2 elem : (List<NoteElem2>)elems.subList(from, to)) {
			copy.add(duplicate(elem));
		}
		boolean result = saveToClipboard(copy);
		return result;
	}

	public boolean pasteText(String s) {
		List elems = loadClipboard();
		if(!matchesClipboard(elems, s)) {
			elems = TextElemUtil.toElems(document, s, getFont());
		}
		
		boolean result = false;
		if(elems != null) {
			document.replaceSelectionUndoable(elems);
			result = true;
		}
		return result;
	}

	@Override
	public boolean cutElems(int start, int end) throws AttachCopyException {
		boolean res = copyElems(start, end);
		if(res)
			document.backspaceCode();
		
		return res;
	}
}
