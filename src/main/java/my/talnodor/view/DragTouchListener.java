/*
 * Drags the whiteboard overlay sideways by the finger's movement over a pan button; both pan
 * buttons share one instance, so they share its state. ACTION_DOWN records the start x and shows
 * the drag hint in place of the buttons, MOVE sets the offset, disables input and redraws, and
 * ACTION_UP hides the hint, shows the buttons and then runs the MOVE code once more for the final
 * position.
 */
package my.talnodor.view;

import android.view.MotionEvent;
import android.view.View;

import my.talnodor.StringIds;

class DragTouchListener implements View.OnTouchListener {
    // x where the touch went down
    float startX;
    // overlay offset when dragging began
    private float startOffset;
    final WhiteboardOverlayView overlay;
    boolean dragging;

    DragTouchListener(WhiteboardOverlayView overlay) {
        this.overlay = overlay;
        dragging = false;
    }

    private void setPressedState(View v, boolean state) {
        v.setPressed(state);
        // show the drag hint and hide the buttons while pressed
        if (overlay.hintText != null) {

            if (state) overlay.hintText.setText(StringIds.pleaseDrag);

            overlay.hintText.setVisibility(state ? View.VISIBLE : View.INVISIBLE);

            // buttonsArea is assumed set whenever hintText is, since findOuterViews() finds both.
            overlay.buttonsArea.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_UP:
                setPressedState(v, false);
            // don't break
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    // Captured on the first MOVE after DOWN, so each drag continues from where the
                    // previous one left the overlay.
                    startOffset = overlay.getOffsetX();
                }
                if (dragging) {
                    // Offset at drag start plus the finger's travel: startX 100, startOffset -20
                    // and x 150 give 30; y is always 0.
                    overlay.setOffset(x + startOffset - startX, 0);
                    overlay.setInputDisabled(true);
                    overlay.invalidate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // memorize position
                dragging = false;
                startX = x;
                setPressedState(v, true);
                break;
            default:
                break;
        }
        // False right after DOWN, true once a MOVE or UP has started the drag.
        return dragging;
    }
}
