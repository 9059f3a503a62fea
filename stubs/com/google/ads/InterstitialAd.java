// Stand-in for the old AdMob SDK's InterstitialAd (not served by any registry). A plain stand-in:
// no ad is ever loaded, so it is never ready and showing it does nothing.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    private AdListener listener;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    /** Whether an ad is ready to show: never. */
    public boolean isReady() {
        return false;
    }

    /** Shows the ad, if one were ready. */
    public void show() {
    }

    /** Loads an ad: there is none to load. */
    public void loadAd(AdRequest request) {
        if (listener != null)
            listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
    }

    /** Sets the listener. */
    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }
}
