/*
 * Extends ArrowKeyMovementMethod so a tap on a ClickableSpan fires its onClick, while every touch
 * event still reaches the parent for caret and selection handling. ACTION_DOWN records the press
 * point in fields that ACTION_UP compares against. A TextTouchHelper hit test may move the event's
 * location for the parent call, and the original coordinates are put back afterward.
 */
package my.talnodor.text.method;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import my.talnodor.common.AppUtil;
import my.talnodor.view.TextTouchHelper;

public class ClickableArrowKeyMovementMethod extends ArrowKeyMovementMethod
{
	/**
	 * One lazily created instance is shared, so downX/downY hold the last press from whichever
	 * widget used it.
	 */
	private static ClickableArrowKeyMovementMethod instance = null;
	private float downX, downY;
	public static MovementMethod getInstance()
	{
		if (instance == null)
			instance = new ClickableArrowKeyMovementMethod();
		return instance;
	}
	
	/**
	 * Turns the event point into layout coordinates by subtracting the total padding and adding
	 * the scroll, then finds the line. Returns -1 when the point lies outside the text or past the
	 * line's bottom or right edge. It steps one offset left when the point is left of the found
	 * offset's horizontal position.
	 */
	public static int getOffsetAtPoint(TextView widget, Spannable buffer, MotionEvent event) 
	{
		int x = (int) event.getX();
		int y = (int) event.getY();

		x -= widget.getTotalPaddingLeft();
		y -= widget.getTotalPaddingTop();

		x += widget.getScrollX();
		y += widget.getScrollY();

		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(y);
		int off;

		if (y > layout.getLineBottom(line) || y < 0 || x < 0 || x > layout.getLineRight(line)) {
			off = -1;
		} else {
			off = layout.getOffsetForHorizontal(line, x);
			if (x < layout.getPrimaryHorizontal(off)) {
				off = layout.getOffsetToLeftOf(off);
			}
		}
		return off;
	}

	@Override
	public boolean onTouchEvent(TextView widget, 
			Spannable buffer, MotionEvent event) 
	{
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}

		if (action == MotionEvent.ACTION_UP) {
			// A tap counts as a click only when AppUtil.exceedsSlop reports no movement beyond
			// 50dp scaled by density, which is 100px at density 2.
			float density = AppUtil.density(widget.getContext());
			boolean isClick = !AppUtil.exceedsSlop(
					event.getX(),event.getY(), 
					downX, downY, 
					50F*density);
			int off = getOffsetAtPoint(widget, buffer, event);

			// Only the first span covering the character at off is clicked.
			ClickableSpan[] links = buffer.getSpans(off, off + 1, ClickableSpan.class);

			if (links.length != 0 && isClick) {
				links[0].onClick(widget);
			}
		}
		
		// When hitTest returns a point, the event is moved there so the parent places the caret
		// from it. The real x/y is restored afterward so later handlers see the true location.
		int[] position = TextTouchHelper.hitTest(widget, buffer, event);
		int[] xyInEvent = null;
		if (position != null) {
			xyInEvent = new int[]{(int)event.getX(), (int)event.getY()};
			event.setLocation(position[0], position[1]);
		}
		
		boolean result = super.onTouchEvent(widget, buffer, event);
		
		if (position != null)
			event.setLocation(xyInEvent[0], xyInEvent[1]);
		return result;
	}
	
	@Override
	public String toString()
	{
		return "my.talnodor.text.method.ClickableArrowKeyMovementMethod";
	}
}
