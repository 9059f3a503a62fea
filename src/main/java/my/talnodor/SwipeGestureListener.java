/*
 * Turns vertical flings into up or down swipes for the activity and ignores flings while the
 * listener reports busy. Both thresholds scale with screen density.
 */
package my.talnodor;

import android.view.MotionEvent;

import my.talnodor.view.listener.FlingListener;

class SwipeGestureListener extends FlingListener {
    final Talnodor activity;
    
    SwipeGestureListener(Talnodor activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean processed;
        if (!isBusy()) {
            // With density 2, an upward swipe needs velocityY below -600 or an end point above y
            // -100. A downward swipe needs velocityY above 600 or an end point more than 100 below
            // the reading buttons area's height.
            if (velocityY < -300f * activity.density || e2.getY() < -50 * activity.density) {
                activity.handleVerticalSwipe(true);
                processed = true;
            } else if (velocityY > 300f * activity.density
                    || e2.getY() - activity.readingButtonsArea.getHeight() > 50 * activity.density) {
                activity.handleVerticalSwipe(false);
                processed = true;
            } else {
                processed = false;
            }
        } else {
            processed = false;
        }
        return processed;
    }
}
