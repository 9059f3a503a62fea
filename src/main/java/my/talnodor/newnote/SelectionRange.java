/*
 * Exposes the left and right bounds of a selection.
 */
package my.talnodor.newnote;

public interface SelectionRange {

	int getSelectionLeft();

	int getSelectionRight();

}
