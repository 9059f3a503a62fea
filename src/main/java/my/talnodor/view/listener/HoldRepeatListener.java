package my.talnodor.view.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for a button that acts once when pressed and then repeats while it is held:
 * onHoldTick runs on ACTION_DOWN, again after INITIAL_DELAY and then every REPEAT_DELAY until the
 * finger is lifted or the gesture is cancelled.
 */
public abstract class HoldRepeatListener implements View.OnTouchListener, Runnable {

	static final long INITIAL_DELAY = 400;
	static final long REPEAT_DELAY = 80;

	private View heldView;

	/** One step of the held action. */
	protected abstract void onHoldTick();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stop();
			heldView = v;
			v.setPressed(true);
			onHoldTick();
			v.postDelayed(this, INITIAL_DELAY);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setPressed(false);
			stop();
			return true;
		default:
			return true;
		}
	}

	@Override
	public void run() {
		if (heldView != null) {
			onHoldTick();
			heldView.postDelayed(this, REPEAT_DELAY);
		}
	}

	private void stop() {
		if (heldView != null) {
			heldView.removeCallbacks(this);
			heldView = null;
		}
	}
}
