package my.talnodor.common.view.touch;

import android.view.MotionEvent;

public final class MotionEventUtil {

    private MotionEventUtil() {
    }

    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }

    /**
     * Id of the pointer the action is about; for moves, the first pointer.
     */
    public static int getActionPointerId(MotionEvent event) {
        return event.getPointerId(event.getActionIndex());
    }
}
