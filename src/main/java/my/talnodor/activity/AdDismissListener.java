package my.talnodor.activity;

import com.google.ads.AdRequest;
import com.google.ads.a_2;

/**
 * Only one callback reacts, by finishing the activity. The others are empty.
 */
class AdDismissListener implements com.google.ads.c {
	final TalnodorBaseActivity activity;
	AdDismissListener(TalnodorBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(a_2 ad) {
	}

	@Override
	public void a(a_2 ad, AdRequest.ErrorCode errorCode) {
	}

	@Override
	public void b(a_2 ad) {
	}

	@Override
	public void c(a_2 ad) {
		activity.finish();
	}

	@Override
	public void d(a_2 ad) {
	}
}
