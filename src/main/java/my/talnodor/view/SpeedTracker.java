package my.talnodor.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Turns pointer speed into a factor that grows as movement slows.
 */
public class SpeedTracker {
    private float density;
    private VelocityTracker tracker;

    public SpeedTracker(float displayDensity) {
        this.density = displayDensity;
    }

    // slower movement gives a larger factor; speeds below 10 count as 10
    private static float speedFactor(float v) {
        // Examples: v=10 gives 1.0, v=35 gives 0.5, v=70 gives 0.4; the factor tends toward 0.3.
        return 0.3f + 7 / (v < 10 ? 10 : v);
    }

    private VelocityTracker obtainTracker() {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }

        return tracker;
    }

    /**
     * After recycling, the next addEvent obtains a fresh tracker, so old movements do not count.
     */
    public void reset() {
        if (tracker != null) {
            tracker.recycle();
            tracker = null;
        }
    }

    public void addEvent(MotionEvent event) {
        obtainTracker().addMovement(event);
    }

    // factor derived from the current speed, divided by {@link #density}
    public float currentWidthFactor() {
        final VelocityTracker tracker = obtainTracker();
        tracker.computeCurrentVelocity(20); // pixels per 20 ms
        // speed for x and y
        final float sx = tracker.getXVelocity();
        final float sy = tracker.getYVelocity();
        // overall speed
        final double s = Math.sqrt(sy * sy + sx * sx);

        // Dividing by density gives the same factor for the same physical speed. Example: 60 px
        // per 20 ms at density 2 → 30 → about 0.53.
        final int inSpeed = (int) (s / density);
        return speedFactor(inSpeed);
    }
}
