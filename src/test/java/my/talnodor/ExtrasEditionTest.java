/*
 * Robolectric tests of the free and pro editions as seen from the notebook index, the account
 * screen and the interstitial ads. shelves() makes four notebook folders, opens the index, waits
 * with settle() and returns how many the grid shows. The index it opens is kept in a field for
 * next() and the checks that follow. The pro flag is set per test and reset after each one, so
 * that tests do not depend on their order.
 */
package my.talnodor;

import static my.talnodor.EditorTests.dir;
import static my.talnodor.notebookindex.IndexTestSupport.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.nachuantech.marketing.AccountActivity;
import com.nachuantech.marketing.LicenseServer;

import java.io.File;
import java.lang.reflect.Field;

import my.talnodor.activity.TalnodorBaseActivity;
import my.talnodor.notebookindex.NotebookIndex;
import my.talnodor.storage.NoteStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Account screen, edition check with the note limit, ads and analytics. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasEditionTest {
    /**
     * Set by shelves(), so next() and later steps must run after it.
     */
    private NotebookIndex index;

    @After
    public void free() {
        // The pro flag is static state, so it is reset after every test.
        LicenseServer.setProForTest(false);
    }

    private int shelves() throws Exception {
        dir();
        // Four notebook folders, Book0 to Book3: the free edition is expected to show three of
        // them and pro all four.
        for (int i = 0; i < 4; i++) {
            new File(NoteStorage.externalRoot, "Book" + i).mkdirs();
        }
        index = Robolectric.buildActivity(NotebookIndex.class).setup().get();
        settle();
        // Started activities are cleared so that next() returns only what the test's own clicks
        // start.
        shadowOf(index).clearNextStartedActivities();
        return ((GridView) index.findViewById(ViewIds2.note_index)).getAdapter().getCount();
    }

    private String next() {
        return shadowOf(index).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freeEditionAsksLimitsAndOpensTheAccount() throws Exception {
        assertEquals(3, shelves());
        // The free edition's launch dialog uses the illegalCopy message, and its positive button
        // opens the account activity.
        AlertDialog dialog5 = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(index.getString(StringIds.illegalCopy), shadowOf(dialog5).getMessage());
        dialog5.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(AccountActivity.class.getName(), next());

        // Asking for a new notebook at the free limit only shows the limit toast.
        index.onOptionsItemSelected(new MenuBuilder(index).add(0, ViewIds2.createNotebook, 0, ""));
        assertEquals(index.getString(StringIds.messageNotebookLimit), ShadowToast.getTextOfLatestToast());

        index.onOptionsItemSelected(new MenuBuilder(index).add(0, ViewIds2.about, 0, ""));
        // The about item starts the account screen, which reports the free edition when it is
        // built from that intent.
        Intent account = shadowOf(index).getNextStartedActivity();
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class, account).setup().get();
        assertEquals(index.getString(StringIds.usingFree),
                ((TextView) screen.findViewById(ViewIds2.editionInfo)).getText().toString());
    }

    @Test
    public void proLicenceFromTheTestLiftsTheLimit() throws Exception {
        LicenseServer.setProForTest(true);
        assertEquals(4, shelves());
        // No licence dialog: the latest is the first run's notice, with the manifest's version.
        assertEquals(index.getString(StringIds.app_name) + " Ver1.0",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void adsWaitTenMinutesAndBackFinishes() throws Exception {
        shelves();
        // The first open loads an ad and logs the screen's class name as the first entry under the
        // analytics tag.
        assertNotNull(ad(index));
        assertTrue(ShadowLog.getLogsForTag("Flurry").get(0).msg.contains("NotebookIndex"));
        index.onBackPressed();
        assertTrue(index.isFinishing());

        long now = System.currentTimeMillis();
        // The time of the last ad is stored in prefs named after the base activity class. 540000
        // ms is nine minutes, too recent for a new index to load an ad, while 660000 ms, eleven
        // minutes, is long enough.
        index.getSharedPreferences(TalnodorBaseActivity.class.getName(), 0).edit().putLong("lastIntAds", now - 540000).commit();
        assertNull(ad(Robolectric.buildActivity(NotebookIndex.class).setup().get()));
        index.getSharedPreferences(TalnodorBaseActivity.class.getName(), 0).edit().putLong("lastIntAds", now - 660000).commit();
        assertNotNull(ad(Robolectric.buildActivity(NotebookIndex.class).setup().get()));
    }

    private static Object ad(TalnodorBaseActivity a) throws Exception {
        // Reads the private ad field by reflection. Null means that no ad was loaded.
        Field f = TalnodorBaseActivity.class.getDeclaredField("interstitialAd");
        f.setAccessible(true);
        return f.get(a);
    }
}
