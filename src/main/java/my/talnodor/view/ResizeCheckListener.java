/*
 * Copies the resize check box's state into the current pen, then saves the pencil box and redraws
 * the pen views.
 */
package my.talnodor.view;

import android.widget.CompoundButton;

class ResizeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PencilBoxContentView box;

    ResizeCheckListener(PencilBoxContentView box) {
        this.box = box;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        box.pencilBox.get().setResizeEnabled(checked);
        box.save();
        box.refreshPens();
    }
}
