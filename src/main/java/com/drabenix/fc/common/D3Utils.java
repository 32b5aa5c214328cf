package com.drabenix.fc.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Helpers shared by the connector's classes.
 */
public class D3Utils {

	private D3Utils() {
	}

	/**
	 * @throws NullPointerException with the message when the object is null
	 */
	public static void checkInputObject(Object object, String message) {
		if (null == object) {
			throw new NullPointerException(message);
		}
	}

	/**
	 * deep copy of a serializable object
	 */
	public static Object clone(Object object) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(object);
			out.close();
			return new ObjectInputStream(new ByteArrayInputStream(
					baos.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException("D3Utils.clone(): " + e);
		}
	}

	public static int hashcode(String s) {
		return (null == s) ? 0 : s.hashCode();
	}

	public static boolean isUnix() {
		return '/' == File.separatorChar;
	}

	/**
	 * reads until n bytes or the end of the stream
	 * 
	 * @return the bytes read, maybe "" at the end of the stream or on an I/O error
	 */
	public static String readBytesToString(InputStream in, int n) {
		byte[] buffer = new byte[n];
		int count = 0;

		try {
			int read = 0;
			while ((count < n) && (-1 != (read = in.read(buffer, count, n - count)))) {
				count += read;
			}
		} catch (IOException e) {
			// return what was read
		}
		return new String(buffer, 0, count);
	}
}
