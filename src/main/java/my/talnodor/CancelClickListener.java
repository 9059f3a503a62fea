/*
 * Dialog button listener that only cancels the dialog it was clicked in, whichever button was
 * pressed.
 */
package my.talnodor;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final Talnodor talnodor;
	CancelClickListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
