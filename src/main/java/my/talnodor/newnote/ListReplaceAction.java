/*
 * Undo record for replacing the run of note elements that begins at start.
 */
package my.talnodor.newnote;

import java.util.List;

import my.talnodor.common.undo.UndoableAction;

class ListReplaceAction implements UndoableAction {
	final Note2 owner;

	int start;
	List oldItems;
	List newItems;
	
	public ListReplaceAction(Note2 owner, int start, List oldItems, List newItems) {
		this.owner = owner;
		this.start = start;
		this.oldItems = oldItems;
		this.newItems = newItems;
	}

	@Override
	public void undo() {
		// Replaces the range from start to start+newItems.size() with oldItems; e.g. start 3, two
		// old items, five new items: range 3 to 8 gets the two back.
		owner.replaceElements(start, start+newItems.size(), oldItems);
	}

	@Override
	public void redo() {
		owner.replaceElements(start, start+oldItems.size(), newItems);
	}
	
}
