package my.talnodor.view.paper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Paints a page for a view: a frame drawable over the whole view, and the paper drawable inset by
 * the view's padding. The paper's edge is drawn over the view's children.
 */
public class PaperBackground {

	private View view;
	private Drawable frame;
	private Drawable paper;
	private final Rect paperRect = new Rect();
	private final Paint edgePaint = new Paint();

	/**
	 * frameRes is the drawable around the paper (0 for none); the insets, in the order top, right,
	 * bottom, left, become the view's padding and place the paper.
	 */
	public void setup(View view, int frameRes, int top, int right, int bottom, int left) {
		this.view = view;
		frame = frameRes == 0 ? null : view.getResources().getDrawable(frameRes);
		view.setPadding(left, top, right, bottom);
		// A layout draws only its children unless told otherwise.
		view.setWillNotDraw(false);
		edgePaint.setStyle(Paint.Style.STROKE);
		edgePaint.setColor(0x40000000);
	}

	public void setDrawable(Drawable paper) {
		this.paper = paper;
		if (view != null) {
			view.invalidate();
		}
	}

	private void computePaperRect() {
		paperRect.set(view.getPaddingLeft(), view.getPaddingTop(),
				view.getWidth() - view.getPaddingRight(), view.getHeight() - view.getPaddingBottom());
	}

	public void drawBackground(Canvas canvas) {
		if (view == null) {
			return;
		}
		if (frame != null) {
			frame.setBounds(0, 0, view.getWidth(), view.getHeight());
			frame.draw(canvas);
		}
		if (paper != null) {
			computePaperRect();
			paper.setBounds(paperRect);
			paper.draw(canvas);
		}
	}

	public void drawForeground(Canvas canvas) {
		if (view == null) {
			return;
		}
		computePaperRect();
		canvas.drawRect(paperRect, edgePaint);
	}
}
