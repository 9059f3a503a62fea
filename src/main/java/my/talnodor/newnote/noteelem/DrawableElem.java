/*
 * Adds a cached Drawable, wrapped in a FontImageSpan, to an element's spans. The subclass's
 * buildDrawable builds it when it is missing or when the element needs a rebuild. Marking the
 * element dirty releases the old drawable if it is Releasable, and fitToDrawable lets subclasses
 * set the font size from a drawable's size.
 */
package my.talnodor.newnote.noteelem;

import android.graphics.drawable.Drawable;

import java.util.List;

import my.talnodor.common.Releasable;
import my.talnodor.newnote.Note2;
import my.talnodor.text.style.FontImageSpan;

public abstract class DrawableElem extends NoteElem2 {
	private Drawable drawable;
	
	public DrawableElem(Note2 noteCtx) {
		super(noteCtx);
	}

	// Derives the font size from the drawable's height, scaled down when wider than the limit
	protected void fitToDrawable(Drawable d, int limitWidthDp) {
		// Runs only while the size is automatic. setFontSize below clears sizeAuto, so a drawable
		// sets the size only once.
		if (!sizeAuto) {
			return;
		}
		
		float widthDp = d.getIntrinsicWidth() / getDensity();
		// Widths near zero become 1 dp so the division below cannot divide by zero. Example: a
		// 600x300 px drawable at density 2 with limit 280 gives 280 / 300 × 150 = 140.
		if (widthDp <= 0.1) {
			widthDp = 1;
		}
		setFontSize((int) (Math.min(limitWidthDp, widthDp) / widthDp *
				(int) (d.getIntrinsicHeight() / getDensity())));
	}

    protected abstract Drawable buildDrawable();
	
	@Override
	public List getSpans() {
		List spans = super.getSpans();
		// When reached from buildSpannable, dirty is still true, so the drawable is rebuilt there
		// and markDirty releases the old one first.
		if (drawable == null || needsRebuild()) {
			markDirty();
			drawable = buildDrawable();
		}
		FontImageSpan fis = null;
		// A null drawable adds no image span.
		if (drawable != null) {
			fis = new FontImageSpan(drawable, getAlignment(), getFont());
			spans.add(fis);
		}
		
		return spans;
	}

	protected int getAlignment() {
		return 0;
	}
	
	@Override
	public void markDirty() {
		if (drawable != null 
                && drawable instanceof Releasable) {
			((Releasable)drawable).release();
		}
		super.markDirty();
	}
}
