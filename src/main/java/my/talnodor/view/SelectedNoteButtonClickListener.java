package my.talnodor.view;

import android.view.View;

import my.talnodor.command.Command;
import my.talnodor.command.CommandType;

class SelectedNoteButtonClickListener implements View.OnClickListener {
	
	final ButtonsForSelectedNoteElems elems;

	SelectedNoteButtonClickListener(ButtonsForSelectedNoteElems elems) {
		this.elems = elems;
	}

	@Override
	public void onClick(View newView) {
		// The clicked view's id is passed on as the command type.
		int actionType = newView.getId();
		Command command = CommandType.createCommand(elems.selectionSource, 
				elems.selectionSource.getSelectionStart(), elems.selectionSource.getSelectionEnd(), actionType);
		// Only a command whose execute() returns true is handed back to the selection source.
		if (command.execute()) {
			elems.selectionSource.addCommand(command);
		}
	}
}
