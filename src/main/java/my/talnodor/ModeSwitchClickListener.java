package my.talnodor;

import android.view.View;

/**
 * The mode switcher turns handwriting on and off.
 */
class ModeSwitchClickListener implements View.OnClickListener {
	final Talnodor talnodor;

	ModeSwitchClickListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}

	@Override
	public void onClick(View v) {
		talnodor.setModeSelected(!talnodor.isModeSelected());
	}
}
