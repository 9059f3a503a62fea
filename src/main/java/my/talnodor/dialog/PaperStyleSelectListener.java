/*
 * Applies gallery choices from PaperStyleDialog to the note. For an allowed item it copies the
 * drawable's bitmap and line colour into the note and records the chosen option; for a locked item
 * it only shows the pro hint.
 */
package my.talnodor.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import my.talnodor.graphics.RuledBitmapDrawable;

class PaperStyleSelectListener implements DrawableSelectListener {
	final PaperStyleDialog dialog;

	PaperStyleSelectListener(PaperStyleDialog dialog) {
		this.dialog = dialog;
	}
	/** The gallery selects the note's own preview as it opens, which is no choice of the user's. */
	private boolean opened = false;

	@Override
	public boolean onSelect(Object data, int position) {
		if (!opened) {
			opened = true;
			// Only an opening selection at position 0 is skipped; a first selection at any other
			// position is applied as usual.
			if (position == 0) return true;
		}
		// Position 0 is the note's own preview and is never locked. Position p maps to option p-1,
		// so position 3 checks option 2.
		if (position == 0 || !dialog.isLockedAt(position - 1)) {
			dialog.setProHintVisible(false);
			// data must be both a BitmapDrawable and a RuledBitmapDrawable for these casts to
			// succeed.
			Bitmap bitmap = ((BitmapDrawable)data).getBitmap();
			int linePaintColor = ((RuledBitmapDrawable)data).getLinePaintColor();
			dialog.note.setLineColor(linePaintColor);
			dialog.note.setBitmap(bitmap);
			
			if (position != 0) {
				dialog.options.setLastSelectedPosition(position - 1);
			}
			
			return true;
		} else {
			dialog.setProHintVisible(true);
			return true;
		}
	}
}
