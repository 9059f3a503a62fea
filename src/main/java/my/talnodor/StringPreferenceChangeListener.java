package my.talnodor;

import android.preference.Preference;

class StringPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final Preferences preferences;
	StringPreferenceChangeListener(Preferences preferences){
		this.preferences=preferences;
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue must be a String or the cast throws; a value that is not a number is refused.
		return preferences.updateInsertDelaySummary((String)newValue);
	}
}
