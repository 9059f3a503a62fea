/*
 * Robolectric test that preference changes made on the settings screen take effect in the editor
 * and in the stored settings. It sets the export format, checks the insert delay's input rule and
 * summary, and follows the upgrade offer for a pro option to the account screen. An editor is then
 * opened to export a note and destroyed, after which the stored pro option must be off again.
 */
package my.talnodor;

import static my.talnodor.EditorTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.nachuantech.marketing.AccountActivity;

import java.io.File;

import my.talnodor.storage.NoteStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExtrasPreferencesTest {
    @Test
    public void changedPreferencesReachTheEditor() throws Exception {
        // Storage must be ready for the editor export later in the test.
        dir();
        Preferences p = Robolectric.buildActivity(Preferences.class).setup().get();
        ((ListPreference) p.findPreference("exportFormat")).setValue(".jpg");

        Preference delay = p.findPreference("insert_delay");
        // The listener refuses a delay that is not a number and accepts "250", which then appears
        // in the summary.
        assertFalse(delay.getOnPreferenceChangeListener().onPreferenceChange(delay, "soon"));
        assertTrue(delay.getOnPreferenceChangeListener().onPreferenceChange(delay, "250"));
        assertEquals(p.getString(StringIds.summary_insert_delay, "250"), delay.getSummary());

        // The free edition offers the upgrade for a pro option; its confirm opens the account screen.
        CheckBoxPreference continuous = (CheckBoxPreference) p.findPreference("continuousInputEnabled");
        // Calling the listener directly stores nothing, so setChecked is what records true in the
        // preferences.
        assertTrue(continuous.getOnPreferenceChangeListener().onPreferenceChange(continuous, true));
        continuous.setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AccountActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        File note = new File(NoteStorage.externalRoot, "Prefs.note");
        // The editor opens after the format change, so the export must come out as JPEG and no PNG
        // may be written.
        ActivityController<Talnodor> c = edit(note);
        c.get().noteView.getText().append("Exported");
        shadowOf(c.get()).clickMenuItem(ViewIds2.export);
        assertTrue(new File(NoteStorage.exportDir, "Prefs.jpg").isFile());
        assertFalse(new File(NoteStorage.exportDir, "Prefs.png").exists());

        // Leaving the editor in the free edition turns the pro option off again.
        c.pause().stop().destroy();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(p).getBoolean("continuousInputEnabled", true));
    }
}
