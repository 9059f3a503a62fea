package my.talnodor.files;

/**
 * Outcome of checking an input: whether it is valid, and the message to show when it is not.
 */
public class ValidationResult {
	public final boolean valid;
	public final String message;

	public ValidationResult(boolean valid, String message) {
		this.valid = valid;
		this.message = message;
	}
}
