package my.talnodor.view;

/**
 * Receives the four new edges of a view, in left, top, right, bottom order.
 */
public interface BoundsListener {
	
	/**
	 * Gets called when bounds of a view has changed
	 */
	public void onBoundsChanged(int left, int top, int right, int bottom);
}
