/*
 * Empty class with a public no-argument constructor and no state or behaviour.
 */
package app.payload;

public class PayloadHelper {
	public PayloadHelper() {
	}
}
