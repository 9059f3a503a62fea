package my.talnodor;

import android.widget.Toast;

/**
 * Shows a long toast asking the user to try again, then closes this screen.
 */
class LoadingToastRunnable implements Runnable {
	final FileChangeObserver activity;
	LoadingToastRunnable(FileChangeObserver activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The observer's activity serves both as the toast context and as the screen that gets
		// finished.
		Toast.makeText(activity.activity, StringIds.modifyDuringLoadingPleaseTryAgain, Toast.LENGTH_LONG).show();
        // finish this activity and go back to the previous one
        activity.activity.finish();
	}
}
