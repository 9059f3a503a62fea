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
			// Any existing hint is replaced by an empty one as a side effect.
			final String hint = "";
			view.setHint(hint);
		} else {
			view.invalidate();
		}
	}
}
