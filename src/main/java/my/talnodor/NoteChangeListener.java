package my.talnodor;

import android.graphics.drawable.Drawable;

import java.util.Date;
import java.util.List;

class NoteChangeListener implements my.talnodor.newnote.NoteChangeListener {
	final Talnodor talnodor;
	NoteChangeListener(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	@Override
	public void onLineColorChanged(int page) {
		scheduleRefresh();
	}

	/**
	 * Date changes schedule no refresh.
	 */
	@Override
	public void onDatesChanged(Date created, Date lastModified) {}

	@Override
	public void onElementsChanged(List elements, int x, int y, int power) {
		scheduleRefresh();
	}

	/**
	 * Each edit cancels any pending run and reschedules it one second out, so a burst of edits
	 * leads to one run.
	 */
	private void scheduleRefresh() {
		synchronized (talnodor.uiHandler) {
			talnodor.uiHandler.removeCallbacks(talnodor.hideRunnable);
			talnodor.uiHandler.postDelayed(talnodor.hideRunnable, 1000L);
		}
	}

	@Override
	public void onBackgroundChanged(byte[] image, Drawable drawable) {
		scheduleRefresh();
	}

	@Override
	public void onTagsChanged(String[] newTags) {
		scheduleRefresh();
	}

	@Override
	public void onModifiedChanged(Date created, Date lastModified) {}
}
