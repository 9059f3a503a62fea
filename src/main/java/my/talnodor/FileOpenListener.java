package my.talnodor;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Dialog button listener that opens an exported file in another app through an ACTION_VIEW intent.
 */
class FileOpenListener implements DialogInterface.OnClickListener {
	final Talnodor talnodor;
	final File file;
	FileOpenListener(Talnodor talnodor, File file) {
		this.talnodor = talnodor;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Uri exportFileUri = Uri.fromFile(file);
		
		final Intent viewIntent = new Intent(Intent.ACTION_VIEW, exportFileUri);
		// The MIME type follows the export extension, either PDF or any image type, so that a
		// matching viewer is chosen.
		if (talnodor.getExportExtension() == ".pdf") {
			viewIntent.setDataAndType(exportFileUri, "application/pdf");
		}
		else {
			viewIntent.setDataAndType(exportFileUri, "image/*");
		}
		
		// Without an installed viewer startActivity throws ActivityNotFoundException, which is
		// caught here and shown as a short toast.
		try {
			talnodor.startActivity(viewIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(talnodor, StringIds.noImageViewer, Toast.LENGTH_SHORT).show();
		}
	}
}
