package my.talnodor.command;

import java.util.ArrayList;
import java.util.List;

import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.AttachElem;
import my.talnodor.newnote.noteelem.NoteElem2;
import my.talnodor.text.style.Font;
import my.talnodor.text.style.Font.Field;

/** Set of instructions to change the font of elements in an interval */
public class FontCommand extends Command {
	private Font font;
	private Field[] fields;
		
	/** Fonts for undo */
	private Font fonts[];
	
	/** Applies the given fields of font to the elements in [start, end) */
	public FontCommand(Note2 note, int start, int end, Font font, Field ...fields) {
		super(note, start, end);
		if (end > start) {
			this.font = font;
			this.fields = fields;
			// Each element's font is snapshotted here, before execute, so undo can restore it. If
			// end <= start, nothing is stored and both execute and undo change nothing.
			fonts = new Font[end - start];
			List<NoteElem2> elems = note.getElements();
			for (int i = 0; i < end - start; i++) {
				NoteElem2 elem = elems.get(start + i);
				fonts[i] = new Font();
				fonts[i].updateFrom(elem.getFont());
			}				
		}
	}
	
	private boolean applyFont(Font commFont, Font[] undoFont) {
		// Change each element and use them to replace the old interval
		List<NoteElem2> old = note.getElements();
		List<NoteElem2> copy = new ArrayList<NoteElem2>();
		boolean somethingChanged = false;
		for (int i = 0; i < endIndex - startIndex; i++) {
			// execute passes the command font for every element. undo passes null, so each element
			// gets back its own saved font.
			Font localFont = commFont != null ? commFont : undoFont[i];
			
			NoteElem2 elem = old.get(i + startIndex);
						
			if (!(elem instanceof AttachElem)) { // Attachments are not restyled
				// The same fields are used for undo, so undo restores only the fields that execute
				// changed.
				somethingChanged |= elem.applyFont(localFont, fields);
			}
			
			copy.add(elem);
		}
		
		// Elements are changed in place. The note is told about it only when at least one of them
		// reports a change.
		if (somethingChanged)   {
			note.replaceElements(startIndex, endIndex, copy);
		}
		return somethingChanged;
	}
			
	@Override
	public boolean execute() {		
		return applyFont(font, null);
	}
	
	
	@Override
	public void undo() {
		applyFont(null, fonts);
	} 
	
	@Override
	public void redo() {
		execute();
	}
}
