package handlers;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class TextHandler {
	/**
	 * Constructor is empty; instances hold nothing.
	 */
	public TextHandler() {
	}
}
