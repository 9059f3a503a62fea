package my.talnodor;

import my.talnodor.view.listener.HoldRepeatListener;

class RepeatBackspaceListener extends HoldRepeatListener {
	final Talnodor talnodor;
	RepeatBackspaceListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	@Override
	public void onHoldTick() {
		// Each tick while the button is held calls backspaceCode once.
		talnodor.note.backspaceCode();
	}
}
