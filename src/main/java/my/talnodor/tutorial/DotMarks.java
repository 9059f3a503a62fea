/*
 * Shows a horizontal row of image marks, one per guide page, where the mark at the selected
 * position gets the focus drawable and every other mark gets the default one.
 */
package my.talnodor.tutorial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import my.talnodor.DrawableRes;

public class DotMarks extends LinearLayout {

	public DotMarks(Context context) {
		super(context);
		init(context);
	}

	public DotMarks(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * Field initializers run after the LinearLayout constructor, so getResources is already usable
	 * here. The same two drawable instances are set on every mark.
	 */
	private Drawable focusedDrawable = getResources().getDrawable(
			DrawableRes.guide_focus);
	private Drawable defaultDrawable = getResources().getDrawable(
			DrawableRes.guide_default);

	private ImageView currentMark;

	/**
	 * Appends n marks with the first one focused, matching page 0 of the pager. An n of zero adds
	 * nothing.
	 */
	void addMarks(int n) {
		for (int i = 0; i < n; i++) {
			currentMark = new ImageView(getContext());
			addView(currentMark, i);
			currentMark.setImageDrawable(i == 0 ? focusedDrawable
					: defaultDrawable);
		}
	}

	/**
	 * A position with no mark, such as a trailing page index equal to the child count, leaves
	 * every mark in the default look.
	 */
	public void selectMark(int position) {
		Drawable drawable;
			for (int i = 0; i < getChildCount(); i++) {
				drawable = i == position ? focusedDrawable : defaultDrawable;
				((ImageView) getChildAt(i)).setImageDrawable(drawable);
			}
	}
}
