package my.talnodor.view;

import android.view.View;

// makes the overlay clickable without acting on the click
class EmptyClickListener implements View.OnClickListener {
    final TouchDrawOverlayView overlay;

    EmptyClickListener(TouchDrawOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
    }
}
