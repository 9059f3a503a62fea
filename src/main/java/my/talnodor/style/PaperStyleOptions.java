/*
 * Builds a list of paper styles, each a background bitmap with a grid color, from the default
 * resource arrays followed by the pro ones, and remembers a selected position in preferences.
 * setLastSelectedPosition changes that position only in memory until commit stores it.
 * getLastSelectedStyle reads the stored position back against a freshly built list. clear and
 * remove recycle each style they drop.
 */
package my.talnodor.style;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

import my.talnodor.OptionResourceIds;
import my.talnodor.common.PrefsUtil;
import my.talnodor.storage.NoteStorage;

public class PaperStyleOptions extends ArrayList<PaperStyle>{
	private static final long serialVersionUID = -8492733496930599603L;
	private int lastSelectedPosition = 0;
	/**
	 * After construction this holds only the pro styles, the same objects that are also in this
	 * list.
	 */
	private List<PaperStyle> paperStyleOptionsForPro = new ArrayList<PaperStyle>();
	private int getLastSelectedPosition() {
		return lastSelectedPosition;
	}

	public PaperStyleOptions(Context c) {
		loadStyles(c.getResources());
		lastSelectedPosition = PrefsUtil.getIntPref(c,
			"my.talnodor.style.PaperStyleOptions",
			"lastPosition", 0);
	}
	
	private void loadStyles(Resources res) {
		addStyles(res, true);
		addStyles(res, false);
	}
	private void addStyles(Resources res, boolean mono) {
		TypedArray bgs = res.obtainTypedArray(mono
				? OptionResourceIds.paper_style_options_background_default
				: OptionResourceIds.paper_style_options_background_pro);
		TypedArray colors = res.obtainTypedArray(mono
				? OptionResourceIds.paper_style_options_grid_color_default
				: OptionResourceIds.paper_style_options_grid_color_pro);
		// This clears the side list, not this one, so no bitmaps are recycled and the default
		// styles added earlier stay.
		paperStyleOptionsForPro.clear();
		for (int i = 0; i < bgs.length(); i++) {
			Bitmap bg = BitmapFactory.decodeResource(res, bgs.getResourceId(i, 0));
			// A missing color entry yields 0.
			int color = colors.getColor(i, 0);
			paperStyleOptionsForPro.add(new PaperStyle(bg, color));
		}
		addAll(paperStyleOptionsForPro);
		bgs.recycle();
		colors.recycle();
	}
	
	public static PaperStyle getLastSelectedStyle(Context context) {
		PaperStyleOptions options = new PaperStyleOptions(context);
		int i = options.getLastSelectedPosition();
		// A stored position past the end, such as 7 with 5 styles, gets a fresh background with
		// color 0.
		if (i >= options.size()) {
			// Last selected style wasn't found in options, create a new style
			Bitmap bg = NoteStorage.createBackgroundBitmap();
			int color = 0;
			return new PaperStyle(bg, color);
		} else {
			return options.get(i);
		}
	}
	
	@Override
	public void clear() {
		for(int i = 0; i < size(); i++) get(i).recycle();
		super.clear();
	}
	
	public void commit(Context context) {
		PrefsUtil.putIntPref(context,
			"my.talnodor.style.PaperStyleOptions",
			"lastPosition", lastSelectedPosition);
	}

	public List<PaperStyle> getPaperStyleOptionsForPro() {
		return paperStyleOptionsForPro;
	}

	@Override
	public PaperStyle remove(int location) {
		get(location).recycle();
		return super.remove(location);
	}

	public void setLastSelectedPosition(int selectedPosition) {
		lastSelectedPosition = selectedPosition;
	}
		
}
