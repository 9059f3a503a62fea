package my.talnodor.activity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

/**
 * Ad callback for the interstitial shown on back press. Only the dismissal matters: closing the ad
 * finishes the activity, completing the back navigation that the ad postponed.
 */
class AdDismissListener implements AdListener {
	final TalnodorBaseActivity activity;
	AdDismissListener(TalnodorBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveAd(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onDismissScreen(Ad ad) {
		activity.finish();
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}
}
