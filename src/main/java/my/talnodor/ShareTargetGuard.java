package my.talnodor;

import android.content.Intent;

import com.actionbarsherlock.widget.ShareActionProvider;

class ShareTargetGuard implements ShareActionProvider.OnShareTargetSelectedListener {
	final Talnodor talnodor;
	ShareTargetGuard(Talnodor talnodor) {
		this.talnodor = talnodor;
	}

	/**
	 * Every share selection runs an export first. A null result from the export is what makes this
	 * return true.
	 */
	@Override
	public boolean onShareTargetSelected(ShareActionProvider source,
			Intent intent) {
        // true only when the export did not produce a result
        return talnodor.exportFile() == null;
	}
}
