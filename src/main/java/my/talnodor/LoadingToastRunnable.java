package my.talnodor;

import android.widget.Toast;

/**
 * Shows a long toast asking the user to try again, then closes this screen.
 */
class LoadingToastRunnable implements Runnable {
	final FileChangeObserver observer;
	LoadingToastRunnable(FileChangeObserver observer) {
		this.observer = observer;
	}
	
	@Override
	public void run() {
		// The observer's activity serves both as the toast context and as the screen that gets
		// finished.
		Toast.makeText(observer.activity, StringIds.modifyDuringLoadingPleaseTryAgain, Toast.LENGTH_LONG).show();
        // finish this activity and go back to the previous one
        observer.activity.finish();
	}
}
