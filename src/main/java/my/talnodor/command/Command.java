package my.talnodor.command;

import android.content.Context;

import my.talnodor.common.undo.UndoableCommand;
import my.talnodor.newnote.Note2;

/** 
 * Executes a particular type of command, e.g. clearing formatting, removing an element, etc. 
 */
public abstract class Command implements UndoableCommand {
	/** Reference to note while command is operating */
	protected Note2 note;	
	/**  Range of indices for which to execute this command */
	protected int startIndex;
	protected int endIndex;
	
	/** Execute the command on note */
	public abstract boolean execute();
	
	/**
	 * The range is stored as given, with no check that start <= end or that it lies inside the
	 * note.
	 */
	public Command(Note2 note, int start, int end) {
		this.note = note;
		this.startIndex = start;
		this.endIndex = end;
	}
	
	/**
	 * Requires a non-null note.
	 */
	protected Context getContext() {
		return note.getContext();
	}
}
