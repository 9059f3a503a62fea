/*
 * Turns note edits into a debounced autosave. Line colour, element, background and tag changes
 * each restart a one-second timer on the activity's uiHandler. Date and modified-date callbacks
 * are ignored, so a save's own timestamp updates do not schedule another save. For example, three
 * edits within 0.5 s leave one pending AutoSaveRunnable, and it runs 1 s after the last edit.
 */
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
	public void onLineColorChanged(int color) {
		scheduleAutoSave();
	}

	@Override
	public void onDatesChanged(Date created, Date lastModified) {}

	@Override
	public void onElementsChanged(List elements, int start, int removed, int added) {
		scheduleAutoSave();
	}

	/**
	 * Removing before posting is what makes the timer restart. Without it each edit would queue
	 * its own save.
	 */
	private void scheduleAutoSave() {
		synchronized (talnodor.uiHandler) {
			talnodor.uiHandler.removeCallbacks(talnodor.autoSaveRunnable);
			talnodor.uiHandler.postDelayed(talnodor.autoSaveRunnable, 1000L);
		}
	}

	@Override
	public void onBackgroundChanged(byte[] image, Drawable drawable) {
		scheduleAutoSave();
	}

	@Override
	public void onTagsChanged(String[] newTags) {
		scheduleAutoSave();
	}

	@Override
	public void onModifiedChanged(Date created, Date lastModified) {}
}
