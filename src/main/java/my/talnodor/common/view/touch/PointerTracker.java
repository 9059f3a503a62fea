package my.talnodor.common.view.touch;

import android.view.MotionEvent;

/**
 * Follows the pointers of a gesture: the first one down is primary, any other is secondary.
 * The listener hears each change of the secondary count.
 */
public class PointerTracker {
    private final TouchCountListener listener;
    private int primaryPointerId = -1;
    private int secondaryPointerCount = 0;
    private boolean multiTouch = false;

    public PointerTracker(TouchCountListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        int count = secondaryPointerCount;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            primaryPointerId = event.getPointerId(0);
            multiTouch = false;
            count = 0;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            multiTouch = true;
            count = event.getPointerCount() - 1;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // the lifted pointer is still counted in this event
            count = event.getPointerCount() - 2;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            count = 0;
            break;
        default:
            break;
        }
        if (count != secondaryPointerCount) {
            secondaryPointerCount = count;
            if (listener != null) {
                listener.onTouchCountChanged(event, count);
            }
        }
    }

    public int getPrimaryPointerId() {
        return primaryPointerId;
    }

    public int getSecondaryPointerCount() {
        return secondaryPointerCount;
    }

    /**
     * Whether more than one pointer was down since the last first touch.
     */
    public boolean hadMultiTouch() {
        return multiTouch;
    }
}
