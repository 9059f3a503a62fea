package my.talnodor.common;

import java.io.File;
import java.lang.reflect.Array;

public class ArrayUtil {
	/**
	 * Rounds n up to the next 2^k − 12 for k from 4 to 31. For example, 10 becomes 20, 100 becomes
	 * 116, and any n <= 4 (including negatives) becomes 4.
	 */
	public static int roundUpAllocSize(int n) {
		// determine the allocation power of 2
		for (int allocPowerOf2 = 4; allocPowerOf2<32; allocPowerOf2++) {
			if (n <= (1<<allocPowerOf2)-12) {
				n = (1<<allocPowerOf2)-12;
				break;
			}
		}	
		return n;
	}
	
	/**
	 * Return whether the indicated value is contained in the
	 * specified array of integers.
	 */
	public static boolean containsInt(int[] arr, int val) {
		boolean contains = false;
		for (int i : arr) {
			if (val == i) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	/**
	 * Return whether the indicated value is contained in the
	 * specified array of objects.
	 */
	public static boolean containsObject(Object[] arr, Object val) {
		boolean contains = false;
		for (Object i : arr) {
			// Null-safe equality: a null value matches only a null entry.
			if (i == null ? val == null : val != null && i.equals(val)) {
				contains = true;
				break;
			}
		}
		return contains;
	}
	
	/** Concatenate variable number of byte arrays */
	public static byte[] concatBytes(byte[] ...byteArrays) {
		int size = 0;
		// A null argument array throws NullPointerException.
		for (byte[] b : byteArrays) {
			size += b.length;
		}
		byte[] bytes = new byte[size];
		int offset = 0;
		for (int i = 0; i < byteArrays.length; i++) { 
			System.arraycopy(byteArrays[i], 0, bytes, offset, byteArrays[i].length);
			offset += byteArrays[i].length;
		}
		return bytes;
	}
	
	/** Concatenate variable number of files */
	public static File[] concatFiles(File[] ...fileArrays) {
		int size = 0;
		for (File[] f : fileArrays) {
			size += f.length;
		}
		File[] files = new File[size];
		int offset = 0;
		for (int i = 0; i < fileArrays.length; i++) { 
			System.arraycopy(fileArrays[i], 0, files, offset, fileArrays[i].length);
			offset += fileArrays[i].length;
		}
		return files;
	}
	
	
	/**
	 * A zero-length array holds no elements, so one instance can be handed to every caller.
	 */
	private static Object[] EMPTY_ARRAY = new Object[0];
	/** Cached empty array with component type type */
	public static Object[] arrayOfType(Class<?> type) {
		Object[] array;
		if (type == Object.class) {
			array = EMPTY_ARRAY;
		} else {
			// The identity hash is divided by 8, masked to be non-negative, then spread over 73
			// slots. Two types that share a slot just replace each other.
			int key = (System.identityHashCode(type) / 8 & 0x7FFFFFFF) % 73;
			Object cached = objectArrayCache[key];
			// The component type is checked because the slot may hold an array of a different type
			// that shares the key.
			if (cached == null || cached.getClass().getComponentType() != type) {
				cached = Array.newInstance(type, 0);
				objectArrayCache[key] = cached;
			}
			array = (Object[]) cached;
		}
		return array;
	}

	private static Object[] objectArrayCache = new Object[73];
	
	/**
	 * Returns a new array whose contents are the concatenation of the 
	 * given input arrays
	 */
	public static String[] concatStrings(String[] array1, String[] array2) {
		String[] result = new String[array1.length + array2.length];
		System.arraycopy(array1, 0, result, 0, array1.length);
		System.arraycopy(array2, 0, result, array1.length, array2.length);
		return result;
	}
	
	/** Round up so that twice the size is an allocation size */
	public static int roundUpDouble(int size) {
	// For example, 30 doubles to 60, rounds to 116 and halves to 58.
	return (roundUpAllocSize(size * 2) / 2);
	}
		
	/** Round up so that four times the size is an allocation size */
	public static int roundUpQuad(int size) {
		return (roundUpAllocSize(size * 4) / 4);
	}
}
