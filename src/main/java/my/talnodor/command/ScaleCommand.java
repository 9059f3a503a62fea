package my.talnodor.command;

import java.util.ArrayList;
import java.util.List;

import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.AttachElem;
import my.talnodor.newnote.noteelem.NoteElem2;
import my.talnodor.text.style.Font;
import my.talnodor.view.NoteView;

/**
 * Scales the elements in [start, end): attachments by a relative factor, other elements by setting
 * their font size. multiplyScale can be called repeatedly, with execute applying what has built up
 * so far.
 */
public class ScaleCommand extends Command {
	/** Scale not yet applied by execute */
	private float scale = 1;
	/** Total scale of this command */
	private float baseScale = 1;
	private Font sizeFont = new Font();
	/** Font size before this command */
	private float initialSize;
	private NoteView view;
	
	/** Most recently applied fontsize */
	private float lastSize;
	
	public ScaleCommand(Note2 note, NoteView view, int start, int end) {
		super(note, start, end);
		this.view = view;
		
		List<NoteElem2> elems = note.getElements().subList(start, end);
		for (NoteElem2 elem : elems) {
			// Font size of the first element that is not an attachment
			if (!((elem instanceof AttachElem))) {
				// If every element is an attachment, initialSize and lastSize stay 0.
				initialSize = lastSize = elem.getFont().getSize();
				break;
			}
		}
	}
	
	private void applyScale(float relativeScale, float fontSize) {
		sizeFont.setSize(fontSize);
		
		// Change each element and use them to replace the old interval
		List<NoteElem2> copy = new ArrayList<NoteElem2>();
		boolean somethingChanged = false;
		List<NoteElem2> elems = note.getElements().subList(startIndex, endIndex);
		for (NoteElem2 elem : elems) {
			// A resize counts as a change even if the factor is 1.
			if (elem instanceof AttachElem) { // Scale attachments
				elem.setRelativeSize(relativeScale);	
				somethingChanged = true;
			} else { // Set font size of other elements
				somethingChanged |= elem.applyFont(sizeFont, Font.Field.size);
			}
			copy.add(elem);
		}
		
		if (somethingChanged)   {
			int oldSelectionStart = view.getSelectionStart(); // Preserve
			int oldSelectionEnd = view.getSelectionEnd(); // selection
			// Turned off so that replacing elements and restoring the selection fire no
			// selection-change callbacks; turned back on afterwards.
			view.setSelectionChangedListenerEnabled(false);
			note.replaceElements(startIndex, endIndex, copy);
			view.setSelection(oldSelectionStart, oldSelectionEnd);
			view.setSelectionChangedListenerEnabled(true);		}
	}
	
	/**
	 * baseScale builds up the total while scale holds only the part not yet applied. For example,
	 * multiplyScale(2), execute, multiplyScale(1.5) leaves scale 1.5 and baseScale 3.
	 */
	public void multiplyScale(float multiplier) {
		scale *= multiplier;
		baseScale *= multiplier;
		lastSize *= multiplier;
	}
			
	@Override
	public boolean execute() {
		applyScale(scale, lastSize);
		scale = 1;
		return true;
	}
	
	@Override
	public void undo() {
		// Divides attachments by the total factor (1/3 for baseScale 3) and restores the font size
		// from before the command.
		applyScale(1 / baseScale, initialSize);
	} 
	
	@Override
	public void redo() {
		// Applies the whole total again to attachments, because undo removed all of it.
		applyScale(baseScale, lastSize);
	}	
}
