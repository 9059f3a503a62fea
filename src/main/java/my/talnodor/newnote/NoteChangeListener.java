/*
 * Callbacks for changes to a note's line color, dates, element list, background bitmap, tags and
 * modified date.
 */
package my.talnodor.newnote;

import android.graphics.drawable.Drawable;

import java.util.Date;
import java.util.List;

public interface NoteChangeListener {
	void onLineColorChanged(int color);
	void onDatesChanged(Date created, Date modified);
	void onElementsChanged(List elems, int start, int removed, int added);
	void onBackgroundChanged(byte[] bitmapData, Drawable background);
	void onTagsChanged(String[] newTags);
	void onModifiedChanged(Date created, Date modified);
}
