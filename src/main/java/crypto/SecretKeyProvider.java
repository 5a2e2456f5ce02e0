package crypto;

/**
 * Part of the string-hiding layer: the key Codec.transform receives (Codec does not use it).
 */
public class SecretKeyProvider {
	private static final byte[] KEY = new byte[0];

	/**
	 * Every call returns this same array instance.
	 */
	public static byte[] getKey() {
		return KEY;
	}
}
