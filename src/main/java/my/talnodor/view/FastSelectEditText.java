package my.talnodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Text field with fast selection: a long press starts a slide, and moving the finger selects from
 * the pressed character to the one under the finger, shown in a magnifier. Lifting the finger ends
 * the slide. The slide listener hears the start (onPrimary) and the end (onSecondary).
 */
public class FastSelectEditText extends LinedTextView {

	float density;
	boolean magnifierEnabled = true;

	private ActionCallback slideListener;
	private boolean sliding = false;
	/** True from a slide's start to the next touch down: the lifting UP is the slide's too. */
	private boolean slid = false;
	private int slideAnchor;
	private int touchX, touchY;
	private MagnifierDrawer magnifier;

	public FastSelectEditText(Context context) {
		super(context);
		density = getResources().getDisplayMetrics().density;
	}

	public FastSelectEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
	}

	public FastSelectEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getResources().getDisplayMetrics().density;
	}

	public void setSlideListener(ActionCallback listener) {
		slideListener = listener;
	}

	public boolean isSliding() {
		return sliding;
	}

	/** Lets the views drawn over this one follow a changed selection. */
	protected void refreshWhiteboardOverlay() {
		invalidate();
	}

	/** Ends a slide, if one is running. */
	protected void handleTouchUp() {
		if (sliding) {
			sliding = false;
			if (slideListener != null) {
				slideListener.onSecondary();
			}
			refreshWhiteboardOverlay();
		}
	}

	@Override
	public boolean performLongClick() {
		if (slideListener == null) {
			return super.performLongClick();
		}
		sliding = true;
		slid = true;
		slideAnchor = getOffsetForPosition(touchX, touchY);
		setSelection(slideAnchor);
		if (magnifier == null) {
			magnifier = new MagnifierDrawer(this);
		}
		magnifier.setTouchPosition(touchX, touchY);
		slideListener.onPrimary();
		invalidate();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			slid = false;
		}
		if (!sliding && !slid) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			final int offset = getOffsetForPosition(touchX, touchY);
			setSelection(Math.min(slideAnchor, offset), Math.max(slideAnchor, offset));
			magnifier.setTouchPosition(touchX, touchY);
			refreshWhiteboardOverlay();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handleTouchUp();
			break;
		default:
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The magnifier clips its own area out, so it goes first and the text is drawn around it.
		if (sliding && magnifierEnabled && magnifier != null) {
			magnifier.drawMagnifier(canvas);
		}
		super.onDraw(canvas);
	}
}
