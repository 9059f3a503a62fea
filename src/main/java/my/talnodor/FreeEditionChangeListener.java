/*
 * Accepts each preference change by returning true on every path; only when the new value is
 * Boolean.TRUE and about reports the FREE edition does it first call showDialog(0).
 */
package my.talnodor;

import android.preference.Preference;

import my.talnodor.marketing.About.Edition;

class FreeEditionChangeListener implements Preference.OnPreferenceChangeListener {
	final Preferences preferences;
	FreeEditionChangeListener(Preferences preferences){
		this.preferences=preferences;
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if(Boolean.TRUE!=newValue) return true;
	    if(preferences.about.getEdition()!=Edition.FREE) return true;//no need to do anything about the freeness
		preferences.showDialog(0);
		return true;
	}
}
