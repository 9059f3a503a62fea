/*
 * Lets the user pick a paper style for a note from a gallery of square previews. Item 0 previews
 * the note's current bitmap and line colour, and item i+1 shows option i of PaperStyleOptions,
 * with a pro tag on pro-only styles. PaperStyleSelectListener applies choices to the note and asks
 * isLockedAt whether a style is barred, which holds for pro styles in the free edition. A
 * PaperStyleDismissListener is attached as well.
 */
package my.talnodor.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import my.talnodor.marketing.About;

import java.util.List;

import my.talnodor.DrawableRes;
import my.talnodor.StringIds;
import my.talnodor.common.AppUtil;
import my.talnodor.graphics.RuledBitmapDrawable;
import my.talnodor.newnote.Note2;
import my.talnodor.style.PaperStyle;
import my.talnodor.style.PaperStyleOptions;

public class PaperStyleDialog extends DrawableSelectorDialog {

	private About about;
	
	final PaperStyleOptions options;
	final Note2 note;
	
	public PaperStyleDialog(Context context, Note2 note, About about) {
		super(context);
		this.about = about;
		setTitle(StringIds.paper_style);
		options = new PaperStyleOptions(context);

		this.note = note;

		// Building the previews copies the note's bitmap, which can exhaust memory for a large
		// note. In that case the gallery still gets an empty array, so the gallery field is set
		// before setOnSelectListener below.
		try {
			super.setDrawables(buildPreviews());
		} catch (OutOfMemoryError e) {
			super.setDrawables(new BitmapDrawable[0]);
			Toast.makeText(getContext(), StringIds.noteTooBigError, Toast.LENGTH_SHORT).show();
		}

		super.setOnSelectListener(new PaperStyleSelectListener(this));
		super.setOnDismissListener(new PaperStyleDismissListener(this));
	}
	
	private Drawable createPreview(Resources resources) {
		// Bitmap.copy makes a new bitmap, so the note's own bitmap is not touched by the preview.
		Bitmap bitmap = note.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		int lineColor = note.getLineColor();
		return new PaperStyle(bitmap, lineColor).createDrawable(resources, null);
	}
	
	/**
	 * pos indexes options, which is the gallery position minus one.
	 */
	boolean isLockedAt(int pos) {
		return (about.getEdition() == About.Edition.FREE)
				&& isProStyle((PaperStyle) options.get(pos));
	}
	
	private boolean isProStyle(PaperStyle style) {
		
		List<PaperStyle> list = options.getPaperStyleOptionsForPro();
		
		boolean ret = list.contains(style);
		return ret;
	}
	
	private Drawable[] buildPreviews() {
		float density = AppUtil.density(getContext());
		// Previews are 150 dp squares; at density 2.0 that is 300 pixels.
		int size = (int) (150 * density);
		Resources resources = getContext().getResources();
		Drawable proSign = resources.getDrawable(DrawableRes.pro_tag);
		// One slot more than there are options, for the preview; 4 options give 5 items. The
		// array's element type is RuledBitmapDrawable, so storing any other drawable type throws
		// ArrayStoreException, and the select listener casts to that type too.
		Drawable[] array = new RuledBitmapDrawable[options.size() + 1];
		
		// the first is a preview one.
		Drawable preview = createPreview(resources);
		preview.setBounds(0, 0, size, size);
		array[0] = preview;
		
		// the following are other selectable options
		for (int i = 0; i < options.size(); i++) {
			array[i + 1] = ((PaperStyle)options.get(i)).createDrawable(resources, isProStyle((PaperStyle)options.get(i)) ? proSign : null);
			array[i + 1].setBounds(0, 0, size, size);
		}
		return array;
	}
}
