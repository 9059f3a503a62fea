package my.talnodor.common.comparators;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name, ignoring case.
 */
public class FileNameComparator implements Comparator {
	public int compare(Object a, Object b) {
		return ((File) a).getName().compareToIgnoreCase(((File) b).getName());
	}
}
