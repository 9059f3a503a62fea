/*
 * Opens the editor on a new note holding "hello world" and checks how its views work together:
 * long-press slide selection and the tools row, the labels line and tools strip layout, the font
 * colour buttons, pinch scaling with undo, views built in code, stroke redraw, a replaced note no
 * longer updating the page, and the repeating space button. Touches go in as real MotionEvents,
 * through the window, the activity or a single view. The main looper is idled for timed behaviour
 * such as long press, hints and key repeat. The note under test is taken from the selection source
 * of the selected-elements buttons, which the setup treats as the note the editor is editing.
 */
package my.talnodor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

import my.talnodor.EditorTests;
import my.talnodor.Talnodor;
import my.talnodor.ViewIds2;
import my.talnodor.dialog.SetLabelsDialog;
import my.talnodor.graphics.trace.Trace;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.NoteElem2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The editor's views as Talnodor joins them, on a new note. */
@RunWith(RobolectricTestRunner.class)
public class ViewsEditorTest {
    private Talnodor editor;
    private NoteView noteView;
    private Note2 note;

    @Before
    public void openNewNote() throws Exception {
        EditorTests.dir();
        editor = EditorTests.open(new Intent(Intent.ACTION_EDIT)).get();
        noteView = (NoteView) editor.findViewById(ViewIds2.noteView);
        note = ((ButtonsForSelectedNoteElems) editor.findViewById(ViewIds2.btnForSelectedElems))
                .selectionSource;
        // Inserting through the view puts 11 characters into the note, which the selection checks
        // below rely on.
        noteView.getText().insert(0, "hello world");
    }

    /**
     * Font size of element i. The tests use 0, inside the 0–5 selection, and 6, outside it.
     */
    private float sizeAt(int i) {
        return ((NoteElem2) note.getElements().get(i)).getFont().getSize();
    }

