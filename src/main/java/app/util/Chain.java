package app.util;

/**
 * A chain of links; the only part the code uses is its nested link type.
 */
public interface Chain {

	/**
	 * A link told to attach itself to the next one in a chain.
	 */
	public interface Link {
		public void attach(Sink downstream, Chain chain);
	}
}
