package my.talnodor.newnote;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import my.talnodor.newnote.noteelem.CharElem;
import my.talnodor.newnote.noteelem.NoteElem2;
import my.talnodor.text.style.Font;

/**
 * Pool of placeholder elements (object replacement character '\ufffc'),
 * reused when their text is inserted again shortly after being collected.
 */
public class TextPlaceholderFactory {

	private Queue pending = new LinkedList();
	private long lastTime;
	
	private boolean isStale() {
		return System.currentTimeMillis() - lastTime > 1000;
	}

	/**
	 * Creates elements for the given text range; placeholder characters take
	 * the pooled elements while the pool is fresh, other characters become
	 * new CharElems.
	 * 
	 * @param document Not null
	 * @param text Not null
	 * @param start
	 * @param end
	 * @param font Not null
	 */
	public List createElems(Note2 document, CharSequence text, int start, int end, Font font) {

		boolean stale = isStale();
		
		List result = new LinkedList();
		for(int i=start; i<end; ++i) {
			char c = text.charAt(i);
			boolean isPlaceholder = c == '\ufffc';
			
			NoteElem2 elem =
				isPlaceholder && !stale && !pending.isEmpty()
				? (NoteElem2)pending.remove() 
				: new CharElem(document, c, font);
			result.add(elem);
		}
		
		return result;
	}

	/**
	 * Queues the placeholder elements of the given range.
	 * 
	 * @param document not null
	 * @param start
	 * @param end
	 */
	public void collectPlaceholders(Note2 document, int start, int end) {
		
		pending.clear();
		for(int i=start; i<end; ++i) {
			NoteElem2 elem = (NoteElem2)document.getElements().get(i);
			if(elem.getPlaceholder() == '\ufffc') {
				pending.add(elem);
			}
		}
		
		lastTime = System.currentTimeMillis();
	}
	
	
}
