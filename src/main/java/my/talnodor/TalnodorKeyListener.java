package my.talnodor;

import android.view.KeyEvent;
import android.view.View;

/**
 * Hardware keys on the note view: Enter and Delete go through the note, so they can be undone.
 */
class TalnodorKeyListener implements View.OnKeyListener {
	final Talnodor talnodor;

	TalnodorKeyListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				talnodor.note.insertLineBreak(talnodor.getCurrentFont());
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				talnodor.note.backspaceCode();
			}
			return true;
		}
		return false;
	}
}
