/*
 * Callback interface with one no-argument method, onDismiss.
 */
package my.talnodor.view;

public interface Dismissable {

	public void onDismiss();
}
