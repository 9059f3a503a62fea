package my.talnodor.common.view.touch;

import android.view.MotionEvent;

/**
 * Told when the number of extra pointers, beside the first one, changes.
 */
public interface TouchCountListener {
    void onTouchCountChanged(MotionEvent event, int count);
}
