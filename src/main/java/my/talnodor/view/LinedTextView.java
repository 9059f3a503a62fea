package my.talnodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

import my.talnodor.graphics.RuleLinesDrawable;

/**
 * Editable text drawn over ruled lines, one under each text line and on down to the bottom.
 * The lines stay hidden until setLinesColor gives them a colour other than 0.
 */
public class LinedTextView extends EditText {

	private RuleLinesDrawable ruleLines;
	private LinedTextRefresher refresher;

	public LinedTextView(Context context) {
		super(context);
		ruleLines = new RuleLinesDrawable(this);
	}

	public LinedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ruleLines = new RuleLinesDrawable(this);
	}

	public LinedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ruleLines = new RuleLinesDrawable(this);
	}

	public void setLinesColor(int color) {
		ruleLines.setLineColor(color);
		if (refresher == null) {
			refresher = new LinedTextRefresher(this);
		}
		removeCallbacks(refresher);
		post(refresher);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		ruleLines.draw(canvas);
		super.onDraw(canvas);
	}
}
