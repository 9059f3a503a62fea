/*
 * LinearLayout that, on each layout pass where its bounds changed, checks whether it is longer
 * than its parent along its orientation. It reports the result to a ViewCheckListener: the first
 * result is always reported, and later results only when they differ.
 */
package my.talnodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ScrollableLinearLayout extends LinearLayout {

	Boolean wasScrollable = false;
	boolean notified = false;
	
	ViewCheckListener scrollableChangedListener = null;
	ViewGroup parentView = null;
	
	public ScrollableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollableLinearLayout(Context context) {
		super(context);
	}
	
	private boolean isScrollable(int width, int height) {
		boolean scrollable = false;
		// The parent is looked up once and cached.
		if (parentView == null) {
			parentView = (ViewGroup) getParent();
		}
		if (parentView != null) {
			if (getOrientation() == LinearLayout.HORIZONTAL) {
				scrollable = parentView.getWidth() < width;
			} else {
				scrollable = parentView.getHeight() < height;
			}
		}
		return scrollable;
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			boolean scrollable = isScrollable(r - l, b - t);
			// notified forces the first report even when the result equals the initial false.
			if (scrollableChangedListener != null 
					&& (scrollable != wasScrollable || !notified)) {
				
				scrollableChangedListener.onChecked(this, scrollable);
				notified = true;
			}
			wasScrollable = scrollable;
		}
		super.onLayout(changed, l, t, r, b);
	}
	
	public void setScrollableChangedListener(ViewCheckListener listener) {
		this.scrollableChangedListener = listener;
	}
}
