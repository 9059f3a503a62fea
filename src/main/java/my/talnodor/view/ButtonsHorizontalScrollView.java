/*
 * Scrolls a bar of buttons sideways, ignoring slow flings and sending fast ones to a target
 * position computed by ButtonsScrollPager, which sees every touch first. On a changed layout it
 * posts a hint runnable while a per-bar preference flag is still true. The first accepted fling
 * clears that flag for good. A touch listener set on this view is kept here, and when it consumes
 * an event the scroll view is sent a cancel instead.
 */
package my.talnodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import my.talnodor.common.AppUtil;
import my.talnodor.common.PrefsUtil;

public class ButtonsHorizontalScrollView extends HorizontalScrollView {
	final float density = AppUtil.density(getContext());
	/**
	 * Fling velocity limit in pixels per second. Example: 300 at density 2 gives 600.
	 */
	final int flingThreshold = (int) (300f * density);
	final ButtonsScrollPager flingTracker = new ButtonsScrollPager(this);
	private String entryName;
	private String showAnimKey;

	public ButtonsHorizontalScrollView(Context context) {
		super(context);
		initKeys();
	}

	public ButtonsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initKeys();
	}

	public ButtonsHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initKeys();
	}

	private void initKeys() {
		// Each bar with an id gets its own hint key. A view made in code has none yet, and
		// getResourceEntryName fails on a missing one, so it shares the key without a name.
		entryName = getId() == NO_ID ? "" : getResources().getResourceEntryName(getId());
		showAnimKey = entryName + ".showAnim";
	}

	private Runnable hintRunnable = new ScrollRestoreRunnable(this);
	// initially true
	private boolean firstShow = true;

	private boolean shouldShowHint() {
		if (firstShow) {
			// Read only while the cached flag is true, so once it is false no further preference
			// reads happen.
			firstShow = PrefsUtil.getBooleanPref(getContext(), "my.talnodor.view.ButtonsHorizontalScrollView", showAnimKey, true);
		}
		return firstShow;
	}

	private void markHintShown() {
		if (firstShow) {
			firstShow = false;
			PrefsUtil.putBooleanPref(getContext(), "my.talnodor.view.ButtonsHorizontalScrollView", showAnimKey, false);
		}
	}

	private View.OnTouchListener touchListener;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		flingTracker.trackScrollOnTouch(ev);
		boolean handled;
		if (touchListener == null || !touchListener.onTouch(this, ev)) {
			handled = super.dispatchTouchEvent(ev);
		} else {
            // The cancel ends any scroll gesture the base class was tracking.
            ev.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(ev);
            handled = true;
		}
		return handled;
	}

	// filter out slow flings
	@Override
	public void fling(int velocityX) {
		// Slower flings in either direction do nothing at all, not even the default fling.
		if (Math.abs(velocityX) > flingThreshold) {
			smoothScrollTo(flingTracker.computeTargetScroll(velocityX), 0);
			markHintShown();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// trigger a show
		if (changed && shouldShowHint()) {
			post(hintRunnable);
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected int computeHorizontalScrollRange() {
		// Overridden so that ScrollRestoreRunnable, in this package, may call it.
		return super.computeHorizontalScrollRange();
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		// Not passed to the base class, so the listener is called only from dispatchTouchEvent.
		touchListener = l;
	}
}
