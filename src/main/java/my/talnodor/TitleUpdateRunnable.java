package my.talnodor;

import my.talnodor.common.AppUtil;
import my.talnodor.common.io.PathUtils;

/**
 * Shows the current note's file name, underlined, as the activity title. It does nothing while no
 * note is loaded.
 */
class TitleUpdateRunnable implements Runnable {
	final Talnodor talnodor;
	TitleUpdateRunnable(Talnodor talnodor) {
		this.talnodor = talnodor;
	}

	@Override
	public void run() {
	    if (talnodor.note != null) {
			// The title goes through Talnodor.setTitle. In TalnodorBaseActivity that fills the
			// custom title view, not the platform title.
			talnodor.setTitle(AppUtil.underline(PathUtils.getFileName(talnodor.note.getFilePath(), false)));
	    }
	}
}
