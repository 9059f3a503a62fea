package my.talnodor.view;

/**
 * Receives a selection change: the previous start and end, then the new start and end.
 */
public interface BoundsListener {
	
	/**
	 * Gets called when the selection bounds have changed
	 */
	public void onBoundsChanged(int oldStart, int oldEnd, int newStart, int newEnd);
}
