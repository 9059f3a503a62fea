package my.talnodor.common.io;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns Uris that other apps hand in into files, and files into Uris to hand out.
 */
public class FileUris {
	/**
	 * A file: Uri is its path; a content: Uri is the media file it names, or else a copy of its
	 * content in the cache folder.
	 */
	public static File toFile(Context context, Uri uri) throws IOException {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		String[] projection = {MediaStore.MediaColumns.DATA};
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					return new File(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
		}
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("cannot read " + uri);
		}
		File copy = File.createTempFile("import", null, context.getCacheDir());
		OutputStream out = new FileOutputStream(copy);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		return copy;
	}

	public static Uri toUri(Context context, File file) {
		return Uri.fromFile(file);
	}
}
