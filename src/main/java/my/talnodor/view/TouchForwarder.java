/*
 * Forwards a touch event from one view to another by shifting its coordinates between their screen
 * positions. It dispatches the event, then restores it.
 */
package my.talnodor.view;

import android.view.MotionEvent;
import android.view.View;

public class TouchForwarder implements TouchHandler {

	private boolean dispatched;
	
	private final View source;
	private final View target;
	
	public TouchForwarder(View source, View target) {
		this.source = source;
		this.target = target;
	}
	
	private final int[] sourceLocation = new int[2];
	private final int[] targetLocation = new int[2];
	private final float[] savedXY = new float[2];
	
	private void offsetToTarget(MotionEvent e) {
		source.getLocationOnScreen(sourceLocation);
		target.getLocationOnScreen(targetLocation);
		
		// Example: with the source at screen y 100 and the target at y 300, a touch at y 50
		// becomes -150 for the target.
		e.setLocation(e.getX() + sourceLocation[0] - targetLocation[0],
				e.getY() + sourceLocation[1] - targetLocation[1]);
	}
	
	@Override
	public boolean handleTouch(MotionEvent event) {
		
		int savedAction = event.getAction();
		
		savedXY[0] = event.getX();
		savedXY[1] = event.getY();
		offsetToTarget(event);
		dispatched = target.dispatchTouchEvent(event);
		
		// Location and action are put back because the caller still owns the event.
		event.setLocation(savedXY[0], savedXY[1]);
		event.setAction(savedAction);
		
		return dispatched;
	}
}
