package my.talnodor.view;

class LinedTextRefresher implements Runnable {
	
	final LinedTextView view;
	
	LinedTextRefresher(LinedTextView view) {
		this.view = view;
	}

	@Override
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
