/*
 * Touch listener that clears an EditTextWithClear when a touch ends over its right-hand clear
 * area.
 */
package my.talnodor.view;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class ClearButtonTouchListener implements View.OnTouchListener {

	final EditTextWithClear editText;
	
	ClearButtonTouchListener(EditTextWithClear editText) {
		this.editText = editText;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Index 2 is the right compound drawable; with none set, no touch clears the text.
		final Drawable cancel = editText.getCompoundDrawables()[2];
		if (cancel != null && event.getAction() == MotionEvent.ACTION_UP) {
			if (event.getX() > editText.getWidth() - editText.getPaddingRight() -
					editText.clearDrawable.getIntrinsicWidth()) {
				editText.setText("");
				editText.onCleared();
			}
		}
		// Returning false lets the view still handle every touch.
		return false;
	}
}
