package my.talnodor.view;

import android.annotation.SuppressLint;

class NoteViewRefresher implements Runnable {
	
	final NoteView view;
	
	NoteViewRefresher(NoteView view) {
		this.view = view;
	}

	/**
	 * isHardwareAccelerated needs API 11; the lint warning is suppressed, not checked at runtime.
	 */
	@Override
	@SuppressLint("NewApi")
	public void run() {
		//with hardware acceleration the view is refreshed by resetting the hint
		if (view.isHardwareAccelerated()) {
			// Setting the current hint again forces a redraw and keeps the hint.
			view.setHint(view.getHint());
		} else {
			view.invalidate();
		}
	}
}
