// Stand-in for the Flurry analytics SDK's session entry points (not served by any registry); see FlurryAgent.
package com.flurry.android;

import android.content.Context;

public class a {
    /** Starts a session. */
    public static void a(Context context, String apiKey) {
        FlurryAgent.onStartSession(context, apiKey);
    }

    /** Ends the session. */
    public static void a(Context context) {
        FlurryAgent.onEndSession(context);
    }
}
