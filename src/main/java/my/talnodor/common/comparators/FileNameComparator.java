package my.talnodor.common.comparators;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files, given as File or as path String, by their names, ignoring case.
 */
public class FileNameComparator implements Comparator {
	public int compare(Object a, Object b) {
		return name(a).compareToIgnoreCase(name(b));
	}

	private static String name(Object file) {
		return (file instanceof File ? (File) file : new File(file.toString())).getName();
	}
}
