/*
 * Shows the activity's action bar when a drag moves down by more than threshold and hides it when
 * the drag moves up. The first event after creation, or after a finger lift, sets the starting
 * height.
 */
package my.talnodor;

import android.view.MotionEvent;
import android.view.View;

class DragScrollTouchListener implements View.OnTouchListener {
    final Talnodor activity;
    final float threshold;
    
    boolean needsBaseline;
    float lastY;
    
    DragScrollTouchListener(Talnodor activity, float threshold) {
        this.activity = activity;
        this.threshold = threshold;
        this.needsBaseline = true;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (needsBaseline) {
            lastY = event.getY();
            needsBaseline = false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            needsBaseline = true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float newY = event.getY();
            float diff = newY - lastY;
            // For example, with threshold 20 and lastY 100, a move to 125 gives diff 25, shows the
            // bar and rebases lastY to 125. A later move to 110 gives -15 and changes nothing.
            if (Math.abs(diff) > threshold) {
                boolean show = diff > 0;
                activity.setActionBarShown(show);
                lastY = newY;
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles it itself.
        return false;
    }
}