    /** A touch on the window at a point of the note view. */
    private void finger(int action, long time, float x, float y) {
        int[] at = new int[2];
        noteView.getLocationInWindow(at);
        editor.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(time - time % 1000, time, action, at[0] + x, at[1] + y, 0));
    }

    @Test
    public void longPressThenSlideSelectsText() {
        EditorTests.touch(editor.findViewById(ViewIds2.modeSwitcher), 0, 0, 100); // handwriting off
        View tools = editor.findViewById(ViewIds2.toolsView);
        float x = noteView.getTotalPaddingLeft() + 1;
        float y = noteView.getTotalPaddingTop() + 5;
        long t = SystemClock.uptimeMillis();
        finger(MotionEvent.ACTION_DOWN, t, x, y);
        // Idling past the long-press timeout starts sliding and hides the tools.
        shadowOf(Looper.getMainLooper())
                .idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        assertTrue(noteView.isSliding());
        assertEquals(View.INVISIBLE, tools.getVisibility());
        // Sliding to the view's right edge selects all 11 characters.
        finger(MotionEvent.ACTION_MOVE, t + 900, noteView.getWidth() - 1, y);
        assertEquals(0, noteView.getSelectionStart());
        assertEquals(11, noteView.getSelectionEnd());
        finger(MotionEvent.ACTION_UP, t + 950, noteView.getWidth() - 1, y);
        assertFalse(noteView.isSliding());
        assertEquals(View.VISIBLE, tools.getVisibility());
        // The lifting finger keeps the slid range, and the row's far end, Cut, is scrolled to.
        assertEquals(0, noteView.getSelectionStart());
        assertEquals(11, noteView.getSelectionEnd());
        View cut = editor.findViewById(ViewIds2.btnCut);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the row's hint has played
        View bar = editor.findViewById(ViewIds2.buttons_all_font_scroll);
        EditorTests.touch(bar, -300, 0, 4000); // slowly, no fling
        int[] at = new int[2];
        cut.getLocationInWindow(at);
        // Cut has a size, and its right edge lies within the window's width after scrolling the
        // bar.
        assertTrue(cut.getWidth() > 0 && at[0] + cut.getWidth() <= editor.getWindow().getDecorView().getWidth());
        EditorTests.touch(cut, 0, 0, 100);
        // Cut removes the whole selection, so the note is empty.
        assertEquals("", note.getPlainText());
    }

    /**
     * On a phone-sized screen, with real text metrics, the labels line lies above the tools. (A
     * short name: the note's path, under a folder named after the test, has a length limit.)
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void labelsLineAndToolsStrip() {
        View strip = editor.findViewById(ViewIds2.buttons_area_in_reading_mode);
        View dates = editor.findViewById(ViewIds2.timeStamps);
        int[] stripAt = new int[2], datesAt = new int[2];
        strip.getLocationInWindow(stripAt);
        dates.getLocationInWindow(datesAt);
        // The dates line ends at or above the top of the tools strip.
        assertTrue(datesAt[1] + dates.getHeight() <= stripAt[1]);
        EditorTests.touch(editor.findViewById(ViewIds2.labelsView), 0, 0, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a dot becomes a tap
        assertTrue(ShadowDialog.getLatestDialog() instanceof SetLabelsDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Dragging the strip up by 200 hides the action bar.
        EditorTests.touch(strip, 0, -200, 80);
        assertFalse(editor.getSupportActionBar().isShowing());
    }

    @Test
    public void toolsButtonsChangeTheSelectedFont() {
        noteView.setSelection(0, 5);
        NoteElem2 h = (NoteElem2) note.getElements().get(0);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        editor.findViewById(ViewIds2.btnSetFontForegroundInLevel1).performClick();
        editor.findViewById(ViewIds2.color1).performClick();
        ToolsView tools = (ToolsView) editor.findViewById(ViewIds2.toolsView);
        assertEquals(tools.foregroundColors[1], h.getFont().getForegroundColor());
        // No new alert dialog appears, so the first tap only applied the colour to h.
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        // The same colour again changes nothing, so the picker opens for that palette slot.
        editor.findViewById(ViewIds2.color1).performClick();
        assertNotSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void pinchOnASelectionScalesItAndCanBeUndone() {
        noteView.setSelection(0, 5);
        float before = sizeAt(0);
        int undo = note.getUndoCount();
        // The span is twice the minimum scaling span, so the gesture counts as a pinch. The moves
        // widen it to 1.5 and then 2 times that.
        int span = ViewConfiguration.get(editor).getScaledMinimumScalingSpan() * 2;
        long t = SystemClock.uptimeMillis();
        pinch(t, MotionEvent.ACTION_DOWN, 1, span);
        // The second finger's index 1 is shifted into the action, as the platform encodes it.
        pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, span);
        pinch(t, MotionEvent.ACTION_MOVE, 2, span * 3 / 2);
        pinch(t, MotionEvent.ACTION_MOVE, 2, span * 2);
        pinch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, span * 2);
        pinch(t, MotionEvent.ACTION_UP, 1, span * 2);
        assertTrue(sizeAt(0) > before);
        assertEquals(before, sizeAt(6), 0.001f);
        // The whole gesture makes one undo step, so a single undo restores the size.
        assertEquals(undo + 1, note.getUndoCount());
        note.undo();
        assertEquals(before, sizeAt(0), 0.001f);
    }

    /**
     * Builds a one- or two-finger event centred on x 1000, y 300. For example, span 200 puts the
     * fingers at 900 and 1100. The event goes to the activity's onTouchEvent directly and is
     * recycled after.
     */
    private void pinch(long t, int action, int pointers, int span) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 1000 + (i == 0 ? -span / 2f : span / 2f);
            coords[i].y = 300;
        }
        MotionEvent e = MotionEvent.obtain(t, t + 20, action, pointers, props, coords, 0, 0, 1, 1,
                0, 0, 0, 0);
        editor.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void viewsMadeInCodeKeepTheirShape() {
        // Building the view before it has an id must not throw.
        new ButtonsHorizontalScrollView(editor); // with no id yet
        PencilBoxHandleView handle = new PencilBoxHandleView(editor, null);
        handle.setPenChangeListener(pen -> { });
        // Setting a pen listener leaves the handle with a single child.
        assertEquals(1, handle.getChildCount());
    }

    @Test
    public void aStrokeEndedWithManyPointsIsDrawnToItsLastPoint() {
        TouchDrawOverlayView overlay = (TouchDrawOverlayView) editor.findViewById(ViewIds2.whiteboard);
        // A fresh trace gets six events: a down, four moves and an up, at x 10 to 60.
        overlay.trace = new Trace(0, 0, 400, 100, 1f, new SpeedTracker(1f));
        for (int i = 0; i < 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            overlay.trace.trackEvent(MotionEvent.obtain(0, i * 20, action, 10 + i * 10, 50, 0));
        }
        StrokeRedrawTask task = new StrokeRedrawTask(overlay, new RectF());
        task.onPreExecute();
        // With the stroke ended, the middle and latest points are both the trace's last point.
        assertSame(overlay.trace.getLast().getLast(), task.middlePoint);
        assertSame(task.latestPoint, task.middlePoint);
    }

    @Test
    public void anEarlierNoteNoLongerReachesTheEditingPage() {
        NoteWithExtraInfoView page = (NoteWithExtraInfoView) editor.findViewById(ViewIds2.noteWithExtraInfoView);
        page.setNote(new Note2(editor));
        // These tags go on the old note after the page has moved to another one.
        note.setTags(new String[] {"stale"});
        assertFalse(page.labelsView.getText().toString().contains("stale"));
    }

    @Test
    public void spaceButtonRepeatsWhileHeld() {
        noteView.setSelection(5);
        View space = editor.findViewById(ViewIds2.btn_space);
        long t = SystemClock.uptimeMillis();
        space.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The down inserts one space at once, after "hello".
        assertEquals("hello  world", note.getPlainText());
        // Ticks again after 400 ms and then every 80 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(520));
        // Within 520 ms two more spaces come, at 400 and 480 ms; the next would be at 560. That
        // makes four spaces in all.
        assertEquals("hello    world", note.getPlainText());
        space.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the finger lifts, a further second adds no space.
        assertEquals("hello    world", note.getPlainText());
    }
}
