package my.talnodor.dialog;

/**
 * Receives the processed input of a TextInputDialog when it is confirmed or cancelled.
 */
public interface TextInputCallback {
	void onConfirm(String text);

	void onCancel(String text);
}
