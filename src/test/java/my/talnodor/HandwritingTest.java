/*
 * Robolectric UI tests that open the editor on a note file, write on the whiteboard overlay with
 * synthetic touch events, and check the note's elements, the overlay's mode and the visibility of
 * the writing controls. openEditor runs before each test and sets the activity, the overlay and
 * the shared clock that every touch advances. Writing goes through word, which turns an x range
 * into zigzag strokes made of touch calls. The helper handwritten then counts the trace elements
 * the overlay inserted into the note. Most tests idle the main looper for two seconds so that any
 * automatic finish of the writing can run before the note is checked.
 */
package my.talnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.time.Duration;

import my.talnodor.newnote.Note2;
import my.talnodor.view.WhiteboardOverlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp")
public class HandwritingTest {
    private Talnodor activity;
    private WhiteboardOverlayView whiteboard;
    private long time;

    @Before
    public void openEditor() {
        // Lets the main looper run briefly so work posted while the editor starts has run before
        // the overlay is looked up.
        activity = EditorTests.edit(new File(EditorTests.dir(), "hand.note")).get();
        idle(Duration.ofMillis(100));
        whiteboard = (WhiteboardOverlayView) activity.findViewById(ViewIds2.whiteboard);
        // Starts the event clock at the current uptime; touch adds 16 ms per event so timestamps
        // keep increasing across all gestures in a test.
        time = SystemClock.uptimeMillis();
    }

