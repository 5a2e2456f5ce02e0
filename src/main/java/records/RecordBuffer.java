package records;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class RecordBuffer {
	/**
	 * Holds no records; the constructor does nothing.
	 */
	public RecordBuffer() {
	}
}
