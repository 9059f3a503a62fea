/*
 * Leaves scrolling mode on click; it is set on the hint text, which shows the scrolling hint while
 * in Scrolling mode.
 */
package my.talnodor.view;

import android.view.View;

class ExitScrollClickListener implements View.OnClickListener {

    final WhiteboardOverlayView overlay;

    ExitScrollClickListener(WhiteboardOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        overlay.exitScrolling();
    }
}
