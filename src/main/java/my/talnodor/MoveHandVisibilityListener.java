package my.talnodor;

import android.view.View;

import my.talnodor.view.ViewCheckListener;

/**
 * Shows the whiteboard's move hand only while the note is long enough to scroll.
 */
class MoveHandVisibilityListener implements ViewCheckListener {
	final Talnodor talnodor;

	MoveHandVisibilityListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}

	@Override
	public void onChecked(View v, boolean scrollable) {
		if (talnodor.whiteboard != null) {
			talnodor.whiteboard.setMoveHandVisible(scrollable);
		}
	}
}
