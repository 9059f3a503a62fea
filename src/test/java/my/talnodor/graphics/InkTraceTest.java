/*
 * Robolectric tests of the ink model beneath the whiteboard. A Trace fed MotionEvents gathers
 * Strokes, TraceSplitter cuts a finished trace into words and gaps, strokes round-trip through
 * their block form, PointerTracker counts extra fingers, and TraceRendererFactory draws a finished
 * trace. The helpers event and stroke share the time field, which gives each event a timestamp 20
 * ms later, and build finger-like zigzag strokes.
 */
package my.talnodor.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import java.util.List;

import my.talnodor.common.view.touch.PointerTracker;
import my.talnodor.common.view.touch.TouchCountListener;
import my.talnodor.graphics.trace.Stroke;
import my.talnodor.graphics.trace.Trace;
import my.talnodor.graphics.trace.TraceSplitter;
import my.talnodor.view.SpeedTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InkTraceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private long time = 1000;

    private void event(Trace trace, int action, float x, float y) {
        time += 20;
        // Down time stays at 1000 while the event time advances.
        MotionEvent e = MotionEvent.obtain(1000, time, action, x, y, 0);
        trace.trackEvent(e);
        e.recycle();
    }

    /** A zigzag stroke from x0 to x1 around y, as a finger writes it. */
    private void stroke(Trace trace, float x0, float x1, float y) {
        event(trace, MotionEvent.ACTION_DOWN, x0, y);
        // Moves every 5 px. An x on a multiple of 10 goes to y + 20 and the others to y - 20, so
        // 205 lands at y - 20 and 210 at y + 20.
        for (float x = x0 + 5; x < x1; x += 5) {
            event(trace, MotionEvent.ACTION_MOVE, x, y + (x % 10 == 0 ? 20 : -20));
        }
        event(trace, MotionEvent.ACTION_UP, x1, y);
    }

    private Trace newTrace() {
        return new Trace(0, 0, 400, 100, 1f, new SpeedTracker(1f));
    }

    @Test
    public void splitterCutsWordsApartAndReversesForRtl() {
        Trace trace = newTrace();
        // Strokes are written out of order: 200-240, then 10-40, then 45-80. With a gap of 20, 40
        // to 45 is 5 px, so the last two form one word. From 80 to 200 is 120 px, so an empty gap
        // trace lies between the words.
        stroke(trace, 200, 240, 50);
        stroke(trace, 10, 40, 50);
        stroke(trace, 45, 80, 50);
        trace.setFinished();

        // Pieces alternate word, gap, word, ordered left to right.
        List pieces = TraceSplitter.split(trace, 20, false);
        assertEquals(3, pieces.size());
        assertEquals(2, ((Trace) pieces.get(0)).size());
        Trace gap = (Trace) pieces.get(1);
        assertTrue(gap.isEmpty());
        assertTrue(gap.getContentBounds().left > 80 && gap.getContentBounds().right < 200);
        assertEquals(1, ((Trace) pieces.get(2)).size());
        assertTrue(((Trace) pieces.get(2)).isFinished());

        // With RTL the same pieces come right to left, so the one-stroke word is first.
        List rtl = TraceSplitter.split(trace, 20, true);
        assertEquals(1, ((Trace) rtl.get(0)).size());
        assertEquals(2, ((Trace) rtl.get(2)).size());
    }

    @Test
    public void splitterGivesNothingForAnEmptyTrace() {
        // An empty trace yields an empty list, not a single empty piece.
        assertTrue(TraceSplitter.split(newTrace(), 20, false).isEmpty());
    }

    @Test
    public void splitterOrdersStrokesLessThanAPixelApart() {
        Trace trace = newTrace();
        // The left edges 10.6 and 10 differ by less than a pixel, yet splitting still sorts the
        // trace's own strokes so the one at 10 comes first.
        stroke(trace, 10.6f, 40, 50);
        stroke(trace, 10, 40, 50);
        trace.setFinished();
        TraceSplitter.split(trace, 20, false);
        assertEquals(10f, trace.get(0).getBounds().left, 0f);
    }

    @Test
    public void strokeLoadedFromItsBlockHasItsBounds() {
        Trace trace = newTrace();
        stroke(trace, 10, 40, 50);
        stroke(trace, 100, 140, 20);
        Stroke loaded = new Stroke();
        // One Stroke object loads both blocks in turn. Matching the second stroke's bounds shows
        // that a load replaces the bounds rather than adding to them.
        loaded.fromBlock(trace.get(0).toBlock());
        assertEquals(trace.get(0).getBounds(), loaded.getBounds());
        loaded.fromBlock(trace.get(1).toBlock());
        assertEquals(trace.get(1).getBounds(), loaded.getBounds());
    }

    @Test
    public void moveCloserThanMinDeltaAddsNoPoint() {
        Trace trace = new Trace(0, 0, 400, 100, 3f, new SpeedTracker(1f));
        // The minimum distance is 3 px here. The 1 px move adds no point, while (1, 105) is about
        // 5.1 px from (0, 100) and is added.
        event(trace, MotionEvent.ACTION_DOWN, 0, 100);
        event(trace, MotionEvent.ACTION_MOVE, 1, 100);
        assertEquals(1, trace.getLast().size());
        event(trace, MotionEvent.ACTION_MOVE, 1, 105);
        assertEquals(2, trace.getLast().size());
    }

    @Test
    public void pointerTrackerCountsSecondFingers() {
        // Starts at -1 so a later 1 or 0 proves the listener was really called.
        final int[] heard = {-1};
        PointerTracker tracker = new PointerTracker(new TouchCountListener() {
            @Override
            public void onTouchCountChanged(MotionEvent event, int count) {
                heard[0] = count;
            }
        });
        tracker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(0, tracker.getPrimaryPointerId());
        assertFalse(tracker.hadMultiTouch());

        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
        }
        // Action index 1 marks the second pointer as the one going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        tracker.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_POINTER_DOWN | second,
                2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(1, tracker.getSecondaryPointerCount());
        assertEquals(1, heard[0]);
        tracker.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_POINTER_UP | second,
                2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(0, heard[0]);
        tracker.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 5, 5, 0));
        // The flag survives the gesture's final UP and is cleared by the next DOWN.
        assertTrue(tracker.hadMultiTouch());
        tracker.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(tracker.hadMultiTouch());
    }

    /** Renders a finished zigzag at the given pen width; returns the opaque pixels, all red. */
    private int inkPixels(float width, boolean checkBytes) {
        Trace trace = newTrace();
        stroke(trace, 10, 90, 50);
        trace.setFinished();
        TraceDrawable drawable = TraceRendererFactory.create(context, trace, Color.RED, width, 1,
                null);
        drawable.setBounds(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The stroke spans x 10 to 90 with a 40 px zigzag around y 50 inside the 200 x 100 bitmap.
        drawable.draw(new Canvas(bitmap));

        int red = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                int p = bitmap.getPixel(x, y);
                // Only fully opaque pixels are counted, and each must be exactly the pen colour;
                // edge pixels with lower alpha are skipped.
                if (Color.alpha(p) == 255) {
                    assertEquals(Color.RED, p);
                    red++;
                }
            }
        }
        if (checkBytes) {
            // The drawable's encoded bitmap decodes back to the 200 px width it was laid out at.
            byte[] png = drawable.getBitmapBytes();
            assertEquals(200, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        }
        return red;
    }

    @Test
    public void finishedTraceRendersToBitmapInPenColourAndWidth() {
        // An 8 px pen must cover more than 200 opaque pixels, and a 2 px pen fewer than that.
        int wide = inkPixels(8f, true);
        assertTrue("ink drawn: " + wide, wide > 200);
        assertTrue(inkPixels(2f, false) < wide);
    }
}
