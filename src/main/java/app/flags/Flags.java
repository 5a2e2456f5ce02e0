package app.flags;

/**
 * Global switch bits tested by the collision callback app.mix.SeedMixer. Nothing in the code
 * sets a bit, so every test reads false until one is set.
 */
public class Flags {
	private static int bits;

	/**
	 * Any one bit of the mask is enough: mask 0b101 reads true when only bit 0b100 is set.
	 */
	public static boolean isSet(int mask) {
		return (bits & mask) != 0;
	}
}
