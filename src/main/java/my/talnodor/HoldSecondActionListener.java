package my.talnodor;

import my.talnodor.view.listener.HoldRepeatListener;

class HoldSecondActionListener extends HoldRepeatListener {
	final Talnodor talnodor;
	HoldSecondActionListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	@Override
	public void onHoldTick() {
		// Each tick while the button is held calls backspaceCode once.
		talnodor.note.backspaceCode();
	}
}
