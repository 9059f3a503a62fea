package my.talnodor;

import my.talnodor.view.listener.HoldRepeatListener;

class RepeatSelectedBackspaceListener extends HoldRepeatListener {
	final Talnodor talnodor;
	RepeatSelectedBackspaceListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	@Override
	public void onHoldTick() {
		// Same action as RepeatBackspaceListener: one call per held tick.
		talnodor.note.backspaceCode();
	}
}
