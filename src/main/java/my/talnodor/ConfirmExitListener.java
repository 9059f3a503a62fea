package my.talnodor;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
	final Talnodor talnodor;
	ConfirmExitListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)  {
		// The flag is set before finish(), so the finishing path can see that the exit was
		// confirmed.
		talnodor.keepNote = true;
		talnodor.finish();
	}
}
