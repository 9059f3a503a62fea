package my.talnodor.common.undo;

/**
 * An action that does its work first through execute, and is then kept for undo.
 */
public interface UndoableCommand extends UndoableAction {
	boolean execute();
}
