package my.talnodor.dialog;

import java.io.File;

/**
 * Told of a confirmed rename, with the current file and the file it is to become.
 */
public interface RenameListener {
	void onRenamed(File from, File to);
}
