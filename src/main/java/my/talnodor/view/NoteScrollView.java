package my.talnodor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view around the note. While disabled (the whiteboard owns the touches) it does not
 * scroll. As a {@link Validator} it tells whether the soft keyboard is shown.
 */
public class NoteScrollView extends ScrollView implements Validator {

    public NoteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Leaves room below the note for the view that covers the bottom of this one.
     */
    public void setBottomBlockerHeight(int height) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), height);
    }

    /**
     * True when the window's visible part is more than a quarter shorter than the window, as when
     * the soft keyboard covers it.
     */
    @Override
    public boolean isValid() {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int height = getRootView().getHeight();
        return height > 0 && visible.height() < height * 3 / 4;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onTouchEvent(ev);
    }
}
