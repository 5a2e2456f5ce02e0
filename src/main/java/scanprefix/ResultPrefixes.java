package scanprefix;

/**
 * The marker that starts the game's own QR payload; the Base64 data follows it.
 */
public class ResultPrefixes {
	/**
	 * Matched as this whole string, colon included; everything after it is the Base64 data.
	 */
	public static final String prefix = "com.app:";
}
