package my.talnodor.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;

/**
 * Work done each time a screen starts: applies the screen orientation chosen in the preferences.
 */
public class StartupHelper {
	public static void onActivityStart(Activity activity) {
		String orientation = PreferenceManager.getDefaultSharedPreferences(activity)
				.getString("screenOrientation", "" + ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		try {
			activity.setRequestedOrientation(Integer.parseInt(orientation));
		} catch (NumberFormatException e) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}
}
