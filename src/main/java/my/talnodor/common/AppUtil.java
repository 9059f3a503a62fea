package my.talnodor.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import my.talnodor.marketing.About;
import com.nachuantech.marketing.AccountActivity;
import com.nachuantech.marketing.Config;

/**
 * App-specific utility functions for common functions like entering
 * the store, showing the about page, etc.
 */
public class AppUtil {
	/** The bitmap configuration usually used in Talnodor. */
	public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;
	
	/**
	 * Falls back to 1 when there is no context.
	 */
	public static float density(Context context) {
		float density = 1;
		if (context != null) {
			density = context.getResources().getDisplayMetrics().density;
		}
		return density;
	}
	
	public static Config licenseConfig() {
		return new Config("YOUR_LICENSE_PUBLIC_KEY", "monthly_pro",  "Talnodor", "YOUR_LICENSE_SALT", 0);
	} 

	/** Show the about page */
	public static About showAbout(Context context) {
		return About.show(context, licenseConfig());
	}

	public static void openAccount(Context context) {
		Intent account = new Intent(context, AccountActivity.class);
		// The Config is carried as an intent extra, so it must be Serializable or Parcelable.
		account.putExtra("com.nachuantech.marketing.config.extras", licenseConfig());		
		context.startActivity(account);
	}
	
	public static CharSequence underline(CharSequence cs) {
		SpannableString sp = new SpannableString(cs);
		// EXCLUSIVE_EXCLUSIVE means text later inserted at either end is not underlined.
		sp.setSpan(new UnderlineSpan(), 0, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}
	
	/** Return whether point x1, y1 is farther than slop from x0, y0 along either axis */
	public static boolean exceedsSlop(float x0, float y0, float x1, float y1, float slop) {
		// Checked per axis, not by distance. For example, a move of (3, 3) with slop 4 does not
		// exceed it, although the distance is about 4.24.
		return Math.abs(x1 - x0) > slop || Math.abs(y1 - y0) > slop;
	}
}
