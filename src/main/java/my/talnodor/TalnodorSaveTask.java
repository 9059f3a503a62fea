package my.talnodor;

import android.os.AsyncTask;

/**
 * Autosave: saves the note off the UI thread. A failed save stops listening for changes and shows
 * the save-error dialog.
 */
class TalnodorSaveTask extends AsyncTask<Void, Void, Boolean> {
	final Talnodor talnodor;

	TalnodorSaveTask(Talnodor talnodor) {
		this.talnodor = talnodor;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return talnodor.save();
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		if (!saved) {
			talnodor.setListening(false);
			talnodor.showSaveErrorDialog();
		}
	}
}
