package my.talnodor.view;

/**
 * Checks whether a view content is valid
 */
public interface Validator {

	/**
	 * Returns true when the view's current content passes the check.
	 */
	public boolean isValid();
}
