/*
 * Reacts to the note view's slide actions: the primary one leaves scrolling, shows the fast-select
 * hint in place of the tools and resets the guide's adjustment; the secondary one hides the hint
 * and shows the tools again.
 */
package my.talnodor.view;

import android.view.View;

import my.talnodor.StringIds;

class SlideCallback implements ActionCallback {
    final WhiteboardOverlayView overlay;

    SlideCallback(WhiteboardOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onPrimary() {
        overlay.exitScrolling();
        overlay.hintText.setText(StringIds.fastSelectHint);
        overlay.hintText.setVisibility(View.VISIBLE);
        overlay.toolsView.setVisibility(View.INVISIBLE);
        overlay.guide.resetAdjust();
    }

    @Override
    public void onSecondary() {
        overlay.hintText.setVisibility(View.INVISIBLE);
        overlay.toolsView.setVisibility(View.VISIBLE);
    }
}
