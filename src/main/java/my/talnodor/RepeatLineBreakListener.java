/*
 * Hold-to-repeat handler for the line-break button.
 */
package my.talnodor;

import my.talnodor.view.listener.HoldRepeatListener;

class RepeatLineBreakListener extends HoldRepeatListener {
	final Talnodor talnodor;
	RepeatLineBreakListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	@Override
	protected void onHoldTick() {
		// Each tick inserts one line break in whatever font is current at that moment, so a font
		// change during the hold applies to later breaks.
		talnodor.note.insertLineBreak(talnodor.getCurrentFont());
	}
}
