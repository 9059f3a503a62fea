/*
 * Joins strings with a separator, or repeats one string, by plain concatenation; both join methods
 * return null when the input or the separator is null.
 */
package my.talnodor.common;

public class StringJoiner {
	public static String joinIterable(Iterable<String> strs, String separator) {
		String combi = null;
		if (strs != null && separator != null) {
			combi = "";
			boolean first = true;
			for (String s : strs) {
				// Every string after the first gets a separator, so {"", "a"} joined by "," gives ",a".
				if (!first) {
					combi += separator;
				}
				first = false;
				combi += s;
			}
		}
		return combi;
	}
	
	public static String repeatString(String str, String separator, int n) { 
		String rep = "";
		for (int i = 0; i < n; i++) {
			// The check looks at rep's length, so repeatString("a", "-", 3) gives "a-a-a" but an
			// empty str never receives separators.
			if (rep.length() != 0) {
				rep += separator;
			}
			rep += str;
		}
		return rep;
	}
	
	public static String joinArray(String[] strs, String separator) {
		String combi = null;
		if (strs != null && separator != null) {
			combi = "";
			for (String s : strs) {
				// Unlike joinIterable, leading empty strings are absorbed: {"", "a"} joined by ","
				// gives "a".
				if (combi.length() != 0) {
					combi += separator + s;
				} else {
					combi += s;
				}
			}
		}
		return combi;
	}
}
