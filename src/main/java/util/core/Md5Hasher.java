/*
 * Computes MD5 digests and renders them as uppercase hex text, using one shared MessageDigest
 * created in the static initializer. digest is synchronized because that shared instance holds
 * state between update and digest. digestString first encodes the string with the platform default
 * charset.
 */
package util.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher
{
	private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','A', 'B', 'C', 'D', 'E', 'F' };

	private static MessageDigest md5 = null;

	static
	{
		try
		{
			md5 = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			// If MD5 is unavailable the exception is only printed and md5 stays null.
			System.out.println(e);
		}
	}

	public static synchronized String digest(byte[] input)
	{
		md5.update(input);
		return toHex(md5.digest());
	}

	public static String digestString(String input)
	{
		return digest(input.getBytes());
	}

	private static String toHexRange(byte[] bytes, int start, int length)
	{
		StringBuffer sb = new StringBuffer(length * 2);

		int end = start + length;
		for (int i = start; i < end; i++) {
			appendHexByte(bytes[i], sb);
		}
		return sb.toString();
	}

	private static String toHex(byte[] bytes)
	{
		return toHexRange(bytes, 0, bytes.length);
	}

	private static void appendHexByte(byte b, StringBuffer sb)
	{
		// Each byte yields two characters, high nibble first; masking drops sign extension, so
		// byte -1 (0xFF) gives "FF".
		int high = (b & 0xF0) >> 4;
		int low = b & 0xF;

		char hc = HEX_CHARS[high];
		char lc = HEX_CHARS[low];

		sb.append(hc);
		sb.append(lc);
	}
}
