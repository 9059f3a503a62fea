package my.talnodor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field with a clear button at its right end (its right compound drawable, or the
 * platform's delete icon). The button shows only while there is text; a tap on it clears the text.
 */
public class EditTextWithClear extends EditText {

	Drawable clearDrawable;

	public EditTextWithClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_input_delete);
		}
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		setOnTouchListener(new ClearButtonTouchListener(this));
		onCleared();
	}

	/** Called after the clear button emptied the field. */
	void onCleared() {
		showClearButton(length() > 0);
	}

	private void showClearButton(boolean show) {
		final Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// Null while the superclass constructor sets the initial text.
		if (clearDrawable != null) {
			showClearButton(text.length() > 0);
		}
	}
}
