package my.talnodor.common;

import android.database.Cursor;

import java.util.Collection;
import java.util.Iterator;

/**
 * Helpers to turn cursors and collections into string arrays.
 */
public class CursorUtil {
	/** Get a specified column of the cursor as an array of
	 * strings */
	public static String[] getStringColumn(Cursor cursor, int column) {
		// Reads from the first row whatever the cursor's current position, and leaves the cursor
		// past the last row. An empty cursor gives an empty array.
		String [] paths = new String[cursor.getCount()];
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			paths[i] = cursor.getString(column);
			cursor.moveToNext();
		}
		return paths;
	}
	
	/** Convert collection to array of strings. */
	public static String [] toStringArray(Collection c) {
			String [] strArray = new String[c.size()];
			Iterator it = c.iterator();
			int i = 0;
			while (it.hasNext()) {
				// Every element must be a String or this throws ClassCastException. Null elements
				// stay null.
				strArray[i++] = (String) it.next();
			}
			return strArray;
	}
}
