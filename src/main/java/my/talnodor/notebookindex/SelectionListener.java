/*
 * Receives the set of selected file names each time it changes.
 */
package my.talnodor.notebookindex;

import java.util.Set;

public interface SelectionListener {
	public void onSelectionChanged(Set selectedNames);
}
