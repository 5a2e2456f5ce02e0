package app.util;

/** Byte helpers. */
public final class Bytes {
	private Bytes() {
	}

	/** The byte read as unsigned, 0..255. */
	public static int toInt(byte b) {
		// The mask undoes sign extension: byte 0xF0, which is -16, gives 240.
		return b & 0xFF;
	}
}
