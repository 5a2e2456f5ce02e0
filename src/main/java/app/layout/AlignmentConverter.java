package app.layout;

/**
 * Turns the alignment byte of a form file into the alignment value of a control.
 */
public final class AlignmentConverter {
	private AlignmentConverter() {
	}

	public static int fromByte(byte value) {
		return value;
	}
}
