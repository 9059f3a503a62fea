/*
 * Shows the buttons for commands supported by any element in the current selection of a Note2 and
 * hides the rest. refresh collects the union of the selected elements' commands and drops
 * single-only commands when more than one element is selected. It then maps each command to a
 * button id and sets each child visible or gone. All buttons share one click listener, and refresh
 * does nothing until setSelectionSource has been called.
 */
package my.talnodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import my.talnodor.LayoutRes;
import my.talnodor.command.CommandType;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.NoteElem2;

public class ButtonsForSelectedNoteElems extends LinearLayout {
	// drop the commands that only work on a single element
	private void removeSingleOnly(Iterable<CommandType> buttons) {
		// Removal goes through the iterator, because removing from the set directly while
		// iterating over it would throw.
		for (Iterator<CommandType> i = buttons.iterator(); i.hasNext();) {
			CommandType commandType = i.next();
			if (commandType.singleOnly()) {
				i.remove();
			}
		}
	}

	// show/hide buttons according to ids
	private void updateVisibility(Collection<Integer> buttonIds) {
		// A child whose id matches no command's button id is hidden with GONE and takes no space.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int viewId = child.getId();
			child.setVisibility(buttonIds.contains(viewId) ? VISIBLE : GONE);
		}
	}

	public ButtonsForSelectedNoteElems(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp();
	}

	// inflate and set listeners
	private void setUp() {
		inflateButtons();
		attachClickListeners();
	}
	
	// create components
	private void inflateButtons() {
		LayoutInflater.from(getContext()).inflate(LayoutRes.buttons_for_selected_note_elems,
				this, true);
	}

	private void attachClickListeners() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(clickListener);
		}
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * setUp attaches it.
	 */
	private OnClickListener clickListener = new SelectedNoteButtonClickListener(
			this);

	Note2 selectionSource;

	// elems that should be visible
	private Collection getButtonIdsThatShouldShow() {
			Collection commandTypes = getSupportedCommandTypes();
			Integer[] whichButtons = new Integer[commandTypes.size()];
			Iterator it = commandTypes.iterator();
			int index = 0;
			while (it.hasNext()) {
				CommandType commandType = (CommandType) it.next();
				whichButtons[index] = commandType.toButtonId();
				index++;
			}
			return Arrays.asList(whichButtons);
	}

	private List getSelectedElems() {
			int selectionStart = selectionSource.getSelectionStart();
			int selectionEnd = selectionSource.getSelectionEnd();
			List elems = selectionSource.getElements();
			// The end index is exclusive: start 2, end 5 selects elements 2, 3 and 4. Equal
			// indices give an empty list, so every button is hidden.
			return elems.subList(selectionStart, selectionEnd);
	}

	// all the commands that are supported by this selection
	private Collection getSupportedCommandTypes() {
		// The set merges commands shared by several elements, so each button id appears once.
		Set<CommandType> commandTypes = new HashSet<CommandType>();
			List l = getSelectedElems();
			Iterator it = l.iterator();
			while (it.hasNext()) {
				NoteElem2 e = (NoteElem2) it.next();
				commandTypes.addAll(e.getCommands());
			}
			// if there is only a single elem, no restrictions
			// <- multiples, disable "Single Only" actions
			if (l.size() > 1)
				removeSingleOnly(commandTypes);
		return commandTypes;
	}

	public void refresh() {
		if (selectionSource != null)
			updateVisibility(getButtonIdsThatShouldShow());
	}

	public void setSelectionSource(Note2 selectionSource) {
		this.selectionSource = selectionSource;
	}
}
