/*
 * Dialog button handler whose onClick ignores its arguments and does nothing; onClick never reads
 * the stored Preferences.
 */
package my.talnodor;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener{
	final Preferences preferences;
	NoOpClickListener(Preferences preferences){
		this.preferences=preferences;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
};
