/*
 * Empty class with a public no-argument constructor and no state or behaviour.
 */
package app.graphics;

public class ProbeContext {
	public ProbeContext() {
	}
}
