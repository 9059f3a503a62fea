/*
 * Packs a list of strings into one text block, one URI-encoded item per line; Uri.encode escapes
 * newlines, so every item stays on one line.
 */
package my.talnodor.common;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Encodes a list of strings as URI-encoded lines, and decodes them again.
 */
public class UrlListCodec {
	public static String encodeLines(Iterable<String> lines) {
		ArrayList<String> encLines = new ArrayList<String>();
		for (String line : lines) {
			encLines.add(Uri.encode(line));
		}
		return StringJoiner.joinIterable(encLines, "\n");
	}
	
	public static String[] decodeLines(String input) {
		String[] encLines;
		// Empty input decodes to no lines, so a list holding one empty string also returns empty.
		if ("".equals(input)) {
			encLines = new String[0];
		} else {
			encLines = input.split("\n");
			String[] decLines = new String[encLines.length];
			for (int i = 0; i < encLines.length; i++) {
				decLines[i] = Uri.decode(encLines[i]);
			}
			encLines = decLines;
		}
		return encLines;
	}
}
