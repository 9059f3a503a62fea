/*
 * Countdown that moves the scroll position linearly from startScrollX back to 0.
 */
package my.talnodor.view;

import android.os.CountDownTimer;

class ScrollRestoreTimer extends CountDownTimer {
	
	final ScrollRestoreRunnable owner;
	final int startScrollX;
	
	ScrollRestoreTimer(ScrollRestoreRunnable owner, long millisInFuture, long countDownInterval,
			int startScrollX) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.startScrollX = startScrollX;
	}

	@Override
	public void onFinish() {
		owner.scrollView.scrollTo(0, 0);
	}

	@Override
	public void onTick(long timeLeft) {
		// The 1200 must match the duration passed in. Example: start 300 with 600 ms left gives
		// 150.
		owner.scrollView.scrollTo((int) (startScrollX * timeLeft / 1200), 0);
	}
}
