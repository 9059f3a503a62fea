package my.talnodor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

import my.talnodor.EditorTests;
import my.talnodor.Talnodor;
import my.talnodor.ViewIds2;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.NoteElem2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
        noteView.getText().insert(0, "hello world");
    }

    private float sizeAt(int i) {
        return ((NoteElem2) note.getElements().get(i)).getFont().getSize();
    }

    @Test
    public void longPressThenSlideSelectsText() {
        View tools = editor.findViewById(ViewIds2.toolsView);
        float x = noteView.getTotalPaddingLeft() + 1;
        float y = noteView.getTotalPaddingTop() + 5;
        long t = SystemClock.uptimeMillis();
        noteView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper())
                .idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        assertTrue(noteView.isSliding());
        assertEquals(View.INVISIBLE, tools.getVisibility());
        noteView.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE,
                noteView.getWidth() - 1, y, 0));
        assertEquals(0, noteView.getSelectionStart());
        assertEquals(11, noteView.getSelectionEnd());
        noteView.dispatchTouchEvent(MotionEvent.obtain(t, t + 950, MotionEvent.ACTION_UP,
                noteView.getWidth() - 1, y, 0));
        assertFalse(noteView.isSliding());
        assertEquals(View.VISIBLE, tools.getVisibility());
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
        int span = ViewConfiguration.get(editor).getScaledMinimumScalingSpan() * 2;
        long t = SystemClock.uptimeMillis();
        pinch(t, MotionEvent.ACTION_DOWN, 1, span);
        pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, span);
        pinch(t, MotionEvent.ACTION_MOVE, 2, span * 3 / 2);
        pinch(t, MotionEvent.ACTION_MOVE, 2, span * 2);
        pinch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, span * 2);
        pinch(t, MotionEvent.ACTION_UP, 1, span * 2);
        assertTrue(sizeAt(0) > before);
        assertEquals(before, sizeAt(6), 0.001f);
        assertEquals(undo + 1, note.getUndoCount());
        note.undo();
        assertEquals(before, sizeAt(0), 0.001f);
    }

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
    public void spaceButtonRepeatsWhileHeld() {
        noteView.setSelection(5);
        View space = editor.findViewById(ViewIds2.btn_space);
        long t = SystemClock.uptimeMillis();
        space.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("hello  world", note.getPlainText());
        // Ticks again after 400 ms and then every 80 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(520));
        assertEquals("hello    world", note.getPlainText());
        space.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("hello    world", note.getPlainText());
    }
}
