/*
 * An action that can reverse its effect and then apply it again.
 */
package my.talnodor.common.undo;

public interface UndoableAction {
	void undo();

	void redo();
}
