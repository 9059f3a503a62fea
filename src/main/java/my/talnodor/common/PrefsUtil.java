/*
 * Reads and writes single values in named, app-private SharedPreferences files. Each writer opens
 * the file, changes one key and commits at once, and each reader returns the caller's notFound
 * value when the key is absent. Int arrays are kept as a JSON array string through putStringPref
 * and read back through getStringPref, so putIntArrayPref and getIntArrayPref must be used as a
 * pair on the same key.
 */
package my.talnodor.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public class PrefsUtil {
	public static void removePref(Context context, String prefsName, String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		// commit() writes synchronously before returning, so a read right after sees the new
		// value.
		editor.commit();
	}
	
	public static void putIntPref(Context context, String prefsName, String key, int value) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void putStringPref(Context context, String prefsName, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void putBooleanPref(Context context, String prefsName, String key, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static int[] getIntArrayPref(Context context, String prefsName, String key,
			int[] notFound) {
		int [] array = null;
		// The "" default sends a missing key to notFound, while a stored empty array is "[]" and
		// reads back as an empty int array, not as notFound.
		String json = getStringPref(context, prefsName, key, "");
		if (json.length() > 0) {
			try {
				JSONArray arr = new JSONArray(json);
				array = new int[arr.length()];
				for (int i = 0; i < array.length; i++) {
					array[i] = arr.getInt(i);
				}
			} catch (JSONException je) {
				// Malformed data falls back to notFound
			}
		} 
		return array != null ? array : notFound;
	}
		
	public static int getIntPref(Context context, String prefsName, String key, int notFound) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 
				Context.MODE_PRIVATE);
		// A key stored under another type makes getInt throw ClassCastException instead of
		// returning notFound.
		return prefs.getInt(key, notFound);
	}
	
	public static String getStringPref(Context context, String prefsName, String key, String notFound) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 
				Context.MODE_PRIVATE);
		return prefs.getString(key, notFound);
	}
	
	public static void putIntArrayPref(Context context, String prefsName, String key, int [] array) {
		JSONArray arr = new JSONArray();
		// Each int becomes one JSON element, so {3, 5} is stored as the string "[3,5]".
		for (int i = 0; i < array.length; i++) {
			arr.put(array[i]);
		}
		putStringPref(context, prefsName, key, arr.toString());
	}
	
	public static boolean getBooleanPref(Context context, String prefsName, String key, boolean notFound) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 
				Context.MODE_PRIVATE);
		return prefs.getBoolean(key, notFound);
	}
}
