package my.talnodor.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import my.talnodor.marketing.About;

import java.io.File;
import java.util.List;

import my.talnodor.StringIds;
import my.talnodor.common.io.PathUtils;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.AttachElem;
import my.talnodor.newnote.noteelem.PhotoElem;

/**
 * Open a sketch app to edit the selected sketch or to create a new one.
 */
public class EditSketchCommand extends Command {
	/** Sketch app packages in order of preference */
	private static final String [] EDITOR_PACKAGES = new String [] {
		"com.talnodor.sketch.prem", "com.talnodor.sketch", "com.talnodor.sketch.sapps", "com.talnodor.sketch.free",
		};

	public EditSketchCommand(Note2 note, int start, int end) {
		super(note, start, end);
	}
	
	/** startIndex == endIndex means create a new sketch, otherwise edit existing one */
	private Intent editorIntent(String editorPackage) {
		// With an empty range this points to a new file path; the file itself is not created here.
		Uri imageUri = imageUri();
		return new Intent()
			.setPackage(editorPackage)
			.setDataAndType(imageUri, "image/*")
			.setAction(Intent.ACTION_EDIT);
	}
	
	/** Show link to Handraw in market */
	private void promptInstall(Context context) {
		Uri marketUri = Uri.parse(context.getString(StringIds.urlGetHandraw));
		About.showMessageDialog(context, StringIds.installHandraw, StringIds.installNow, marketUri);
	}
	
	/** Launch whichever available app was found */
	private void launchEditor(Context context, String editorPackage) {
		((Activity) context).startActivityForResult(editorIntent(editorPackage), 2);		
	}
	
	/** Uri of sketch created by user, or existing sketch to edit */
	private Uri imageUri() {
		Uri imageUri;
		if (startIndex != endIndex) { // Edit selected sketch
			// Assumes the element at startIndex is a PhotoElem; anything else throws
			// ClassCastException.
			PhotoElem photoElem = (PhotoElem) note.getElements().get(startIndex);
			imageUri = Uri.fromFile(new File(photoElem.getAttachPath()));
		} else { 
			// Create a path to a new sketch.
			String photoPath = PathUtils.timestampedPath(new File(AttachElem.getFilesDirName(note.getFilePath())), "sketch", ".png");
			// The new sketch gets a timestamped name with prefix "sketch" and suffix ".png", in
			// the note's attachment directory.
			imageUri = Uri.fromFile(new File(photoPath));
		}
		return imageUri;
	}
		
	@Override
	public boolean execute() {
		Context context = getContext();
		List<String> installedEditors = About.filterInstalledPackages(context, EDITOR_PACKAGES);
		// The first package in the returned list is launched. If none is installed, the user is
		// offered an install link instead.
		if (installedEditors.size() > 0) {
			launchEditor(context, installedEditors.get(0));
		} else {
			promptInstall(context);
		}
		// Always returns false. The note is not changed here, so undo and redo are empty.
		return false;
	}
	
	@Override
	public void undo() {
	}
	
	@Override
	public void redo() {
	}
}
