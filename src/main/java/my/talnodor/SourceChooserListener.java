/*
 * Handles the choice in the "add picture" dialog. The options array maps each clicked index to a
 * key. "camera" launches image capture into a new file next to the note, and "picture" opens a
 * content picker for any image. Results come back to Talnodor through startActivityForResult with
 * request code 1 for camera and 0 for picker. Any other key does nothing.
 */
package my.talnodor;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import my.talnodor.newnote.noteelem.PhotoElem;

class SourceChooserListener implements DialogInterface.OnClickListener {
	final Talnodor talnodor;
	final TypedArray options;
	SourceChooserListener(Talnodor talnodor, TypedArray options) {
		this.talnodor = talnodor;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the clicked row, so options must list its keys in the order the dialog shows
		// the items.
		String selected = options.getString(which);
		
		if (selected.equals("camera")) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The target path is stored on the activity before launching, because the camera app
			// writes to that path and returns no data to read it from.
			talnodor.attachFileName = PhotoElem.newPhotoPath(talnodor.note.getFilePath());
			
			// Set before the camera starts so that the file it will write is kept if the activity
			// is destroyed while the camera runs.
			talnodor.keepAttachmentsOnDestroy = true;
			
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(talnodor.attachFileName)));
			try {
				talnodor.startActivityForResult(cameraIntent, 1);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(talnodor, StringIds.noCameraApp, Toast.LENGTH_SHORT).show();
			}
		}
		else if (selected.equals("picture")) {
			Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
			pictureIntent.setType("image/*");
			talnodor.startActivityForResult(pictureIntent, 0);
		}
	}
}
