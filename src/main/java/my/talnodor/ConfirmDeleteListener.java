package my.talnodor;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final Talnodor talnodor;
	ConfirmDeleteListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)  {
		// The flag is set before finish(), so the finishing path can see that the delete was
		// confirmed.
		talnodor.deleteConfirmed = true;
		talnodor.finish();
	}
}