    private void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private void touch(int action, float x, float y) {
        int[] at = new int[2];
        // Coordinates are given relative to the overlay, but the event is dispatched to the whole
        // activity window, so the overlay's window offset is added.
        whiteboard.getLocationInWindow(at);
        time += 16;
        MotionEvent e = MotionEvent.obtain(time, time, action, at[0] + x, at[1] + y, 0);
        activity.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Writes a zigzag "word" between x0 and x1 across the middle of the whiteboard. */
    private void word(float x0, float x1) {
        // Strokes run along the overlay's vertical centre.
        float y = whiteboard.getHeight() / 2f;
        // One stroke starts every 40 px. For 30..110 that is s = 30 and s = 70, so each word in
        // these tests is two overlapping strokes, spanning 30..94 and 70..134.
        for (float s = x0; s < x1; s += 40) {
            touch(MotionEvent.ACTION_DOWN, s, y);
            for (int i = 1; i < 8; i++) {
                // Seven moves 8 px apart, alternating 60 px above and below the centre line, make
                // the zigzag.
                touch(MotionEvent.ACTION_MOVE, s + 8 * i, y + (i % 2 == 0 ? 60 : -60));
            }
            touch(MotionEvent.ACTION_UP, s + 64, y);
        }
    }

    private int handwritten(Note2 note) {
        int n = 0;
        for (Object elem : note.getElements()) {
            // Only trace elements count; typed characters and spaces do not.
            n += elem instanceof TraceNoteElement ? 1 : 0;
        }
        return n;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void twoWordsBecomeTwoHandwrittenElements() throws Exception {
        word(30, 110);
        word(250, 330);
        assertEquals(WhiteboardOverlayView.Mode.WritingMode, whiteboard.getMode());
        // After two idle seconds the writing has finished by itself and the words are in the note.
        idle(Duration.ofSeconds(2));
        assertEquals(2, handwritten(activity.note));
        // a space for the gap between the words, then the auto spaces
        assertEquals(3 + activity.autoSpaceCount, activity.note.getElements().size());
        assertEquals(WhiteboardOverlayView.Mode.StandBy, whiteboard.getMode());
        activity.note.save();
        // Reopening the saved file shows that the two handwritten elements persist.
        assertEquals(2, handwritten(new Note2(activity, activity.note.getFilePath())));

        // Renders the whole window and counts pixels with a red channel under 64 in the top 60
        // rows of the note view. More than 50 shows the glyphs are drawn, not just stored.
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        View noteView = activity.findViewById(ViewIds2.noteView);
        int[] at = new int[2];
        noteView.getLocationInWindow(at);
        int ink = 0;
        for (int x = at[0]; x < at[0] + noteView.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + 60; y++) {
                ink += Color.red(shot.getPixel(x, y)) < 64 ? 1 : 0;
            }
        }
        assertTrue("glyph pixels: " + ink, ink > 50);
    }

    @Test
    public void aTinyTraceIsATapThatMovesTheCursor() {
        // Inserting the 11 characters of "hello world" leaves the cursor at 11.
        activity.note.replaceText(0, 0, "hello world");
        idle(Duration.ofMillis(500));
        assertEquals(11, activity.noteView.getSelectionStart());
        // A down at (30, 60) and an up one pixel away is too short to be a stroke. After the idle
        // no element is added (still 11) and the cursor moves to position 0.
        touch(MotionEvent.ACTION_DOWN, 30, 60);
        touch(MotionEvent.ACTION_UP, 31, 60);
        idle(Duration.ofSeconds(2));
        assertEquals(11, activity.note.getElements().size());
        assertEquals(0, activity.noteView.getSelectionStart());
    }

    @Test
    public void modeSwitcherTurnsHandwritingOffAndOn() {
        // The switcher toggles between disabled, with the overlay hidden, and stand-by, with the
        // overlay shown.
        click(ViewIds2.modeSwitcher);
        assertEquals(WhiteboardOverlayView.Mode.HandwritingDisabled, whiteboard.getMode());
        assertEquals(View.INVISIBLE, whiteboard.getVisibility());
        click(ViewIds2.modeSwitcher);
        assertEquals(WhiteboardOverlayView.Mode.StandBy, whiteboard.getMode());
        assertEquals(View.VISIBLE, whiteboard.getVisibility());
    }

    @Test
    public void moveHandShowsOverALongNoteUntilWriting() {
        // Sixty lines make the note long enough for the move hand to appear; it hides once writing
        // starts.
        activity.note.replaceText(0, 0, "line\n".repeat(60));
        idle(Duration.ofSeconds(1));
        View hand = activity.findViewById(ViewIds2.move_hand);
        assertEquals(View.VISIBLE, hand.getVisibility());
        word(30, 110);
        assertEquals(View.INVISIBLE, hand.getVisibility());
    }

    @Test
    public void panButtonShowsWhileWritingAndDragHoldsTheTrace() {
        View pan = activity.findViewById(ViewIds2.btnPanLeft);
        View buttons = activity.findViewById(ViewIds2.buttons_area_in_writing_mode);
        assertEquals(View.INVISIBLE, pan.getVisibility());
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        word(30, 110);
        assertEquals(View.VISIBLE, pan.getVisibility());
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // These events go straight to the pan button in its own coordinates. A 50 px drag holds
        // the trace and turns auto finish off, so nothing is inserted after the idle.
        pan.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pan.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_MOVE, 60, 10, 0));
        assertFalse(whiteboard.isAutoFinish());
        idle(Duration.ofSeconds(2));
        assertEquals(0, handwritten(activity.note));
    }

    @Test
    public void secondFingerPausesWriting() {
        word(30, 110);
        int[] at = new int[2];
        whiteboard.getLocationInWindow(at);
        // A two-pointer POINTER_DOWN for index 1, in window coordinates because it is dispatched
        // to the activity, follows a fresh primary down at x = 50. The second finger turns auto
        // finish off, so the written word is never inserted.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + 50 + 100 * i;
            coords[i].y = at[1] + whiteboard.getHeight() / 2f;
        }
        touch(MotionEvent.ACTION_DOWN, 50, whiteboard.getHeight() / 2f);
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 16,
                MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        assertFalse(whiteboard.isAutoFinish());
        idle(Duration.ofSeconds(2));
        assertEquals(0, handwritten(activity.note));
    }

    @Test
    public void writingButtonsPauseUndoFinishAndCancel() {
        word(30, 110);
        // Pause stops auto finish, so the first word stays uninserted through the idle.
        click(ViewIds2.btn_writing_pause);
        assertFalse(whiteboard.isAutoFinish());
        idle(Duration.ofSeconds(2));
        assertEquals(0, handwritten(activity.note));

        // The first word was two strokes; after two undos the overlay no longer has enough strokes
        // to insert.
        click(ViewIds2.btn_writing_undo);
        click(ViewIds2.btn_writing_undo);
        assertFalse(whiteboard.hasEnoughStrokes());
        word(250, 330);
        // Finish inserts at once, so a short idle is enough.
        click(ViewIds2.btn_finish_writing);
        idle(Duration.ofMillis(100));
        // only the word written after the undos is inserted
        assertEquals(1, handwritten(activity.note));

        word(30, 110);
        assertTrue(whiteboard.hasEnoughStrokes());
        click(ViewIds2.btn_writing_pause);
        // Cancel after pause throws the pending strokes away: none remain and the handwritten
        // count stays at one.
        click(ViewIds2.btn_writing_cancel);
        idle(Duration.ofSeconds(2));
        assertFalse(whiteboard.hasEnoughStrokes());
        assertEquals(1, handwritten(activity.note));
    }
}
