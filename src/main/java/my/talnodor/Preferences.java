package my.talnodor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import my.talnodor.common.AppUtil;
import my.talnodor.marketing.About;

/**
 * The settings screen. Pro options may be switched on in the free edition, which then offers the
 * upgrade (dialog 0); applyFreeDefaults turns them off again.
 */
public class Preferences extends PreferenceActivity {
	/** Options of the pro edition. */
	static final String[] proOptions = {"continuousInputEnabled"};

	About about;

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		about = AppUtil.showAbout(this);
		about.start();
		addPreferencesFromResource(XmlIds.preferences);

		for (String key : proOptions) {
			findPreference(key).setOnPreferenceChangeListener(new FreeEditionChangeListener(this));
		}
		Preference delay = findPreference("insert_delay");
		delay.setOnPreferenceChangeListener(new StringPreferenceChangeListener(this));
		updateInsertDelaySummary(delay.getSharedPreferences().getString("insert_delay", "300"));
	}

	@Override
	protected void onDestroy() {
		about.stop();
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			return new AlertDialog.Builder(this)
					.setTitle(StringIds.titleBenefitsOfPro)
					.setMessage(StringIds.summaryBenefitsOfPro)
					.setPositiveButton(StringIds.upgradeToPro, new ConfirmClickListener(this))
					.setNegativeButton(StringIds.noThanks, new NoOpClickListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Shows the insert delay in its summary. Returns false, with a toast, when it is not a number.
	 */
	@SuppressWarnings("deprecation")
	boolean updateInsertDelaySummary(String value) {
		try {
			Float.parseFloat(value);
		} catch (NumberFormatException e) {
			Toast.makeText(this, getString(StringIds.cannotProcessNumber, value), Toast.LENGTH_SHORT).show();
			return false;
		}
		findPreference("insert_delay").setSummary(getString(StringIds.summary_insert_delay, value));
		return true;
	}

	/** The width of exported pictures, in pixels. */
	public static int getExportWidth(Context context) {
		String width = PreferenceManager.getDefaultSharedPreferences(context).getString("exportWidth", "480");
		try {
			return Integer.parseInt(width);
		} catch (NumberFormatException e) {
			return 480;
		}
	}

	/** In the free edition, turns the pro options off. */
	public static void applyFreeDefaults(Context context, About about) {
		if (about != null && about.getEdition() != About.Edition.FREE) {
			return;
		}
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		for (String key : proOptions) {
			editor.putBoolean(key, false);
		}
		editor.commit();
	}
}
