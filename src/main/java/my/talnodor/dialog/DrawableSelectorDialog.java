/*
 * Shows drawables in a Gallery and forwards the user's selection to a DrawableSelectListener. Each
 * drawable is wrapped in a plain View that uses it as background, sized to the drawable's bounds.
 * The gallery field is looked up only in setDrawables, so setDrawables must run before
 * setOnSelectListener; the constructor keeps that order.
 */
package my.talnodor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import my.talnodor.LayoutRes;
import my.talnodor.StringIds;
import my.talnodor.ViewIds2;
import my.talnodor.view.adapter.ViewArrayAdapter;

public class DrawableSelectorDialog extends Dialog {
	
	/**
	 * Null until setDrawables has run.
	 */
	Gallery gallery;
	TextView hintView;
	
	public DrawableSelectorDialog(Context context) {
		this(context, null, null);
	}
	
	public DrawableSelectorDialog(Context context, Drawable[] array, DrawableSelectListener listener) {
		super(context);
		
		setContentView(LayoutRes.drawable_selector);

		if (array != null) {
			setDrawables(array);
		}
		
		if (listener != null) {
			setOnSelectListener(listener);
		}
	}
	
	/**
	 * Bounds must already be set on each drawable, since they fix the item size; bounds of (0, 0,
	 * 150, 150) give a 150 by 150 item, and unset bounds give a zero-size item.
	 */
	private View[] buildViews(Drawable[] array) {
		View[] ret = new View[array.length];
		for (int i = 0; i < array.length; i++) {
			int width = array[i].getBounds().width();
			int height = array[i].getBounds().height();
			
			ret[i] = new View(getContext());
			ret[i].setBackgroundDrawable(array[i]);
			ret[i].setLayoutParams(new Gallery.LayoutParams(width, height));
		}
		return ret;
	}
	
	/**
	 * Selection reports the selected view's background, which is the drawable buildViews set on
	 * it.
	 */
	public void setOnSelectListener(DrawableSelectListener listener) {
		gallery.setOnItemSelectedListener(new GallerySelectionListener(this, listener));
	}
	
	public void setProHintVisible(boolean visible) {
		// The hint view is looked up again on every call.
		hintView = (TextView) findViewById(ViewIds2.paperStyleHintMessage);
		if (visible) {
			hintView.setText(StringIds.paperStyleOnlyForPro);
		} else {
			hintView.setText("");
		}
	}
	
	public void setDrawables(Drawable[] array) {
		View[] elements = buildViews(array);
		
		gallery = (Gallery)findViewById(ViewIds2.drawableOptions);
		ViewArrayAdapter adapter = new ViewArrayAdapter(getContext(), elements);
		gallery.setAdapter(adapter);
	}
}
