/*
 * Supplies the cover image for a notebook folder, loading it on the first getCover call. A
 * cover.png inside the folder is used when it exists, and the bundled default drawable otherwise.
 * Either one is stretched to fill its bounds and kept until recycle.
 */
package my.talnodor.cover;

import android.content.res.Resources;
import android.view.Gravity;

import java.io.File;

import my.talnodor.DrawableRes;
import my.talnodor.graphics.ImageDrawable;

public class NotebookCover {
	
	private File folder;
	private ImageDrawable cover;
	
	private static final int coverResource = DrawableRes.notebook_cover;
	
	public NotebookCover(File folder) {
		this.folder = folder;
	}

	private void loadCover(Resources resources) {
		loadCoverFile(resources);
		
		// Runs only when no cover.png was found, so cover is set once this method returns.
		if (cover == null)
			loadDefaultCover(resources);
		
		cover.applyGravity(Gravity.FILL);
	}
	
	private void loadCoverFile(Resources resources) {
		File coverFile = new File(folder, "cover.png");
		
		if (coverFile.exists()) {
			cover = new ImageDrawable(resources, new File(folder, "cover.png").getAbsolutePath());
		}
	}
	
	private void loadDefaultCover(Resources resources) {
		cover = new ImageDrawable(resources, coverResource);
	}
	
	public CharSequence getFolderName() {
		return folder.getName();
		
	}
	
	public ImageDrawable getCover(Resources resources) {
		if (cover == null)
			loadCover(resources);
		
		return cover;
	}
	
	public void recycle() {
		if (cover != null)
			cover.recycle();
	}
	
}
