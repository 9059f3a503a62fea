/*
 * Copies the variable width check box into the current pen and saves the box; the pen views are
 * not redrawn.
 */
package my.talnodor.view;

import android.widget.CompoundButton;

class VariableWidthCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PencilBoxContentView box;

    VariableWidthCheckListener(PencilBoxContentView box) {
        this.box = box;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        box.pencilBox.get().setVariableWidth(checked);
        box.save();
    }
}
