package my.talnodor.view;

import android.view.View;

/**
 * A colour swatch gives the current pen its colour (the view id); the add button (-1) puts the
 * current pen's colour into the swatches as a new pen.
 */
class ColorClickListener implements View.OnClickListener {
    final PencilBoxContentView box;

    ColorClickListener(PencilBoxContentView box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == -1) {
            PenClickListener.addPen(box);
        } else {
            box.pencilBox.get().setColor(v.getId());
        }
        box.save();
        box.refreshPens();
    }
}
