package my.talnodor.view.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports flings on the view it is set on. Subclasses override onFling. While
 * a gesture has more than one finger down it is busy: that gesture is a pinch, not a swipe.
 */
public abstract class FlingListener extends GestureDetector.SimpleOnGestureListener
		implements View.OnTouchListener {

	private GestureDetector detector;
	private boolean busy;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (detector == null) {
			detector = new GestureDetector(v.getContext(), this);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			busy = false;
		} else if (event.getPointerCount() > 1) {
			busy = true;
		}
		detector.onTouchEvent(event);
		// The whole gesture is kept: a move left to the window would cancel it before the fling.
		return true;
	}

	protected boolean isBusy() {
		return busy;
	}
}
