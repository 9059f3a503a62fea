package my.talnodor;

import android.view.View;

/**
 * A tap on the note view shows or hides the action bar.
 */
class ActionBarToggleListener implements View.OnClickListener {
	final Talnodor talnodor;

	ActionBarToggleListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}

	@Override
	public void onClick(View v) {
		talnodor.toggleActionBar();
	}
}
