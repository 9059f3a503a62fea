// Stand-in for the Flurry analytics SDK (not served by any registry). A plain stand-in: sessions and
// events are only written to the log, nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    static final String TAG = "Flurry";

    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "session start " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session end " + context.getClass().getSimpleName());
    }

    public static void logEvent(String event, boolean timed) {
        Log.d(TAG, "event " + event + (timed ? " (timed)" : ""));
    }

    /** Ends a timed event with its parameters. */
    public static void endTimedEvent(String event, Map params) {
        Log.d(TAG, "event end " + event + " " + params);
    }
}
