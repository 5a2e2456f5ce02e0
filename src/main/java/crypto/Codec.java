package crypto;

/**
 * Part of the string-hiding layer (HostActivity.decrypt): the bytes are handed on unchanged.
 */
public class Codec {
	/**
	 * Returns the same array instance, so later changes to it show through data.
	 */
	public static byte[] transform(byte[] data, byte[] key) {
		return data;
	}
}
