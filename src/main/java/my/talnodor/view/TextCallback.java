package my.talnodor.view;

/**
 * Receives one piece of text, e.g. the path of a clicked index item.
 */
public interface TextCallback {
	
		public void onText(String s);
}
