package my.talnodor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.File;
import java.time.Duration;

import my.talnodor.EditorTests;
import my.talnodor.ViewIds2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class InkGuideTest {
    private Activity activity;
    private AlphabeticWritingGuide guide;

    @Before
    public void openEditor() {
        activity = EditorTests.edit(new File(EditorTests.dir(), "guide.note")).get();
        idle(100);
        guide = (AlphabeticWritingGuide) activity.findViewById(ViewIds2.alphabeticWritingGuide);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Drags from (x, y) in the guide by dy, through the editor's window. */
    private void drag(float x, float y, float dy) {
        int[] at = new int[2];
        guide.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        idle(100);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle(100);
    }

    @Test
    public void leavingWritingAnimatesIntoStandby() {
        guide.setStatus(AlphabeticWritingGuide.DisplayStatus.writing);
        guide.setStatus(AlphabeticWritingGuide.DisplayStatus.standby);
        assertEquals(AlphabeticWritingGuide.DisplayStatus.animating, guide.status);
        idle(1000);
        assertEquals(AlphabeticWritingGuide.DisplayStatus.standby, guide.status);
    }

    @Test
    public void handlesResizeAndMoveTheGuideIntoPreferences() {
        int height = AlphabeticWritingGuide.getGuidelineHeight(activity);
        // the height handle sits at the top corners: dragging it up by 50 grows a centred guide
        // by twice that
        drag(5, 5, -50);
        assertEquals(height + 100, AlphabeticWritingGuide.getGuidelineHeight(activity));
        assertEquals(height + 100 + 24, guide.getHeight());

        // the position handle sits on the base line, two thirds down; dragged low, the guide
        // goes to the bottom
        float base = (guide.getHeight() - 24) * 2 / 3f + 12;
        drag(5, base + 5, 600);
        assertFalse(AlphabeticWritingGuide.shouldDrawAtCenter(activity));
    }
}
