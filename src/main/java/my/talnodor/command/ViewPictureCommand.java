package my.talnodor.command;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.io.File;

import my.talnodor.common.io.FileUris;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.PhotoElem;

/**
 * Opens the selected photo in a picture viewer.
 */
public class ViewPictureCommand extends Command {

	public ViewPictureCommand(Note2 note, int start, int end) {
		super(note, start, end);
	}

	@Override
	public boolean execute() {
		PhotoElem photoElem = (PhotoElem) note.getElements().get(startIndex);
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(FileUris.toUri(getContext(), new File(photoElem.getAttachPath())), "image/*")
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		// The note is not changed, so there is nothing to undo.
		return false;
	}

	@Override
	public void undo() {
	}

	@Override
	public void redo() {
	}
}
