/*
 * Declares no fields or methods, so an instance keeps nothing.
 */
package app.effect;

public class StateRegistry {
	public StateRegistry() {
	}
}
