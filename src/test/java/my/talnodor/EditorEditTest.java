/*
 * Robolectric tests that drive the note editor through intents, typed text, button taps, menus and
 * dialogs, then check the note model, the shown views and the files on disk. Each test gets a
 * fresh storage folder from the dir field, opens the editor with the shared helpers, and checks
 * the editor's state after each step. The savedNote helper writes a note through the editor
 * itself, so later tests reopen a file in the editor's own format. Dialog buttons go through
 * press, which runs the main looper afterwards so that posted work finishes before the asserts.
 */
package my.talnodor;

import static my.talnodor.EditorTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import java.io.File;
import java.nio.file.Files;

import my.talnodor.common.text.Direction;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.NoteElem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorEditTest {
    /**
     * Resets storage and the index singletons for each test instance, and gives the app's files
     * folder where every note of the test is kept.
     */
    private final File dir = dir();

    /** A note saved by the editor; a new note takes its first line as its name. */
    private File savedNote(String text, String... labels) {
        // A file that does not exist yet opens as a new note, and the editor names it when it is
        // saved.
        Talnodor t = edit(new File(dir, "new.note")).get();
        type(t, text);
        t.note.setTags(labels);
        // Going back saves the note, so the file exists once this returns.
        t.onBackPressed();
        // The name comes from the first line of the text: "Trip\nmap" gives "Trip.note" in the
        // same folder.
        return new File(dir, text.split("\n")[0] + ".note");
    }

    /**
     * Dismisses the dialog through the given button, then idles the looper so that the click's
     * posted handlers run before the caller asserts.
     */
    private static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opens() throws Exception {
        // The second argument is the note's one label, which the labels view should show on
        // reopening.
        File f = savedNote("Trip\nmap", "travel");
        Talnodor t = edit(f).get();
        assertEquals("Trip\nmap", t.note.getPlainText());
        assertEquals("travel", ((TextView) t.findViewById(ViewIds2.labelsView)).getText().toString());
        assertTrue(((TextView) t.findViewById(ViewIds2.timeStamps)).getText().length() > 0);
        assertTrue(t.findViewById(ViewIds2.toolsView).isShown());
        assertEquals("Trip", ((TextView) t.getSupportActionBar().getCustomView()).getText().toString());

        // Eight arbitrary bytes that do not form a note, used to make loading fail.
        File bad = new File(dir, "bad.note");
        Files.write(bad.toPath(), new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        ActivityController<Talnodor> c = Robolectric.buildActivity(Talnodor.class,
                new Intent(Intent.ACTION_EDIT, Uri.fromFile(bad))).create();
        // Only create() is run: the editor is expected to finish already while loading and to
        // report the failure as a toast.
        assertTrue(c.get().isFinishing());
        assertEquals(t.getString(StringIds.load_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typing() {
        Talnodor t = edit(new File(dir, "k.note")).get();
        type(t, "ab");
        // Trace: "ab", then space gives "ab ", enter gives "ab \n", and "c" gives "ab \nc".
        tap(t, ViewIds2.btn_space);
        tap(t, ViewIds2.btn_enter);
        type(t, "c");
        // The on-screen backspace removes the "c". The hardware DEL and ENTER keys that follow
        // leave the text at "ab \n" between them.
        tap(t, ViewIds2.btn_backspace_normal);
        t.noteView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        t.noteView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("ab \n", t.note.getPlainText());
        // Selecting the first character and using the selected-text backspace removes only "a",
        // giving "b \n" in both the note and the view.
        t.noteView.setSelection(0, 1);
        tap(t, ViewIds2.btn_backspace_selected);
        assertEquals("b \n", t.note.getPlainText());
        assertEquals("b \n", t.noteView.getText().toString());
    }

    @Test
    public void undoRedo() {
        Talnodor t = edit(new File(dir, "u.note")).get();
        // A fresh note has nothing to undo, so undo starts disabled and becomes enabled with the
        // first edit.
        assertFalse(t.findViewById(ViewIds2.btnUndo).isEnabled());
        type(t, "x");
        assertTrue(t.findViewById(ViewIds2.btnUndo).isEnabled());
        assertFalse(t.findViewById(ViewIds2.btnRedo).isEnabled());
        // Undo clears the single insert and disables itself again, and redo brings back "x".
        click(t, ViewIds2.btnUndo);
        assertEquals("", t.note.getPlainText());
        assertFalse(t.findViewById(ViewIds2.btnUndo).isEnabled());
        click(t, ViewIds2.btnRedo);
        assertEquals("x", t.note.getPlainText());
    }

    @Test
    public void clipboard() {
        Talnodor t = edit(new File(dir, "c.note")).get();
        type(t, "one two");
        // Trace: "one two" with "one " selected is cut to "two". A paste at caret 3 gives "twoone
        // ", and copying "two" then pasting at 0 through the context menu gives "twotwoone ".
        t.noteView.setSelection(0, 4);
        click(t, ViewIds2.btnCut);
        assertEquals("two", t.note.getPlainText());
        t.noteView.setSelection(3);
        click(t, ViewIds2.btnPaste);
        assertEquals("twoone ", t.note.getPlainText());
        t.noteView.setSelection(0, 3);
        click(t, ViewIds2.btnCopy);
        t.noteView.setSelection(0);
        // Pasting through the info view's context menu covers a second paste path besides the
        // toolbar button.
        ContextMenuBuilder menu = new ContextMenuBuilder(t);
        t.noteInfoView.createContextMenu(menu);
        menu.performIdentifierAction(android.R.id.paste, 0);
        assertEquals("twotwoone ", t.note.getPlainText());
    }

    @Test
    public void toolsBold() {
        Talnodor t = edit(new File(dir, "b.note")).get();
        type(t, "bold");
        // Bolding the first two characters splits the text, so the element at index 1 is the bold
        // run and the one at index 2 is not.
        t.noteView.setSelection(0, 2);
        click(t, ViewIds2.btnSetFontBold);
        assertTrue(((NoteElem2) t.note.getElements().get(1)).getFont().isBold());
        assertFalse(((NoteElem2) t.note.getElements().get(2)).getFont().isBold());
        // The current font follows the caret: at 1 it is inside the bold run, and at 4, the end,
        // it is past it.
        t.noteView.setSelection(1);
        assertTrue(t.getCurrentFont().isBold());
        t.noteView.setSelection(4);
        assertFalse(t.getCurrentFont().isBold());
        // Undo takes back the font change as well as text edits.
        click(t, ViewIds2.btnUndo);
        assertFalse(((NoteElem2) t.note.getElements().get(1)).getFont().isBold());
    }

    @Test
    public void autosave() throws Exception {
        // The intent names the folder, not a file, so the editor starts a new note there and names
        // it later.
        ActivityController<Talnodor> c = open(new Intent(Intent.ACTION_EDIT, Uri.fromFile(dir)));
        Talnodor t = c.get();
        type(t, "Groceries\nmilk");
        // Only time passes here, with no back press or pause, so the file named from the first
        // line shows that the editor saves by itself after a delay.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        File f = new File(dir, "Groceries.note");
        assertTrue(f.exists());
        type(t, " eggs");
        // Pausing saves the text typed after the autosave. Reading the file back through a new
        // note object confirms what reached the disk.
        c.pause();
        assertEquals("Groceries\nmilk eggs", new Note2(t, f.getPath()).getPlainText());
    }

    @Test
    public void saveError() {
        // The note's folder is deleted after the editor opens, so every later save fails.
        File sub = new File(dir, "sub");
        sub.mkdir();
        ActivityController<Talnodor> c = edit(new File(sub, "n.note"));
        Talnodor t = c.get();
        sub.delete();
        type(t, "lost");
        // A failed save on pause is only reported as a toast, and the editor stays usable.
        c.pause();
        assertEquals(t.getString(StringIds.save_error), ShadowToast.getTextOfLatestToast());
        c.resume();
        // Going back with unsaved changes opens a dialog instead of finishing.
        t.onBackPressed();
        assertFalse(t.isFinishing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(t.getString(StringIds.save_error), shadowOf(d).getMessage().toString());
        // Neutral only closes the dialog. Positive leaves the editor listening, and negative gives
        // up the note and finishes. Each press dismisses the dialog, so show() reopens it for the
        // next button.
        press(d, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(t.isFinishing());
        d.show();
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(t.listening);
        d.show();
        press(d, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(t.isFinishing());
    }

    @Test
    public void labels() {
        Talnodor t = edit(new File(dir, "l.note")).get();
        TextView shown = (TextView) t.findViewById(ViewIds2.labelsView);
        // With no labels, the view shows a hint text instead of an empty string.
        assertEquals(t.getString(StringIds.emptyLabelHint), shown.getText().toString());
        shown.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(ViewIds2.editTextNewLabel)).setText("home");
        // A label is created in the dialog first and then confirmed. Both steps are needed before
        // the note holds ["home"] and the view shows it.
        d.findViewById(ViewIds2.buttonCreateLabel).performClick();
        d.findViewById(ViewIds2.buttonConfirm).performClick();
        assertArrayEquals(new String[] {"home"}, t.note.getTags());
        assertEquals("home", shown.getText().toString());
    }

    @Test
    public void rename() throws Exception {
        // A second saved note, "Taken", gives the rename dialog an existing name to refuse.
        File old = savedNote("Old");
        savedNote("Taken");
        Talnodor t = edit(old).get();
        t.getSupportActionBar().getCustomView().performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText input = (EditText) d.findViewById(ViewIds2.inputEditText);
        // The confirm button is disabled for a blank name and for the name of an existing note,
        // and enabled only for "New".
        input.setText(" ");
        assertFalse(d.findViewById(ViewIds2.btnConfirm).isEnabled());
        input.setText("Taken");
        assertFalse(d.findViewById(ViewIds2.btnConfirm).isEnabled());
        input.setText("New");
        d.findViewById(ViewIds2.btnConfirm).performClick();
        // Idling lets the rename finish: the old file is gone, New.note exists, and the note and
        // title follow the new path.
        ShadowLooper.idleMainLooper();
        assertFalse(old.exists());
        assertTrue(new File(dir, "New.note").exists());
        assertEquals(new File(dir, "New.note").getPath(), t.note.getFilePath());
        assertEquals("New", ((TextView) t.getSupportActionBar().getCustomView()).getText().toString());
    }

    @Test
    public void delete() throws Exception {
        File f = savedNote("Gone");
        ActivityController<Talnodor> c = edit(f);
        shadowOf(c.get()).clickMenuItem(ViewIds2.delete_note);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Negative cancels the deletion and keeps the editor open, while positive finishes it.
        press(d, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(c.get().isFinishing());
        d.show();
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(c.get().isFinishing());
        // The file's absence is checked only after pause, once the finishing editor has gone
        // through its pause step.
        c.pause();
        assertFalse(f.exists());
    }

    @Test
    public void direction() {
        // Right-to-left support is turned on in the default preferences before the editor starts,
        // so that the rtl item is shown.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("supportRTL", true).commit();
        Talnodor t = edit(new File(dir, "d.note")).get();
        // A menu is built and prepared by hand, through the editor's own menu callbacks, so that
        // item visibility can be read.
        Menu menu = new MenuBuilder(t);
        t.onCreateOptionsMenu(new MenuWrapper(menu));
        t.onPrepareOptionsMenu(new MenuWrapper(menu));
        assertTrue(menu.findItem(ViewIds2.rtl).isVisible());
        assertFalse(menu.findItem(ViewIds2.enableFingerInput).isVisible());
        // Choosing rtl sets the note's direction and stores it under "rtl" in the "talnodor"
        // preferences.
        shadowOf(t).clickMenuItem(ViewIds2.rtl);
        assertEquals(Direction.RTL, t.note.getDirection());
        assertTrue(t.getSharedPreferences("talnodor", 0).getBoolean("rtl", false));

        // A single stylus pointer goes down first. After that, a plain finger touch is expected to
        // be refused, with dispatch returning false.
        MotionEvent.PointerProperties pen = new MotionEvent.PointerProperties();
        pen.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1,
                new MotionEvent.PointerProperties[] {pen}, new MotionEvent.PointerCoords[] {at}, 0, 0, 1, 1, 0, 0, 0, 0));
        assertFalse(t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        // Once a stylus has been used, the menu offers to enable finger input, and enabling it
        // swaps the item for the one that disables it.
        assertTrue(menu.findItem(ViewIds2.enableFingerInput).isVisible());
        shadowOf(t).clickMenuItem(ViewIds2.enableFingerInput);
        assertTrue(menu.findItem(ViewIds2.disableFingerInput).isVisible());
    }
}
