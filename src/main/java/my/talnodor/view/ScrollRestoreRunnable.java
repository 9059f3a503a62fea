/*
 * Scrolls the button strip to its far right, then starts a 1.2 s timer that scrolls it back.
 */
package my.talnodor.view;

class ScrollRestoreRunnable implements Runnable {

	final ButtonsHorizontalScrollView scrollView;
	
	ScrollRestoreRunnable(ButtonsHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		int scrollRange = scrollView.computeHorizontalScrollRange();
		scrollView.scrollTo(scrollRange, 0);
		int startScrollX = scrollView.getScrollX();
		// A scroll position of zero means there was nothing to scroll, so no timer runs.
		if (startScrollX != 0) {
			ScrollRestoreTimer timer = 
					new ScrollRestoreTimer(this, 1200, 20, startScrollX);
			timer.start();
		}
	}	
}
