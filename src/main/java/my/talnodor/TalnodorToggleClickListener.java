package my.talnodor;

import android.view.View;

/**
 * The mode switcher turns handwriting on and off.
 */
class TalnodorToggleClickListener implements View.OnClickListener {
	final Talnodor talnodor;

	TalnodorToggleClickListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}

	@Override
	public void onClick(View v) {
		talnodor.setModeSelected(!talnodor.isModeSelected());
	}
}
