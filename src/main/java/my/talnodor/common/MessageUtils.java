package my.talnodor.common;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {
	/**
	 * Shows the string resource as a short toast.
	 */
	public static void show(Context context, int stringId) {
		Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
	}
}
