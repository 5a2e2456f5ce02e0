package app.impl;

/**
 * Time source of the frame clock: the system clock in milliseconds.
 */
public class DefaultProvider {
	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}
}
