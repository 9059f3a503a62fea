/*
 * Click handler for selected-note buttons. The clicked view's id picks the command type, which
 * runs over the current selection.
 */
package my.talnodor.view;

import android.view.View;

import my.talnodor.command.Command;
import my.talnodor.command.CommandType;

class SelectedNoteButtonClickListener implements View.OnClickListener {
	
	final ButtonsForSelectedNoteElems buttons;

	SelectedNoteButtonClickListener(ButtonsForSelectedNoteElems buttons) {
		this.buttons = buttons;
	}

	@Override
	public void onClick(View v) {
		int actionType = v.getId();
		Command command = CommandType.createCommand(buttons.selectionSource, 
				buttons.selectionSource.getSelectionStart(), buttons.selectionSource.getSelectionEnd(), actionType);
		// Only a command whose execute returns true is added to the selection source.
		if (command.execute()) {
			buttons.selectionSource.addCommand(command);
		}
	}
}
