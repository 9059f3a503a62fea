package my.talnodor.text.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Marks an element's placeholder as plain text: no underline and no strike-through from the text
 * around it.
 */
public class TextStyle extends CharacterStyle {
	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setUnderlineText(false);
		tp.setStrikeThruText(false);
	}
}
