/*
 * Robolectric tests of the editor activity Talnodor. They cover attaching a picture from the
 * gallery or camera, the picture commands, and the paper style dialog. They also check the results
 * returned to a caller that sent content or asked to edit a note. attach plays one attach round as
 * the platform would: tap, pick the source, take the started request, then pause, deliver the
 * result and resume. Notes are opened through the EditorTests helpers in the shared dir.
 */
package my.talnodor;

import static my.talnodor.EditorTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;

import java.io.File;
import java.io.FileOutputStream;

import my.talnodor.newnote.noteelem.PhotoElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorAttachTest {
    private final File dir = dir();

    /**
     * Writes a 40 by 30 PNG filled with one colour to f and returns f, so every input is a real
     * decodable image.
     */
    static File png(File f, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Picks the attach source, then hands back the other app's result as the platform does. */
    private Intent attach(ActivityController<Talnodor> c, int source, Intent result) {
        click(c.get(), ViewIds2.btnAttach);
        // source is the item index in the attach dialog; the photo test shows 0 leads to a gallery
        // request and 1 to a camera request.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(source);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult request = shadowOf(c.get()).getNextStartedActivityForResult();
        // The result is delivered between pause and resume, as happens to an activity that another
        // app had covered.
        c.pause();
        shadowOf(c.get()).receiveResult(request.intent, Activity.RESULT_OK, result);
        c.resume();
        ShadowLooper.idleMainLooper();
        // Returns the request so the caller can check which kind of app was asked.
        return request.intent;
    }

    @Test
    public void photo() throws Exception {
        ActivityController<Talnodor> c = edit(new File(dir, "p.note"));
        Talnodor t = c.get();
        Intent gallery = attach(c, 0, new Intent(null, Uri.fromFile(png(new File(dir, "in.png"), Color.RED))));
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        PhotoElem photo = (PhotoElem) t.note.getElements().get(0);
        // The photo element points at a new file, not at the picked one.
        File copy = new File(photo.getAttachPath());
        assertTrue(copy.exists());
        assertNotEquals(new File(dir, "in.png"), copy);

        // A picked file that does not exist makes the attach fail with the errorAttaching toast.
        attach(c, 0, new Intent(null, Uri.fromFile(new File(dir, "none.png"))));
        assertEquals(t.getString(StringIds.errorAttaching), ShadowToast.getTextOfLatestToast());

        click(t, ViewIds2.btnAttach);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        Intent camera = shadowOf(t).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera request carries the path where the picture is to be written.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bundle state = new Bundle();
        // The activity is destroyed while the camera is away; the picture is written only
        // afterwards, and a new activity is rebuilt from the saved state.
        c.pause().saveInstanceState(state).stop().destroy();
        png(new File(out.getPath()), Color.BLUE);
        ActivityController<Talnodor> back = Robolectric.buildActivity(Talnodor.class, c.getIntent()).create(state).start();
        // The result has no data intent, yet the note ends with two elements, so the output path
        // has to come back through the saved state.
        shadowOf(back.get()).receiveResult(camera, Activity.RESULT_OK, null);
        back.resume();
        assertEquals(2, back.get().note.getElements().size());
    }

    @Test
    public void commands() throws Exception {
        ActivityController<Talnodor> c = edit(new File(dir, "s.note"));
        Talnodor t = c.get();
        attach(c, 0, new Intent(null, Uri.fromFile(png(new File(dir, "in.png"), Color.RED))));
        // Selecting the attached photo must bring up the view picture command.
        t.noteView.setSelection(0, 1);
        assertTrue(t.findViewById(ViewIds2.btnViewPicture).isShown());
        click(t, ViewIds2.btnViewPicture);
        Intent view = shadowOf(t).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());

        // With a package of this name installed, the sketch button starts an activity for a result
        // with request code 2.
        PackageInfo sketch = new PackageInfo();
        sketch.packageName = "com.talnodor.sketch";
        shadowOf(t.getPackageManager()).installPackage(sketch);
        click(t, ViewIds2.btnSketch);
        ShadowActivity.IntentForResult edit = shadowOf(t).getNextStartedActivityForResult();
        assertEquals(2, edit.requestCode);
        // The edited picture is written at the request's data path before the result is delivered.
        png(new File(edit.intent.getData().getPath()), Color.GREEN);
        int undo = t.note.getUndoCount();
        c.pause();
        shadowOf(t).receiveResult(edit.intent, Activity.RESULT_OK, new Intent(null, edit.intent.getData()));
        c.resume();
        // Taking the edit adds exactly one undo step and replaces the picture in place, so there
        // is still only one element.
        assertEquals(undo + 1, t.note.getUndoCount());
        assertEquals(1, t.note.getElements().size());
    }

    @Test
    public void paperStyle() {
        Talnodor t = edit(new File(dir, "ps.note")).get();
        type(t, "x");
        t.onBackPressed();
        // The test goes on with x.note, the name the note has after typing x and going back;
        // reopened, it must not be dirty.
        t = edit(new File(dir, "x.note")).get();
        assertFalse(t.note.isDirty());
        shadowOf(t).clickMenuItem(ViewIds2.paper_style);
        Dialog d = ShadowDialog.getLatestDialog();
        // Opening the dialog and letting the looper settle must not mark the note changed.
        ShadowLooper.idleMainLooper();
        assertFalse(t.note.isDirty());
        Gallery g = (Gallery) d.findViewById(ViewIds2.drawableOptions);
        // The last gallery item is a locked style: choosing it shows the paperStyleOnlyForPro hint
        // and leaves the note unchanged.
        int last = g.getCount() - 1;
        android.view.View pro = g.getAdapter().getView(last, null, g);
        g.getOnItemSelectedListener().onItemSelected(g, pro, last, last);
        assertEquals(t.getString(StringIds.paperStyleOnlyForPro),
                ((android.widget.TextView) d.findViewById(ViewIds2.paperStyleHintMessage)).getText().toString());
        assertFalse(t.note.isDirty());
        // A recycled view still shows its position's own style.
        assertNotSame(pro, g.getAdapter().getView(1, pro, g));
        // Item 1 is a free style, and choosing it does change the note.
        g.getOnItemSelectedListener().onItemSelected(g, g.getAdapter().getView(1, pro, g), 1, 1);
        assertTrue(t.note.isDirty());
        d.dismiss();
        // Opened again and again, the dialog applies a free style and still locks the pro ones.
        for (int free : new int[] {2, 1}) {
            shadowOf(t).clickMenuItem(ViewIds2.paper_style);
            d = ShadowDialog.getLatestDialog();
            ShadowLooper.idleMainLooper();
            g = (Gallery) d.findViewById(ViewIds2.drawableOptions);
            g.getOnItemSelectedListener().onItemSelected(g, g.getAdapter().getView(last, null, g), last, last);
            assertEquals(t.getString(StringIds.paperStyleOnlyForPro),
                    ((android.widget.TextView) d.findViewById(ViewIds2.paperStyleHintMessage)).getText().toString());
            g.getOnItemSelectedListener().onItemSelected(g, g.getAdapter().getView(free, null, g), free, free);
            // Each free style sets its own line colour: 0xffc0c0c0 for item 2 and 0xffb0c4de for
            // item 1.
            assertEquals(free == 2 ? 0xffc0c0c0 : 0xffb0c4de, t.note.getLineColor());
            d.dismiss();
        }
        t.onBackPressed();
        // After back the style change no longer leaves the note dirty.
        assertFalse(t.note.isDirty());
    }

    @Test
    public void sendAndEdit() throws Exception {
        File png = png(new File(dir, "shot.png"), Color.RED);
        // ACTION_SEND with text and an image stream opens a note that starts with the sent text
        // and holds the photo as element 4.
        Talnodor t = open(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_TEXT, "Sent").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png))).get();
        assertEquals("Sent", t.note.getAllText().toString().substring(0, 4));
        assertTrue(t.note.getElements().get(4) instanceof PhotoElem);

        File exported = new File(Environment.getExternalStorageDirectory(), "caller.png");
        File note = new File(dir, "Asked.note");
        // An edit request names the note file, an export file, and labels joined by a newline.
        Intent edit = new Intent(Intent.ACTION_EDIT, Uri.fromFile(note))
                .putExtra("my.talnodor.extra.EXPORT", Uri.fromFile(exported))
                .putExtra("my.talnodor.extra.LABELS", "a\nb");
        t = open(edit).get();
        type(t, "Asked");
        t.onBackPressed();
        Intent result = shadowOf(t).getResultIntent();
        // On back the result returns RESULT_OK with the note uri and the export uri of a written
        // file. It also carries the same labels, DELETE false, and the typed text.
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        assertEquals(Uri.fromFile(note), result.getData());
        assertEquals(Uri.fromFile(exported), result.getParcelableExtra("my.talnodor.extra.EXPORT"));
        assertTrue(exported.length() > 0);
        assertEquals("a\nb", result.getStringExtra("my.talnodor.extra.LABELS"));
        assertFalse(result.getBooleanExtra("my.talnodor.extra.DELETE", true));
        assertEquals("Asked", result.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // A directory at the export path cannot be written, so the next result leaves the export
        // extra out.
        exported.delete();
        exported.mkdirs();
        t = open(edit).get();
        t.onBackPressed();
        assertFalse(shadowOf(t).getResultIntent().hasExtra("my.talnodor.extra.EXPORT"));

        // A file among the app's own is never written for a caller.
        File own = new File(dir, "own.png");
        // putExtra replaces only the export uri on the same intent; the note and labels stay as
        // before.
        t = open(edit.putExtra("my.talnodor.extra.EXPORT", Uri.fromFile(own))).get();
        t.onBackPressed();
        assertFalse(own.exists());
        assertFalse(shadowOf(t).getResultIntent().hasExtra("my.talnodor.extra.EXPORT"));

        File empty = new File(dir, "Empty.note");
        // A new note left empty returns RESULT_CANCELED and creates no file.
        t = open(new Intent(Intent.ACTION_EDIT, Uri.fromFile(empty))).get();
        t.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(t).getResultCode());
        assertFalse(empty.exists());
    }
}
