/*
 * Copies the characters from start up to end of any CharSequence into dest at destoff. It picks
 * the bulk getChars of String, StringBuffer, StringBuilder or GetChars by runtime type, and
 * otherwise reads one char at a time.
 */
package my.talnodor.text.edit;

import android.text.GetChars;

/**
 * Copies characters out of a CharSequence, using the bulk getChars of the
 * known implementations where possible.
 */
public class CharSequenceCopier 
{
	private static Object lock = new Object();
	private static char[] buffer = null;
	
	public static void copyChars(CharSequence s, int start, int end, char[] dest, int destoff)
	{
		Class<? extends CharSequence> klass = s.getClass();
		if (klass == String.class)
			((String)s).getChars(start, end, dest, destoff);
		else if (klass == StringBuffer.class)
			((StringBuffer)s).getChars(start, end, dest, destoff);
		else if (klass == StringBuilder.class)
			((StringBuilder)s).getChars(start, end, dest, destoff);
		else if (s instanceof GetChars)
			((GetChars)s).getChars(start, end, dest, destoff);
		else
		{
			// Fallback for other CharSequence types: start 2 and end 5 write three chars into dest
			// at destoff, destoff+1 and destoff+2.
			for (int i = start; i < end; i++)
				dest[destoff++] = s.charAt(i);
		}
	}
}
