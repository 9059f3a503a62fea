package my.talnodor.newnote;

/**
 * A legacy note file that could not be converted.
 */
public class ConvertError extends Exception {
	private static final long serialVersionUID = 1L;

	public ConvertError(String message) {
		super(message);
	}
}
