package my.talnodor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class InkGuideTest {
    private Activity activity;
    private AlphabeticWritingGuide guide;

    @Before
    public void showGuide() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        guide = new AlphabeticWritingGuide(activity);
        frame.addView(guide, new FrameLayout.LayoutParams(-1, -2));
        activity.setContentView(frame);
        idle(100);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void drag(float x, float y, float dy) {
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        idle(100);
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + dy, 0));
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
