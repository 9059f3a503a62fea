/*
 * Runs a deferred autosave for the Talnodor note, but only while the activity's listening flag is
 * set. If the whiteboard is being written on, it re-posts itself one second later, so saving waits
 * until writing stops.
 */
package my.talnodor;

import my.talnodor.view.WhiteboardOverlayView;

class AutoSaveRunnable implements Runnable {
	final Talnodor talnodor;
	AutoSaveRunnable(Talnodor talnodor) {
		this.talnodor = talnodor;
	}
	
	@Override
	public void run() {
		// Locks the same uiHandler monitor that NoteChangeListener.scheduleAutoSave uses, so a
		// check-and-reschedule here cannot interleave with a new schedule there.
		synchronized (talnodor.uiHandler) {
			if (talnodor.listening) {
				if (talnodor.whiteboard.getMode() == WhiteboardOverlayView.Mode.WritingMode || talnodor.whiteboard.getMode() == WhiteboardOverlayView.Mode.WaitingForWrite) {
					//don't save while writing, try again later
					talnodor.uiHandler.removeCallbacks(talnodor.autoSaveRunnable);
					// Removing first leaves at most one pending autosave, so repeated retries
					// never stack up.
					talnodor.uiHandler.postDelayed(talnodor.autoSaveRunnable, 1000L);
					
				}
				else {
					// Saving is handed to TalnodorSaveTask on each run that is not deferred.
					new TalnodorSaveTask(talnodor).execute(new Void[0]);
				}
			}
		}
	}
}
