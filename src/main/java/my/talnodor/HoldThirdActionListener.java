package my.talnodor;

import my.talnodor.view.listener.HoldRepeatListener;

class HoldThirdActionListener extends HoldRepeatListener {
	final Talnodor talnodor;
	HoldThirdActionListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	@Override
	public void onHoldTick() {
		// Same action as the second hold listener: one call per held tick.
		talnodor.note.backspaceCode();
	}
}
