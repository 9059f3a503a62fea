package my.talnodor.view;

import android.view.MotionEvent;

/**
 * Touch processing that can be delegated; TouchForwarder implements it by redispatching to another
 * view.
 */
public interface TouchHandler {
	
	/**
	 * returns true if it has handled touch event
	 */
	public boolean handleTouch(MotionEvent event);
}
