package my.talnodor.view;

import android.graphics.RectF;
import android.os.AsyncTask;

import java.util.ListIterator;

import my.talnodor.common.graphics.WritePoint;
import my.talnodor.graphics.trace.Stroke;

// renders the newest segment of the last stroke in the background and invalidates its bounds
public class StrokeRedrawTask extends AsyncTask<Void, Void, Void> {
    final TouchDrawOverlayView overlay;
    WritePoint latestPoint, middlePoint, oldestPoint;

    int left, top, right, bottom;

    /**
     * Widens the bounds by half a pixel before truncating. Example: left 10.2 becomes 9 and right
     * 20.2 becomes 20.
     */
    public StrokeRedrawTask(TouchDrawOverlayView overlay, RectF bounds) {
        this.overlay = overlay;
        left = (int) (bounds.left - 0.5f);
        top = (int) (bounds.top - 0.5f);
        right = (int) (bounds.right + 0.5f);
        bottom = (int) (bounds.bottom + 0.5f);
    }

    /**
     * Runs on the background thread, which is why the invalidate is posted.
     */
    protected Void drawSegment(Void... params) {
        try {
            overlay.cachedRender.onPointAdded(oldestPoint, middlePoint, latestPoint);
            overlay.postInvalidate(left, top, right, bottom); // as this is done in background
        } catch (NullPointerException e) {
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

        final Stroke lastStroke = overlay.trace.getLast();
        // walk the last stroke backwards, taking its last three points
        final ListIterator<WritePoint> iter = lastStroke.listIterator(lastStroke.size());

        int count = 0;
        while (count < 3 && iter.hasPrevious()) {
            WritePoint point = iter.previous();
            switch (count++) {
                case 0:
                    latestPoint = point;
                    break;
                case 1:
                    middlePoint = point;
                    break;
                case 2:
                    oldestPoint = point;
                    break;
            }
        }

        // An empty last stroke has nothing to render, so the task is cancelled.
        if (latestPoint == null) {
            cancel(false);
        } else {
            // fill missing points for short strokes
            if (middlePoint == null) {
                middlePoint = latestPoint;
                oldestPoint = latestPoint;
            } else if (oldestPoint == null) {
                oldestPoint = middlePoint;
            }

            // once touching has ended, draw up to the latest point
            if (!overlay.trace.isTouching()) {

                // Shifts the points one step forward. Example: oldest/middle/latest A,B,C become
                // B,C,C.
                oldestPoint = middlePoint;
                middlePoint = latestPoint;

            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return drawSegment(params);
    }
}
