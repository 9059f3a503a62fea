package my.talnodor.view;

import android.widget.SeekBar;

import my.talnodor.writingtools.Pen;

/**
 * Seek bar 0 sets the writing width (3 + progress), 1 the final width (3 + progress) and 2 the
 * text size (15 + progress) of the current pen; widths are previewed while dragging.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PencilBoxContentView box;
    final int which;

    SeekBarListener(PencilBoxContentView box, int which) {
        this.box = box;
        this.which = which;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        Pen pen = box.pencilBox.get();
        if (which == 0) {
            pen.setWritingWidth(progress + 3);
            box.showPreview(pen.getWritingWidth(), 0);
        } else if (which == 1) {
            pen.setFinalWidth(progress + 3);
            box.showPreview(pen.getFinalWidth(), 0);
        } else {
            pen.setTextSize(progress + 15);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        box.hidePreview();
        box.save();
    }
}
