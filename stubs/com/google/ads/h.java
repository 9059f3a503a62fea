// Stand-in for the old AdMob SDK's InterstitialAd (not served by any registry). A plain stand-in:
// no ad is ever loaded, so it is never ready and showing it does nothing.
package com.google.ads;

import android.app.Activity;

public class h implements a_2 {
    private c listener;

    public h(Activity activity, String adUnitId) {
    }

    /** Whether an ad is ready to show: never. */
    public boolean a() {
        return false;
    }

    /** Shows the ad, if one were ready. */
    public void b() {
    }

    /** Loads an ad: there is none to load. */
    public void a(AdRequest request) {
        if (listener != null)
            listener.a(this, AdRequest.ErrorCode.NO_FILL);
    }

    /** Sets the listener. */
    public void a(c adListener) {
        listener = adListener;
    }
}
