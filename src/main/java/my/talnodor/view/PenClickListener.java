package my.talnodor.view;

import android.view.View;

import my.talnodor.writingtools.Pen;

/**
 * A pen view (id = its index) selects that pen; selecting the current pen again deletes it. The
 * add button, whose id is the pen count, adds a copy of the current pen.
 */
class PenClickListener implements View.OnClickListener {
    final PencilBoxContentView box;

    PenClickListener(PencilBoxContentView box) {
        this.box = box;
    }

    static void addPen(PencilBoxContentView box) {
        box.pencilBox.add(new Pen(box.pencilBox.get().serialize()));
        box.pencilBox.setPosition(box.pencilBox.size() - 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == box.pencilBox.size()) {
            addPen(box);
        } else if (id == box.pencilBox.getPosition()) {
            box.deletePen();
        } else {
            box.pencilBox.setPosition(id);
        }
        box.save();
        box.refreshPens();
    }
}
