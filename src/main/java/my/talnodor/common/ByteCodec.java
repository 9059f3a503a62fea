/*
 * Converts values to and from byte arrays, using ByteBuffer's default big-endian order. The
 * encode, toBytes, fromInt and fromBoolean families write identical bytes, which the decode and to
 * methods read back. Null is passed through only by encode(Bitmap), toBytes(String),
 * toBytes(Bitmap), decodeBitmap and toText. The other methods throw on null.
 */
package my.talnodor.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Binary encoding of the values kept in blocks: big-endian numbers (int and float 4 bytes, char 2,
 * Date 8 as milliseconds), booleans as one byte, strings as UTF-8 and bitmaps as PNG.
 */
public class ByteCodec {

	public static byte[] encode(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	public static byte[] encode(Date date) {
		return ByteBuffer.allocate(8).putLong(date.getTime()).array();
	}

	public static byte[] encode(int i) {
		return ByteBuffer.allocate(4).putInt(i).array();
	}

	public static byte[] encode(boolean b) {
		return new byte[] { (byte) (b ? 1 : 0) };
	}

	public static byte[] encode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static byte[] toBytes(boolean b) {
		return encode(b);
	}

	public static byte[] toBytes(int i) {
		return encode(i);
	}

	public static byte[] toBytes(float f) {
		return ByteBuffer.allocate(4).putFloat(f).array();
	}

	public static byte[] toBytes(char c) {
		return ByteBuffer.allocate(2).putChar(c).array();
	}

	public static byte[] toBytes(String s) {
		return s == null ? null : encode(s);
	}

	public static byte[] toBytes(Bitmap bitmap) {
		return encode(bitmap);
	}

	public static byte[] fromInt(int i) {
		return encode(i);
	}

	public static byte[] fromBoolean(boolean b) {
		return encode(b);
	}

	/**
	 * Reads the first eight bytes, so a shorter array throws BufferUnderflowException.
	 */
	public static Date decodeDate(byte[] bytes) {
		return new Date(ByteBuffer.wrap(bytes).getLong());
	}

	public static int decodeInt(byte[] bytes) {
		return ByteBuffer.wrap(bytes).getInt();
	}

	public static String decodeString(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public static boolean decodeBoolean(byte[] bytes) {
		// An empty array reads as false, and any nonzero first byte as true; for example, {2}
		// gives true.
		return bytes.length > 0 && bytes[0] != 0;
	}

	public static Bitmap decodeBitmap(byte[] bytes) {
		return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * A list of names, one a line.
	 */
	public static List decodeList(byte[] bytes) {
		// An empty array gives an empty list, where split would return one empty name. Trailing
		// empty lines are dropped, so "a\n" gives [a].
		return bytes.length == 0 ? new ArrayList()
				: new ArrayList(Arrays.asList(decodeString(bytes).split("\n")));
	}

	public static int toInt(byte[] bytes) {
		return decodeInt(bytes);
	}

	public static float toFloat(byte[] bytes) {
		return ByteBuffer.wrap(bytes).getFloat();
	}

	public static boolean toBoolean(byte[] bytes) {
		return decodeBoolean(bytes);
	}

	public static String toText(byte[] bytes) {
		return bytes == null ? null : decodeString(bytes);
	}

	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff maps a negative byte to 0..255, so -1 prints as ff rather than
			// ffffffff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public char toChar(byte[] bytes) {
		// Reads two bytes as one UTF-16 char, the inverse of toBytes(char).
		return ByteBuffer.wrap(bytes).getChar();
	}
}
