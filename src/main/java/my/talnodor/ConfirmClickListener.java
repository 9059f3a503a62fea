/*
 * Dialog button handler that, whichever dialog or button fired it, calls upgrade on the
 * Preferences' about object.
 */
package my.talnodor;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener{
	final Preferences preferences;
	ConfirmClickListener(Preferences preferences){
		this.preferences=preferences;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		preferences.about.upgrade();
	}
};
