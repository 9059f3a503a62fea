package my.talnodor.newnote;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import my.talnodor.newnote.noteelem.CharElem;
import my.talnodor.newnote.noteelem.NoteElem2;
import my.talnodor.text.style.Font;

public class TextElemUtil {
	/**
	 * Builds a string out of the placeholders, for simple rendering.
	 * 
	 * @param elems may be null
	 * @return the joined placeholders, or null
	 */
	public static String joinText(Iterable elems) {
		String result = elems == null ? null : "";
		if(elems != null) {
			for(Iterator it = elems.iterator(); it.hasNext(); ) {
				NoteElem2 elem = (NoteElem2)it.next();
				result = result + elem.getPlaceholder();
			}
		}
		return result;
	}

	/**
	 * Returns a list of CharElems of document and font, one for each
	 * character of the given string.
	 * 
	 * @param document Not null
	 * @param s the string to parse; may be null
	 * @param font Not null
	 * @return List of CharElems or null
	 */
	public static List toElems(Note2 document, String s, Font font) {
		List result = s == null ? null : new ArrayList();
		if(s != null) {
			for(int i=0,iEnd=s.length(); i<iEnd; ++i) {
				char c = s.charAt(i);
				result.add(new CharElem(document, c, font));
			}
		}
		return result;
	}

	/**
	 * See joinText
	 * 
	 * @param elems may be null
	 * @return the joined spannables, or null
	 */
	public static CharSequence toCharSequence(Iterable elems) {
		SpannableStringBuilder result = elems == null
			? null
			: new SpannableStringBuilder();
		if(result != null) {
			for(Iterator it = elems.iterator(); it.hasNext(); ) {
				NoteElem2 elem = (NoteElem2)it.next();
				result.append(elem.getSpannable());
			}
		}
		return result;
	}
}
