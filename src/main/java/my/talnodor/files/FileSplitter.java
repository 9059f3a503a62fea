/*
 * Splits a collection of paths into folder paths and file paths, keeping the input order within
 * each list.
 */
package my.talnodor.files;

import java.util.ArrayList;
import java.util.Collection;

import my.talnodor.common.io.PathUtils;

public class FileSplitter {
	public ArrayList<String> files = new ArrayList<String>();
	public ArrayList<String> folders = new ArrayList<String>();

	public FileSplitter(Collection<String> allFiles) {
		for (String p : allFiles) {
			// Classification relies only on PathUtils.isDirectory. An empty input leaves both
			// lists empty, and duplicates are kept.
			if (PathUtils.isDirectory(p))
				folders.add(p);
			else
				files.add(p);
		}
	}
}
