/*
 * Robolectric tests of the editor's export, share and pick paths, using real graphics so that
 * images and PDFs are actually drawn. Each test sets the export format preference, opens the same
 * "Export" note through written(), and checks the files written to the export folder, the dialogs
 * and toasts shown, and the intents handed on. A failure is forced by putting a folder where the
 * output file should go.
 */
package my.talnodor;

import static my.talnodor.EditorTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import my.talnodor.storage.NoteStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorExportTest {
    private final File dir = dir();

    /**
     * The format is stored before the editor opens so that the editor picks it up. Back presses in
     * the loop save the note, so a later call finds it filled and types nothing more.
     */
    private Talnodor written(String format) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("exportFormat", format).commit();
        Talnodor t = edit(new File(dir, "Export.note")).get();
        if (t.note.isEmpty()) {
            type(t, "Export\nline two");
        }
        return t;
    }

    @Test
    public void export() throws Exception {
        for (String format : new String[] {".png", ".pdf"}) {
            Talnodor t = written(format);
            // "Export" is selected on purpose: the PNG branch exports again with no selection and
            // expects identical bytes.
            t.noteView.setSelection(0, 6);
            shadowOf(t).clickMenuItem(ViewIds2.export);
            File out = new File(NoteStorage.exportDir, "Export" + format);
            byte[] bytes = Files.readAllBytes(out.toPath());
            if (format.equals(".pdf")) {
                PdfReader pdf = new PdfReader(bytes);
                assertEquals(1, pdf.getNumberOfPages());
                // Exactly one page, whose resources hold exactly one XObject.
                assertEquals(1, pdf.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT).size());
            } else {
                // The picture is expected to be 480 pixels wide, and its leading byte matches the
                // one that starts every PNG file.
                assertEquals(480, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
                assertEquals((byte) 0x89, bytes[0]);
                t.noteView.setSelection(0);
                shadowOf(t).clickMenuItem(ViewIds2.export);
                // The selection is not drawn into the export.
                assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
            }
            // The dialog names the absolute output path, and its positive button opens a viewer
            // for that file with a type that depends on the format.
            assertEquals("Exported to " + out.getAbsolutePath(),
                    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            Intent view = shadowOf(t).getNextStartedActivity();
            assertEquals(Uri.fromFile(out), view.getData());
            assertEquals(format.equals(".pdf") ? "application/pdf" : "image/*", view.getType());
            t.onBackPressed();
        }
        Talnodor t = written(".png");
        File out = new File(NoteStorage.exportDir, "Export.png");
        // A folder now stands at the output path, so writing the PNG must fail.
        out.delete();
        out.mkdirs();
        // Clears earlier dialogs so that the null check shows that a failed export opens no dialog
        // and only shows a toast.
        ShadowDialog.reset();
        shadowOf(t).clickMenuItem(ViewIds2.export);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(t.getString(StringIds.export_error)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void share() throws Exception {
        Talnodor t = written(".jpg");
        // The share model class is reached by name and reflection to read the intent that the
        // editor gave it under "share_history.xml".
        Class<?> models = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel");
        Method get = models.getMethod("get", android.content.Context.class, String.class);
        Method getIntent = models.getMethod("getIntent");
        get.setAccessible(true);
        getIntent.setAccessible(true);
        Intent share = (Intent) getIntent.invoke(get.invoke(null, t, "share_history.xml"));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(Uri.fromFile(new File(NoteStorage.exportDir, "Export.jpg")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Export", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("#Talnodor# Export", share.getStringExtra(Intent.EXTRA_TEXT));
        // The guard returns false while the JPEG export can be written, and true once the output
        // path has been turned into a folder.
        assertFalse(new ShareTargetGuard(t).onShareTargetSelected(null, share));
        File out = new File(NoteStorage.exportDir, "Export.jpg");
        out.delete();
        out.mkdirs();
        assertTrue(new ShareTargetGuard(t).onShareTargetSelected(null, share));
    }

    @Test
    public void pick() throws Exception {
        // An image request opens the editor as a picker. Confirming returns RESULT_OK with a URI
        // to a written file ending in ".jpg" whose first byte is 0xFF.
        ActivityController<Talnodor> c = open(new Intent(Intent.ACTION_GET_CONTENT).setType("image/jpeg"));
        type(c.get(), "Picked");
        shadowOf(c.get()).clickMenuItem(ViewIds2.ok);
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        File jpg = new File(shadowOf(c.get()).getResultIntent().getData().getPath());
        assertTrue(jpg.getName().endsWith(".jpg"));
        assertEquals((byte) 0xFF, Files.readAllBytes(jpg.toPath())[0]);
    }
}
